/*
 * Launches the app as the home screen would and checks that, after two seconds of looper time,
 * MainActivity is on top and shows its tv_score view.
 */
package com.torteren.acce.boost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.torteren.acce.boost.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void launcherActivityRoutesToMainScreen() {
		Phone phone = new Phone();
		assertEquals(MainActivity.class, phone.launch().getClass());
		assertNotNull(phone.find("tv_score"));
	}
}
