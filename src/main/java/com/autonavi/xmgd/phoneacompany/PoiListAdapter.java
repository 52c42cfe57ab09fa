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
 * checked.get(n) for every row.
 */
class PoiListAdapter
extends BaseAdapter {
    final MyFavActivity activity;
    private Context context;
    List<PoiInfo> items;
    private LayoutInflater inflater;
    /**
     * Mode 0 shows distance and the send or action button; mode 1 shows checkboxes for
     * multi-select.
     */
    int mode = 0;
    List<Boolean> checked;

    public PoiListAdapter(MyFavActivity myFavActivity, Context context, List list, List list2, int n) {
        super();
        this.activity = myFavActivity;
        this.context = context;
        this.items = list;
        this.inflater = LayoutInflater.from((Context)this.context);
        this.checked = list2;
        this.mode = n;
    }

    public void setMode(int n) {
        this.mode = n;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        if (this.items != null) {
            return this.items.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int n) {
        return this.items.get(n);
    }

    @Override
    public long getItemId(int n) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int n, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Only fresh inflations look up child views; recycled rows reuse the holder kept in their
        // tag.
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
            view.setTag((Object)viewHolder);
        } else {
            viewHolder = (ViewHolder)view.getTag();
        }
        viewHolder.address.getViewTreeObserver().addOnPreDrawListener(new PoiListEllipsizeOnPreDraw(this, viewHolder));
        PoiInfo poiInfo = this.items.get(n);
        // Listeners are rebound on every bind because a recycled row may now show a different POI.
        viewHolder.sendButton.setOnClickListener(new SendCarClickListener(this, poiInfo));
        viewHolder.actionButton.setOnClickListener(new ItemClickListener(this, poiInfo));
        viewHolder.name.setText((CharSequence)poiInfo.getName());
        // The remark name goes before the address unless it is null, the text "null", or blank.
        if (poiInfo.getRemark().getDname() == null || poiInfo.getRemark().getDname().equals("null") || poiInfo.getRemark().getDname().trim().length() == 0) {
            viewHolder.address.setText((CharSequence)poiInfo.getAddress());
        } else {
            viewHolder.address.setText((CharSequence)(String.valueOf(poiInfo.getRemark().getDname()) + "\t" + poiInfo.getAddress()));
        }
        // Coordinates are stored as microdegrees
        viewHolder.distance.setText((CharSequence)MapUtil.formatDistance(MapUtil.distanceToCurrent(new LatLng(Double.valueOf(poiInfo.getY()).doubleValue() / 1000000.0, Double.valueOf(poiInfo.getX()).doubleValue() / 1000000.0))));
        // Subtypes 1, 2 and 3 each pick an icon; any other subtype gets the subtype 1 icon.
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
            // Visibility values: 0 visible, 4 invisible but still taking space, 8 gone.
            viewHolder.icon.setVisibility(0);
            viewHolder.distance.setVisibility(0);
            viewHolder.checkBox.setVisibility(4);
            // Factory mode 0 shows the send button and 1 the action button. Any other value leaves
            // both as the recycled row had them.
            if (this.activity.getFactoryMode() == 0) {
                viewHolder.sendButton.setVisibility(0);
                viewHolder.actionButton.setVisibility(8);
            } else if (this.activity.getFactoryMode() == 1) {
                viewHolder.sendButton.setVisibility(8);
                viewHolder.actionButton.setVisibility(0);
            }
        } else {
            viewHolder.icon.setVisibility(8);
            viewHolder.distance.setVisibility(4);
            viewHolder.actionButton.setVisibility(4);
            viewHolder.sendButton.setVisibility(4);
            viewHolder.checkBox.setVisibility(0);
        }
        // The listener is attached before setChecked, so restoring the state calls it; it only
        // acts in mode 1 when the state differs from checked.
        viewHolder.checkBox.setOnCheckedChangeListener(new ItemCheckListener(this, n));
        viewHolder.checkBox.setChecked(this.checked.get(n).booleanValue());
        // Row clicks open details in mode 0 and toggle the checkbox in mode 1; other modes keep
        // the row's old listener.
        if (this.mode == 0) {
            viewHolder.rowView.setOnClickListener(new DetailClickListener(this, n));
        } else if (this.mode == 1) {
            viewHolder.rowView.setOnClickListener(new RowToggleListener(this, viewHolder, n));
        }
        return view;
    }
}
