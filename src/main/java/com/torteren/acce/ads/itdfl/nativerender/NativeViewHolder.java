/*
 * Caches the subviews of one inflated ad layout, found through a ViewBinder's ids, so
 * StaticAdRenderer can bind an ad without repeating the lookups. create fills a new holder from
 * the given view. If any found view has the wrong type, it falls back to a shared empty holder.
 */
package com.torteren.acce.ads.itdfl.nativerender;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class NativeViewHolder {

    View adView;
    TextView titleView;
    TextView textView;
    TextView callToActionView;
    ImageView mainImageView;
    ImageView iconImageView;
    ImageView privacyIconView;

    /**
     * Shared fallback whose fields are all null. Because its adView is null, setHolderVisibility
     * leaves it alone.
     */
    static final NativeViewHolder EMPTY_HOLDER = new NativeViewHolder();

    private NativeViewHolder() {
    }

    static NativeViewHolder create(final View view, final ViewBinder viewBinder) {
        NativeViewHolder nativeViewHolder = new NativeViewHolder();
        nativeViewHolder.adView = view;

        // An id that matches no view leaves that field null. A view of the wrong type throws
        // ClassCastException, and the whole holder is then dropped for EMPTY_HOLDER, including the
        // view already stored on it.
        try {
            nativeViewHolder.titleView = (TextView) view.findViewById(viewBinder.titleId);
            nativeViewHolder.textView = (TextView) view.findViewById(viewBinder.textId);
            nativeViewHolder.callToActionView = (TextView) view.findViewById(viewBinder.callToActionId);
            nativeViewHolder.mainImageView = (ImageView) view.findViewById(viewBinder.mainImageId);
            nativeViewHolder.iconImageView = (ImageView) view.findViewById(viewBinder.iconId);
            nativeViewHolder.privacyIconView = (ImageView) view.findViewById(viewBinder.privacyIconId);

            return nativeViewHolder;
        } catch (ClassCastException exception) {
            return EMPTY_HOLDER;
        }
    }

}
