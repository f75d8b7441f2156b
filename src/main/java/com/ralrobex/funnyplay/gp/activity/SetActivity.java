/*
 * Settings screen with rows for rating the app, an about page, a privacy web page and the app
 * lock. Taps arrive in one onClick bound by ButterKnife. The app lock row needs usage access,
 * which is requested through the system settings screen under code 2008 and resumed in
 * onActivityResult. Turning on the lock starts the app-list service, stores the lock flag, opens
 * the gesture unlock screen and closes this page. A banner ad loads three seconds after creation.
 */
package com.ralrobex.funnyplay.gp.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrobex.funnyplay.gp.R;
import com.ralrobex.funnyplay.gp.applock.AppLockManager;
import com.ralrobex.funnyplay.gp.applock.GestureSelfUnlockActivity;
import com.ralrobex.funnyplay.gp.applock.LoadAppListService;
import com.ralrobex.funnyplay.gp.common.BaseActivity;
import com.ralrobex.funnyplay.gp.common.util.PackageUtils;

public class SetActivity extends BaseActivity {
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.rl_mark)
    RelativeLayout rlMark;
    @BindView(R.id.rl_about)
    RelativeLayout rlAbout;
    @BindView(R.id.rl_privacy)
    RelativeLayout rlPrivacy;
    @BindView(R.id.rl_applock)
    RelativeLayout rlApplock;
    @BindView(R.id.relat_set)
    RelativeLayout relat_set;
    @BindView(R.id.banner_container)
    RelativeLayout banner_container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        relat_set.postDelayed(new Runnable() {
            @Override
            public void run() {
                adShowUtil.loadBannerAd(SetActivity.this, banner_container, false,0);
            }
        },3000);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling and replaces the exit animation with a slide. The
        // title row applies the same pair.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @OnClick({R.id.ll_title, R.id.rl_mark, R.id.rl_about, R.id.rl_privacy, R.id.rl_applock})
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.ll_title:
                finish();
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case R.id.rl_mark:
                try {
                    // First tries the Play Store app's own activity for the store link. If that
                    // component is not on the device, startActivity throws, and the catch retries
                    // with a plain VIEW intent that any handler may take.
                    intent = new Intent(Intent.ACTION_VIEW, PackageUtils.buildStoreUri(getApplicationContext().getPackageName()));
                    intent.setClassName("com.android.vending", "com.android.vending.AssetBrowserActivity");
                    startActivity(intent);
                    System.gc();
                } catch (Exception e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, PackageUtils.buildStoreUri(getApplicationContext().getPackageName())));
                }
                break;
            case R.id.rl_about:
                startActivity(new Intent(this, AboutAppActivity.class));
                break;
            case R.id.rl_privacy:
                try {
                    // Opens the home URI in whichever app handles VIEW. When none does, the
                    // exception is printed and the tap does nothing.
                    startActivity(new Intent(Intent.ACTION_VIEW, PackageUtils.getHomeUri(this)));
                    System.gc();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.rl_applock:
                // Unlike on the main page, this check runs on every Android version, not only from
                // 8.0 on.
                if (!hasUsageStatsPermission()) {
                    showUsageAccessDialog(2008);
                } else {
                    startAppLock();
                }
                break;
        }
    }

    /**
     * Starts the app-list service and stores is_lock as true before opening the unlock screen.
     * finish then removes this page, and the fade replaces the slide used elsewhere.
     */
    private void startAppLock() {
        //加锁
        Intent intent = new Intent(this, LoadAppListService.class);
        startService(intent);
        AppLockManager.getInstance().putBoolean("is_lock", true);
        Intent intent1 = new Intent(this, GestureSelfUnlockActivity.class);
        intent1.putExtra("lock_package_name", "com.lzx.lock");
        intent1.putExtra("lock_from", "lock_from_lock_main_activity");
        startActivity(intent1);
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * The request code comes back in onActivityResult. Dismissing the dialog with the back key
     * leads nowhere.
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
        int mode = appOps.checkOp(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), getPackageName());
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only code 2008 is handled. resultCode is ignored and access is re-checked, so a user who
        // returns without granting it stays on this page.
        switch (requestCode) {
            case 2008://开启应用锁
                if (!hasUsageStatsPermission()) {
                    return;
                }
                startAppLock();
                break;
        }
    }

    /**
     * Adds nothing to the platform finish.
     */
    @Override
    public void finish() {
        super.finish();
    }
}
