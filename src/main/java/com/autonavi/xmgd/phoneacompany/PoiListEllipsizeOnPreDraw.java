package com.autonavi.xmgd.phoneacompany;

import android.graphics.Paint;
import android.view.ViewTreeObserver;

class PoiListEllipsizeOnPreDraw
implements ViewTreeObserver.OnPreDrawListener {
    final PoiListAdapter adapter;
    final ViewHolder holder;

    PoiListEllipsizeOnPreDraw(PoiListAdapter poiListAdapter, ViewHolder viewHolder) {
        this.adapter = poiListAdapter;
        this.holder = viewHolder;
    }

    @Override
    public boolean onPreDraw() {
        // Width available for text, excluding padding.
        int n = this.holder.address.getMeasuredWidth() - this.holder.address.getPaddingLeft() - this.holder.address.getPaddingRight();
        Paint paint = new Paint();
        paint.setTextSize(this.holder.address.getTextSize());
        // Shorten the address until it fits the available width with a trailing "..."
        if (paint.measureText(this.holder.address.getText().toString()) > (float)n) {
            String string = this.holder.address.getText().toString();
            float f = paint.measureText("...");
            // Starts 3 characters short and drops one at a time, keeping 12 px of slack. If even
            // an empty prefix does not fit, or the text is under 3 characters, it stays unchanged.
            int n2 = string.length() - 3;
            while (n2 >= 0) {
                if (f + paint.measureText(string, 0, n2) + 12.0f <= (float)n) {
                    this.holder.address.setText((CharSequence)(String.valueOf(string.substring(0, n2)) + "..."));
                    break;
                }
                --n2;
            }
        }
        // Returning true lets the current frame draw.
        return true;
    }
}
