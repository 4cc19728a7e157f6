package com.torteren.acce.boost.commfg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import com.torteren.acce.boost.Phone;
import com.torteren.acce.boost.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home screen's score, from DeviceInfo's memory figures. */
@RunWith(RobolectricTestRunner.class)
public class MemoryScoreTest {

	private final Phone phone = new Phone();

	@Test
	public void homeScreenShowsItsScoreWhenTotalMemoryCannotBeRead() {
		// DeviceInfo.getTotalMemory reads a hidden path, so here it gives 0, as when the read fails on a phone
		assertEquals(MainActivity.class, phone.launch().getClass());
		for (RuntimeException crash : phone.crashes) {
			assertFalse(crash.toString(), crash instanceof ArithmeticException);
		}
		assertEquals("100", ((TextView) phone.find("tv_score")).getText().toString());
	}
}
