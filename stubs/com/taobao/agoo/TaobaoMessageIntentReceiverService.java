// Stand-in for the push SDK's message receiving service, which in the SDK holds the connection to
// the push channel. There is no channel here: a push message is handed to this service as an
// intent with the message text in the "body" extra (by TaobaoRegister.sendAsynMtop for a message
// sent to this device, by a test, or
// `am startservice -n <app package>/com.taobao.agoo.TaobaoMessageIntentReceiverService --es body ...`),
// and the service passes it on to the app's TaobaoIntentService as a user message. Started without
// a body (e.g. at boot) it does nothing and stops.
package com.taobao.agoo;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class TaobaoMessageIntentReceiverService extends Service {

	static final String EXTRA_BODY = "body";

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && intent.getStringExtra(EXTRA_BODY) != null) {
			Intent message = new Intent(TaobaoNotificationBaseIntentService.ACTION_MESSAGE);
			message.putExtras(intent);
			TaobaoNotificationBaseIntentService.deliver(this, message);
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
