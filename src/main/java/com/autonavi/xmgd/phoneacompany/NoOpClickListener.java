/*
 * Click handler that does nothing; a view given this listener still takes taps but they have no
 * effect.
 */
package com.autonavi.xmgd.phoneacompany;

import android.view.View;

class NoOpClickListener
implements View.OnClickListener {
    final MyFavActivity activity;

    NoOpClickListener(MyFavActivity myFavActivity) {
        this.activity = myFavActivity;
    }

    @Override
    public void onClick(View view) {
    }
}
