/*
 * Binds favorite POIs to list rows in one of two layouts. Mode 0 shows the icon, the distance and
 * a send or action button; mode 1 shows a checkbox for multi-selection. getView reuses a
 * ViewHolder when a row view is recycled and attaches fresh listeners tied to the row's POI or
 * position, so taps act on the data currently shown. items, checked and the activity's
 * selectedCount are shared with MyFavActivity and the listeners, which change them in place.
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

/**
 * Adapter for POI rows. checked must stay index-aligned with items, because getView reads
 * checked.get(position) for every row.
 */
class PoiListAdapter
extends BaseAdapter {
    final MyFavActivity activity;
    private Context context;
    List<PoiInfo> items;
    private LayoutInflater inflater;
    /**
     * Any value other than 0 gets the selection layout, but only 0 and 1 get a row click listener.
     */
    int mode = 0;
    List<Boolean> checked;

    /**
     * The list types are raw and kept as passed; checked needs at least as many entries as items.
     */
    public PoiListAdapter(MyFavActivity myFavActivity, Context context, List items, List checked, int mode) {
        super();
        this.activity = myFavActivity;
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(this.context);
        this.checked = checked;
        this.mode = mode;
    }

    /**
     * Only stores the value; rows change only after the adapter is notified and getView runs
     * again.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public int getCount() {
        // A null items list shows as an empty list instead of throwing.
        if (this.items != null) {
            return this.items.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Only a new row is inflated and has its children looked up; a recycled row brings its
        // holder through the tag.
        if (view == null) {
            view = this.inflater.inflate(R.layout.poi_list_item, null);
            viewHolder = new ViewHolder(this);
            viewHolder.name = (TextView)view.findViewById(R.id.poi_item_name);
            viewHolder.address = (TextView)view.findViewById(R.id.poi_item_address);
            viewHolder.rowView = view.findViewById(R.id.poi_item_row);
            viewHolder.distance = (TextView)view.findViewById(R.id.poi_item_distance);
            viewHolder.sendButton = (ImageButton)view.findViewById(R.id.poi_item_send);
            viewHolder.actionButton = (ImageButton)view.findViewById(R.id.poi_item_action);
            viewHolder.checkBox = (CheckBox)view.findViewById(R.id.poi_item_checkbox);
            viewHolder.icon = (ImageView)view.findViewById(R.id.icon);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)view.getTag();
        }
        // Adds a PoiListEllipsizeOnPreDraw listener to the address view's tree observer on each
        // bind, before the address text is set below.
        viewHolder.address.getViewTreeObserver().addOnPreDrawListener(new PoiListEllipsizeOnPreDraw(this, viewHolder));
        PoiInfo poiInfo = this.items.get(position);
        viewHolder.sendButton.setOnClickListener(new SendCarClickListener(this, poiInfo));
        viewHolder.actionButton.setOnClickListener(new ItemClickListener(this, poiInfo));
        viewHolder.name.setText(poiInfo.getName());
        // A missing district name, the literal text "null", or a blank name falls back to the bare
        // address; otherwise the name and address are joined with a tab.
        if (poiInfo.getRemark().getDname() == null || poiInfo.getRemark().getDname().equals("null") || poiInfo.getRemark().getDname().trim().length() == 0) {
            viewHolder.address.setText(poiInfo.getAddress());
        } else {
            viewHolder.address.setText(poiInfo.getRemark().getDname() + "\t" + poiInfo.getAddress());
        }
        // Coordinates are stored as microdegrees
        viewHolder.distance.setText(MapUtil.formatDistance(MapUtil.distanceToCurrent(new LatLng(poiInfo.getY() / 1000000.0, poiInfo.getX() / 1000000.0))));
        // Subtype 1 and any unknown subtype share one icon, while 2 and 3 each have their own.
        switch (poiInfo.getSubtype()) {
            case 1: {
                viewHolder.icon.setImageResource(2130837689);
                break;
            }
            case 2: {
                viewHolder.icon.setImageResource(2130837690);
                break;
            }
            case 3: {
                viewHolder.icon.setImageResource(2130837687);
                break;
            }
            default: {
                viewHolder.icon.setImageResource(2130837689);
                break;
            }
        }
        if (this.mode == 0) {
            viewHolder.icon.setVisibility(View.VISIBLE);
            viewHolder.distance.setVisibility(View.VISIBLE);
            viewHolder.checkBox.setVisibility(View.INVISIBLE);
            // Factory mode 0 shows the send button and 1 shows the action button; any other value
            // leaves both buttons as the recycled row had them.
            if (this.activity.getFactoryMode() == 0) {
                viewHolder.sendButton.setVisibility(View.VISIBLE);
                viewHolder.actionButton.setVisibility(View.GONE);
            } else if (this.activity.getFactoryMode() == 1) {
                viewHolder.sendButton.setVisibility(View.GONE);
                viewHolder.actionButton.setVisibility(View.VISIBLE);
            }
        } else {
            viewHolder.icon.setVisibility(View.GONE);
            viewHolder.distance.setVisibility(View.INVISIBLE);
            viewHolder.actionButton.setVisibility(View.INVISIBLE);
            viewHolder.sendButton.setVisibility(View.INVISIBLE);
            viewHolder.checkBox.setVisibility(View.VISIBLE);
        }
        // The new listener is set before setChecked, so a reused checkbox does not fire the
        // previous row's listener. The new listener sees the stored state and changes nothing.
        viewHolder.checkBox.setOnCheckedChangeListener(new ItemCheckListener(this, position));
        viewHolder.checkBox.setChecked(this.checked.get(position));
        // A row tap opens details in mode 0 and toggles the checkbox in mode 1.
        if (this.mode == 0) {
            viewHolder.rowView.setOnClickListener(new DetailClickListener(this, position));
        } else if (this.mode == 1) {
            viewHolder.rowView.setOnClickListener(new RowToggleListener(this, viewHolder, position));
        }
        return view;
    }
}
