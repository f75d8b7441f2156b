/*
 * Result screen shown after a cleaning or boosting run. onCreate reads the "from" extra and calls
 * the subclass's initData. It then builds up to two cards that offer the tools the user did not
 * just come from, and sets up the list with a header and an adapter over those cards. Tapping the
 * junk card needs the storage permissions, and tapping the boost card needs usage access on
 * Android O and above. When one is missing, the screen requests it through EasyPermissions or the
 * system settings, and onPermissionsGranted or onActivityResult resumes the launch by request
 * code. Back, the return arrow and the title area all lead to MainPageActivity.
 */
package com.ralrobex.funnyplay.gp.common;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrobex.funnyplay.gp.R;
import com.ralrobex.funnyplay.gp.activity.AppManagerActivity;
import com.ralrobex.funnyplay.gp.activity.MainPageActivity;
import com.ralrobex.funnyplay.gp.bean.ItemViewState;
import com.ralrobex.funnyplay.gp.cleanjunk.JunkCleanActivity;
import com.ralrobex.funnyplay.gp.common.util.RunningProcesses;
import com.ralrobex.funnyplay.gp.memory.BoostActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public abstract class BaseFinishActivity extends BaseActivity implements View.OnClickListener,
        EasyPermissions.PermissionCallbacks {

    public static final String ENTER_FINISH_ACTIVITY_EVENT = "enter_finish_activity_event";
    /**
     * Extra set to true on intents launched from a card, marking the target as started from inside
     * this screen.
     */
    public static final String FLAG_FROM_INNER_BUTTON = "flag_from_inner_button";

    /**
     * Card tags, compared with fromActivity: a card is left out when its tag equals the simple
     * name of the activity this screen came from.
     */
    public static final String ITEM_TYPE_JUNK_CLEAN = JunkCleanActivity.class.getSimpleName();
    public static final String ITEM_TYPE_PHONE_BOOST = BoostActivity.class.getSimpleName();

    /**
     * Holds this activity. openJunkClean and openBoost use it as the launching context.
     */
    private Context context;
    /**
     * Never null after onCreate: appending "" turns a missing extra into the text "null", so the
     * equals calls in buildItems cannot throw.
     */
    private String fromActivity;
    /**
     * Card data behind the adapter. buildItems fills it once, before the adapter is created.
     */
    protected List<ItemViewState> items = new ArrayList<ItemViewState>();
    protected ListView resultList;
    protected RelativeLayout contentLayout;
    private ViewGroup headerContainer;
    private BaseAdapter adapter;

    /**
     * Both storage permissions are checked and requested together for the junk-clean card.
     */
    private String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        setContentView(R.layout.activity_cleanfinish);
        fromActivity = getIntent().getStringExtra("from") + "";
        // The order matters: subclass data first, then the cards, then the views, so initViews
        // builds the adapter over a list that is already filled.
        initData();
        buildItems();
        initViews();

    }

    /**
     * Runs from onCreate before the cards and views exist, so implementations cannot use
     * resultList or items yet.
     */
    public abstract void initData();

    /**
     * String resource id that initViews puts in the title bar.
     */
    public abstract int getTitleTextId();

    private void initViews() {

        TextView textTitle = (TextView) findViewById(R.id.txtTitle);

        textTitle.setText(getTitleTextId());
        LinearLayout noAdsLayout = (LinearLayout) findViewById(R.id.ll_title_finish);
        findViewById(R.id.tv_return).setOnClickListener(this);
        noAdsLayout.setOnClickListener(this);

        resultList = (ListView) findViewById(R.id.result_list);
        contentLayout = (RelativeLayout) findViewById(R.id.ll_content);
        // The result header is added first, so it sits at the top of the list above the cards.
        resultList.addHeaderView(createHeaderView());

        adapter = createAdapter();
        resultList.setAdapter(adapter);
        headerContainer = new FrameLayout(this);
        resultList.addHeaderView(headerContainer);
    }

    protected View createHeaderView() {
        View view = LayoutInflater.from(this).inflate(R.layout.header_clean_finish, null);

        TextView size = (TextView) view.findViewById(R.id.size);
        TextView tip = (TextView) view.findViewById(R.id.clean_compelete_tip);
        LinearLayout size_layout = (LinearLayout) view.findViewById(R.id.ll_clean_size);
        // There are three header modes. Coming from CleanQuickActivity shows a fixed label at 18sp
        // with no tip. An isJustCleaned extra hides the size row and shows the just-cleaned tip.
        // Otherwise the "size" extra is shown at 36sp.
        if (getIntent() != null) {
            if (CleanQuickActivity.class.getSimpleName().equals(getIntent().getStringExtra("from"))) {
                size.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                size.setText(R.string.result_label);
                tip.setVisibility(View.GONE);
            } else if (getIntent().getBooleanExtra("isJustCleaned", false)) {
                size_layout.setVisibility(View.GONE);
                tip.setText(R.string.justcleaned_tip);
            } else {
                size_layout.setVisibility(View.VISIBLE);
                size.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);
                size.setText(getIntent().getStringExtra("size"));
            }
        }
        return view;
    }

    private void buildItems() {
        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(1000);
        animation.setFillAfter(true);
        // The junk card is added only when the user did not come from JunkCleanActivity. For
        // example, a "from" of "BoostActivity" gives the junk card but not the boost card.
        if (!fromActivity.equals(ITEM_TYPE_JUNK_CLEAN)) {
            ItemViewState viewState = new ItemViewState();
            viewState.setButtonText(getResString(R.string.lock_clean));
            // A random value from 0 to 99 is formatted into scan_result_action_junk, and the
            // literal "10" is then appended after the formatted text.
            viewState.setSubtitle(String.format(getResString(R.string.scan_result_action_junk), new Random().nextInt(100)) + "10");
            viewState.setDescription(getString(R.string.junk_clean));
            viewState.setIconResId(R.drawable.lo_clean_button);
            viewState.setTag(ITEM_TYPE_JUNK_CLEAN);
            viewState.setSelected(false);
            viewState.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both storage permissions must be held. Otherwise they are requested with
                    // code 2220, and onPermissionsGranted starts junk clean once they arrive.
                    if (EasyPermissions.hasPermissions(BaseFinishActivity.this, permissions)) {
                        openJunkClean();
                    } else {
                        EasyPermissions
                                .requestPermissions(BaseFinishActivity.this, "Please grant permission", 2220, permissions);
                    }
                }
            });
            items.add(viewState);
        }

        if (!fromActivity.equals(ITEM_TYPE_PHONE_BOOST)) {

            ItemViewState viewState = new ItemViewState();
            viewState.setButtonText(getResString(R.string.scan_finish_item_click_text_boost));
            viewState.setIconResId(R.drawable.lo_speed_button);
            List runningProcess = RunningProcesses.getRunningAppProcesses(getApplicationContext());
            // The subtitle counts the running processes and uses 0 when the lookup returns null.
            viewState.setSubtitle(String.format(getResString(R.string.scan_result_action_boost), runningProcess == null ? 0 : runningProcess.size()));
            viewState.setDescription(getResString(R.string.scan_finish_item_name_boost));

            viewState.setTag(ITEM_TYPE_PHONE_BOOST);
            viewState.setSelected(false);
            viewState.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On Android O and above, boost needs usage access, checked through AppOps.
                    // Without it, a dialog sends the user to the system settings with code 2222,
                    // and onActivityResult opens boost if access was granted.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        if (!hasUsageStatsPermission()) {
                            showUsageAccessDialog(2222);
                        } else {
                            openBoost();
                        }
                    } else {
                        openBoost();
                    }
                }
            });
            items.add(viewState);
        }

    }

    /**
     * An outside tap does not dismiss this dialog. Its only button opens the usage-access settings
     * for a result under the given request code.
     */
    private void showUsageAccessDialog(final int requestCode) {
        AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle("Grant authority")
                .setMessage("To ensure the normal use of the application, please grant us this permission").setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                                startActivityForResult(intent, requestCode);
                            }
                        }).create();

        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * Starts JunkCleanActivity as an inner-button launch through startActivity(Context, Intent),
     * which puts it in a new task. This screen then finishes, so it is not left in the back stack.
     */
    private void openJunkClean() {
        Intent intent = new Intent(context, JunkCleanActivity.class);
        intent.putExtra(FLAG_FROM_INNER_BUTTON, true);
        startActivity(context, intent);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // perms may hold only part of the request, so junk clean opens only when both storage
        // permissions are now held.
        if (EasyPermissions.hasPermissions(this, permissions)) {
            openJunkClean();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permanent denial shows the app-settings dialog, and its return arrives in
        // onActivityResult with code 2221. A plain denial does nothing, and the card can be tapped
        // again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).setTitle("Permission has been denied by you")
                    .setRationale("If you do not open the permission, you cannot use the function. Click OK to open the permission")
                    .setRequestCode(2221).build().show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request codes: 2221 returns from app settings for storage, 2222 from usage-access
        // settings for boost, and 2223 from usage-access settings for AppManagerActivity. Each one
        // re-checks its permission, because the user can come back without granting it.
        if (requestCode == 2221) {
            if (EasyPermissions.hasPermissions(this, permissions)) {
                openJunkClean();
            }
        } else if (requestCode == 2222) {
            if (hasUsageStatsPermission()) {
                openBoost();
            }
        } else if (requestCode == 2223) {
            if (hasUsageStatsPermission()) {
                startActivity(new Intent(this, AppManagerActivity.class));
            }
        }
    }

    /**
     * Same pattern as openJunkClean, for BoostActivity: a new task with the inner-button flag,
     * then this screen finishes.
     */
    private void openBoost() {
        Intent intent = new Intent(context, BoostActivity.class);
        intent.putExtra(FLAG_FROM_INNER_BUTTON, true);
        startActivity(context, intent);

        finish();
    }

    @SuppressLint("NewApi")
    private boolean hasUsageStatsPermission() {
        AppOpsManager appOps = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
        int mode = appOps.checkOp(AppOpsManager.OPSTR_GET_USAGE_STATS,
                android.os.Process.myUid(), getPackageName());
        return (mode == AppOpsManager.MODE_ALLOWED);
    }

    protected String getResString(int resId) {
        return getResources().getString(resId);
    }

    @Override
    public void onBackPressed() {
        // Returns to MainPageActivity with CLEAR_TOP, so activities above an existing
        // MainPageActivity in the task are cleared. The intent is tagged with
        // from="finish_activity_tag", and this screen finishes either way.
        Intent intent = new Intent(this, MainPageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("from", "finish_activity_tag");
        startActivity(intent);
        finish();
    }


    /**
     * Same as pressing back. It takes a View, so it fits a click-handler signature.
     */
    public void onBack(View view) {
        onBackPressed();
    }

    @Override
    public void onClick(View paramView) {
        // The return arrow and the title area both behave like the back key.
        switch (paramView.getId()) {
            case R.id.tv_return:
                onBackPressed();
                break;
            case R.id.ll_title_finish:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * Adapter over items, where positions index items directly. The ListView counts its headers
     * separately from these positions.
     */
    protected BaseAdapter createAdapter() {
        return new BaseAdapter() {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view;
                ResultViewHolder resultViewHolder;
                // A recycled view is reused only when its tag holds a ResultViewHolder. Otherwise
                // a new row is inflated, and its holder is stored as its tag for later reuse.
                if (convertView == null || !(convertView.getTag() instanceof ResultViewHolder)) {
                    resultViewHolder = new ResultViewHolder();
                    view = resultViewHolder.createView(parent.getContext(), parent);
                    view.setTag(resultViewHolder);
                } else {
                    resultViewHolder = (ResultViewHolder) convertView.getTag();
                    view = convertView;
                }
                resultViewHolder.bind(getItem(position));
                return view;
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

        };
    }


    /**
     * Keeps one row's child views so bind can refill them on reuse without looking them up again.
     */
    private class ResultViewHolder {
        private View rootView;
        private ImageView iconView;
        private TextView numText;
        private TextView typeText;
        private TextView cleanText;
        private TextView descText;

        public View createView(Context context, ViewGroup parent) {
            // Inflated against the list with attachToRoot false: the row gets the list's layout
            // params, and the ListView attaches it itself.
            rootView = LayoutInflater.from(context).inflate(R.layout.cardview_item_scan_result, parent,
                    false);
            iconView = (ImageView) findChildView(rootView, R.id.iv_junk);
            numText = (TextView) findChildView(rootView,
                    R.id.tv_junk_num);
            typeText = (TextView) findChildView(rootView,
                    R.id.tv_junk_type);
            cleanText = (TextView) findChildView(rootView,
                    R.id.tv_junk_clean);
            descText = (TextView) findChildView(rootView, R.id.tv_junk_text);
            return rootView;
        }

        private View findChildView(View parent, int childId) {
            return parent == null ? null : parent.findViewById(childId);
        }

        /**
         * Null or empty text leaves whatever the view already shows.
         */
        private void setTextIfNotEmpty(TextView view, String text) {
            if (view != null && !TextUtils.isEmpty(text)) {
                view.setText(text);
            }
        }

        /**
         * Negative ids are skipped, but 0 passes this check and is handed to setImageResource.
         */
        private void setImageIfValid(ImageView imageView, int srcId) {
            if (imageView != null && srcId >= 0) {
                imageView.setImageResource(srcId);
            }
        }

        public void bind(Object item) {
            if (item != null && item instanceof ItemViewState) {
                ItemViewState itemViewState = (ItemViewState) item;
                setImageIfValid(iconView, itemViewState.getIconResId());
                setTextIfNotEmpty(numText, itemViewState.getSubtitle());
                setTextIfNotEmpty(typeText, itemViewState.getDescription());
                setTextIfNotEmpty(cleanText, itemViewState.getButtonText());
                // The extra line is shown only for selected items. Both cards built here are
                // unselected, so it stays hidden.
                if (itemViewState.isSelected()) {
                    descText.setVisibility(View.VISIBLE);
                    setTextIfNotEmpty(descText, itemViewState.getTitle());
                } else {
                    descText.setVisibility(View.GONE);
                }
                // The whole row takes the item's listener, so a tap anywhere on the card triggers
                // it.
                rootView.setOnClickListener(itemViewState.getClickListener());
            }
        }
    }

    public void startActivity(Context context, Intent intent) {
        // setFlags replaces every flag already on the intent with NEW_TASK alone. The callers'
        // extras are untouched.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
