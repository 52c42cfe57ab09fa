/*
 * A ListView that turns a vertical move on a pressed row into a drag, with state shared between
 * the intercept and touch paths. onInterceptTouchEvent records the press and, once shouldStartDrag
 * holds, takes the gesture from the child row. onTouchEvent then moves the row with translationY
 * and, on up, reports from and to. pickUp resets downY, dragFrom and dragging on each down. No
 * drag starts until setDropListener has supplied a listener, and both reported indices are list
 * positions.
 */
package com.autonavi.xmgd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * A list whose rows can be dragged to a new place. Pressing a row and moving the finger up or down
 * past the touch slop starts a drag: {@link DropListener#onTouch()} is called and the row follows
 * the finger. Lifting the finger ends it with {@link DropListener#drop(int, int)}, from the row
 * that was picked up to the row under the finger (above the first row counts as the first, below
 * the last as the last). A press without such a move stays a normal item click.
 */
public class ListViewInterceptor extends ListView {

	public interface DropListener {
		void drop(int from, int to);

		void onTouch();
	}

	private DropListener dropListener;
	private final int touchSlop;
	private int downY;
	/**
	 * List position of the row under the down, or INVALID_POSITION when the down hit no row, in
	 * which case no drag can start.
	 */
	private int dragFrom = INVALID_POSITION;
	private View dragView;
	private boolean dragging;

	public ListViewInterceptor(Context context) {
		this(context, null);
	}

	public ListViewInterceptor(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public ListViewInterceptor(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setDropListener(DropListener dropListener) {
		this.dropListener = dropListener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// A down is recorded here when a child row takes the touch, and again in onTouchEvent
			// when none does; both record the same start.
			pickUp(ev);
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && shouldStartDrag(ev)) {
			startDrag();
			// Returning true cancels the child's touch and sends the rest of the gesture to
			// onTouchEvent.
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			pickUp(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			// Covers gestures where no child took the down, so interception never ran.
			if (!dragging && shouldStartDrag(ev)) {
				startDrag();
			}
			if (dragging) {
				if (dragView != null) {
					// The offset is the finger's travel since the down: downY 200 and y 260 move
					// the row 60 px down. Consuming the move also keeps the list from scrolling
					// during the drag.
					dragView.setTranslationY(ev.getY() - downY);
				}
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				// Only laid-out rows are searched, so the target is clamped to the rows on screen.
				int to = positionAt((int) ev.getY());
				int from = dragFrom;
				endDrag();
				if (dropListener != null) {
					// The row is already restored before the listener runs, so it can reorder the
					// adapter without a leftover offset on the view.
					dropListener.drop(from, to);
				}
				return true;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				// A cancelled drag restores the row and reports no drop.
				endDrag();
				return true;
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void pickUp(MotionEvent ev) {
		downY = (int) ev.getY();
		dragFrom = pointToPosition((int) ev.getX(), downY);
		dragging = false;
	}

	private boolean shouldStartDrag(MotionEvent ev) {
		// Needs a listener, a row under the down and more than touchSlop of vertical travel. With
		// slop 8 and downY 200, y 209 starts a drag and y 208 does not.
		return !dragging && dropListener != null && dragFrom != INVALID_POSITION
				&& Math.abs(ev.getY() - downY) > touchSlop;
	}

	/** Lifts the picked row and takes the press away from it, so no item click follows. */
	private void startDrag() {
		dragging = true;
		// Child index is position minus first visible position, e.g. position 12 with 10 first
		// gives child 2; null if that row is not laid out.
		dragView = getChildAt(dragFrom - getFirstVisiblePosition());
		if (dragView != null) {
			dragView.setAlpha(0.7f);
		}
		// MotionEvent objects are pooled, so this synthetic cancel is obtained and recycled right
		// after use.
		MotionEvent cancel = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0);
		super.onTouchEvent(cancel);
		cancel.recycle();
		// dropListener is non-null here because shouldStartDrag required it.
		dropListener.onTouch();
	}

	private void endDrag() {
		if (dragView != null) {
			dragView.setTranslationY(0);
			dragView.setAlpha(1f);
			dragView = null;
		}
		dragging = false;
	}

	/** The row whose laid-out bounds hold y, clamped to the first and last row. */
	private int positionAt(int y) {
		int count = getChildCount();
		if (count == 0) {
			// With no rows laid out, the drop goes back to where it started.
			return dragFrom;
		}
		for (int i = 0; i < count; i++) {
			// The first child whose bottom lies below y wins, so a y above the first row gives the
			// first visible row, and one past the last row falls through to the last.
			if (y < getChildAt(i).getBottom()) {
				return getFirstVisiblePosition() + i;
			}
		}
		return getFirstVisiblePosition() + count - 1;
	}
}
