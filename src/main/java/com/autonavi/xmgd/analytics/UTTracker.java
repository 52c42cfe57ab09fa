/*
 * Wraps the UT analytics SDK behind one shared tracker that sends custom events and supplies extra
 * data for crash reports. Calls must come in this order: setEnabled, then initUT, then trackEvent
 * or trackEventOnPage. While enabled is false, initUT and trackEvent return without doing
 * anything. The debug flag set through setEnabled gates every log line. The page name set by
 * trackEventOnPage persists and labels every later event, and the crash listener registered in
 * initUT reads the four crash fields at crash time.
 */
package com.autonavi.xmgd.analytics;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.UTPageHitHelper;
import com.ut.mini.core.sign.UTSecuritySDKRequestAuthentication;
import com.ut.mini.crashhandler.IUTCrashCaughtListner;

import java.util.HashMap;
import java.util.Map;

public class UTTracker implements IUTCrashCaughtListner {
	private final String defaultChannel = "360";
	private final String defaultAppKey = "YOUR_UT_APP_KEY";
	private final String defaultAppSecret = "YOUR_UT_APP_SECRET";
	private String channel = defaultChannel;
	private String appKey = defaultAppKey;
	private String appSecret = defaultAppSecret;
	/**
	 * Created lazily by getInstance; because it is public and not final, other code can also read
	 * or replace it directly.
	 */
	public static UTTracker instance;
	private boolean debugEnabled = false;
	private final String logTag = "sdf";
	private boolean enabled = false;
	private boolean initialized = false;
	/**
	 * Event page attached to every hit; it starts as the default and is overwritten by each
	 * trackEventOnPage call.
	 */
	private String pageName = "page_custom";
	
	private final String appVersionKey = "av";
	private final String deviceIdKey = "dv";
	private final String eventValueKey = "ev";
	private final String releaseVersionKey = "rv";
	
	/**
	 * Values reported under the av, dv, ev and rv keys when a crash is caught; they start as null.
	 */
	private String appVersion;
	private String deviceId;
	private String eventValue;
	private String releaseVersion;

	/**
	 * Returns the shared tracker, creating it on the first call.
	 */
	public static UTTracker getInstance(){
		if(instance==null){
			instance = new UTTracker();
		}
		return instance;
	}
		  private void initSecurityGuard(Context context)
		  {
		    SecurityGuardManager sgMgr = SecurityGuardManager.getInitializer();
		    sgMgr.initialize(context);
		  }
		  
		  private void setDebug(boolean debug)
		  {
		    this.debugEnabled = debug;
		  }
		  
	      /**
	       * Does nothing unless setEnabled(true, ...) was called first. It initializes the
	       * security guard with the application, then configures the SDK: debug mode when debug is
	       * on, context and application, channel, request authentication using appKey, and this
	       * object as crash listener. The initialized flag becomes true only after all of these
	       * calls return.
	       */
	      public void initUT(Application application, String channelName)
	      {	
	    	    if(enabled){
			      initSecurityGuard(application);
			      this.channel = channelName;
			      if (this.debugEnabled)
			      {
			        Log.d("sdf", "[UTTool] initUT : UT开始初始化...");
			      }
			      if (this.debugEnabled)
			      {
			        Log.i("sdf", "[UTTool] initUT : turnOnDebug...");
			        UTAnalytics.getInstance().turnOnDebug();
			      }
			      UTAnalytics.getInstance().setContext(application);
			      UTAnalytics.getInstance().setAppApplicationInstance(application);
			      // With automatic page tracking off, pages reach the SDK only as the page name on
			      // custom events.
			      UTPageHitHelper.getInstance().turnOffAutoPageTrack();
			      UTAnalytics.getInstance().setChannel(this.channel);
			      UTAnalytics.getInstance().setRequestAuthentication(new UTSecuritySDKRequestAuthentication(this.appKey));
			      UTAnalytics.getInstance().setCrashCaughtListener(this);
					  this.initialized = true;
			      if (this.debugEnabled)
			      {
			        Log.d("sdf", "[UTTool] initUT : UT初始化成功,channel = " + channelName + ",appkey = " + this.appKey);
			      }
			  }
		  }

