/*
 * Shows the service clause page with its title set.
 */
package com.autonavi.xmgd.phoneacompany;

import android.os.Bundle;

import com.autonavi.xmgd.app.GDBaseActivity;
import com.autonavi.xmgd.view.GDTitle;

public class ServiceClauseActivity extends GDBaseActivity {
    private GDTitle titleBar;

    private void initTitleBar() {
        titleBar = (GDTitle) this.findViewById(R.id.sw_bar);
        titleBar.setText(R.string.service_popup_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.service_popup);

        // Has to run after setContentView, since it looks up the title view in the layout.
        this.initTitleBar();
    }
}
