/*
 * Moves a dragged entry of the route-plan activity's waypoints array from index from to index to
 * and shifts the entries between them. Afterwards it refreshes mStartAdapter, the calculate button
 * for mRouteMode and mListStart's adapter. onTouch sets the GDApplication flag to true, and a drop
 * with differing indices sets it back to false. A drop with equal indices changes nothing, the
 * flag included.
 */
package com.autonavi.xmgd.phoneacompany;

import com.amap.api.services.core.PoiItem;
import com.autonavi.xmgd.app.GDApplication;
import com.autonavi.xmgd.log.AppLog;
import com.autonavi.xmgd.view.ListViewInterceptor;

/**
 * Reorders activity.waypoints after a drag. The list shows mShowPoiNum rows and its last row maps
 * to the last array slot, so rows and slots differ when fewer rows are shown.
 */
class RoutePlanDropListener implements ListViewInterceptor.DropListener {
final RoutePlanActivity activity;

RoutePlanDropListener(RoutePlanActivity routePlanActivity) {
    activity = routePlanActivity;
}

@Override
public void drop(int from, int to) {
    if (from != to) {
        AppLog.log("[RoutePlanActivity] drop 1: from = {?} , to = {?} , mShowPoiNum = {?}",
                Integer.valueOf(from), Integer.valueOf(to), Integer.valueOf(this.activity.mShowPoiNum));
        // The last visible row stands for the last slot of the route array
        if (from + 1 == this.activity.mShowPoiNum) {
            // For example, with 8 slots and mShowPoiNum 5, row 4 is mapped to index 7.
            from = this.activity.waypoints.length - 1;
        }
        if (to + 1 == this.activity.mShowPoiNum) {
            to = this.activity.waypoints.length - 1;
        }
        if (this.activity.waypoints != null && this.activity.waypoints.length > from - 1 && this.activity.waypoints.length > to - 1) {
            // Upward move: the dragged item is saved, the loop walks from from down to to moving
            // entries one slot later, and the saved item lands in to. For example, with 4 slots
            // all shown, [A,B,C,D] dragged from 3 to 1 becomes [A,D,B,C].
            if (from > to) {
                PoiItem item = this.activity.waypoints[from];
                for (int i = from; i >= to; i--) {
                    AppLog.log("[RoutePlanActivity] drop 2: i = {?} --> from = {?} , to = {?} , mShowPoiNum = {?}",
                            Integer.valueOf(i), Integer.valueOf(from), Integer.valueOf(to), Integer.valueOf(this.activity.mShowPoiNum));
                    if (to == i) {
                        this.activity.waypoints[i] = item;
                    } else if (this.activity.mShowPoiNum != this.activity.waypoints.length - 1) {
                        // The last slot is filled from slot mShowPoiNum - 2, the last row before
                        // it; slots in between are left as they are.
                        if (i == this.activity.waypoints.length - 1) {
                            // For example, with 8 slots and 5 rows, dragging row 4 to row 1: slot
                            // 7 takes old slot 3, slots 3 and 2 take old 2 and 1, slot 1 gets old
                            // slot 7, and slots 4 to 6 stay.
                            this.activity.waypoints[i] = this.activity.waypoints[this.activity.mShowPoiNum - 2];
                        } else if (i <= this.activity.mShowPoiNum - 2) {
                            this.activity.waypoints[i] = this.activity.waypoints[i - 1];
                        }
                    } else if (this.activity.mShowPoiNum < this.activity.waypoints.length) {
                        // Reached when mShowPoiNum is length - 1, so ii is mShowPoiNum - 1: with
                        // 8 slots, (8 - 1) - (8 - 7) = 6.
                        int ii = (this.activity.waypoints.length - 1) - (this.activity.waypoints.length - this.activity.mShowPoiNum);
                        if (i == 6) {
                            // Slot 6 takes slot ii - 1, slots up to ii - 1 take their predecessor,
                            // and any other index in the range keeps its entry.
                            this.activity.waypoints[6] = this.activity.waypoints[ii - 1];
                        } else if (i <= ii - 1) {
                            this.activity.waypoints[i] = this.activity.waypoints[i - 1];
                        }
                    } else {
                        this.activity.waypoints[i] = this.activity.waypoints[i - 1];
                    }
                }
            } else {
                // Downward move: entries after from shift one slot earlier and the saved item
                // lands in to. For example, with 4 slots all shown, [A,B,C,D] dragged from 0 to 2
                // becomes [B,C,A,D].
                PoiItem item = this.activity.waypoints[from];
                for (int i = from; i <= to; i++) {
                    AppLog.log("[RoutePlanActivity] drop 3: i = {?} --> from = {?} , to = {?} , mShowPoiNum = {?}",
                            Integer.valueOf(i), Integer.valueOf(from), Integer.valueOf(to), Integer.valueOf(this.activity.mShowPoiNum));
                    if (to == i) {
                        this.activity.waypoints[to] = item;
                    } else if (this.activity.mShowPoiNum != this.activity.waypoints.length - 1 && to == this.activity.waypoints.length - 1) {
                        // On a drop onto the last slot, slot mShowPoiNum - 2 takes the old
                        // last-slot entry before the saved item overwrites the last slot.
                        if (i < this.activity.mShowPoiNum - 2) {
                            // For example, with 8 slots and 5 rows, dropping row 1 on row 4: slots
                            // 1 and 2 take old 2 and 3, slot 3 takes old 7, slot 7 gets old 1, and
                            // slots 4 to 6 stay.
                            this.activity.waypoints[i] = this.activity.waypoints[i + 1];
                        } else if (i == this.activity.mShowPoiNum - 2) {
                            this.activity.waypoints[i] = this.activity.waypoints[this.activity.waypoints.length - 1];
                        }
                    } else {
                        AppLog.log("[RoutePlanActivity] drop : mShowPoiNum = {?}  , mRoutePois[" + i + " + 1] = {?}",
                                Integer.valueOf(this.activity.mShowPoiNum), this.activity.waypoints[i + 1]);
                        if (this.activity.mShowPoiNum < this.activity.waypoints.length) {
                            // ii equals mShowPoiNum - 1; with 8 slots and 5 rows it is 4.
                            int ii = (this.activity.waypoints.length - 1) - (this.activity.waypoints.length - this.activity.mShowPoiNum);
                            // Slots before ii - 1 take the next entry, and slot ii - 1 takes the
                            // entry of the last slot.
                            if (i < ii - 1) {
                                this.activity.waypoints[i] = this.activity.waypoints[i + 1];
                            } else if (i == this.activity.waypoints.length - 1) {
                                this.activity.waypoints[i] = this.activity.waypoints[this.activity.waypoints.length - 1];
                            } else if (i == ii - 1) {
                                this.activity.waypoints[i] = this.activity.waypoints[this.activity.waypoints.length - 1];
                            }
                        } else {
                            this.activity.waypoints[i] = this.activity.waypoints[i + 1];
                        }
                    }
                }
            }
        }
        // The refresh runs after any drop with differing indices, whether or not the bounds check
        // let the move happen; setting the adapter again makes mListStart bind its rows anew.
        this.activity.mStartAdapter.notifyDataSetChanged();
        this.activity.updateCalculateButton(this.activity.mRouteMode);
        this.activity.mListStart.setAdapter(this.activity.mStartAdapter);
        ((GDApplication)this.activity.getApplicationContext()).setFlag(false);
    }
}

@Override
public void onTouch() {
    ((GDApplication)this.activity.getApplicationContext()).setFlag(true);
}
}
