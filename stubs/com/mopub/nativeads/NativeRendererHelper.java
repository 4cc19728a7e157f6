// Stand-in for the MoPub SDK, which no registry serves: fills the views of a native ad.
package com.mopub.nativeads;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Map;

/**
 * Fills native ad views, skipping any null view.
 */
public final class NativeRendererHelper {
	private NativeRendererHelper() {
	}

	public static void addTextView(TextView textView, String text) {
		if (textView != null) {
			textView.setText(text);
		}
	}

	/**
	 * Ignores clickThroughUrl, whereas the MoPub SDK makes a tap on the icon open that url.
	 */
	public static void addPrivacyInformationIcon(ImageView imageView, String iconUrl, String clickThroughUrl) {
		if (imageView == null) {
			return;
		}
		if (TextUtils.isEmpty(iconUrl)) {
			imageView.setVisibility(View.GONE);
		} else {
			NativeImageHelper.loadImageView(iconUrl, imageView);
			imageView.setVisibility(View.VISIBLE);
		}
	}

	public static void updateExtras(View mainView, Map<String, Integer> extraViewIds, Map<String, Object> extras) {
		if (mainView == null) {
			return;
		}
		for (Map.Entry<String, Integer> entry : extraViewIds.entrySet()) {
			View view = mainView.findViewById(entry.getValue());
			Object value = extras.get(entry.getKey());
			if (view instanceof ImageView && value instanceof String) {
				NativeImageHelper.loadImageView((String) value, (ImageView) view);
			} else if (view instanceof TextView && value instanceof String) {
				((TextView) view).setText((String) value);
			}
		}
	}
}
