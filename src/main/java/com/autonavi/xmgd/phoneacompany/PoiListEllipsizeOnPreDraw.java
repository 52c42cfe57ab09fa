/*
 * Shortens a row's address text in place just before the frame is drawn, so an address wider than
 * the view's text area ends in "..." and fits. Each pass measures with a new Paint set to the
 * view's text size. Once the text has been shortened, it plus the 12 px slack fits, so later
 * passes leave it alone.
 */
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
        int width = this.holder.address.getMeasuredWidth() - this.holder.address.getPaddingLeft() - this.holder.address.getPaddingRight();
        Paint paint = new Paint();
        paint.setTextSize(this.holder.address.getTextSize());
        // Shorten the address until it fits the available width with a trailing "..."
        if (paint.measureText(this.holder.address.getText().toString()) > width) {
            String text = this.holder.address.getText().toString();
            float dotsWidth = paint.measureText("...");
            // Starts 3 characters short and drops one at a time, keeping 12 px of slack. If even
            // an empty prefix does not fit, or the text is under 3 characters, it stays unchanged.
            int length = text.length() - 3;
            while (length >= 0) {
                // Example: with 300 px available and "..." measuring 20 px, the kept prefix may
                // measure at most 268 px.
                if (dotsWidth + paint.measureText(text, 0, length) + 12.0f <= width) {
                    this.holder.address.setText(text.substring(0, length) + "...");
                    break;
                }
                --length;
            }
        }
        // Returning true lets the current frame draw.
        return true;
    }
}
