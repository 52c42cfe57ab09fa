package com.autonavi.xmgd.phoneacompany;

import android.content.Intent;
import android.view.View;

class FactoryModeClickListener
implements View.OnClickListener {
    final PersonCenterActivity activity;

    FactoryModeClickListener(PersonCenterActivity personCenterActivity) {
        this.activity = personCenterActivity;
    }

    @Override
    public void onClick(View view) {
        // Factory mode opens only while the factory row is enabled; FormalModeToggleListener disables it
        // when checked.
        if (this.activity.factoryEntry.isEnabled()) {
            Intent intent = new Intent(this.activity.getBaseContext(), FactoryModeActivity.class);
            this.activity.startActivity(intent);
        }
    }
}
