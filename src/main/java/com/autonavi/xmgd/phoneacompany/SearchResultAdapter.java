/*
 * Feeds the search screen's list from a mixed list of PoiInfo results and history maps holding a
 * "keyWord" string. getView picks the POI row or the history row of one shared layout by item
 * type, and each row's info panel fills the search box with that item's name. getCount also adds
 * the activity's footer to historyList when there are items and removes it when there are none.
 */
package com.autonavi.xmgd.phoneacompany;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.autonavi.xmgd.dto.PoiInfo;
import com.autonavi.xmgd.log.AppLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class SearchResultAdapter extends BaseAdapter {
    final SearchActivity activity;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Starts empty so getCount returns 0 before setItems is first called.
     */
    private List<Object> items = new ArrayList<Object>();

    public SearchResultAdapter(SearchActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * 设置条目列表
     * 
     * @param items
     */
    public void setItems(List<Object> items) {
        // The caller's list becomes the backing list as a reference, and the list held before is
        // emptied first.
        this.items.clear();
        this.items = items;
    }

    public int getCount() {
        // getCount has a side effect: it keeps the footer in step with the data, adding it only
        // when none is attached, so repeated calls never stack footers.
        if (this.items == null || this.items.size() == 0) {
            this.activity.historyList.removeFooterView(this.activity.footerView);
            return 0;
        }

        if (this.activity.historyList.getFooterViewsCount() == 0) {
            this.activity.historyList.addFooterView(this.activity.footerView);
        }

        return this.items.size();
    }

    public Object getItem(int position) {
        return this.items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        Object temp = this.items.get(position);
        SearchResultViewHolder viewHolder;
        // Both row variants live in one inflated layout; the holder caches them once and getView
        // toggles which one is visible.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.search_list_row, null);
            viewHolder = new SearchResultViewHolder(this);
            viewHolder.poiClickArea = (View) convertView
                    .findViewById(R.id.info_panel);
            viewHolder.iconView = (ImageView) convertView
                    .findViewById(R.id.history_icon);
            viewHolder.subtitleView = (TextView) convertView
                    .findViewById(R.id.history_subtitle);
            viewHolder.historyRow = convertView.findViewById(R.id.history_row);
            viewHolder.poiRow = convertView.findViewById(R.id.poi_row);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SearchResultViewHolder) convertView.getTag();
        }

        String name;
        if (temp instanceof PoiInfo) {
            PoiInfo destPoi = (PoiInfo) temp;
            name = destPoi.getName();
            AppLog.log("[SearchActivity] getView : destPoi = {?}", destPoi);
            // 隐藏历史记录
            viewHolder.historyRow.setVisibility(View.GONE);
            // 显示POI的Row
            viewHolder.poiRow.setVisibility(View.VISIBLE);
            // titleView is reassigned on every bind because the POI and history rows each have
            // their own title view.
            viewHolder.titleView = (TextView) viewHolder.poiRow
                    .findViewById(R.id.poi_name);
            viewHolder.titleView.setText(name);
            // The district name goes before the address only when it is non-null, not the text
            // "null" and not blank; for district D and address A the subtitle is "D", a tab, then
            // "A".
            if (destPoi.getRemark().getDname() == null
                    || destPoi.getRemark().getDname().equals("null")
                    || destPoi.getRemark().getDname().trim().length() == 0) {
                viewHolder.subtitleView.setText(destPoi.getAddress());
            } else {
                String temptalk = destPoi.getRemark().getDname() + '\t'
                        + destPoi.getAddress();
                viewHolder.subtitleView.setText(temptalk);
            }
            viewHolder.iconView.setBackgroundResource(R.drawable.spec_search_poi);
        } else {
            name = (String) ((HashMap) temp).get("keyWord");

            // 隐藏搜索结果
            viewHolder.poiRow.setVisibility(View.GONE);
            // 显示历史记录
            viewHolder.historyRow.setVisibility(View.VISIBLE);

            viewHolder.titleView = (TextView) viewHolder.historyRow
                    .findViewById(R.id.history_name);
            viewHolder.titleView.setText(name);
            viewHolder.iconView.setBackgroundResource(R.drawable.spec_search_history);
        }

        // A new listener with this row's name is set on each bind, so a recycled row fills the box
        // with its current item.
        viewHolder.poiClickArea.setOnClickListener(new SearchHistoryFillListener(
                this, name));
        return convertView;
    }
}
