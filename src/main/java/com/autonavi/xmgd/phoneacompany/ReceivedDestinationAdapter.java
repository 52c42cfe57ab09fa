/*
 * Builds the rows of the received-destination list from poiList, with a parallel Boolean list
 * holding each row's checked state. Mode 0 is browsing: it shows the distance and, depending on
 * the activity's factory mode, either the send-to-car button or the detail button. Any other mode
 * hides those and shows the check box, and in mode 1 a tap on the info area toggles the box. Every
 * bind attaches new listeners that capture the row's item or position, and the check-box listener
 * writes back into lists and the activity's checkedCount.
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

class ReceivedDestinationAdapter extends BaseAdapter {
/**
 * 0 means browsing and any other value means selection; setMode does not redraw, so the list must
 * be notified afterwards.
 */
int mode = 0;
private Context context;
private LayoutInflater inflater;
/**
 * Checked flags indexed like poiList; getView reads lists.get(position) for every row, so it must
 * be at least as long as poiList.
 */
List<Boolean> lists;
List<PoiInfo> poiList;
final ReceivedDestinationActivity activity;

public ReceivedDestinationAdapter(
            ReceivedDestinationActivity receivedDestinationActivity,
            Context context, List data, List lists, int mode) {
    super();
    activity = receivedDestinationActivity;
    this.context = context;
    poiList = data;
    inflater = LayoutInflater.from(context);
    this.lists = lists;
    this.mode = mode;
}

public void setMode(int mode) {
    this.mode = mode;
}

@Override
public int getCount() {
    // A null poiList gives an empty list rather than an exception.
    return poiList != null ? poiList.size() : 0;
}

@Override
public Object getItem(int position) {
    return poiList.get(position);
}

@Override
public long getItemId(int position) {
    // Every row reports id 0, so ids cannot tell items apart.
    return 0;
}

@Override
public View getView(int position, View convertView, ViewGroup parent) {
    ReceivedDestinationViewHolder viewHolder;
    View view = convertView;
    if (view == null) {
        view = inflater.inflate(2130903077, null);
        viewHolder = new ReceivedDestinationViewHolder(this);
        viewHolder.nameText = (TextView)view.findViewById(R.id.tv_poiname);
        viewHolder.addressText = (TextView)view.findViewById(R.id.tv_address);
        viewHolder.poiInfoLayout = view.findViewById(R.id.layout_poiinfo);
        viewHolder.distanceText = (TextView) view.findViewById(R.id.tv_distance);
        viewHolder.sendToCarButton = (ImageButton) view.findViewById(R.id.btn_sendToCar);
        viewHolder.sendToCarButton.setImageResource(2130837581);
        viewHolder.detailButton = (ImageButton) view.findViewById(R.id.btn_detail);
        viewHolder.selectedCheckBox = (CheckBox)view.findViewById(R.id.cb_list_item_selected);
        viewHolder.distanceIcon = (ImageView) view.findViewById(R.id.iv_distance_icon);
        viewHolder.distanceIcon.setImageResource(R.drawable.icon_distance);
        view.setTag(viewHolder);
    } else {
        viewHolder = (ReceivedDestinationViewHolder)view.getTag();
    }
    viewHolder.addressText.getViewTreeObserver().addOnPreDrawListener(
            new EllipsizeOnPreDrawListener(this, viewHolder));
    PoiInfo item = poiList.get(position);
    // The send-to-car button and btn_monitor each get their own listener holding this item; the
    // btn_monitor listener first checks for a current location.
    viewHolder.sendToCarButton.setOnClickListener(new ReceivedDestSendCarClickListener(this, item));
    view.findViewById(R.id.btn_monitor)
    .setOnClickListener(new SendCarFromListClickListener(this, item));
    // The detail button selects the POI through the activity, while in mode 0 a tap on the info
    // area opens the detail screen.
    viewHolder.detailButton.setOnClickListener(new PoiSelectClickListener(this, item));
    viewHolder.nameText.setText(item.getName());
    // The address is hidden in every mode.
    viewHolder.addressText.setVisibility(View.GONE);
    // POI coordinates are stored scaled by 1e6
    LatLng mLatLngMy = new LatLng(item.getY() / 1000000.0d,
    item.getX() / 1000000.0d);
    // For example, y 39900000 and x 116400000 become 39.9 and 116.4 before the distance from the
    // current location is formatted.
    viewHolder.distanceText.setText(MapUtil.formatDistance(MapUtil.distanceToCurrent(mLatLngMy)));
    if (this.mode == 0) {
        viewHolder.distanceIcon.setVisibility(View.VISIBLE);
        viewHolder.distanceText.setVisibility(View.VISIBLE);
        viewHolder.selectedCheckBox.setVisibility(View.INVISIBLE);
        // A factory mode other than 0 or 1 leaves both buttons as the recycled view last had them.
        if (this.activity.getFactoryMode() == 0) {
            viewHolder.sendToCarButton.setVisibility(View.VISIBLE);
            viewHolder.detailButton.setVisibility(View.GONE);
        } else if (this.activity.getFactoryMode() == 1) {
            viewHolder.sendToCarButton.setVisibility(View.GONE);
            viewHolder.detailButton.setVisibility(View.VISIBLE);
        }
    } else {
        viewHolder.distanceIcon.setVisibility(View.GONE);
        viewHolder.distanceText.setVisibility(View.INVISIBLE);
        viewHolder.sendToCarButton.setVisibility(View.INVISIBLE);
        viewHolder.detailButton.setVisibility(View.INVISIBLE);
        viewHolder.selectedCheckBox.setVisibility(View.VISIBLE);
    }
    // The new listener replaces the recycled row's old one before setChecked, so the old listener,
    // tied to another position, is not called. Restoring the stored state changes nothing because
    // the new state already equals lists.
    viewHolder.selectedCheckBox.setOnCheckedChangeListener(new SelectionCheckChangeListener(this, position));
    viewHolder.selectedCheckBox.setChecked(this.lists.get(position));
    // In any mode other than 0 or 1, the info area keeps whatever click listener it last had.
    if (this.mode == 0) {
        viewHolder.poiInfoLayout.setOnClickListener(new PoiDetailClickListener(this, position));
    } else if (this.mode == 1) {
        viewHolder.poiInfoLayout.setOnClickListener(new CheckToggleClickListener(this, viewHolder, position));
    }
    return view;
}
}
