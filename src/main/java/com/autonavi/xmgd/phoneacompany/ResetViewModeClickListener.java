package com.autonavi.xmgd.phoneacompany;

import android.view.View;

class ResetViewModeClickListener implements View.OnClickListener {
final RoutePlanActivity activity;

ResetViewModeClickListener(RoutePlanActivity routePlanActivity) {
    activity = routePlanActivity;
}

@Override
public void onClick(View v) {
	// Resets mRouteMode to MODE_CAR and reapplies it through setRouteMode.
	activity.mRouteMode = activity.MODE_CAR;
	activity.setRouteMode(activity.mRouteMode);
}
}
