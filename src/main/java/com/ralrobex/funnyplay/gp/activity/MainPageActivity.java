/*
 * Home screen that shows two usage gauges and sends taps to the tool screens, gating each tool on
 * the permission it needs. onResume refreshes both gauges from MemoryStorageInfo every time the
 * page comes back to the front. The junk cleaner needs both storage permissions, requested through
 * EasyPermissions. The boost and app manager screens need usage access from Android 8.0 on, which
 * is granted in the system settings screen. Each request path has its own request code, and the
 * result callbacks re-check the permission before opening a tool, so a refusal leaves the user on
 * this page.
 */
package com.ralrobex.funnyplay.gp.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrobex.funnyplay.gp.R;
import com.ralrobex.funnyplay.gp.cleanjunk.JunkCleanActivity;
import com.ralrobex.funnyplay.gp.common.BaseActivity;
import com.ralrobex.funnyplay.gp.common.util.MemoryStorageInfo;
import com.ralrobex.funnyplay.gp.memory.BoostActivity;
import com.ralrobex.funnyplay.gp.utils.CircleWaterWaveView;
import com.ralrobex.funnyplay.gp.web.NavigationBrowserActivity;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Every bound field is null until ButterKnife.bind runs in onCreate.
 */
public class MainPageActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    @BindView(R.id.img_gift)
    ImageView iv_gift;
    @BindView(R.id.img_setting)
    ImageView imgSetting;
    @BindView(R.id.main_title)
    RelativeLayout mainTitle;
    @BindView(R.id.tx1)
    TextView tx1;
    @BindView(R.id.main_storage)
    TextView mStorage;
    @BindView(R.id.memory_text)
    CircleWaterWaveView mMemoryImg;
    @BindView(R.id.memory_size)
    TextView mMemorySize;
    @BindView(R.id.relativeLayout)
    RelativeLayout relativeLayout;
    @BindView(R.id.relativeLayout3)
    RelativeLayout relativeLayout3;
    @BindView(R.id.tx2)
    TextView tx2;
    @BindView(R.id.storage_text)
    CircleWaterWaveView mStorageImg;
    @BindView(R.id.storage_size)
    TextView mStorageSize;
    @BindView(R.id.relativeLayout2)
    RelativeLayout relativeLayout2;
    @BindView(R.id.relativeLayout4)
    RelativeLayout relativeLayout4;
    @BindView(R.id.rl_storage)
    RelativeLayout rlStorage;
    @BindView(R.id.ll_garbage_collection)
    LinearLayout llGarbageCollection;
    @BindView(R.id.ll_memory_boost)
    LinearLayout llMemoryBoost;
    @BindView(R.id.ll_app_manager)
    LinearLayout llAppManager;
    @BindView(R.id.ll_screaty_collection)
    LinearLayout llScreatyCollection;

    /**
     * Both entries are checked and requested together, and the junk cleaner opens only when every
     * entry is held.
     */
    private String[] storagePermissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @BindView(R.id.ll_content)
    RelativeLayout ll_content;
    @BindView(R.id.banner_container)
    RelativeLayout banner_container;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binding must follow setContentView because the ids are looked up in the layout just set.
        // A layout missing any bound id makes this call throw.
        ButterKnife.bind(this);
        // The delayed runnable is queued on ll_content and can still run after the page closes,
        // which is why it checks isDestroyed first.
        ll_content.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Not once the page is gone: its ads are already released.
                if (isDestroyed()) {
                    return;
                }
                adShowUtil.loadBannerAd(MainPageActivity.this, banner_container, false,0);
            }
        },3000);

    }

    @Override
    protected void onDestroy() {
        // Frees the ads held by the inherited adShowUtil before the platform teardown in
        // super.onDestroy.
        adShowUtil.releaseAds();
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        // Takes any in-stream video ad out of ll_content whenever the page stops being visible.
        adShowUtil.removeInstreamVideoAd(ll_content);
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The view bound as mStorageImg and its label show getMemoryUsagePercent, while mMemoryImg
        // and mMemorySize below show data-partition usage. The cast truncates rather than rounds,
        // so 67.9 shows as 67%.
        mStorageImg.setProgress((int) MemoryStorageInfo.getMemoryUsagePercent(this));
        mStorageSize.setText((int) MemoryStorageInfo.getMemoryUsagePercent(this) + "%");

        // The label reads used/total, where used is total minus available and each side is
        // formatted into units by the platform, for example 48 GB/64 GB.
        mStorage.setText(Formatter.formatFileSize(this, MemoryStorageInfo.getDataTotalSize() - MemoryStorageInfo.getDataAvailableSize()) + "/" + Formatter.formatFileSize(this, MemoryStorageInfo.getDataTotalSize()));

        // The casts force float division. With 64 GB total and 16 GB available, (64-16)/64 = 0.75,
        // which shows as 75%. If the total were 0, the result would be NaN, and the int cast below
        // turns that into 0.
        float usep = (float) (MemoryStorageInfo.getDataTotalSize() - MemoryStorageInfo.getDataAvailableSize()) / (float) MemoryStorageInfo.getDataTotalSize();
        mMemoryImg.setProgress((int) (usep * 100));
        mMemorySize.setText((int) (usep * 100) + "%");
    }

    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        // Two presses within 2000 ms close the page. A press at t followed by one at t+1500
        // finishes the page, while a press at t+2500 counts as a new first press and shows the
        // hint again. Because lastBackPressTime starts at 0, the very first press always shows the
        // hint.
        if ((currentTime - lastBackPressTime) < BACK_PRESSED_INTERVAL) {
            finish();
        } else {
            lastBackPressTime = currentTime;
            // No hint is shown while the page is already closing.
            if (!isFinishing()) {
                String string = getResources().getString(R.string.quithint);
                Toast.makeText(MainPageActivity.this, string, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Time of the last back press that showed the hint. Only onBackPressed reads or writes it.
     */
    private long lastBackPressTime;
    private static final long BACK_PRESSED_INTERVAL = 2000;

    /**
     * One handler serves all eight tappable views. The gauge cards relativeLayout and
     * relativeLayout4 lead to the same paths as the garbage-collection and memory-boost rows.
     */
    @OnClick({R.id.img_gift, R.id.img_setting, R.id.ll_garbage_collection, R.id.ll_memory_boost, R.id.ll_app_manager, R.id.ll_screaty_collection, R.id.relativeLayout, R.id.relativeLayout4})
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.img_gift:
                startActivity(new Intent(this, LotteryAnimActivity.class));
                break;
            case R.id.img_setting:
                startActivity(new Intent(this, SetActivity.class));
                // Settings slides in from the left, and SetActivity plays the reverse slide when
                // it leaves.
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
            case R.id.ll_garbage_collection:
            case R.id.relativeLayout:
                // Without both permissions, the request goes out under code 2220. Its result
                // reaches onRequestPermissionsResult, which hands it to EasyPermissions, which in
                // turn calls onPermissionsGranted or onPermissionsDenied.
                if (!EasyPermissions.hasPermissions(this, storagePermissions)) {
                    EasyPermissions.requestPermissions(this, "Please grant permission", 2220, storagePermissions);
                } else {
                    startJunkCleanActivity();
                }
                break;
            case R.id.ll_memory_boost:
            case R.id.relativeLayout4:
                // Usage access is checked only from API 26 on, so older versions open the boost
                // screen directly. After the settings screen, the flow resumes in onActivityResult
                // under code 2222.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (!hasUsageStatsPermission()) {
                        showUsageAccessDialog(2222);
                    } else {
                        startBoostActivity();
                    }
                } else {
                    startBoostActivity();
                }
                break;
            case R.id.ll_app_manager:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (!hasUsageStatsPermission()) {
                        // Same gate as boost, resumed in onActivityResult under code 2223.
                        showUsageAccessDialog(2223);
                    } else {
                        intent = new Intent(this, AppManagerActivity.class);
                        startActivity(intent);
                    }
                } else {
                    intent = new Intent(this, AppManagerActivity.class);
                    startActivity(intent);
                }

                break;
            case R.id.ll_screaty_collection:
                NavigationBrowserActivity.start(this);
                break;
        }
    }

    /**
     * OK opens the system usage-access settings with the given request code, so onActivityResult
     * knows which tool to open afterwards. The back key can still dismiss the dialog, and then
     * nothing follows.
     */
    private void showUsageAccessDialog(final int requestCode) {
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle("Grant authority").setMessage
                ("To ensure the normal use of the application, please grant us this permission").setPositiveButton("OK", new
                DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent("android.settings.USAGE_ACCESS_SETTINGS");
                        startActivityForResult(intent, requestCode);
                    }

                }).create();
        //不是在对话框外部点击消失
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @SuppressLint("NewApi")
    private boolean hasUsageStatsPermission() {
        AppOpsManager appOps = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
        // Asks AppOps about this app's own uid. Any mode other than MODE_ALLOWED, including the
        // default mode, counts as not granted.
        int mode = appOps.checkOp(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), getPackageName());
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    private void startBoostActivity() {
        Intent intent = new Intent(this, BoostActivity.class);
        intent.putExtra("flag_from_inner_button", true);
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[]
            grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 将请求结果传递EasyPermission库处理
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    private void startJunkCleanActivity() {
        Intent intent = new Intent(this, JunkCleanActivity.class);
        // Both tool launches set this flag to true under the same key.
        intent.putExtra("flag_from_inner_button", true);
        startActivity(intent);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Re-checks the whole array because this callback can fire with only part of the request
        // granted. In that case nothing opens.
        if (!EasyPermissions.hasPermissions(this, storagePermissions)) {
            return;
        }
        startJunkCleanActivity();
    }

    /**
     * Only a permanent denial leads anywhere: the settings dialog it opens uses code 2221, which
     * onActivityResult checks again. After a plain denial, the next tap asks again.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // 判断是否有权限被拒绝 并且 点击了拒绝不再询问
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            //弹出对话框引导用户去设置页开启权限（使用AppSettingsDialog.Builder）
            new AppSettingsDialog.Builder(this).setTitle("Permission has been denied by you").setRationale("If you do not open the permission, you cannot use the function. Click OK to open the permission").setRequestCode(2221).
                    build().
                    show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is ignored in every branch. Each case re-reads the actual permission state
        // instead.
        switch (requestCode) {
            case 2221:
                if (EasyPermissions.hasPermissions(this, storagePermissions)) {
                    startJunkCleanActivity();
                }
                break;
            case 2222:
                // A user who comes back without granting access stays on this page.
                if (!hasUsageStatsPermission()) {
                    return;
                }
                startBoostActivity();
                break;
            case 2223:
                if (!hasUsageStatsPermission()) {
                    return;
                }
                Intent intent = new Intent(this, AppManagerActivity.class);
                startActivity(intent);
                break;
        }
    }
}
