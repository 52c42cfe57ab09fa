/*
 * Holds the three child views of a suggestion row so SuggestCityAdapter.getView avoids repeated
 * findViewById lookups.
 */
package com.autonavi.xmgd.phoneacompany;

import android.widget.ImageView;
import android.widget.TextView;

class SuggestCityViewHolder {
	
	final SuggestCityAdapter adapter;
	
	SuggestCityViewHolder(SuggestCityAdapter adapter) {
		this.adapter = adapter;
	}

	TextView countView;
	TextView cityNameView;
	ImageView separatorView;
}
