/*
 * Truncates a row's address text just before it is drawn so that it fits the text view's inner
 * width, measuring candidate prefixes with a Paint set to the view's text size.
 */
package com.autonavi.xmgd.phoneacompany;

import android.graphics.Paint;
import android.view.ViewTreeObserver;

class EllipsizeOnPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
final ReceivedDestinationAdapter adapter;

final ReceivedDestinationViewHolder holder;

EllipsizeOnPreDrawListener(ReceivedDestinationAdapter receivedDestinationAdapter,
        ReceivedDestinationViewHolder viewHolder) {
    adapter = receivedDestinationAdapter;
    holder = viewHolder;
}

// Shortens the address text with "..." so that it fits into the view's content width
@Override
public boolean onPreDraw() {
    // The inner width is the measured width minus both paddings; for example, 300 measured with 10
    // of padding on each side gives 280.
    int width = (holder.addressText.getMeasuredWidth() - holder.addressText
            .getPaddingLeft()) - holder.addressText
            .getPaddingRight();
    Paint paint = new Paint();
    paint.setTextSize(holder.addressText.getTextSize());
    if (paint.measureText(holder.addressText.getText()
            .toString()) > width) {
        String text = holder.addressText.getText().toString();
        float dotsWidth = paint.measureText("...");
        // Tries prefixes from the longest that leaves room for the three dots down to the empty
        // one, keeping a 12-pixel margin, and takes the first that fits; with width 280 and dots
        // 15 wide, the prefix may be at most 253 wide.
        for (int i = text.length() - "...".length(); i >= 0; i--) {
            if (paint.measureText(text, 0, i) + dotsWidth + 12.0f <= width) {
                holder.addressText.setText(text.substring(0, i) + "...");
                return true;
            }
        }
    }
    // Always returns true so drawing goes ahead; text that already fits, or for which no prefix
    // fits, is left unchanged.
    return true;
}
}
