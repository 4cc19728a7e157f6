/*
 * Lists scanned junk groups in an expandable sticky-header list and cleans the checked items on
 * request. setData must run before onCreateView, because that is where JunkListAdapter is built
 * from junkGroups. postCleanRequest posts a ResultRequestEvent on the default EventBus. The
 * fragment is registered, and so receives it, only between onResume and onPause. Handling it posts
 * one JunkHolder per checked item, then opens the finish page, while ad slot 28 follows the
 * fragment lifecycle.
 */
package com.torteren.acce.boost.junk;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torteren.acce.StringDecoder;
import com.torteren.acce.ads.itdfl.service.AdCacheService;
import com.torteren.acce.boost.R;
import com.torteren.acce.boost.commfg.util.AppUtils;
import com.torteren.acce.boost.jfgsd.model.BaseJunk;
import com.torteren.acce.boost.jfgsd.model.MergingJunkGroup;
import com.torteren.acce.boost.jfgsd.model.JunkHolder;
import com.torteren.acce.boost.jfgsd.model.ResultRequestEvent;
import com.torteren.acce.boost.jfgsd.model.JunkItem;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class JCResultFragment extends Fragment {

    /**
     * Five slots, one per junk group. On each clean this is reassigned to the adapter's
     * groupChecked array; because it is static, the value outlives this fragment instance.
     */
    public static boolean selectedFlags[] = new boolean[]{false, false, false, false, false};

    private ExpandableStickyListHeadersListView listView;
    private String sourceTag;
    /**
     * Each element is cast to MergingJunkGroup in selectFirstChecked and cleanSelected, so any
     * other BaseJunk subtype here throws ClassCastException.
     */
    public ArrayList<BaseJunk> junkGroups;

    private JunkListAdapter adapter;
    private ViewGroup adContainer;


    /**
     * Scrolls to the first checked item. offset adds up the sizes of earlier groups, so item j of
     * group i lands at that sum plus j. For example, with groups of 3 and 2 items and the first
     * check at group 1, index 1, position 4 is selected. A null result from isItemChecked counts
     * as unchecked, and nothing scrolls if no item is checked.
     */
    public void selectFirstChecked() {
        BaseJunk item;
        int offset = 0;
        for (int i = 0; i < junkGroups.size(); i++) {
            MergingJunkGroup group = (MergingJunkGroup) junkGroups.get(i);
            for (int j = 0; j < group.junks.size(); j++) {
                item = group.junks.get(j);
                JunkItem data = (JunkItem) item.getData();
                Boolean checked = adapter.isItemChecked(data);
                if (checked != null && checked) {
                    listView.setSelection(offset + j);
                    return;
                }
            }
            offset += group.junks.size();
        }
    }

    public void setData(ArrayList<BaseJunk> junkGroups, String sourceTag) {
        this.junkGroups = junkGroups;
        this.sourceTag = sourceTag;
    }


    /**
     * The event reaches onEvent only while this fragment is registered, between onResume and
     * onPause.
     */
    public void postCleanRequest() {
        EventBus.getDefault().post(new ResultRequestEvent());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try
        {
            Log.i(StringDecoder.decode(""), StringDecoder.decode("") + Math.random());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // The same slot id 28 is used for preloading here, showing in onResume and releasing in
        // onDestroyView; all three must match.
        AdCacheService.preloadAd(28);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().getPackageManager();
        View rootView = inflater.inflate(R.layout.fragment_junk_scan_result, container, false);
        // The ad container comes from the host activity's layout, not from this fragment's
        // inflated view.
        adContainer = (ViewGroup) getActivity().findViewById(R.id.adbanner_container);
        listView = (ExpandableStickyListHeadersListView) rootView.findViewById(R.id.list);
        adapter = new JunkListAdapter(getActivity(), junkGroups);
        if (listView != null) {
            listView.setAdapter(adapter);
            // Clicking a header toggles its section between collapsed and expanded.
            listView.setOnHeaderClickListener(new StickyListHeadersListView.OnHeaderClickListener() {
                @Override
                public void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId, boolean currentlySticky) {
                    if (!listView.isHeaderCollapsed(headerId)) {
                        listView.collapse(headerId);
                    } else {
                        listView.expand(headerId);
                    }
                }
            });
        }
        return rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try
        {
            Log.i(StringDecoder.decode(""), StringDecoder.decode("") + Math.random());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        AdCacheService.releaseAd(28);
    }

    @Subscribe
    public void onEvent(ResultRequestEvent event) {
        selectFirstChecked();
        listView.setEnabled(false);
        listView.post(new Runnable() {

            private void finishPage() {
                PaJunkCleanActivity.openFinishPage(false);
            }

            // Visits every item of every group and posts a type 1 JunkHolder on the default bus
            // for each checked one. The finish page opens only after all of these posts.
            private void cleanSelected() {
                BaseJunk item;
                ArrayList<View> checkedRowViews = new ArrayList<>();
                for (int i = 0; i < junkGroups.size(); i++) {
                    MergingJunkGroup group = (MergingJunkGroup) junkGroups.get(i);
                    for (int j = 0; j < group.junks.size(); j++) {
                        item = group.junks.get(j);
                        JunkItem data = (JunkItem) item.getData();
                        Boolean checked = adapter.isItemChecked(data);
                        if (checked != null && checked) {
                            JunkHolder message = new JunkHolder();
                            message.setType(1);
                            message.setJunk(item);
                            EventBus.getDefault().post(message);

                            View v = adapter.findViewForItem(data);
                            if (v != null && !checkedRowViews.contains(v)) {
                                checkedRowViews.add(v);
                            }
                        }
                    }
                }
                finishPage();
            }

            @Override
            public void run() {
                // Captures the adapter's per-group checks before cleaning starts.
                selectedFlags = adapter.groupChecked;
                Activity act = getActivity();
                // getActivity returns null if the fragment was detached before this runnable ran;
                // the clean time is then not saved, but cleaning still proceeds.
                if (act != null) {
                    AppUtils.saveJunkCleanTime(act, System.currentTimeMillis());
                }
                cleanSelected();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // The isRegistered checks keep register and unregister balanced across repeated pause and
        // resume; EventBus throws if the same subscriber registers twice.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try
        {
            Log.i(StringDecoder.decode(""), StringDecoder.decode("") + Math.random());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        AdCacheService.showAdInto(28, adContainer);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
}
