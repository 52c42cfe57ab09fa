/*
 * Caches the background ImageView of a recycled route row so it is looked up once.
 */
package com.autonavi.xmgd.phoneacompany;

import android.widget.ImageView;

class RouteBackgroundViewHolder {
    public ImageView imageView;
    final RouteBackgroundAdapter adapter;

    RouteBackgroundViewHolder(RouteBackgroundAdapter a) {
        this.adapter = a;
    }
}
