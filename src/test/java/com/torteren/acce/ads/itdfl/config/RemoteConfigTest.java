/*
 * Runs the report and config exchange against a local ConfigServer whose answer comes from a
 * temporary JSON file. Each test points the static ApiUrls.REPORT_URL at that server, and @After
 * puts the URL back and stops the server. One test checks that every config value is stored and
 * that the settings screen shows the rows it selects. The other checks that a 404 answer and a
 * stopped server store nothing and the app still starts.
 */
package com.torteren.acce.ads.itdfl.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.torteren.acce.ads.efdsel.net.ApiUrls;
import com.torteren.acce.ads.efdsel.stats.SettingsHelper;
import com.torteren.acce.boost.Phone;
import com.torteren.acce.boost.R;
import com.torteren.acce.boost.main.AdConfigUtil;
import com.torteren.acce.boost.main.MainActivity;
import com.torteren.acce.boost.main.PaApplication;
import com.torteren.acce.boost.setting.PaSettingActivity;
import com.torteren.acce.configserver.ConfigServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The report/config round trip as DataSyncer.syncConfig runs it: buildReport -> postJson(REPORT_URL) -> applyConfig.
 * At start-up the app itself stops before it (DeviceInfo.isNetworkConnected checks a hidden permission name),
 * so the test makes DataSyncer's three calls against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private ConfigServer server;
	/**
	 * The field is set when the test instance is built, before a test rewrites the static, and
	 * JUnit builds a new instance for each test.
	 */
	private final String savedUrl = ApiUrls.REPORT_URL;

	@After
	public void stopServer() {
		ApiUrls.REPORT_URL = savedUrl;
		if (server != null) {
			server.stop();
		}
	}

	private void startServer(String config) throws Exception {
		File file = folder.newFile("config.json");
		Files.write(file.toPath(), config.getBytes(StandardCharsets.UTF_8));
		// The report URL is read from the started server rather than built by hand, so the test
		// does not depend on which port it listens on.
		server = ConfigServer.start(0, file);
		ApiUrls.REPORT_URL = server.reportUrl();
	}

	// DataSyncer.syncConfig's thread body
	private static void sync(Context ctx) throws Exception {
		// The order matters: the report is built, posted, and the server's answer, or null, is
		// handed to applyConfig.
		ConfigHelper.applyConfig(ctx, ConfigHelper.postJson(ctx, ApiUrls.REPORT_URL, ConfigHelper.buildReport(ctx, "PaApplication")));
	}

	@Test
	public void serverAnswerTurnsShortcutRowOnInSettings() throws Exception {
		// Each key here is checked below: switch_2's first element, interval slot 4, both
		// charge-screen values, ad cache seconds and click style slot 46.
		startServer("{\"switch_2\": [2, 0, 0, 1, 1], \"interval\": {\"4\": 120}, \"charge_screen\": true,"
				+ " \"charge_screen_interval\": 600, \"ad_cache_seconds\": 60, \"click_style\": {\"46\": 3}}");
		Context ctx = PaApplication.appContext;
		sync(ctx);

		// lastReport holds the body the server received, so this checks that buildReport put this
		// app's package name into the report.
		assertTrue(server.lastReport.contains("\"package\":\"" + ctx.getPackageName() + "\""));
		assertEquals(2, AdConfigUtil.getSwitchTwo(ctx));
		assertEquals(120, SettingsHelper.getInterval(ctx, 4));
		assertTrue(SettingsHelper.isChargeScreenEnabled(ctx));
		assertEquals(600, SettingsHelper.getChargeScreenInterval(ctx));
		assertEquals(60, SettingsHelper.getAdCacheSeconds(ctx));
		assertEquals(3, SettingsHelper.getClickStyle(ctx, 46));

		Phone phone = new Phone();
		assertEquals(MainActivity.class, phone.launch().getClass());
		// Opening settings after the sync checks that the stored switch values reach the screen:
		// the shortcut row is visible and the unlock row is gone.
		Activity settings = phone.click("setting_entry");
		assertEquals(PaSettingActivity.class, settings.getClass());
		assertEquals(View.VISIBLE, phone.find("rl_short_cut_on_off").getVisibility());
		assertEquals(View.GONE, settings.findViewById(R.id.rl_unlock_on_off).getVisibility());
	}

	@Test
	public void failedPostStoresNothingAndAppStillStarts() throws Exception {
		Context ctx = PaApplication.appContext;
		startServer("{\"switch_2\": [2, 0, 0, 1, 1], \"charge_screen\": true}");
		// the server answers 404 to another path
		ApiUrls.REPORT_URL = server.reportUrl() + "/elsewhere";
		sync(ctx);
		// the server is down
		server.stop();
		ApiUrls.REPORT_URL = server.reportUrl();
		// Nulling the field stops stopServer from stopping the same server a second time.
		server = null;
		// postJson returns null when nothing answers, and sync then passes that null to
		// applyConfig.
		assertNull(ConfigHelper.postJson(ctx, ApiUrls.REPORT_URL, "{}"));
		sync(ctx);

		// No switch_2 key in the prefs shows that neither failed round stored anything from the
		// config file.
		assertFalse(PaApplication.getInstance().getPrefs().contains(SettingsHelper.KEY_SWITCH_PREFIX + 2));
		assertFalse(SettingsHelper.isChargeScreenEnabled(ctx));
		assertEquals(0, AdConfigUtil.getSwitchTwo(ctx));
		assertEquals(MainActivity.class, new Phone().launch().getClass());
	}
}
