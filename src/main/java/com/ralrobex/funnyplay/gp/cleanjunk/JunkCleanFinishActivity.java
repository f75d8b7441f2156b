/*
 * Finish page for junk cleaning: initData stores a cleaned size of current milliseconds modulo 300
 * MiB plus 100 MiB, so from 100 MiB to just under 400 MiB.
 */
package com.ralrobex.funnyplay.gp.cleanjunk;

import com.ralrobex.funnyplay.gp.CleanApp;
import com.ralrobex.funnyplay.gp.R;
import com.ralrobex.funnyplay.gp.common.BaseFinishActivity;

/**
 * Junk Clean Finish Page
 */
public class JunkCleanFinishActivity extends BaseFinishActivity {

    @Override
    public void initData() {
        long cleanedSize = (System.currentTimeMillis()%(300 * 1024l * 1024l))+ 100 * 1024l * 1024l;
        CleanApp.getInstance().setFake_data_jc_clean(cleanedSize);
    }

    @Override
    public int getTitleTextId() {
        return R.string.junk_clean;
    }

}
