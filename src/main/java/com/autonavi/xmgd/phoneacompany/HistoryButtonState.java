/*
 * States of the history edit button; HistorySelectionModeListener cycles edit, check-all and
 * invert-check.
 */
package com.autonavi.xmgd.phoneacompany;

enum HistoryButtonState {
	btn_invisible,
	btn_edit,
	btn_check_all,
	btn_invert_check;
}
