/*
 * Starts the charging screen under Robolectric and checks that its root view's background was
 * loaded from one of three drawables, whichever one the activity picked.
 */
package com.torteren.acce.ads.itdfl.charge;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.torteren.acce.boost.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * The charging screen. PaChargeReceiver never starts it: its action test compares with a blank literal.
 */
@RunWith(RobolectricTestRunner.class)
public class ChargeActivityTest {

	@Test
	public void chargeScreenHasAPickedBackground() {
		ChargeActivity activity = Robolectric.buildActivity(ChargeActivity.class).setup().get();
		// getCreatedFromResId returns the resource id the shadow recorded when the drawable was
		// loaded, so the check needs no bitmap comparison.
		int shown = shadowOf(activity.findViewById(R.id.root).getBackground()).getCreatedFromResId();
		List<Integer> backgrounds = Arrays.asList(R.drawable.charge_bg_blue, R.drawable.charge_bg_green, R.drawable.charge_bg_purple);
		assertTrue(backgrounds.contains(shown));
	}
}
