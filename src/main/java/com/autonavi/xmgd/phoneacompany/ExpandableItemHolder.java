/*
 * Row holder for AroundSearchExpandableAdapter: it keeps the adapter and a text view slot that the
 * adapter fills in.
 */
package com.autonavi.xmgd.phoneacompany;

import android.widget.TextView;

/**
 * Caches the text view of a group or child row of the around-search list.
 */
class ExpandableItemHolder {
	final AroundSearchExpandableAdapter adapter;
	/**
	 * Null until assigned; nothing in this class sets it.
	 */
	TextView textView;

	ExpandableItemHolder(AroundSearchExpandableAdapter adapter) {
		this.adapter = adapter;
	}
}
