// Stand-in for the push SDK's base intent service. The app extends it (as
// <app package>.TaobaoIntentService, declared in the manifest) to hear the push events. Here the
// events come from TaobaoRegister (registered, unregistered) and from
// TaobaoMessageIntentReceiverService (a message): each is an intent started on the app's service,
// whose action names the event; it is handled on the service's worker thread and handed to the
// matching callback.
package com.taobao.agoo;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class TaobaoNotificationBaseIntentService extends IntentService {

	static final String ACTION_REGISTERED = "com.taobao.agoo.intent.action.REGISTERED";
	static final String ACTION_UNREGISTERED = "com.taobao.agoo.intent.action.UNREGISTERED";
	static final String ACTION_ERROR = "com.taobao.agoo.intent.action.ERROR";
	static final String ACTION_MESSAGE = "com.taobao.agoo.intent.action.MESSAGE";
	static final String EXTRA_REGISTRATION_ID = "registration_id";
	static final String EXTRA_ERROR = "error";

	/** Name of the app's service that hears the events: <app package>.TaobaoIntentService. */
	static final String APP_SERVICE_NAME = ".TaobaoIntentService";

	public TaobaoNotificationBaseIntentService() {
		super("TaobaoNotificationBaseIntentService");
	}

	/** Starts the app's push service with the given event. */
	static void deliver(Context context, Intent event) {
		event.setClassName(context.getPackageName(), context.getPackageName() + APP_SERVICE_NAME);
		context.startService(event);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent == null || intent.getAction() == null) {
			return;
		}
		String action = intent.getAction();
		if (ACTION_REGISTERED.equals(action)) {
			onRegistered(this, intent.getStringExtra(EXTRA_REGISTRATION_ID));
		} else if (ACTION_UNREGISTERED.equals(action)) {
			onUnregistered(this, intent.getStringExtra(EXTRA_REGISTRATION_ID));
		} else if (ACTION_ERROR.equals(action)) {
			onError(this, intent.getStringExtra(EXTRA_ERROR));
		} else if (ACTION_MESSAGE.equals(action)) {
			onUserMessage(this, intent);
		}
	}

	protected abstract void onError(Context context, String errorId);

	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onUnregistered(Context context, String registrationId);

	/** The message text is the intent's "body" extra. */
	protected abstract void onUserMessage(Context context, Intent intent);
}
