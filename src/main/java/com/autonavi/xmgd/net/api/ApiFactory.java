/*
 * Picks the AosApi implementation from the platform the GDApplication reports, so the context's
 * application context must be a GDApplication. AOS yields AosVolleyClient and DEFAULT yields
 * VolleyApi, both typed by dataType.
 */
package com.autonavi.xmgd.net.api;

import android.content.Context;

import com.autonavi.xmgd.app.GDApplication;
import com.autonavi.xmgd.log.AppLog;

public class ApiFactory {
	
	public ApiFactory(){}
	
	
	@SuppressWarnings("unchecked")
	public static <T> AosApi<T> create(Context context, Class<T> dataType){
		//1 判断当前的接口是哪种接口
		ApiType factoryType = ((GDApplication)context.getApplicationContext()).getPlatform();
		AppLog.log( "jdoe VolleyFactory create factoryType = {?}",  factoryType);
		//2 生成接口
		AosApi<T> abstractApi = null;
		if(factoryType == ApiType.AOS){
			abstractApi =  new AosVolleyClient<T>(context, dataType);
		} else if(factoryType == ApiType.NGI){
			//TODO 待处理
		}else{
			//默认情况下走这里
			abstractApi =  new VolleyApi<T>(context, dataType);
		}
		
		return abstractApi;
		
	}
}
