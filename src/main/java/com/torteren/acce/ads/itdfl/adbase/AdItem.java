/*
 * Base for one loaded ad: it holds the ad's AdKey, the slot type it is shown in, cache and
 * last-shown timestamps, and an opaque data payload. Subclasses supply createHolder, and
 * prepareHolder records the type before asking for a holder. showInGroup and buildView both run
 * createView and then bindView on that holder. showInGroup also adds the bound view to a container
 * and cross-fades from the previous child. The static comparator orders items by last-shown time,
 * which AdQueue and AdManager use to prefer items never shown or shown longest ago.
 */
package com.torteren.acce.ads.itdfl.adbase;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.Comparator;

public abstract class AdItem {

    /**
     * Sorts ascending by lastShownTime, so never-shown items (time 0) come first; for example,
     * times 500, 0 and 200 sort to 0, 200, 500. It compares with == and > instead of subtracting,
     * so a large difference between two longs cannot wrap when turned into an int.
     */
    public static final Comparator<AdItem> SORT_BY_LAST_SHOWN_TIME = new Comparator<AdItem>() {
        @Override
        public int compare(AdItem lhs, AdItem rhs) {
            if (lhs.getLastShownTime() == rhs.getLastShownTime()) return 0;
            if (lhs.getLastShownTime() > rhs.getLastShownTime()) return 1;
            return -1;
        }
    };
    protected AdKey key;
    protected long lastShownTime;

    protected int type;
    protected long cachedTime;
    protected Object data;

    public AdItem(AdKey key) {
        this.key = key;
    }

    /**
     * Returns the container, not the new view, and leaves the group unchanged when bindView gives
     * null. After the add, count minus 2 is the child just before the new one; when the new view
     * is the only child the index is -1 and no fade runs.
     */
    public View showInGroup(int type, ViewGroup contentGroup) {
        AdHolder adHolder = prepareHolder(contentGroup.getContext(), type);
        adHolder.createView(contentGroup);
        View content = adHolder.bindView(data);
        if (content != null) {
            contentGroup.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            int index = contentGroup.getChildCount() - 2;
            if (index >= 0) {
                final View previous = contentGroup.getChildAt(index);
                final View cur = content;
                if (previous != cur) {
                    // Cross-fade from the previous child to the new one, then drop the old children.
                    ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float v = (float) animation.getAnimatedValue();
                            previous.setAlpha(1 - v);
                            cur.setAlpha(v);
                        }
                    });
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // Removes from the front until one child is left, so only the newest
                            // view remains; if another view was added during the fade, only that
                            // last one survives.
                            while (contentGroup.getChildCount() > 1) {
                                contentGroup.removeViewAt(0);
                            }
                        }
                    });
                    animator.setDuration(1000);
                    animator.start();
                }
            }
        }
        return contentGroup;
    }

    protected abstract AdHolder createHolder(Context context);

    /**
     * The type is set before createHolder runs, so any choice made there based on the type sees
     * the new value.
     */
    public AdHolder prepareHolder(Context context, int type) {
        setType(type);
        return createHolder(context);
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Builds a detached view: createView gets a null parent, and bindView's result, which may be
     * null, is returned as a plain Object.
     */
    public Object buildView(int displayType, Context context) {
        AdHolder holder = prepareHolder(context, displayType);
        holder.createView(null);
        return holder.bindView(data);
    }

    public void setCachedTime(long cachedTime) {
        this.cachedTime = cachedTime;
    }

    public void setData(Object data) {
        this.data = data;
    }

    /**
     * Base items never expire, so AdQueue.trim drops an item as expired only when a subclass
     * returns true here.
     */
    public boolean isExpired() {
        return false;
    }

    public void setLastShownTime(long timeInMillis) {
        this.lastShownTime = timeInMillis;
    }

    /**
     * Zero means the ad has not been shown yet; AdManager.onAdShown replaces it with the current
     * time after each impression.
     */
    public boolean isNeverShown() {
        return lastShownTime == 0;
    }

    public AdKey getKey() {
        return this.key;
    }

    public long getLastShownTime() {
        return lastShownTime;
    }

    public int getType() {
        return type;
    }
}
