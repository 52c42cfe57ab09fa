/*
 * Feeds POI search results to a list view. getView reuses a PoiResultViewHolder kept in each row's
 * tag and fills in the title, place name, snippet and formatted distance. It also binds a
 * PoiResultActionClickListener to the row's button. The activity's factory mode picks which of two
 * icons shows, in step with the action that button takes.
 */
package com.autonavi.xmgd.phoneacompany;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.autonavi.xmgd.util.MapUtil;

import java.util.List;

/**
 * Lists POI search results. Distances are written onto the items in the constructor, so rows only
 * format them.
 */
class PoiResultAdapter extends BaseAdapter {
	
	final SearchResultActivity activity;
	private Context context;
	private List<PoiItem> poiItems;
	private LayoutInflater inflater;

	/**
	 * poiItems is a raw List holding PoiItem elements; the adapter keeps the caller's list object
	 * itself, so rows read its current contents.
	 */
	public PoiResultAdapter(SearchResultActivity activity, Context context, List poiItems) {
		super();
		this.activity = activity;
		
		// Runs before the list is stored, so every item already carries its distance when getView
		// formats it.
		activity.setDistances(poiItems);
		
		this.context = context;
		this.poiItems = poiItems;
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		// A null list shows as empty rather than failing.
		return poiItems == null ? 0 : poiItems.size();
	}

	@Override
	public Object getItem(int position) {
		return poiItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids do not stay with an item when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		PoiResultViewHolder holder;
		// A row is inflated and its child views are looked up only once. Recycled rows reuse the
		// holder stored in their tag.
		if (v == null) {
			v = inflater.inflate(R.layout.search_result_item, null);
			holder = new PoiResultViewHolder(this);
			holder.titleView = (TextView) v.findViewById(R.id.title);
			holder.cityView = (TextView) v.findViewById(R.id.city);
			holder.snippetView = (TextView) v.findViewById(R.id.snippet);
			holder.distanceView = (TextView) v.findViewById(R.id.distance);
			holder.primaryIcon = (ImageView) v.findViewById(R.id.primary_icon);
			holder.secondaryIcon = (ImageView) v.findViewById(R.id.secondary_icon);
			holder.separatorView = (ImageView) v.findViewById(R.id.separator_img);
			holder.actionView = (TextView) v.findViewById(R.id.action_btn);
			v.setTag(holder);
		} else {
			holder = (PoiResultViewHolder) v.getTag();
		}

		PoiItem poiItem = poiItems.get(position);

		holder.titleView.setText(poiItem.getTitle());
		// The district name is shown when present. It falls back to the city name when the
		// district is null or empty.
		if (TextUtils.isEmpty(poiItem.getAdName())) {
			holder.cityView.setText(poiItem.getCityName());
		} else {
			holder.cityView.setText(poiItem.getAdName());
		}
		holder.snippetView.setText(poiItem.getSnippet());
		holder.distanceView.setText(MapUtil.formatDistance(poiItem.getDistance()));
		
		// A new listener is bound on every call, so a recycled row acts on its current item and
		// not on the one it showed before.
		holder.actionView.setOnClickListener(new PoiResultActionClickListener(this, poiItem));
		// Mode 0 matches the send path of PoiResultActionClickListener and shows the primary icon;
		// any other mode shows the secondary one. INVISIBLE keeps the hidden icon's space, so the
		// row layout does not shift between modes.
		if (this.activity.getFactoryMode() == 0) {
			holder.primaryIcon.setVisibility(View.VISIBLE);
			holder.secondaryIcon.setVisibility(View.INVISIBLE);
		} else {
			holder.primaryIcon.setVisibility(View.INVISIBLE);
			holder.secondaryIcon.setVisibility(View.VISIBLE);
		}
		// The last row's separator has no left inset; other rows are indented by padding_small.
		if (position == getCount() - 1) {
			holder.separatorView.setPadding(0, 0, 0, 0);
		} else {
			// getDimension returns pixels as a float; the cast drops the fraction.
			holder.separatorView.setPadding((int) activity.getResources().getDimension(R.dimen.padding_small), 0, 0, 0);
		}
		// With exactly one row the separator is hidden entirely.
		if (getCount() == 1) {
			holder.separatorView.setVisibility(View.GONE);
		}

		return v;
	}
}
