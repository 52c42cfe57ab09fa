/*
 * Binds the history destination list, each row showing a POI's name, its address with an optional
 * remark name, and its distance from the current position. The POI list and the parallel list of
 * check flags belong to the activity, which edits them and calls notifyDataSetChanged. Mode 0
 * shows browsing rows with a send or detail button; any other mode shows check boxes instead.
 */
package com.autonavi.xmgd.phoneacompany;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.autonavi.xmgd.dto.PoiInfo;
import com.autonavi.xmgd.util.MapUtil;

import java.util.List;

class HistoryDestinationAdapter extends BaseAdapter {

	final HistoryDestinationActivity activity;
	private Context context;
	List<PoiInfo> pois;
	private LayoutInflater inflater;
	List<Boolean> checkedStates;
	/**
	 * 0 is browsing; any non-zero value switches getView to the check box layout.
	 */
	int mode = 0;
	
	public HistoryDestinationAdapter(HistoryDestinationActivity activity, Context context, List pois, List checkedStates, int mode) {
		super();
		this.activity = activity;
		
		this.context = context;
		this.pois = pois;
		this.inflater = LayoutInflater.from(this.context);
		this.checkedStates = checkedStates;
		this.mode = mode;
	}
	
	public void setMode(int mode) {
		this.mode = mode;
	}

	@Override
	public int getCount() {
		return pois != null ? pois.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return pois.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Always 0; rows are addressed by position, not by id.
		return 0;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		HistoryViewHolder holder;
		// Child views are looked up only for a new row; a recycled row reuses the holder in its
		// tag.
		if (v == null) {
			v = inflater.inflate(R.layout.history_item, null);
			holder = new HistoryViewHolder(this);
			holder.subtitleView = (TextView) v.findViewById(R.id.subtitle);
			holder.detailView = (TextView) v.findViewById(R.id.detail);
			holder.rowView = v.findViewById(R.id.history_item_row);
			holder.titleView = (TextView) v.findViewById(R.id.history_distance);
			holder.sendButton = (ImageButton) v.findViewById(R.id.send_button);
			holder.detailButton = (ImageButton) v.findViewById(R.id.detail_button);
			holder.checkBox = (CheckBox) v.findViewById(R.id.check);
			holder.iconView = (ImageView) v.findViewById(R.id.favorite_icon);
			holder.iconView.setImageResource(R.drawable.btn_advanced_home_arrow_normal);
			v.setTag(holder);
		} else {
			holder = (HistoryViewHolder) v.getTag();
		}

		holder.detailView.getViewTreeObserver().addOnPreDrawListener(new EllipsizeOnPreDraw(this, holder));

		// Listeners are rebuilt on every bind because a recycled row may have shown a different
		// POI.
		PoiInfo poi = pois.get(position);
		holder.sendButton.setOnClickListener(new HistorySendClickListener(this, poi));
		holder.detailButton.setOnClickListener(new HistoryClickListener(this, poi));
		holder.subtitleView.setText(poi.getName());
		// The remark name is shown only when it is non-null, not the literal text "null" and not
		// blank; e.g. remark "A" and address "B" give "A\tB".
		if (poi.getRemark().getDname() == null || poi.getRemark().getDname().equals("null") || poi.getRemark().getDname().trim().length() == 0) {
			holder.detailView.setText(poi.getAddress());
		} else {
			holder.detailView.setText(poi.getRemark().getDname() + "\t" + poi.getAddress());
		}

		// Coordinates are stored scaled by one million, y as latitude and x as longitude; e.g. y
		// 39908000 becomes 39.908.
		holder.titleView.setText(MapUtil.formatDistance(
				MapUtil.distanceToCurrent(new LatLng(Double.valueOf(poi.getY()) / 1000000, Double.valueOf(poi.getX()) / 1000000))));
		if (mode == 0) {
			holder.iconView.setVisibility(View.VISIBLE);
			holder.titleView.setVisibility(View.VISIBLE);
			holder.checkBox.setVisibility(View.INVISIBLE);
			// Factory mode 0 shows only the send button and 1 only the detail button; other values
			// leave both buttons as they were.
			if (this.activity.getFactoryMode() == 0) {
				holder.sendButton.setVisibility(View.VISIBLE);
				holder.detailButton.setVisibility(View.GONE);
			} else if (this.activity.getFactoryMode() == 1) {
				holder.sendButton.setVisibility(View.GONE);
				holder.detailButton.setVisibility(View.VISIBLE);
			}
		} else {
			holder.iconView.setVisibility(View.GONE);
			holder.titleView.setVisibility(View.INVISIBLE);
			holder.sendButton.setVisibility(View.INVISIBLE);
			holder.detailButton.setVisibility(View.INVISIBLE);
			holder.checkBox.setVisibility(View.VISIBLE);
		}
		// The listener is set before setChecked, so restoring the stored flag fires
		// HistoryCheckListener whenever the recycled box's state differs.
		holder.checkBox.setOnCheckedChangeListener(new HistoryCheckListener(this, position));
		holder.checkBox.setChecked(this.checkedStates.get(position));
		if (mode == 0) {
			holder.rowView.setOnClickListener(new HistoryDetailClickListener(this, position));
		} else if (mode == 1) {
			holder.rowView.setOnClickListener(new CheckToggleListener(this, holder, position));
		}
		return v;
	}
}
