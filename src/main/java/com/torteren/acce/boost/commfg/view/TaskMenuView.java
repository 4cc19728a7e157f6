/*
 * Stacks one TextView per EditableText vertically, showing its value. Each line gets 12dp padding
 * turned into pixels, so a density of 2.0 gives 24 px on every side.
 */
package com.torteren.acce.boost.commfg.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torteren.acce.boost.commfg.model.EditableText;

import java.util.List;

/**
 * 任务管理的菜单：每项一行文字
 */
public class TaskMenuView extends LinearLayout {

	public TaskMenuView(Context context, List<EditableText> items) {
		super(context);
		setOrientation(VERTICAL);
		int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
		for (EditableText item : items) {
			TextView itemView = new TextView(context);
			itemView.setPadding(padding, padding, padding, padding);
			itemView.setText(item.getValue());
			addView(itemView);
		}
	}
}