		  /**
		   * The page name stays set after this call, so later plain trackEvent calls are recorded
		   * on the same page.
		   */
		  public void trackEventOnPage(String page, String eventName, Map<String, String> params)
		  {
		    this.pageName = page;
		    trackEvent(eventName, params);
		  }
		  
		  /**
		   * Builds one custom hit for eventName on the current page and sends it through the
		   * default tracker. Every params entry is copied as a property, except duration, which
		   * becomes the event duration. A null params sends the hit with no properties.
		   */
		  public void trackEvent(String eventName, Map<String, String> params)
		  {
		    if(enabled){
		      String message;
		      if (this.debugEnabled)
		      {
		        message = "[UTTool] 自定义事件统计信息 : EVENT_PAGE_CUSTOME = " + eventName;
		        Log.d("sdf", message);
		      }
		      UTHitBuilders.UTCustomHitBuilder hitBuilder = new UTHitBuilders.UTCustomHitBuilder(eventName);
		      hitBuilder.setEventPage(this.pageName);
		      if (this.debugEnabled)
		      {
		        message = "[UTTool] 自定义事件统计信息 : EVENT_PAGE_CUSTOME = " + this.pageName;
		        Log.d("sdf", message);
		      }
		      if (params != null)
		      {
		        if (this.debugEnabled) {
		          Log.d("sdf", "[UTTool] 自定义事件统计失败 : params = " + params);
		        }
		        for (String key : params.keySet())
		        {
		          if (this.debugEnabled)
		          {
		            message = "[UTTool] 自定义事件统计信息 : key = " + key + " ,value = " + params.get(key);
		            Log.d("sdf", message);
		          }
		          if (key.equals("duration")) {
		            // the duration is given in seconds; an unparsable value counts as zero
		            try
		            {
		              // For example, "12" becomes 12000, while "1.5", an empty string or a null
		              // value throws NumberFormatException and takes the zero path.
		              hitBuilder.setDurationOnEvent(Long.valueOf(params.get(key)).longValue() * 1000L);
		            }
		            catch (NumberFormatException numberFormatException)
		            {
		              if (this.debugEnabled)
		              {
		                Log.d("sdf", "[UTTool] 自定义事件统计信息 : 时长转化失败，时长设置为  0，NumberFormatException = " + numberFormatException);
		              }
		              hitBuilder.setDurationOnEvent(0L);
		            }
		            // Skips setProperty, so duration never appears among the hit's properties.
		            continue;
		          }
		          hitBuilder.setProperty(key, params.get(key));
		        }
		      }
		      UTAnalytics.getInstance().getDefaultTracker().send(hitBuilder.build());
		    }
		  }

		  /**
		   * A release value of true turns debug logging off and false turns it on. Enabling here
		   * initializes nothing, so initUT must still be called afterwards.
		   */
		  public void setEnabled(boolean enable, boolean release)
		  {
		    this.enabled = enable;
		    setDebug(!release);
		  }

		  /**
		   * Called by the SDK when it catches a crash. The returned map is the extra data for that
		   * report, and any of its four values is null if the field was never assigned.
		   */
		  @Override
		  public Map<String, String> onCrashCaught(Thread thread, Throwable throwable)
		  {
			  if(debugEnabled){
				  Log.e("sdf", "[UTTool] onCrashCaught : arg0 = "+thread.getName()+" ,arg1 = "+throwable.getMessage());
			  }
		    HashMap<String, String> crashInfo = new HashMap<String, String>();
		    crashInfo.put(this.appVersionKey, this.appVersion);
		    crashInfo.put(this.deviceIdKey, this.deviceId);
		    crashInfo.put(this.eventValueKey, this.eventValue);
		    crashInfo.put(this.releaseVersionKey, this.releaseVersion);
		    return crashInfo;
		  }
}
