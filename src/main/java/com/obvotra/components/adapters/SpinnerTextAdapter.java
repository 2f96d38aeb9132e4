/*
 * Builds each closed-spinner row from simple_spinner_item, reusing convertView when one is given.
 * It then sets the item's text and applies the grey and padding flags. Drop-down rows keep
 * ArrayAdapter's default view.
 */
package com.obvotra.components.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Spinner adapter of plain text items; the items can be shown greyed (disabled) and given extra
 * padding. Item icons are not shown: the callers give none.
 */
public class SpinnerTextAdapter extends ArrayAdapter<String> {

	private final LayoutInflater inflater;
	private boolean disabled = false;
	private int itemPadding = 0;

	public SpinnerTextAdapter(Context context, String[] values, LayoutInflater inflater) {
		this(context, values, null, inflater);
	}

	/**
	 * icons is accepted but not stored, so both constructors give the same adapter.
	 */
	public SpinnerTextAdapter(Context context, String[] values, int[] icons, LayoutInflater inflater) {
		super(context, android.R.layout.simple_spinner_item, values);
		this.inflater = inflater;
	}

	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}

	public void setItemPadding(int padding) {
		this.itemPadding = padding;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is, so the caller's inflater is only used for new rows.
		TextView tv = (TextView) (convertView != null ? convertView
				: inflater.inflate(android.R.layout.simple_spinner_item, parent, false));
		tv.setText(getItem(position));
		if (disabled)
			tv.setTextColor(Color.GRAY);
		// Only left and right padding change; top and bottom keep the layout's values.
		if (itemPadding > 0)
			tv.setPadding(itemPadding, tv.getPaddingTop(), itemPadding, tv.getPaddingBottom());
		return tv;
	}
}
