/*
 * Shows the junks of every group as one flat list, in group order. A position is mapped to its
 * group by adding up group sizes. The group index doubles as the header id, so the sticky list
 * draws one header above each group's first row. groupChecked caches, for up to five groups,
 * whether every junk in a group is selected. A row checkbox changes one junk and refreshes its
 * group's flag, while a header checkbox selects or clears the whole group. Every inflated row is
 * kept in rowViews so findViewForItem can locate the row showing a given item.
 */
package com.torteren.acce.boost.junk;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torteren.acce.boost.R;
import com.torteren.acce.boost.commfg.util.FormatUtils;
import com.torteren.acce.boost.jfgsd.model.BaseJunk;
import com.torteren.acce.boost.jfgsd.model.JunkEntry;
import com.torteren.acce.boost.jfgsd.model.JunkItem;
import com.torteren.acce.boost.jfgsd.model.JunkStats;
import com.torteren.acce.boost.jfgsd.model.JunkSubGroup;
import com.torteren.acce.boost.jfgsd.model.MergingJunkGroup;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Lists the rows of the five junk groups, one sticky header per group.
 */
public class JunkListAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    /**
     * Only indexes 0 to 4 are tracked; a header for a later group always shows unchecked.
     */
    public boolean[] groupChecked = new boolean[5];

    private final Activity activity;
    private final ArrayList<BaseJunk> groups;
    private final LayoutInflater inflater;
    /**
     * Grows only when a new row is inflated, since recycled rows are reused and never removed.
     */
    private final List<View> rowViews = new ArrayList<View>();

    public JunkListAdapter(Activity activity, ArrayList<BaseJunk> groups) {
        this.activity = activity;
        // A null group list becomes an empty one, so every count below is 0.
        this.groups = groups == null ? new ArrayList<BaseJunk>() : groups;
        this.inflater = LayoutInflater.from(activity);
        for (int i = 0; i < this.groups.size() && i < groupChecked.length; i++) {
            updateGroupChecked(i);
        }
    }

    /**
     * Every entry must be a MergingJunkGroup, or this cast throws.
     */
    private MergingJunkGroup getGroup(int index) {
        return (MergingJunkGroup) groups.get(index);
    }

    /**
     * Example: group sizes 3, 0 and 2 map positions 0 to 2 to group 0 and positions 3 to 4 to
     * group 2. The empty group is skipped and position 5 gives -1.
     */
    private int getGroupIndex(int position) {
        int offset = 0;
        for (int i = 0; i < groups.size(); i++) {
            int size = getGroup(i).junks.size();
            if (position < offset + size) {
                return i;
            }
            offset += size;
        }
        return -1;
    }

    /**
     * An empty group counts as all selected, so its flag becomes true.
     */
    private void updateGroupChecked(int index) {
        if (index < 0 || index >= groupChecked.length) {
            return;
        }
        boolean all = true;
        for (BaseJunk junk : getGroup(index).junks) {
            if (!junk.selected) {
                all = false;
                break;
            }
        }
        groupChecked[index] = all;
    }

    /**
     * Sets the group, each of its junks and the cached flag together, then redraws so rows and
     * headers rebind.
     */
    private void setGroupChecked(int index, boolean checked) {
        MergingJunkGroup group = getGroup(index);
        group.setSelected(checked);
        for (BaseJunk junk : group.junks) {
            junk.setSelected(checked);
        }
        if (index < groupChecked.length) {
            groupChecked[index] = checked;
        }
        notifyDataSetChanged();
    }

    /**
     * Matches by identity on each junk's data; null means the item is in no group.
     */
    public Boolean isItemChecked(JunkItem item) {
        for (BaseJunk group : groups) {
            for (BaseJunk junk : ((MergingJunkGroup) group).junks) {
                if (junk.getData() == item) {
                    return junk.selected;
                }
            }
        }
        return null;
    }

    /**
     * Looks only at rows inflated so far and returns the first row currently bound to this item,
     * or null.
     */
    public View findViewForItem(JunkItem item) {
        for (View v : rowViews) {
            RowHolder holder = (RowHolder) v.getTag();
            if (holder.junk != null && holder.junk.getData() == item) {
                return v;
            }
        }
        return null;
    }

    @Override
    public int getCount() {
        // Counts rows only; headers are drawn by the sticky list and take no position.
        int count = 0;
        for (int i = 0; i < groups.size(); i++) {
            count += getGroup(i).junks.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Walks the groups as getGroupIndex does and returns null past the last row.
        int offset = 0;
        for (int i = 0; i < groups.size(); i++) {
            List<BaseJunk> junks = getGroup(i).junks;
            if (position < offset + junks.size()) {
                return junks.get(position - offset);
            }
            offset += junks.size();
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final RowHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.junk_list_item, parent, false);
            holder = new RowHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.junk_item_icon);
            holder.label = (TextView) convertView.findViewById(R.id.junk_item_label);
            holder.size = (TextView) convertView.findViewById(R.id.junk_item_size);
            holder.check = (CheckBox) convertView.findViewById(R.id.junk_item_check);
            holder.children = (LinearLayout) convertView.findViewById(R.id.junk_item_children);
            convertView.setTag(holder);
            rowViews.add(convertView);
        } else {
            holder = (RowHolder) convertView.getTag();
        }
        // Each junk's data must be a JunkItem for the cast below.
        final BaseJunk junk = (BaseJunk) getItem(position);
        final int groupIndex = getGroupIndex(position);
        holder.junk = junk;
        JunkItem item = (JunkItem) junk.getData();
        // Icon order: thumbnail first, then app icon, then the logo resource.
        if (item.thumbnail != null) {
            holder.icon.setImageBitmap(item.thumbnail);
        } else if (item.appIcon != null) {
            holder.icon.setImageDrawable(item.appIcon);
        } else {
            holder.icon.setImageResource(R.drawable.logo);
        }
        // An empty or null label falls back to the app name.
        holder.label.setText(TextUtils.isEmpty(item.label) ? item.appName : item.label);
        holder.size.setText(FormatUtils.formatSize(activity, item.size));
        holder.check.setChecked(junk.selected);
        // Re-attached on every bind so a recycled row acts on its current junk and group. It
        // updates the group flag, then redraws so the header checkbox follows.
        holder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                junk.setSelected(holder.check.isChecked());
                updateGroupChecked(groupIndex);
                notifyDataSetChanged();
            }
        });
        // A recycled row still holds the previous junk's lines, so they are cleared before
        // refilling.
        holder.children.removeAllViews();
        if (junk instanceof JunkSubGroup) {
            for (Object child : ((JunkSubGroup) junk).getChildren()) {
                // A sub-group's children must be JunkEntry; each becomes one line built from the
                // junk_child_line format with its label and size.
                JunkEntry entry = (JunkEntry) child;
                TextView line = new TextView(activity);
                line.setText(activity.getString(R.string.junk_child_line, entry.label, FormatUtils.formatSize(activity, entry.size)));
                holder.children.addView(line);
            }
        }
        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        final HeaderHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.junk_list_header, parent, false);
            holder = new HeaderHolder();
            holder.title = (TextView) convertView.findViewById(R.id.junk_header_title);
            holder.size = (TextView) convertView.findViewById(R.id.junk_header_size);
            holder.check = (CheckBox) convertView.findViewById(R.id.junk_header_check);
            convertView.setTag(holder);
        } else {
            holder = (HeaderHolder) convertView.getTag();
        }
        final int groupIndex = getGroupIndex(position);
        // Past the last row there is no group, and the header is returned unbound.
        if (groupIndex < 0) {
            return convertView;
        }
        MergingJunkGroup group = getGroup(groupIndex);
        // The group's JunkStats.count is passed to getString, so it must hold a string resource
        // id.
        holder.title.setText(activity.getString(((JunkStats) group.getData()).count));
        holder.size.setText(FormatUtils.formatSize(activity, group.getTotalSize()));
        // Recomputed before showing because junks may have been changed by row clicks since the
        // last bind.
        updateGroupChecked(groupIndex);
        holder.check.setChecked(groupIndex < groupChecked.length && groupChecked[groupIndex]);
        holder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setGroupChecked(groupIndex, holder.check.isChecked());
            }
        });
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Rows of one group share an id, which gives one header per group; positions past the end
        // give -1.
        return getGroupIndex(position);
    }

    static final class RowHolder {
        /**
         * The junk this row is bound to, which findViewForItem compares against.
         */
        BaseJunk junk;
        ImageView icon;
        TextView label;
        TextView size;
        CheckBox check;
        LinearLayout children;
    }

    static final class HeaderHolder {
        TextView title;
        TextView size;
        CheckBox check;
    }
}
