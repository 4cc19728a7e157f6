/*
 * Holds the layout id and subview ids that NativeViewHolder and StaticAdRenderer use to find an
 * ad's views. Builder requires the layout id and takes the other ids through chained setters.
 * build copies the values into final fields.
 */
package com.torteren.acce.ads.itdfl.nativerender;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ViewBinder {

    final int layoutId;
    final int titleId;
    final int textId;
    final int callToActionId;
    final int mainImageId;
    final int iconId;
    final int privacyIconId;
    /**
     * Refers to the builder's own map rather than a copy, so every binder built from one builder
     * shares it.
     */
    final Map<String, Integer> extras;

    private ViewBinder(Builder builder) {
        this.layoutId = builder.layoutId;
        this.titleId = builder.titleId;
        this.textId = builder.textId;
        this.callToActionId = builder.callToActionId;
        this.mainImageId = builder.mainImageId;
        this.iconId = builder.iconId;
        this.privacyIconId = builder.privacyIconId;
        this.extras = builder.extras;
    }

    public static final class Builder {
        private final int layoutId;
        /**
         * Ids that are never set keep Java's default 0.
         */
        private int titleId;
        private int textId;
        private int callToActionId;
        private int mainImageId;
        private int iconId;
        private int privacyIconId;

        /**
         * The constructor always replaces this with a new HashMap, so no built binder sees the
         * empty map.
         */
        private Map<String, Integer> extras = Collections.emptyMap();

        public Builder(int resourceId) {
            layoutId = resourceId;
            this.extras = new HashMap<String, Integer>();
        }

        public final Builder setTitleId(int titleId) {
            this.titleId = titleId;
            return this;
        }

        /**
         * build may be called more than once. Each result takes the current ids and the same
         * extras map.
         */
        public final ViewBinder build() {
            return new ViewBinder(this);
        }

        public final Builder setTextId(int textId) {
            this.textId = textId;
            return this;
        }

        public final Builder setCallToActionId(int callToActionId) {
            this.callToActionId = callToActionId;
            return this;
        }

        public final Builder setMainImageId(int mainImageId) {
            this.mainImageId = mainImageId;
            return this;
        }

        public final Builder setIconId(int iconId) {
            this.iconId = iconId;
            return this;
        }

    }
}
