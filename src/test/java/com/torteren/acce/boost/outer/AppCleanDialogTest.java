/*
 * Robolectric test that opens PaAppCleanActivity with a package name extra and presses one button
 * of the dialog it shows. Clean starts PaStartActivity and finishes the activity. Cancel starts
 * nothing and also finishes it.
 */
package com.torteren.acce.boost.outer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.torteren.acce.boost.main.PaStartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppCleanDialogTest {

	@Test
	public void cleanOpensTheStartScreenAndCancelOnlyCloses() {
		// started as PaAppChangeReceiver starts it (its action checks are hidden strings, so it never does here)
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaAppCleanActivity.class);
		intent.putExtra(com.torteren.acce.StringDecoder.decode(""), "com.example.x");
		Activity clean = Robolectric.buildActivity(PaAppCleanActivity.class, intent).setup().get();
		// Runs the work queued on the main looper so that anything posted during setup is done
		// before the dialog is looked up.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// getLatestDialog gives the most recently shown dialog, so it must be read before the next
		// activity is built.
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.torteren.acce.boost.R.id.tv_clean).performClick();
		assertEquals(PaStartActivity.class.getName(), shadowOf(clean).getNextStartedActivity().getComponent().getClassName());
		assertTrue(clean.isFinishing());
		// A second activity is built from the same intent; its dialog is now the latest one.
		Activity cancel = Robolectric.buildActivity(PaAppCleanActivity.class, intent).setup().get();
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.torteren.acce.boost.R.id.tv_cancle).performClick();
		// A null next activity shows that cancel started nothing.
		assertEquals(null, shadowOf(cancel).getNextStartedActivity());
		assertTrue(cancel.isFinishing());
	}
}
