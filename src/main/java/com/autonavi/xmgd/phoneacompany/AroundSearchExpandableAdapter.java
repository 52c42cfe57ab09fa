/*
 * Supplies the rows of an expandable list from the owning AroundSearchActivity's groupList, where
 * each group entry has a name, a drawable and a childList of AroundSearchDto items. Group and
 * child rows inflate the same resource and cache an ExpandableItemHolder in the view tag. Child
 * rows get a 50-pixel left padding and 16sp text. Group rows pass their text view, drawable and
 * expansion state to the activity's setGroupIndicator. The adapter keeps no data of its own, so
 * counts and texts follow whatever groupList holds at call time.
 */
package com.autonavi.xmgd.phoneacompany;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.autonavi.xmgd.dto.AroundSearchDto;

class AroundSearchExpandableAdapter extends
		BaseExpandableListAdapter  {
final AroundSearchActivity activity;

	AroundSearchExpandableAdapter(AroundSearchActivity activiy) {
		super();
		this.activity = activiy;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// getChild and getGroup return the position itself, not the data item, so a caller that
		// wants the DTO must read activity.groupList.
		return childPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
							 boolean isLastChild, View convertView, ViewGroup parent) {
		ExpandableItemHolder holder;
		if (convertView == null) {
			// Both row kinds inflate the same resource, so a recycled view of either kind already
			// carries an ExpandableItemHolder in its tag.
			convertView = this.activity.inflater.inflate(2130903068,
					null);
			holder = new ExpandableItemHolder(this);
			holder.textView = (TextView) convertView.findViewById(R.id.tv_expand);
			convertView.setTag(holder);
		} else {
			holder = (ExpandableItemHolder) convertView.getTag();
		}
		// Padding and text size are set on every bind, not only at inflation, because a recycled
		// convertView may come from a group row, which never sets them here.
		holder.textView.setPadding(50, 0, 0, 0);
		// The cast requires every childList entry to be an AroundSearchDto; any other type fails
		// with ClassCastException.
		holder.textView.setText(((AroundSearchDto) activity.groupList.get(
				groupPosition).getChildList().get(childPosition)).getName());
		holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// An empty childList gives zero children, so that group expands to nothing.
		return activity.groupList.get(groupPosition).childList
				.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupPosition;
	}

	@Override
	public int getGroupCount() {
		return activity.groupList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
							 View convertView, ViewGroup parent) {
		ExpandableItemHolder holder;
		if (convertView == null) {
			convertView = this.activity.inflater.inflate(2130903068,
					null);
			holder = new ExpandableItemHolder(this);
			holder.textView = (TextView) convertView.findViewById(R.id.tv_expand);
			convertView.setTag(holder);
		} else {
			holder = (ExpandableItemHolder) convertView.getTag();
		}
		holder.textView.setText((activity.groupList.get(
				groupPosition)).getName());

		this.activity.setGroupIndicator(holder.textView,
				(activity.groupList.get(groupPosition)).getDrawable(),
				isExpanded);
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, so they do not stay tied to an item when groupList changes.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
