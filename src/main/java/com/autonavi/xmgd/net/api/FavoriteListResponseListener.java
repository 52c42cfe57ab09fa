/*
 * Parses the favorites download reply into PoiInfo entries for a ListCallback. On result true it
 * copies the server ts into the user and saves the login info before filtering the data array. On
 * false it forwards the code and message, and any parse exception becomes -901 with the raw reply
 * appended.
 */
package com.autonavi.xmgd.net.api;

import com.android.volley.Response;
import com.autonavi.xmgd.dto.PoiInfo;
import com.autonavi.xmgd.dto.aos.UserInfo;
import com.autonavi.xmgd.dto.aos.favorite.FavoriteItem;
import com.autonavi.xmgd.log.AppLog;
import com.autonavi.xmgd.net.api.callback.ListCallback;
import com.autonavi.xmgd.util.AppPreferences;
import com.autonavi.xmgd.util.MapUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class FavoriteListResponseListener implements Response.Listener<String> {

	final AosVolleyClient api;
	final ListCallback<PoiInfo> listener;
	final UserInfo user;

	FavoriteListResponseListener(AosVolleyClient api,
			ListCallback<PoiInfo> listener, UserInfo user) {
		this.api = api;
		this.listener = listener;
		this.user = user;
	}

	public void handleResponse(String str) {
		AppLog.log("AosResponseSucessListener response : {?}", str);
		try {
			JSONObject obj = new JSONObject(str);
			boolean resul = obj.optBoolean("result", false);

			if (resul) {
				// With no listener nothing is saved either, so ts only advances when the list is
				// delivered.
				if (listener != null) {
					user.ts = obj.optDouble("ts", 0);
					new AppPreferences(api.context).saveLoginInfo(user);
					List<PoiInfo> dataList = new ArrayList<PoiInfo>();
					JSONArray data = obj.optJSONArray("data");

					if (null != data) {
						for (int i = 0; i < data.length(); i++) {
							JSONObject _data = data.optJSONObject(i);
							// Entries that lack a non-blank id are dropped.
							if (_data != null
									&& _data.optString("id", "").trim().length() != 0) {

								// A missing ac counts as 3. Such entries become bare PoiInfo
								// records with oprtype 3 and only the id, while other entries are
								// mapped through FavoriteItem.
								if (_data.optInt("ac", 3) == 3) {
									PoiInfo poiInfo = new PoiInfo();
									poiInfo.setOprtype(3);
									poiInfo.setId(_data.optString("id", ""));
									dataList.add(poiInfo);
								} else {
									Gson gson = new Gson();
									FavoriteItem item = gson.fromJson(
											_data.toString(),
											FavoriteItem.class);
									if (item.data.item_id != null
											&& item.data.item_id.trim()
													.length() != 0) {
										// Only items with a non-blank item_id and type 0 are
										// converted; a type 1 entry, for instance, is skipped.
										if (item.data.type == 0) {
											dataList.add(MapUtil
													.favoriteToPoiInfo(item));
										}
									}
								}
							}

						}
					}
					listener.onSuccess(dataList);
				}
			} else {
				int code = obj.optInt("code");
				String message = obj.optString("message");
				if (listener != null) {
					listener.onFailure(code, message);
				}
			}
		} catch (Exception e) {
			AppLog.log("parse downlaod fav error", e, new Object[0]);
			if (listener != null) {
				listener.onFailure(-901, "parse json error "
						+ str);
			}
		}
	}

	@Override
	public void onResponse(String response) {
		handleResponse(response);
	}
}
