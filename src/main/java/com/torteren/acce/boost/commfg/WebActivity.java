/*
 * Shows a WebView page chosen by a string extra. onCreate reads the extra into url, and initViews
 * binds the views, hides the settings button and makes the back icon finish the activity.
 * loadPolicyPage then compares url with two constants. Only a match on the first loads the WebView
 * and sets the privacy-policy title, and the second match does nothing.
 */
package com.torteren.acce.boost.commfg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.torteren.acce.StringDecoder;
import com.torteren.acce.boost.R;
import com.torteren.acce.boost.commfg.util.FormatUtils;

/**
 * 通用的WebView页面 主要用于隐私政策页面
 */
public class WebActivity extends TrackedActivity {

	private ImageView backIcon;
	private ImageButton settingButton;
	private TextView titleView;

	private WebView webView;

	private String url;


	// 初始化所有View
	private void initViews() {
		backIcon = (ImageView) findViewById(R.id.iv_back);
		titleView = (TextView) findViewById(R.id.tv_title);
		webView = (WebView) findViewById(R.id.wb_privacy);
		settingButton = (ImageButton) findViewById(R.id.ib_setting);
		// The shared layout has a settings button that this page hides.
		settingButton.setVisibility(View.GONE);
		backIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 返回
				finish();
			}
		});
	}


	// 根据传入的参数加载页面
	private void loadPolicyPage() {
		// When url is empty, the WebView and title are left as the layout defines them.
		if (!FormatUtils.isEmptyText(url)) {
			if (url.equals(StringDecoder.decode(""))) {
				webView.loadUrl("");
				titleView.setText(R.string.Privacy_Policy);
			} else if (url.equals(StringDecoder.decode(""))) {
			}
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);

		Intent intent = getIntent();
		if (intent != null) {
			// url stays null if there is no intent.
			url = intent.getStringExtra(StringDecoder.decode(""));
		}

		// initViews must run before loadPolicyPage, because loadPolicyPage uses webView and
		// titleView.
		initViews();
		loadPolicyPage();
	}

}
