/*
 * Holds one process row's child views so that getView looks them up once per inflated row, and
 * keeps a reference to its adapter.
 */
package com.ralrobex.funnyplay.gp.memory;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ProcessViewHolder {

	final ProcessListAdapter adapter;
	TextView checkBox;
	ImageView iconView;
	TextView nameView;
	TextView memView;
	View frontView;
	View checkLayout;

	ProcessViewHolder(ProcessListAdapter adapter) {
		this.adapter = adapter;
	}
}
