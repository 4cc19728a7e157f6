package com.torteren.acce.ads.itdfl.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;

import com.torteren.acce.ads.itdfl.adbase.AdItem;
import com.torteren.acce.ads.itdfl.adbase.AdKey;
import com.torteren.acce.ads.itdfl.adbase.AdLoadRequest;
import com.torteren.acce.ads.itdfl.adbase.AdRequestListener;
import com.torteren.acce.boost.main.PaApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The ad chain from a waterfall key on: AdFactory -> adapter -> SDK stand-in -> AdItem.showInGroup.
 * Before it the chain stops at AdDatabase (hidden database name), so AdConfig.loadKeys gives no keys.
 */
@RunWith(RobolectricTestRunner.class)
public class AdChainTest {

	private static AdItem load(int source, int format) {
		AdKey key = new AdKey();
		key.setSource(source);
		key.setFormat(format);
		key.setUnitId("unit-" + source);
		AdLoadRequest request = AdFactory.create(key);
		request.setSlot(46);
		final AdItem[] loaded = new AdItem[1];
		request.load(PaApplication.appContext, new AdRequestListener() {
			@Override
			public void onLoadSuccess(AdLoadRequest r, AdItem item) {
				loaded[0] = item;
			}

			@Override
			public void onLoadFailed(AdLoadRequest r) {
			}

			@Override
			public void onLoadError(AdLoadRequest r, AdItem item, String tag) {
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
		return loaded[0];
	}

	@Test
	public void loadedNativeAdsShowInTheirContainer() {
		// AdMob medium rectangle (slot 46's first default), then a MoPub inline native
		int[][] keys = {{11, 1}, {14, 3}};
		FrameLayout container = new FrameLayout(PaApplication.appContext);
		for (int[] k : keys) {
			AdItem item = load(k[0], k[1]);
			assertNotNull("source " + k[0], item);
			item.showInGroup(46, container);
		}
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		// the second ad cross-fades in and the first is dropped
		assertEquals(1, container.getChildCount());
	}
}
