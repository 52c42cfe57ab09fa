/*
 * Supplies the background image for each row of the route list, one row per shown point, read live
 * from the activity's mShowPoiNum. The first row gets the start drawable, the last row the end
 * drawable and rows between them the waypoint drawable. Rows hold no data, so items and ids are
 * just positions.
 */
package com.autonavi.xmgd.phoneacompany;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

class RouteBackgroundAdapter extends BaseAdapter {
    final RoutePlanActivity activity;
    LayoutInflater inflater;

    public RouteBackgroundAdapter(RoutePlanActivity activity) {
        this.activity = activity;

        final Context context = activity.getApplicationContext();
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Reads mShowPoiNum on every call, so the list length follows the activity's current count.
     */
    public int getCount() {
        return this.activity.mShowPoiNum;
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int id) {
        return id;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        RouteBackgroundViewHolder viewHolder;
        if (convertView == null) {
            // Rows are inflated once and their ImageView is cached in a holder; recycled rows
            // reuse it and only the background is reset.
            convertView = this.inflater.inflate(R.layout.route_background_row,
                    null);

            viewHolder = new RouteBackgroundViewHolder(this);
            viewHolder.imageView = (ImageView) convertView
                    .findViewById(R.id.bg_image);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (RouteBackgroundViewHolder) convertView.getTag();
        }

        // Each position in 0..mShowPoiNum-1 matches one branch: with 4 points, row 0 is start,
        // rows 1 and 2 are waypoints and row 3 is end; with 1 point, row 0 is start because that
        // test comes first.
        if (position == 0) {
            // 起点
            viewHolder.imageView
                    .setBackgroundResource(R.drawable.spec_route_bgstart);
        } else if (position == this.activity.mShowPoiNum - 1) {
            // 终点

            viewHolder.imageView
                    .setBackgroundResource(R.drawable.spec_route_bg_rounded);
        } else if (position < this.activity.mShowPoiNum - 1) {
            // 途经点
            viewHolder.imageView
                    .setBackgroundResource(R.drawable.spec_route_bgveia);
        }
        return convertView;
    }
}
