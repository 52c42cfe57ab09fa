/*
 * Title button states of the received-destination page; each visible state also fixes the adapter
 * mode and the bar action.
 */
package com.autonavi.xmgd.phoneacompany;

/**
 * States of the edit button; SelectionModeClickListener steps btn_edit into check all, then
 * alternates with invert.
 */
enum ReceivedDestButtonState {
btn_invisible,
btn_edit,
btn_check_all,
btn_invert_check
}
