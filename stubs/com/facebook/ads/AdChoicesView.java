// Stand-in for the Facebook Audience Network SDK, which no registry serves: the small AdChoices
// mark of a native ad, drawn as a solid colour.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class AdChoicesView extends View {
	public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
		super(context);
		setBackgroundColor(Color.LTGRAY);
	}
}
