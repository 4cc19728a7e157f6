/*
 * Binds each RunningProcessBean to a row inflated from item_boost_process, showing its icon, text
 * and memory. Ticking the checkbox or tapping the row writes the new state into the bean's
 * isSelected and then calls activity.updateTotalMemory(). Each bound row view is also remembered
 * against its position, so getCachedView can return the view currently showing a given position.
 */
package com.torteren.acce.boost.boost;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.torteren.acce.boost.R;
import com.torteren.acce.boost.commfg.bean.RunningProcessBean;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 加速列表：每行一个运行中的应用，勾选的（isSystem）会被清理
 */
public class ProcessListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private PaBoostActivity activity;
	private List<RunningProcessBean> processes;
	// the row view last bound to each position
	private Map<Integer, View> cachedViews = new HashMap<Integer, View>();

	public ProcessListAdapter(Context context, PaBoostActivity activity, List<RunningProcessBean> processes) {
		this.inflater = LayoutInflater.from(context);
		this.activity = activity;
		this.processes = processes;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getProcess is never asked for a row.
		return processes == null ? 0 : processes.size();
	}

	@Override
	public Object getItem(int position) {
		return getProcess(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public RunningProcessBean getProcess(int position) {
		return processes.get(position);
	}

	public View getCachedView(int position) {
		return cachedViews.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_boost_process, parent, false);
		}
		final RunningProcessBean bean = getProcess(position);
		ImageView icon = (ImageView) convertView.findViewById(R.id.process_icon);
		TextView name = (TextView) convertView.findViewById(R.id.process_name);
		TextView memory = (TextView) convertView.findViewById(R.id.process_memory);
		final CheckBox check = (CheckBox) convertView.findViewById(R.id.process_check);

		icon.setImageDrawable(activity.getAppIcon(bean.packageName));
		// A pseudo row shows its rowText in place of the app label.
		name.setText(bean.isTextRow ? bean.rowText : bean.label);
		memory.setText(bean.getMemoryText());
		// A colour of 0 is skipped, so the views keep the colour they already have.
		if (bean.getTextColor() != 0) {
			name.setTextColor(bean.getTextColor());
			memory.setTextColor(bean.getTextColor());
		}
		check.setChecked(bean.isSelected);
		// Listeners are set again on every bind so a recycled view updates the bean it now shows,
		// not an earlier one.
		check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bean.isSelected = check.isChecked();
				activity.updateTotalMemory();
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tap toggles the checkbox first, then reads it back, so the bean and the box
				// agree.
				check.setChecked(!check.isChecked());
				bean.isSelected = check.isChecked();
				activity.updateTotalMemory();
			}
		});

		// Example: view V shown for position 0 and then reused for position 7 loses its key 0
		// here, so getCachedView(0) returns null.
		for (Iterator<View> it = cachedViews.values().iterator(); it.hasNext(); ) {
			if (it.next() == convertView) {
				it.remove();
			}
		}
		cachedViews.put(position, convertView);
		return convertView;
	}
}
