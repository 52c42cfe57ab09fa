/*
 * Routes the buttons on the cruise map's POI card to the activity: add to journey, search around
 * the POI, toggle favourite and send to car. Every action except add to journey also records an
 * analytics event.
 */
package com.autonavi.xmgd.phoneacompany;

import android.content.Intent;
import android.os.Bundle;

import com.amap.api.services.core.PoiItem;
import com.autonavi.xmgd.analytics.UTTracker;
import com.autonavi.xmgd.poidb.TableType;
import com.autonavi.xmgd.util.MapUtil;
import com.autonavi.xmgd.view.GDMapPoiInfo.OnPoiClick;

class MapCruisePoiClickListener implements OnPoiClick {

	final MapCruiseActivity activity;

	MapCruisePoiClickListener(MapCruiseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClickAdd2Journey(PoiItem poi) {
		activity.addToJourney(poi);
	}

	@Override
	public void onClickAround(PoiItem poi) {
		// AroundSearchActivity is started with the POI's location, converted to a LatLng, under
		// "aroundLoc" and its city name under "cityName".
		Intent intent = new Intent(activity.getApplicationContext(), AroundSearchActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelable("aroundLoc", MapUtil.toLatLng(poi.getLatLonPoint()));
		bundle.putString("cityName", poi.getCityName());
		intent.putExtras(bundle);
		activity.startActivity(intent);
		UTTracker.getInstance().trackEventOnPage("MAPYemian", "MAP_AROUNDPRESS", null);
	}

	@Override
	public void onClickFavorite(PoiItem poi) {
		// Toggles the favourite. After an add, isFavorite takes favStore.matchPoi's result, so a
		// false return leaves the card unstarred.
		if (activity.isFavorite) {
			// Both branches act on selectedPoi, not on the poi argument, so selectedPoi must hold
			// the POI shown on the card.
			activity.favStore.markDeletedById(activity.selectedPoi.get_id());
			activity.isFavorite = false;
			UTTracker.getInstance().trackEventOnPage("MAPYemian", "MAP_CANCELFAVOURITEPRESS", null);
		} else {
			activity.saveFavorite(activity.selectedPoi, TableType.favPoiTable);
			activity.isFavorite = activity.favStore.matchPoi(activity.selectedPoi);
			UTTracker.getInstance().trackEventOnPage("MAPYemian", "MAP_ADDFAVOURITEPRESS", null);
		}
		// The star is redrawn from isFavorite after either branch, so the card and the flag stay
		// in step.
		activity.poiInfoView.setFavState(activity.isFavorite);

	}

	@Override
	public void onClickSend2Car(PoiItem poi) {
		// Sends selectedPoi as the destination, with null start and via points; the poi argument
		// is not used.
		activity.sendToCar(null, null, activity.selectedPoi);
		UTTracker.getInstance().trackEventOnPage("MAPYemian", "MAP_SENDPRESS", null);
	}

}
