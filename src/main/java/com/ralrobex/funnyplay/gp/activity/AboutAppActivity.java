/*
 * Static about screen whose title bar, bound by ButterKnife, closes the activity when tapped.
 */
package com.ralrobex.funnyplay.gp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrobex.funnyplay.gp.R;
import com.ralrobex.funnyplay.gp.common.BaseActivity;

public class AboutAppActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.ll_title)
    LinearLayout llTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Binding must follow setContentView, since the bound views are looked up in that layout.
        ButterKnife.bind(this);

    }

    @OnClick(R.id.ll_title)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_title:
                finish();
                break;
        }
    }
}
