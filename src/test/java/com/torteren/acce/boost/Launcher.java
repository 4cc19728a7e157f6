package com.torteren.acce.boost;

import android.app.Activity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a phone does and runs the steps given in -Dsteps (not a test: it asserts nothing).
 * Steps, comma separated: a view id to click (click:ID or just ID), a system broadcast
 * (broadcast:screen_off, user_present, power_connected, boot, package_added:PKG, package_removed:PKG),
 * back, or seconds to wait (wait:N). Each screen's activity and texts are printed, and a PNG of it is
 * saved under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

	private final Phone phone = new Phone();
	private int shot;

	@Test
	public void run() throws Exception {
		show("start", phone.launch());
		String steps = System.getProperty("steps", "");
		for (String step : steps.split(",")) {
			step = step.trim();
			if (step.isEmpty()) {
				continue;
			}
			Activity now;
			if (step.equals("back")) {
				now = phone.back();
			} else if (step.startsWith("wait:")) {
				now = phone.settle(Integer.parseInt(step.substring(5)));
			} else if (step.startsWith("broadcast:")) {
				now = phone.broadcast(step.substring(10));
			} else {
				now = phone.click(step.startsWith("click:") ? step.substring(6) : step);
			}
			show(step, now);
		}
	}

	private void show(String step, Activity activity) throws Exception {
		System.out.println("== after " + step + ": " + (activity == null ? "no activity" : activity.getClass().getName()));
		for (String text : phone.texts()) {
			System.out.println("   | " + text);
		}
		if (!phone.windows().isEmpty()) {
			File png = new File("target/screens/" + (++shot) + "-" + step.replaceAll("[^A-Za-z0-9_]", "_") + ".png");
			phone.savePng(png);
			System.out.println("   screen: " + png);
		}
	}
}
