/*
 * Bridges the sync check result to a favorites ListCallback. A result of "1" triggers
 * downloadFavorites with the same listener, and any other value, including the empty string for a
 * missing need_down, succeeds with an empty list.
 */
package com.autonavi.xmgd.net.api;

import com.autonavi.xmgd.dto.PoiInfo;
import com.autonavi.xmgd.net.api.callback.Callback;
import com.autonavi.xmgd.net.api.callback.ListCallback;

import java.util.ArrayList;

class StringCallbackAdapter implements Callback<String>{

	final AosVolleyClient api;
	final ListCallback listener;
	
	StringCallbackAdapter(AosVolleyClient api, ListCallback listener){
		this.api = api;
		this.listener = listener;
	}
	
	@Override
	public void onFailure(int errorCode, String errorMsg) {
		listener.onFailure(errorCode, errorMsg);
	}

	@Override
	public void onSuccess(String fav_request) {
		if(fav_request.equals("1")){
			api.downloadFavorites(listener);
		} else {
			listener.onSuccess(new ArrayList<PoiInfo>());
		}
	}

}
