/*
 * Shows the turn-off prompt as its own activity, using the same activity_turn_off layout as the
 * in-overlay dialog. onCreate reads a source extra, logs a shown event with location and source,
 * and tracks the screen. Disable turns the lock screen setting off, logs a disabled event with the
 * same parameters, returns result code 2 and finishes; "not now" finishes without setting a
 * result, so a caller waiting for a result gets the default canceled code.
 */
package com.torteren.acce.boost.lock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torteren.acce.StringDecoder;
import com.torteren.acce.ads.efdsel.stats.SettingsHelper;
import com.torteren.acce.ads.itdfl.bean.LocationInfoBean;
import com.torteren.acce.boost.R;
import com.torteren.acce.boost.commfg.StringConstants;
import com.torteren.acce.boost.commfg.TrackedActivity;
import com.torteren.acce.boost.main.PaApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class PaLockExitActivity extends TrackedActivity implements View.OnClickListener {
	
	private LocationInfoBean locationInfo;
	private String source;
	private static final String logTag = PaLockExitActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_turn_off);
		locationInfo = new LocationInfoBean(this);
		// If the extra is absent, source is null and is put into both event maps as null.
		source = getIntent().getStringExtra(StringDecoder.decode(""));
		initViews();
		HashMap<String, String> eventParams = new HashMap<String, String>();
		eventParams.put(StringDecoder.decode(""), locationInfo.getLocation());
		eventParams.put(StringDecoder.decode(""), source);
		MobclickAgent.onEvent(this, StringConstants.EVENT_LOCK_EXIT_SHOWN, eventParams);
		PaApplication.instance.trackScreen(logTag);
	}
	
	private LinearLayout notNowLayout;
	private TextView disableButton,turnOffTitle,turnOffDesc;
	
	private void initViews() {
		disableButton = (TextView) findViewById(R.id.tv_disable);
		notNowLayout = (LinearLayout) findViewById(R.id.ll_not_now);
		turnOffTitle = (TextView) findViewById(R.id.tv_turnoff_title);
		turnOffDesc = (TextView) findViewById(R.id.tv_turnoff_desc);
		
		// This activity is the listener for both controls; onClick tells them apart by view id.
		disableButton.setOnClickListener(this);
		notNowLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_disable:
			SettingsHelper.setLockScreenEnabled(this,false);
			HashMap<String, String> eventParams = new HashMap<String, String>();
			eventParams.put(StringDecoder.decode(""), locationInfo.getLocation());
			eventParams.put(StringDecoder.decode(""), source);
			MobclickAgent.onEvent(this, StringConstants.EVENT_LOCK_DISABLED, eventParams);
			// A caller that used startActivityForResult sees code 2 only on this path.
			setResult(2, new Intent());
			finish();

			break;
		case R.id.ll_not_now:
			finish();
			break;
		default:
			break;
		}
	}

}
