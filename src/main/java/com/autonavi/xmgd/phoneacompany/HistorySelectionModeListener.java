/*
 * One button cycles the history edit state: edit switches to check-all, check-all checks every row
 * and switches to invert, and invert flips every row and switches back to check-all. Each step
 * logs an analytics event; btn_invisible does nothing.
 */
package com.autonavi.xmgd.phoneacompany;

import android.view.View;

import com.autonavi.xmgd.analytics.UTTracker;

class HistorySelectionModeListener implements View.OnClickListener {
	
	final HistoryDestinationActivity activity;
	
	HistorySelectionModeListener(HistoryDestinationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (this.activity.editState == HistoryButtonState.btn_edit) {
			this.activity.applyEditState(HistoryButtonState.btn_check_all);
			UTTracker.getInstance().trackEventOnPage("HISTORYDESTINATIONYemian", "HISTORYDESTINATION_EDITPRESS", null);
		} else if (this.activity.editState == HistoryButtonState.btn_check_all) {
			for (int i = 0; i < this.activity.checkedList.size(); ++i) {
				this.activity.checkedList.set(i, true);
			}
			this.activity.checkedCount = this.activity.checkedList.size();
			this.activity.applyEditState(HistoryButtonState.btn_invert_check);
			UTTracker.getInstance().trackEventOnPage("HISTORYDESTINATIONYemian", "HISTORYDESTINATION_SELECTALLPRESS", null);
		} else if (this.activity.editState == HistoryButtonState.btn_invert_check) {
			for (int i = 0; i < this.activity.checkedList.size(); ++i) {
				this.activity.checkedList.set(i, !this.activity.checkedList.get(i));
			}
			// Flipping every flag turns the count into its complement, e.g. 5 rows with 2 checked
			// become 3 checked; this needs checkedCount to be correct beforehand.
			this.activity.checkedCount = this.activity.checkedList.size() - this.activity.checkedCount;
			this.activity.applyEditState(HistoryButtonState.btn_check_all);
			UTTracker.getInstance().trackEventOnPage("HISTORYDESTINATIONYemian", "HISTORYDESTINATION_DESELECTALLPRESS", null);
		}
	}

}
