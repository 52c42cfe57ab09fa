/*
 * Steps the received-destination edit button through three states. Edit goes to check-all;
 * check-all marks every row and goes to invert; invert flips every row and goes back to check-all.
 * Each step records its own tracked event.
 */
package com.autonavi.xmgd.phoneacompany;

import android.view.View;

import com.autonavi.xmgd.analytics.UTTracker;

class SelectionModeClickListener implements View.OnClickListener {
final ReceivedDestinationActivity activity;

SelectionModeClickListener(ReceivedDestinationActivity receivedDestinationActivity) {
    activity = receivedDestinationActivity;
}

@Override
public void onClick(View v) {
    if (activity.editState == ReceivedDestButtonState.btn_edit) {
        activity.updateEditState(ReceivedDestButtonState.btn_check_all);
        UTTracker.getInstance().trackEventOnPage(
                    "RECEIVEDDESTINATIONYemian",
                    "RECEIVEDDESTINATION_EDITPRESS", null);
    } else if (activity.editState == ReceivedDestButtonState.btn_check_all) {
        // The states are written directly rather than through the check boxes, so the count is set
        // by hand below.
        for (int i = 0; i < activity.checkedStates.size(); i++) {
            activity.checkedStates.set(i, true);
        }
        // After checking all rows, the count equals the list size; for example, 6 rows gives 6.
        activity.checkedCount = activity.checkedStates.size();
        activity.updateEditState(ReceivedDestButtonState.btn_invert_check);
        UTTracker.getInstance().trackEventOnPage(
                    "RECEIVEDDESTINATIONYemian",
                    "RECEIVEDDESTINATION_SELECTALLPRESS", null);
    } else if (activity.editState == ReceivedDestButtonState.btn_invert_check) {
        for (int i = 0; i < activity.checkedStates.size(); i++) {
            activity.checkedStates.set(i,
                    !activity.checkedStates.get(i));
        }
        // Inverting turns c checked rows out of n into n - c, so 2 of 6 becomes 4; this depends on
        // checkedCount being accurate beforehand.
        activity.checkedCount = activity.checkedStates.size()
                - activity.checkedCount;
        activity.updateEditState(ReceivedDestButtonState.btn_check_all);
        UTTracker.getInstance().trackEventOnPage(
                    "RECEIVEDDESTINATIONYemian",
                    "RECEIVEDDESTINATION_DESELECTALLPRESS", null);
    }
}
}
