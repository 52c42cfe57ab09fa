/*
 * Shortens a history row's detail text just before it is drawn, so that the text plus "..." fits
 * the view's inner width.
 */
package com.autonavi.xmgd.phoneacompany;

import android.graphics.Paint;
import android.view.ViewTreeObserver;

class EllipsizeOnPreDraw implements ViewTreeObserver.OnPreDrawListener {
    final HistoryDestinationAdapter  adapter;
    final HistoryViewHolder holder;

    EllipsizeOnPreDraw(HistoryDestinationAdapter a, HistoryViewHolder vh) {
        adapter = a;
        holder = vh;
    }

    @Override
    public boolean onPreDraw() {

        // Inner width is the measured width minus left and right padding; it is read at pre-draw,
        // when measuring is already done.
        int availableWidth = holder.detailView.getMeasuredWidth() - holder.detailView.getPaddingLeft() - holder.detailView.getPaddingRight();
        // A new Paint takes only the view's text size, and the text is measured with it.
        Paint paint= new Paint();
        paint.setTextSize(holder.detailView.getTextSize());
        if (paint.measureText(holder.detailView.getText().toString()) > availableWidth) 
        {
              String text = holder.detailView.getText().toString();
              float ellipsisWidth = paint.measureText("...");
              // The search starts three characters short of the full text and shrinks one
              // character at a time; text under three characters gives a negative start and the
              // loop does not run.
              int currentLength = text.length()-3;
              while(currentLength>=0)
              {
                  // A prefix fits when its width plus the ellipsis plus 12 px stays within the
                  // inner width; e.g. a width of 200 and an ellipsis of 15 allow a prefix up to
                  // 173. If no prefix fits, the text is left as it was.
                  if(paint.measureText(text, 0, currentLength)+ellipsisWidth+12 <= availableWidth)
                  {
                      text = text.substring(0, currentLength)+"...";
                      holder.detailView.setText(text);
                      break;
                  }
                  currentLength--;
              }
        }
        // Returning true lets the current drawing pass go ahead.
        return true;
    }
}
