/*
 * Backs an expandable list with one group per title, whose single child is the detail at the same
 * index, inflating group_row and child_row only when the list offers no row to reuse. Each group
 * row's plus or minus icon is read from the static isExpanded array, so that array must hold an
 * entry for every group and be updated before the list redraws.
 */
package com.pelbeNo.daily;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One group per title with its detail as the only child. The group row shows icon_minus while
 * isExpanded marks the group open, else icon_plus.
 */
public class ExpAdapter extends BaseExpandableListAdapter {

	// Set by MainActivity's expand and collapse listeners; a new adapter starts all collapsed.
	public static boolean[] isExpanded = new boolean[0];

	private LayoutInflater inflater;
	private String[] titles;
	private String[] details;

	public ExpAdapter(Context context, String[] titles, String[] details) {
		this.inflater = LayoutInflater.from(context);
		this.titles = titles;
		this.details = details;
		// The array is static, so this replaces the marks that every existing adapter reads, not
		// just this one's; its length equals titles so getGroupView can index it by groupPosition.
		isExpanded = new boolean[titles.length];
	}

	@Override
	public int getGroupCount() {
		return titles.length;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Each group has exactly one child, the detail at groupPosition, so the list only asks for
		// childPosition 0.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return titles[groupPosition];
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return details[groupPosition];
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids come from childPosition, so every child id is 0 and is unique only inside its
		// group.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	/**
	 * The expanded flag the list passes in is not used; the icon follows isExpanded[groupPosition]
	 * instead.
	 */
	@Override
	public View getGroupView(int groupPosition, boolean expanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A reused row keeps its old text and icon until the two setters below overwrite both.
			convertView = inflater.inflate(R.layout.group_row, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tvGroupName)).setText(titles[groupPosition]);
		((ImageView) convertView.findViewById(R.id.imageExpand))
				.setImageResource(isExpanded[groupPosition] ? R.drawable.icon_minus : R.drawable.icon_plus);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.child_row, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tvPlayerName)).setText(details[groupPosition]);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
