/*
 * Handles two broadcasts independently. An agoo push message is stored in preferences and, when
 * its payload parses, saved as a POI in the revPoiTable. Boot completion starts the agoo message
 * receiver service.
 */
package com.autonavi.xmgd.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.autonavi.xmgd.poidb.PoiDao;
import com.autonavi.xmgd.poidb.TableType;
import com.autonavi.xmgd.dto.PoiInfo;
import com.autonavi.xmgd.dto.aos.UserInfo;
import com.autonavi.xmgd.log.AppLog;
import com.autonavi.xmgd.util.AppPreferences;
import com.autonavi.xmgd.util.MapUtil;
import com.taobao.agoo.TaobaoMessageIntentReceiverService;

import org.json.JSONException;
import org.json.JSONObject;

public class GDReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null || intent.getAction() == null) {
			return;
		}

		if (intent.getAction().equals("com.autonavi.xmgd.navigator.android.hondadacompanion.BRAODCATST_AGOO_MESSAGE")) {
			String message = intent.getStringExtra("content");
			Log.d("PoiNotification", "GDReceiver has received! message = "+ (message == null ? "null" : message));
			if (message != null && message.length() > 0) {
				// Stored and flagged before parsing, so even a payload that fails to parse is kept
				// as the pending message.
				AppPreferences settings = new AppPreferences(context);
				settings.saveAgooPushMessage(message);
				settings.saveHasAgooMessage(true);
				
				PoiInfo poiInfo = new PoiInfo();
				try {
					// The payload nests JSON: its "text" field is itself a JSON string holding
					// name, x and y.
					JSONObject jsonobject = new JSONObject(message);
					String strInfo = jsonobject.getString("text");
					jsonobject = new JSONObject(strInfo);
					poiInfo.setName(jsonobject.getString("name"));
					poiInfo.setX(MapUtil.degreeToMicro(jsonobject.getDouble("x")));
					poiInfo.setY(MapUtil.degreeToMicro(jsonobject.getDouble("y")));
					UserInfo loginInfo = new AppPreferences(GDApplication.getAppContext()).getLoginInfo();
					// Falls back to the recent user's phone number when nobody is logged in.
					if(loginInfo != null)
						poiInfo.setPhone_no(loginInfo.phone_no);
					else
						poiInfo.setPhone_no(new AppPreferences(GDApplication.getAppContext()).getRecentUser().phoneNo);
					
					PoiDao dao = new PoiDao(GDApplication.getAppContext(), TableType.revPoiTable);
					// A true result from mergePoi sends the POI to updatePoi; only a false one
					// inserts a new row.
					if(dao.mergePoi(poiInfo))
						dao.updatePoi(poiInfo);
					else
						dao.addPoi(poiInfo);
				} catch (JSONException e) {
					// Parse failures are only logged; the preferences written above stay in place.
					AppLog.log("Dialog DLG_AGOO", e);
					e.printStackTrace();
				}
				
			}
		}
		
		if ("android.intent.action.BOOT_COMPLETED".equals(intent.getAction())) {
			Intent startServiceIntent = new Intent(context, TaobaoMessageIntentReceiverService.class);
			context.startService(startServiceIntent);
			Log.d("PoiNotification", "Boot Completed!");
		}

	}
}
