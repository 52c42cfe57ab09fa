/*
 * Routes the POI card buttons on the POI view map to the activity, acting on poiInfo rather than
 * on the clicked argument. The sendToCar flag, fixed at construction, chooses how the send button
 * delivers the POI.
 */
package com.autonavi.xmgd.phoneacompany;

import android.content.Intent;
import android.os.Bundle;

import com.amap.api.services.core.PoiItem;
import com.autonavi.xmgd.poidb.TableType;
import com.autonavi.xmgd.util.MapUtil;
import com.autonavi.xmgd.view.GDMapPoiInfo.OnPoiClick;

class MapViewPoiClickListener implements OnPoiClick {

	final MapViewPoiActivity activity;
	final boolean sendToCar;

	MapViewPoiClickListener(MapViewPoiActivity activity, boolean sendToCar) {
		this.activity = activity;
		this.sendToCar = sendToCar;
	}

	@Override
	public void onClickAdd2Journey(PoiItem poi) {
		activity.addToJourney(poi);
	}

	@Override
	public void onClickAround(PoiItem poi) {
		Intent intent = new Intent(activity.getApplicationContext(),
				AroundSearchActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelable("aroundLoc",
				MapUtil.toLatLng(poi.getLatLonPoint()));
		bundle.putString("cityName", poi.getCityName());
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	@Override
	public void onClickFavorite(PoiItem poi) {
		// Set before either branch, so the favourites list is flagged to reload after an add and
		// after a removal.
		MyFavActivity.needsRefresh = true;
		if (activity.isFavorite) {
			activity.favStore.markDeletedById(activity.poiInfo.get_id());
			// After the stored row is marked deleted, the in-memory poiInfo also gets subtype 1.
			activity.poiInfo.setSubtype(1);
			activity.isFavorite = false;
		} else {
			activity.saveFavorite(activity.poiInfo, TableType.favPoiTable);
			// isFavorite follows favStore.matchPoi's result, so a false return leaves the card
			// unstarred.
			activity.isFavorite = activity.favStore.matchPoi(activity.poiInfo);
		}
		activity.poiInfoView.setFavState(activity.isFavorite);

	}

	@Override
	public void onClickSend2Car(PoiItem poi) {
		// true calls sendDirect with poiInfo. false calls sendToCar with null start and via points
		// and poiInfo as the destination.
		if (sendToCar) {
			activity.sendDirect(activity.poiInfo);
		} else {
			activity.sendToCar(null, null, activity.poiInfo);
		}
	}

}
