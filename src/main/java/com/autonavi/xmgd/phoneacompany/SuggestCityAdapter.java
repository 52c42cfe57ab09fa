/*
 * Shows a JSON array of city suggestions as rows of city name and suggestion count. Each element
 * must be an object with a cityName string and an int sugguestionNum. Rows use the holder pattern,
 * and the separator's left indent depends on whether the row is last.
 */
package com.autonavi.xmgd.phoneacompany;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.autonavi.xmgd.log.AppLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SuggestCityAdapter extends BaseAdapter {

	final SuggestCityActivity activity;
	private Context context;
	private JSONArray cities;
	private LayoutInflater inflater;

	public SuggestCityAdapter(SuggestCityActivity activity, Context context, JSONArray cities) {
		super();
		this.activity = activity;
		this.context = context;
		this.cities = cities;
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return cities == null ? 0 : cities.length();
	}

	@Override
	public Object getItem(int position) {
		// Returns null instead of throwing when the element cannot be read, e.g. a position out of
		// range.
		Object o = null;
		try {
			o = cities.get(position);
		} catch (JSONException e) {}
		return o;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		SuggestCityViewHolder holder;
		JSONObject city = null;
		if (v == null) {
			v = inflater.inflate(R.layout.suggest_city_item, null);
			holder = new SuggestCityViewHolder(this);
			holder.countView = (TextView) v.findViewById(R.id.city_suggestion_count);
			holder.cityNameView = (TextView) v.findViewById(R.id.city_suggestion_name);
			holder.separatorView = (ImageView) v.findViewById(R.id.separator_img);
			v.setTag(holder);
		} else {
			holder = (SuggestCityViewHolder) v.getTag();
		}

		// A malformed element is only logged, and the row keeps its previous or empty text rather
		// than failing the list.
		try {
			city = cities.getJSONObject(position);
			AppLog.debug("getView {?} = {?}", position, city);
			holder.countView.setText("(" + city.getInt("sugguestionNum") + ")");
			holder.cityNameView.setText(city.getString("cityName"));
		} catch (JSONException e) {
			AppLog.error("parse json error : {?} ", e, city);
		}
		// Only the last row has zero left padding, so its separator starts flush at the left edge.
		if (position == getCount() - 1) {
			holder.separatorView.setPadding(0, 0, 0, 0);
		} else {
			holder.separatorView.setPadding((int) activity.getResources().getDimension(R.dimen.left_padding_medium), 0, 0, 0);
		}
		// A single-row list hides the separator entirely.
		if (getCount() == 1) {
			holder.separatorView.setVisibility(View.GONE);
		}
		
		return v;
	}

}
