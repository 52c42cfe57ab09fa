/*
 * Builds the rows of the editable route list from the activity's waypoints array, one row per
 * shown point as counted by mShowPoiNum. Row 0 shows the start, the last row shows the end from
 * the array's final slot, and rows between show waypoints with a delete button. Each bind attaches
 * a RouteDeleteClickListener that reads the row position from the button tag, so deletion is
 * handed back to the activity. Rows carry no data of their own; item and id are the position.
 */
package com.autonavi.xmgd.phoneacompany;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.autonavi.xmgd.log.AppLog;

class RoutePoiAdapter extends BaseAdapter {
    final RoutePlanActivity activity;
    LayoutInflater inflater;

    public RoutePoiAdapter(RoutePlanActivity activity, Context context) {
        this.activity = activity;
        inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return this.activity.mShowPoiNum;
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * waypoints must have at least mShowPoiNum entries, because the log line below already reads
     * waypoints[position].
     */
    public View getView(int position, View convertView, ViewGroup parent) {

        AppLog.log("{?} this getView mRoutePois[{?}]= {?} ", this,
                Integer.valueOf(position),
                this.activity.waypoints[position] == null ? "-1"
                        : this.activity.waypoints[position].getTitle());

        RoutePoiViewHolder viewHolder;
        if (convertView == null) {
            // Views are looked up once at inflation and kept in the holder; the title and delete
            // button are searched inside the container view.
            convertView = this.inflater
                    .inflate(R.layout.route_subway_row, null);
            viewHolder = new RoutePoiViewHolder(this);
            viewHolder.container = convertView
                    .findViewById(R.id.row_route_container);
            viewHolder.titleView = (TextView) viewHolder.container
                    .findViewById(R.id.route_title);
            viewHolder.deleteButton = (ImageButton) viewHolder.container
                    .findViewById(R.id.delete_btn);
            viewHolder.iconView = (ImageView) convertView
                    .findViewById(R.id.route_icon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (RoutePoiViewHolder) convertView.getTag();
        }
        // Background, hint colour and text colour are reset on every bind so a recycled row does
        // not keep the hint colour set for an empty start row.
        convertView.setBackgroundDrawable(this.activity.getResources()
                .getDrawable(R.drawable.route_parent_item_bg));
        viewHolder.titleView.setHintTextColor(this.activity.getResources()
                .getColor(R.color.route_text_hint));
        viewHolder.titleView.setTextColor(this.activity.getResources().getColor(
                R.color.route_text_black));
        if (position == 0) {
            // 起点
            if (this.activity.waypoints[0] != null) {
                viewHolder.titleView.setText(this.activity.waypoints[0]
                        .getTitle());// 设置起点名称
                viewHolder.titleView.setTextColor(this.activity.getResources()
                        .getColor(R.color.route_text_black));
            } else {
                viewHolder.titleView.setText(R.string.route_start_hint);// 未选起点
                viewHolder.titleView.setTextColor(this.activity.getResources()
                        .getColor(R.color.route_text_hint));
            }

            // The start row cannot be deleted, so its button is hidden while still keeping its
            // layout space.
            viewHolder.deleteButton.setVisibility(View.INVISIBLE); // 隐藏“删除”按钮
        } else if (position == this.activity.mShowPoiNum - 1) {
            // The end row reads the last array slot, not waypoints[mShowPoiNum - 1], so the end
            // point stays fixed however many waypoints are shown.
            if (this.activity.waypoints[this.activity.waypoints.length - 1] != null) {
                String title = this.activity.waypoints[this.activity.waypoints.length - 1]
                        .getTitle();
                viewHolder.titleView.setText(title);
            } else {
                // An empty end slot shows the hint and clears the text, since a recycled row may
                // still hold an earlier title.
                viewHolder.titleView.setHint(R.string.route_end_hint);
                viewHolder.titleView.setText("");
            }

            viewHolder.deleteButton.setVisibility(View.INVISIBLE); // 隐藏“删除”按钮
        } else if (position < this.activity.mShowPoiNum - 1) {
            // 显示“删除”按钮
            viewHolder.deleteButton.setVisibility(View.VISIBLE);

            // Middle rows map one to one to array slots: with mShowPoiNum 4, rows 1 and 2 read
            // waypoints[1] and waypoints[2].
            if (this.activity.waypoints[position] != null) {
                String title = this.activity.waypoints[position].getTitle();
                viewHolder.titleView.setText(title);
            } else {
                viewHolder.titleView.setHint(R.string.route_edit_hint);
                viewHolder.titleView.setText("");
            }
        }

        
        viewHolder.iconView.setImageDrawable(this.activity.getResources()
                .getDrawable(R.drawable.spec_route_dot));
        // 允许删除途经点
        viewHolder.deleteButton.setFocusable(false);
        // The tag carries the current position because recycled buttons move between rows, and a
        // fresh listener is set on each bind. The button is made non-focusable first so the row
        // itself still receives list item clicks.
        viewHolder.deleteButton.setTag(position);
        viewHolder.deleteButton
                .setOnClickListener(new RouteDeleteClickListener(this));
        return convertView;
    }
}
