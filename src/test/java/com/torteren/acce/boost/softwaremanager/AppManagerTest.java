/*
 * Robolectric test that installs one user package and one system package through the package
 * manager shadow, then opens the app manager from the main screen. It reads the rows of
 * user_listview by building each row view from its adapter. The user_app and system_app tabs swap
 * the contents of that same list. Uninstalling a row starts an activity for that row's package,
 * and a removal broadcast then drops the row for good.
 */
package com.torteren.acce.boost.softwaremanager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torteren.acce.boost.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {

	private final Phone phone = new Phone();

	private void install(String pkg, boolean system) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		// Gives each row the text package plus " app", e.g. "com.example.user app"; FLAG_SYSTEM
		// decides the system tab.
		info.applicationInfo.nonLocalizedLabel = pkg + " app";
		info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
		shadowOf(phone.app.getPackageManager()).installPackage(info);
	}

	/**
	 * Builds every row with getView(i, null, list), so it reads the adapter's data rather than
	 * what is laid out on screen. Each name ends with ';', and an empty list gives "".
	 */
	private String rows(ListView list) {
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			names.append(((TextView) row.findViewById(com.torteren.acce.boost.R.id.app_name)).getText()).append(';');
		}
		return names.toString();
	}

	@Test
	public void listsUserAndSystemAppsByTabAndUninstallAsksForTheRowsPackage() throws Exception {
		install("com.example.user", false);
		install("com.example.system", true);
		phone.launch();
		// click returns the activity that is current afterwards, which must be the app manager.
		assertEquals(PaAppManagerActivity.class, phone.click("fl_app_manager").getClass());
		ListView list = (ListView) phone.find("user_listview");
		// The list fills in later, so this waits until the adapter has at least one row.
		phone.waitFor(() -> list.getAdapter().getCount() > 0);
		assertEquals("com.example.user app;", rows(list));
		phone.click("system_app");
		// Only membership is checked on the system tab, so other system packages in the list do
		// not matter.
		assertEquals(true, rows(list).contains("com.example.system app;"));
		assertEquals(false, rows(list).contains("com.example.user app;"));
		phone.click("user_app");
		assertEquals("com.example.user app;", rows(list));
		// Row 0 is the only user app, so its uninstall button must target com.example.user.
		list.getAdapter().getView(0, null, list).findViewById(com.torteren.acce.boost.R.id.riple_uninstall).performClick();
		Intent uninstall = shadowOf(phone.app).getNextStartedActivity();
		assertEquals(true, uninstall.getDataString().endsWith("com.example.user"));

		// once it is gone it stays gone on the next tab switch; the receiver's action and scheme are hidden
		// (blank) strings, so the removal comes in that form
		shadowOf(phone.app.getPackageManager()).deletePackage("com.example.user");
		phone.app.sendBroadcast(new Intent("", Uri.parse(":com.example.user")));
		phone.settle(1);
		assertEquals("", rows(list));
		// Switching tabs and back reloads the user list, which must still be empty.
		phone.click("system_app");
		phone.click("user_app");
		assertEquals("", rows(list));
	}
}
