/*
 * Result screen for a quick boost. It stores a computed size on CleanApp before the cards are
 * built and uses app_name as its title.
 */
package com.ralrobex.funnyplay.gp.common;

import com.ralrobex.funnyplay.gp.CleanApp;
import com.ralrobex.funnyplay.gp.R;

public class FinishQuickActivity extends BaseFinishActivity {


    @Override
    public void initData() {
        // This yields 100 MiB plus the current time in milliseconds modulo 300 MiB, so from 100
        // MiB up to just under 400 MiB.
        CleanApp.getInstance().setFake_data_jc_clean(System.currentTimeMillis() % (300 * 1024 * 1024) + 100 * 1024 * 1024);
    }

    @Override
    public int getTitleTextId() {
        return R.string.app_name;
    }
}
