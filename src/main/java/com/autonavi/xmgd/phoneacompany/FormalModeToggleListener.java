package com.autonavi.xmgd.phoneacompany;

import android.widget.CompoundButton;

import com.autonavi.xmgd.dto.FactoryModeSeverType;

class FormalModeToggleListener
implements CompoundButton.OnCheckedChangeListener {
    final PersonCenterActivity activity;

    FormalModeToggleListener(PersonCenterActivity personCenterActivity) {
        this.activity = personCenterActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Checked disables the factory row; unchecked re-enables it and switches to the formal server.
        this.activity.factoryEntry.setEnabled(!isChecked);
        if (!isChecked) {
            this.activity.switchServer(FactoryModeSeverType.FORMAL);
        }
    }
}
