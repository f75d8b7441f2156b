/*
 * Launch screen that waits 2000 ms and then opens the main page. When the launching intent names
 * FinishQuickActivity in its "to" extra, it opens that screen instead, with every incoming extra
 * copied over. It then closes itself.
 */
package com.ralrobex.funnyplay.gp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrobex.funnyplay.gp.R;
import com.ralrobex.funnyplay.gp.common.BaseActivity;
import com.ralrobex.funnyplay.gp.common.FinishQuickActivity;

public class SplashActivity extends BaseActivity {
    private ImageView iconView;
    private RelativeLayout contentLayout;
    TextView appNameView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 要求无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // This must follow requestWindowFeature, because the platform rejects window feature
        // requests once content has been set.
        setContentView(R.layout.activity_launcher);
        appNameView = findViewById(R.id.app_name);
        contentLayout = findViewById(R.id.ll_content);
        iconView = findViewById(R.id.iv);


        appNameView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The user has left the splash with back: the app stays closed.
                if (isFinishing()) {
                    return;
                }
                Intent intent = new Intent(SplashActivity.this, MainPageActivity.class);
                // Quick clean passes its result screen as "to", along with its "from".
                if (FinishQuickActivity.class.getSimpleName().equals(getIntent().getStringExtra("to"))) {
                    intent = new Intent(SplashActivity.this, FinishQuickActivity.class).putExtras(getIntent());
                }
                startActivity(intent);
                // Closing here keeps the splash out of the back stack behind the next screen.
                finish();
            }
        }, 2000);

    }
}
