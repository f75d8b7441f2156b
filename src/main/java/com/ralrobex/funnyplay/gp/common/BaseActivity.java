/*
 * Base class for the app's screens. On creation it tints the status bar, creates a
 * FacebookAdManager, and starts the Audience Network, the Facebook SDK and app-event logging. On
 * destroy it releases that manager's ads and clears the ad test devices. Subclasses get their
 * status-bar tint from getStatusColor, which chooses by the runtime class.
 */
package com.ralrobex.funnyplay.gp.common;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.ralrobex.funnyplay.gp.R;
import com.ralrobex.funnyplay.gp.activity.MainPageActivity;
import com.ralrobex.funnyplay.gp.activity.SetActivity;
import com.ralrobex.funnyplay.gp.utils.FacebookAdManager;
import com.ralrobex.funnyplay.gp.web.ClearIngActivity;
import com.facebook.FacebookSdk;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.appevents.AppEventsLogger;

public abstract class BaseActivity extends AppCompatActivity {

    String logTag = "BaseActivity";
    public FacebookAdManager adShowUtil; //FBAD工具类
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getStatusColor returns a color resource id, which is resolved to an ARGB value here
        // before it reaches applyStatusBarColor.
        applyStatusBarColor(getResources().getColor(getStatusColor()));
        // onDestroy calls releaseAds on this field, so it depends on onCreate having run.
        adShowUtil =  new FacebookAdManager();
        AudienceNetworkAds.initialize(this);
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
    }

    /**
     * MainPageActivity, SetActivity and ClearIngActivity get titlebar_color, and every other
     * subclass gets main_14B4F6.
     */
    public int getStatusColor() {
        if (this instanceof MainPageActivity || this instanceof SetActivity||this instanceof ClearIngActivity){
            return R.color.titlebar_color;
        }else {
            return R.color.main_14B4F6;
        }
    }

    private void applyStatusBarColor(int color) {
        // A resolved color of 0, which is fully transparent, skips tinting altogether.
        if (color == 0) {
            return;
        }
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // only allow set status bar color for SDK 21 and above
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    @Override
    protected void onDestroy() {
        // Ads are released and test devices cleared before super.onDestroy, while the activity is
        // still alive.
        adShowUtil.releaseAds();
        AdSettings.clearTestDevices();
        super.onDestroy();
    }
}
