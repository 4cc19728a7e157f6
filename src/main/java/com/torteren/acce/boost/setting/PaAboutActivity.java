/*
 * Shows the about screen with the app's version name from AppUtils and finishes when the title bar
 * is tapped. Only the title layout is registered as a click target.
 */
package com.torteren.acce.boost.setting;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torteren.acce.boost.R;
import com.torteren.acce.boost.commfg.TrackedActivity;
import com.torteren.acce.boost.commfg.util.AppUtils;

public class PaAboutActivity extends TrackedActivity implements OnClickListener {

    private LinearLayout titleLayout;
    private TextView versionText;

    @Override
    public void onClick(View v) {
        // The title layout is the only view registered with this listener, so other ids reach only
        // the default branch.
        switch (v.getId()) {
            case R.id.ll_title:
                this.finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_about);
        titleLayout = (LinearLayout) findViewById(R.id.ll_title);
        titleLayout.setOnClickListener(this);
        versionText = (TextView) findViewById(R.id.tv_version_name);
        // The version text is set once at creation and is not refreshed on resume.
        versionText.setText(AppUtils.getAppVersionName());
    }
}
