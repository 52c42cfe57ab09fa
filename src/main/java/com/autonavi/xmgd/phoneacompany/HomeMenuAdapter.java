/*
 * Supplies the home page's menu list view with one row per menu item, each showing the item's
 * title and, through the activity, its icon as a left drawable. Rows are recycled: a newly
 * inflated row gets a holder that caches its text view in the row's tag, and each later reuse
 * reads that holder back instead of looking the view up again.
 */
package com.autonavi.xmgd.phoneacompany;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

class HomeMenuAdapter extends BaseAdapter {

    final HomePageActivity activity;

    private List<HomeMenuItem> items;

    private Context context;

    private LayoutInflater inflater;

    public HomeMenuAdapter(HomePageActivity homePageActivity, Context context, List<HomeMenuItem> items) {
        this.activity = homePageActivity;
        this.items = items;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null list or for a position at or past the end.
        return items != null && items.size() > position ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MenuItemViewHolder holder;
        View ret = convertView;
        if (convertView == null) {
            ret = inflater.inflate(R.layout.home_menu_cell, null);
            holder = new MenuItemViewHolder(this);
            holder.title = (TextView) ret.findViewById(R.id.text);
            ret.setTag(holder);
        } else {
            holder = (MenuItemViewHolder) ret.getTag();
        }

        // Unlike getItem, this reads the list directly, so it needs a non-null list and a valid
        // position.
        HomeMenuItem item = items.get(position);
        holder.title.setText(item.titleRes);
        this.activity.setLeftDrawable(holder.title, item.iconRes);

        return ret;
    }
}
