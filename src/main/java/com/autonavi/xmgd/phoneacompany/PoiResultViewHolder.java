/*
 * One holder per inflated search result row. PoiResultAdapter fills it when the row is inflated
 * and reads it back from the row's tag when the row is reused, then sets the views' content for
 * the current item.
 */
package com.autonavi.xmgd.phoneacompany;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a result row's child views so findViewById runs only when the row is inflated.
 */
class PoiResultViewHolder {
	
	final PoiResultAdapter adapter;
	
	PoiResultViewHolder(PoiResultAdapter adapter) {
		this.adapter = adapter;
	}

	TextView titleView;
	TextView cityView;
	TextView snippetView;
	TextView distanceView;
	ImageView primaryIcon;
	ImageView secondaryIcon;
	ImageView separatorView;
	TextView actionView;
}
