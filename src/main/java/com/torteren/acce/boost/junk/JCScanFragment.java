/*
 * Shows the running size of each of five junk categories during a scan. Each ScanStartEvent
 * refreshes the labels from the activity's shared junkGroups list, where label i matches group i.
 * JunkCleanHandler posts that event after every message it handles. The fragment listens only from
 * onResume to onStop.
 */
package com.torteren.acce.boost.junk;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torteren.acce.StringDecoder;
import com.torteren.acce.boost.R;
import com.torteren.acce.boost.commfg.util.JunkUtils;
import com.torteren.acce.boost.jfgsd.model.BaseJunk;
import com.torteren.acce.boost.jfgsd.model.MergingJunkGroup;
import com.torteren.acce.boost.jfgsd.model.ScanStartEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JCScanFragment extends Fragment {
    private View rootView;
    /**
     * Filled by bindSizeViews in the order cache, spare APK, residual files, ad files, memory
     * boost, which is the group order JunkCleanHandler fills.
     */
    private TextView[] sizeViews = new TextView[5];
    private ArrayList<BaseJunk> junkGroups;

    private View findView(int id) {
        return rootView.findViewById(id);
    }

    /**
     * Static and package-private, so JunkCleanHandler can trigger a refresh without holding this
     * fragment.
     */
    static void postScanStartEvent() {
        EventBus.getDefault().post(new ScanStartEvent());
    }

    private void bindSizeViews() {
        sizeViews[0] = (TextView) findView(R.id.cache_size);
        sizeViews[1] = (TextView) findView(R.id.spare_apk_size);
        sizeViews[2] = (TextView) findView(R.id.residual_files_size);
        sizeViews[3] = (TextView) findView(R.id.ad_files_size);
        sizeViews[4] = (TextView) findView(R.id.mem_boost_cache_size);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setRetainInstance(true);
        rootView = inflater.inflate(R.layout.fragment_junk_scan, container, false);
        // The host must be PaJunkCleanActivity or this cast throws. The list is shared, not
        // copied, so groups JunkCleanHandler fills later appear here.
        junkGroups = ((PaJunkCleanActivity) getActivity()).junkGroups;
        bindSizeViews();
        return rootView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ScanStartEvent evt) {
        Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
        if (junkGroups == null) return;
        for (int i = 0; i < sizeViews.length; i++) {
            final TextView sizeView = sizeViews[i];
            if (junkGroups.size() <= i) return;
            final MergingJunkGroup group = (MergingJunkGroup) junkGroups.get(i);
            sizeView.post(new Runnable() {
                @Override
                public void run() {
                    // The label's current text is passed to formatGroupSize along with the group.
                    sizeView.setText(JunkUtils.formatGroupSize(group,
                            sizeView.getText().toString(), getActivity()));
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
