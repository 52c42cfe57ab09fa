/*
 * States of the favorites edit button that EditModeClickListener cycles through.
 */
package com.autonavi.xmgd.phoneacompany;

enum ButtonState {
    btn_invisible,
    btn_edit,
    btn_check_all,
    btn_invert_check;

}
