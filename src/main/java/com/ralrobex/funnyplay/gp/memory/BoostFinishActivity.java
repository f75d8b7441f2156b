/*
 * Finish screen for the memory speed flow; initData stores a clock-derived number on the CleanApp
 * instance.
 */
package com.ralrobex.funnyplay.gp.memory;

import com.ralrobex.funnyplay.gp.CleanApp;
import com.ralrobex.funnyplay.gp.R;
import com.ralrobex.funnyplay.gp.common.BaseFinishActivity;

public class BoostFinishActivity extends BaseFinishActivity {

    @Override
    public int getTitleTextId() {
        return R.string.memory_speed;
    }

    @Override
    public void initData() {
        // The current millis mod 104,857,600, plus 10,485,760, always lands between 10,485,760 and
        // 115,343,359. For example, a remainder of 5,000,000 gives 15,485,760.
        CleanApp.getInstance().setFake_data_pb_clean(System.currentTimeMillis() % (100 * 1024 * 1024) + 10 * 1024 * 1024);
    }
}
