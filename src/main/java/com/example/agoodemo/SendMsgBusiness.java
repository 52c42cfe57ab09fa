/*
 * Sends a test push to this device through the push SDK's asynchronous gateway call. doSendMsg
 * builds a request addressed to the device's own registration id and attaches a notification
 * payload as a JSON string. It reports the outcome by broadcasting a doSendMsg command to
 * MainActivity within this package. getTime and time only format the send moment for the
 * notification title.
 */
package com.example.agoodemo;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.taobao.agoo.TaobaoRegister;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import org.android.agoo.client.MtopProxyRequest;
import org.android.agoo.client.MtopProxyResponseHandler;
import org.json.JSONObject;

public class SendMsgBusiness {
	public final static String appKey ="APP_KEY_PLACEHOLDER_3";
	public final static String appSecret ="APP_SECRET_PLACEHOLDER_3";
	static String resultMessage = null;
	private static final String TAG = "SendMsgBusiness";
	//发送消息到设备
	public static void doSendMsg(final Context context){
		final String deviceToken = TaobaoRegister.getRegistrationId(context);
		MtopProxyRequest request=new MtopProxyRequest();
		request.setApi("mtop.push.msg.sendMessage");
		request.setV("4.0");
		// The same registration id fills both target and tb_app_device_token, so the push is sent
		// back to the sending device.
		request.getParams().put("target", deviceToken);
		request.getParams().put("target_app_key", "APP_KEY_PLACEHOLDER_2");
		request.getParams().put("tb_app_device_token", deviceToken);
		request.getParams().put("message_type_name", "wap_wmc");
		request.getParams().put("sync", "true");
		request.getParams().put("enable_push", "true");
		Map<String,String> notificationMap = new HashMap<String,String>();
		// getTime truncates to whole seconds and the product turns them back into milliseconds,
		// e.g. 45296789 ms becomes 45296000 before formatting.
		notificationMap.put("title", "sendTime"+time(getTime()*1000L));
		notificationMap.put("ticker", "sendTime"+time(getTime()*1000L));
		notificationMap.put("text", "进入消息队列");
		notificationMap.put("sound", "1");
		notificationMap.put("notify", "1");
		notificationMap.put("url", "http://m.taobao.com/i138018430834");
		// JSONObject built from a map serializes all notification fields into one string
		// parameter.
		JSONObject jsonObject=new JSONObject(notificationMap);
		request.getParams().put("notification",jsonObject.toString());
		TaobaoRegister.sendAsynMtop(context,request, new MtopProxyResponseHandler(){

			@Override
			public void onFailure(String errCode, String errDesc) {
				Log.i(TAG, "onFailure errCode ==>["+errCode+"] errDesc ==>["+errDesc+"] " );
				// resultMessage is static and shared; each callback overwrites it before broadcasting.
				resultMessage = "SendDemoMessage fail\n" + errCode;
				// The action string matches MainActivity.ACTION, and setPackage keeps the
				// broadcast inside this app.
				Intent intent = new Intent("com.taobao.adapter.agoosdkdemo");
				intent.putExtra("command", "doSendMsg");
				intent.putExtra("sendMessage",resultMessage);
				intent.setPackage(context.getPackageName());
				context.sendBroadcast(intent);
			}

			@Override
			public void onSuccess(String content) {
				Log.i(TAG, "onSuccess content ==>["+content+"]");
				resultMessage = "SendDemoMessage success\n";
				Intent intent = new Intent("com.taobao.adapter.agoosdkdemo");
				intent.putExtra("command", "doSendMsg");
				intent.putExtra("sendMessage",resultMessage);
				intent.setPackage(context.getPackageName());
				context.sendBroadcast(intent);
			}
			
		});
	}
	/**
	 * Seconds since the epoch; integer division drops the sub-second part.
	 */
	private static long getTime() {
		return System.currentTimeMillis() / 1000L;
	}
	/**
	 * 将时间戳（毫秒）转为时分秒。
	 */
	private static String time(long timestampMillis) {
		
		SimpleDateFormat sdfHour = new SimpleDateFormat("HH");
		SimpleDateFormat sdfMin = new SimpleDateFormat("mm");
		SimpleDateFormat sdfSec = new SimpleDateFormat("ss");
		Date date = new Date(timestampMillis);
		// Joins hour, minute and second as HHmmss with no separators, in the default time zone,
		// e.g. 13:05:09 becomes 130509.
		String dtime = sdfHour.format(date)+sdfMin.format(date)+sdfSec.format(date);
		System.out.println("定点时间是：" + dtime+"dfd"+timestampMillis);
		return dtime;
	}
}
