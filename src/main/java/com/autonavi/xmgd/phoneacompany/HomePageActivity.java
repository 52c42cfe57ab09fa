/*
 * Runs the home screen: today's weather for the current city, a grid of six feature menu items,
 * push messages, car-location lookup, QR-scan results and logout. When login info exists, onCreate
 * finds the views, builds the menu, registers connectivity and push receivers, starts the push
 * manager, binds the logged-in phone number and observes SharedObservable. Each update from
 * SharedObservable calls loadWeather. loadWeather takes the city from GDService's location, or
 * reverse-geocodes the coordinates, and requestWeather fetches the forecast that showWeather
 * draws. onNewIntent handles restart, logout and go-back actions; onDestroy undoes the
 * registrations and stops the service when the activity is finishing.
 */
package com.autonavi.xmgd.phoneacompany;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.PoiItem;
import com.autonavi.xmgd.agoo.AgooManager;
import com.autonavi.xmgd.analytics.UTTracker;
import com.autonavi.xmgd.app.GDActivity;
import com.autonavi.xmgd.app.GDApplication;
import com.autonavi.xmgd.app.GDService;
import com.autonavi.xmgd.config.ServerUrls;
import com.autonavi.xmgd.dto.aos.CarLocation;
import com.autonavi.xmgd.dto.aos.UserInfo;
import com.autonavi.xmgd.dto.aos.WeatherInfo;
import com.autonavi.xmgd.log.AppLog;
import com.autonavi.xmgd.net.api.ApiFactory;
import com.autonavi.xmgd.net.api.AosApi;
import com.autonavi.xmgd.observer.Observable;
import com.autonavi.xmgd.observer.Observer;
import com.autonavi.xmgd.observer.SharedObservable;
import com.autonavi.xmgd.util.AppPreferences;
import com.autonavi.xmgd.util.DeviceUtil;
import com.autonavi.xmgd.util.MapUtil;
import com.autonavi.xmgd.view.GDDialog;
import com.autonavi.xmgd.view.GDDialog.Builder;
import com.taobao.agoo.TaobaoRegister;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomePageActivity extends GDActivity implements Observer {
	private String cityName;

	private RelativeLayout weatherLayout;
	TextView cityText ;
	private TextView dateText ;
	private TextView weatherText ;
	private TextView tempText ;
	private TextView maxTempText ;
	private TextView minTempText ;
	private TextView descText ;
	private ProgressBar progressBar ;

	private HomeMenuAdapter menuAdapter;

	private GridView gridView;
	
    /**
     * Joined with the weather code to form a drawable name, for example code 3 gives
     * icon_weather_day_3.
     */
    private final String weatherIconPrefix = "icon_weather_day_";
    
	private PoiItem pendingPoi = null;
	private PoiItem selectedPoi = null;
	
	/**
	 * Formats the current date as year/month/day separated by slashes, the same shape showWeather
	 * produces from a forecast date by replacing its dashes.
	 */
	public static String today() {
		Date date = new Date();
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
		return format.format(date);
	}
	
	/**
	 * Only the restart action marks the application ready and starts GDService; called from both
	 * onCreate and onNewIntent, so the action is handled whether or not the activity already
	 * exists.
	 */
	private void handleRestartIntent(Intent intent) {
		if (intent != null && intent.getAction() != null
				&& "com.autonavi.xmgd.navigator.android.ACTION_HOME_PAGE_RESTART".equals(intent.getAction())) {
			AppLog.log("{?} restart", this);
			GDApplication.setReady(true);
			startService(new Intent(this, GDService.class));
		}
	}
	
	/**
	 * Despite its name, this puts the drawable in the top slot. setCompoundDrawables needs bounds
	 * that are already set, which is why setBounds runs first.
	 */
	void setLeftDrawable(TextView textView, int resId) {
		Drawable left = getResources().getDrawable(resId);
		left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
		textView.setCompoundDrawables(null, left, null, null);
		textView.setCompoundDrawablePadding((int)getResources().getDimension(R.dimen.distance_5));
	}

	/**
	 * Example: a forecast date of the form year-month-day becomes year/month/day and is compared
	 * with today(). On a mismatch the text and icons are blanked instead of showing another day's
	 * weather. Only the matching branch hides the progress bar.
	 */
	void showWeather(WeatherInfo weatherInfo) {
		String dateRes = weatherInfo.getForecast_date();
		String forecaseDate = dateRes.replace("-", "/");
		// only show a forecast that is for today
		boolean forecaseDateValid = today().equals(forecaseDate);
		if (forecaseDateValid) {
			cityText.setText(weatherInfo.getCity());
			dateText.setText(today());
			Typeface fontFace = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLight.ttf");
			tempText.setTypeface(fontFace);
			tempText.setText(weatherInfo.getTemperature() + "°");

			showWeatherName(weatherInfo);


			maxTempText.setText(weatherInfo.getMax_temp() + "°");
			setTopDrawable(maxTempText, R.drawable.icon_center_temperature_highest);

			minTempText.setText(weatherInfo.getMin_temp() + "°");
			setTopDrawable(minTempText, R.drawable.icon_center_temperature_lowest);
			
			String rawDesc = weatherInfo.getDesc();
			// A null wind description falls back to the "not available" string instead of printing
			// null after the label.
			String descSuffix = rawDesc == null ? getString(R.string.weather_no_available) : rawDesc;
			descText.setText(getString(R.string.weather_wind) + descSuffix);

			setTopDrawable(descText, R.drawable.icon_center_windy);

			progressBar.setVisibility(View.GONE);
			
		} else {
			tempText.setText("");
			weatherText.setText("");
			setTopDrawable(weatherText, -1);
			
			maxTempText.setText("");
			setTopDrawable(maxTempText, -1);
			minTempText.setText("");
			setTopDrawable(minTempText, -1);
			descText.setText("");
			setTopDrawable(descText, -1);
		}
	}
	
	/**
	 * Despite its name, this sets the left slot. Passing -1 clears the drawable; any other id is
	 * loaded and sized to its minimum dimensions.
	 */
	private void setTopDrawable(TextView textView, int resId) {
		Drawable left = null;
		if (resId != -1) {
			left = getResources().getDrawable(resId);
			if (left != null) {
				left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
			}
		}
		textView.setCompoundDrawables(left, null, null, null);
		textView.setCompoundDrawablePadding((int)getResources().getDimension(R.dimen.distance_30));
	}
	
	private void showWeatherName(WeatherInfo info) {
		getString(R.string.weather_name_default);
		String weatherNameRes = info.getWeather_name();

		weatherText.setText(weatherNameRes);

		// weather icons are looked up by name from the weather code; a code with none (0) shows none
		String weatherNameId = weatherIconPrefix + info.getWeather_code();
		// getIdentifier returns 0 when no drawable has that name, which the next line maps to -1
		// so no icon is drawn.
		int resId = getResources().getIdentifier(weatherNameId, "drawable", getPackageName());
		setTopDrawable(weatherText, resId == 0 ? -1 : resId);
	}
	
	/**
	 * Requests a one-day forecast for the given area code. The progress bar is shown now and
	 * hidden by showWeather once a forecast for today arrives. WeatherResultCallback receives the
	 * result.
	 */
	void requestWeather(String adcode) {
		AppLog.log("[HomePageActivity] requestWeatherAos adcode  = {?}", adcode);
		
		String weatherUrl = ServerUrls.weatherForecastUrl;
		Map<String,String> param = new HashMap<String,String>();
			
		param.put("adcode", adcode);
		param.put("days", "1");
		param.put("index_flag", "1");
		AosApi<WeatherInfo> aosApi = ApiFactory.create(this, WeatherInfo.class);
		
		progressBar.setVisibility(View.VISIBLE);
		aosApi.request(weatherUrl, param, new WeatherResultCallback(this));;
	}
	
	/**
	 * The stored message is cleared before the dialog is shown, so it appears only once even if
	 * this runs again. userStore must already exist.
	 */
	final void showStoredAgooMessage() {
		
        String message = userStore.getAgooPushMessage();
        AppLog.log("showAgooMessage agoo message .. {?}", message);
        if (message != null) {
        	userStore.saveAgooPushMessage(null);
        	
        	
        	Bundle bundle = new Bundle();
        	bundle.putString("message", message);
        	showDialog(DIALOG_AGOO_MESSAGE, bundle);
        }
	}

	/**
	 * Binds the logged-in phone number only when the device is registered for push; otherwise it
	 * only logs the failure.
	 */
	final void bindAgooUser() {
		

		if (TaobaoRegister.isRegistered(this)) {
			String phoneNum = userStore.getLoginInfo().phone_no;
			AgooManager.getCachedInstance().bindUser(phoneNum);
			AppLog.log("deviceid={?}",TaobaoRegister.getRegistrationId(this));
			AppLog.log("phone_no={?}",phoneNum);
		} else {
			AppLog.log("initAgoo fail\n");
		}

	}

	/**
	 * Blocks the calling thread for 100 ms before checking registration, then logs whether
	 * unregistering took effect.
	 */
	final void logUnregisterResult() {
		
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		AppLog.log("unRegistered {?} ",
			  	!TaobaoRegister.isRegistered(this.getApplicationContext()) ? "unregistered success\n" : "unRegistered fail\n");
	}

	/**
	 * The weather text views are looked up inside weatherLayout, and the date shows today at once,
	 * before any weather arrives.
	 */
	private void findViews() {
		weatherLayout=(RelativeLayout) findViewById(R.id.weather_layout);
		cityText = (TextView) weatherLayout.findViewById(R.id.home_title_name);
		dateText = (TextView) weatherLayout.findViewById(R.id.home_title_time);
		dateText.setText(today());
		tempText = (TextView) weatherLayout.findViewById(R.id.home_weather_temperature);
		weatherText = (TextView) weatherLayout.findViewById(R.id.home_weather_weather);
		maxTempText= (TextView) weatherLayout.findViewById(R.id.home_weather_temperature_highest);
		minTempText = (TextView) weatherLayout.findViewById(R.id.home_weather_temperature_lowest);
		descText = (TextView) weatherLayout.findViewById(R.id.home_weather_wind);
		progressBar = (ProgressBar) findViewById(R.id.home_progress_bar);
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Checks for the restart action before the layout is inflated.
		handleRestartIntent(getIntent());
		
		setContentView(R.layout.activity_home);
		
                // Without login info none of the setup below runs, so the receivers stay
                // unregistered and userStore stays null; onDestroy relies on this.
                if(settings.getLoginInfo()==null){
                    logoutNow();
                }else{
                    setCurrentPage(0);
                    SharedObservable.getInstance().addObserver(this);
                    AppLog.log("{?} onCreate {?}", this, GDService.getInstance());
                    // Must be created before showStoredAgooMessage() and the bindUser call below,
                    // which both read it.
                    userStore= new AppPreferences(getApplicationContext());
                    findViews();
                    setupMenu();
          
                    IntentFilter conection = new IntentFilter();
                    conection.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                    // The connectivity receiver is registered only on this path; onDestroy
                    // unregisters it only when userStore is set.
                    registerReceiver(connectivityReceiver, conection);
                    IntentFilter agooFilter = new IntentFilter("com.autonavi.xmgd.navigator.android.hondadacompanion.BRAODCATST_AGOO_MESSAGE");
                    agooFilter.addAction("com.example.agoodemo");
                    agooFilter.setPriority(-1);
                    registerReceiver(agooMessageReceiver, agooFilter);
          
                    AgooManager.getInstance(getApplicationContext()).initAgoo();
          
                    // Binds the user immediately when push registration already exists at startup.
                    if (AgooManager.getCachedInstance().isRegistered()) {
                      String phoneNum = userStore.getLoginInfo().phone_no;
                      AgooManager.getCachedInstance().bindUser(phoneNum);
                    }
          
                    showStoredAgooMessage();
          
                    // Dialog 5 appears only on the first start; the flag is saved as false right
                    // after, so it never appears again.
                    if (settings.isFirstTimeToStartUp()) {
                        showDialog(5);
                        settings.saveIsFirstTimeToStartUp(false);
                    }
                }
	}
	
	/**
	 * The list order fixes each item's grid position; the click listener receives the same list,
	 * so a clicked position maps to its item.
	 */
	private void setupMenu() {
		this.gridView = (GridView) findViewById(R.id.home_grid_view);
		
		List<HomeMenuItem> menuItems = new ArrayList<HomeMenuItem>();
		menuItems.add(new SearchMenuItem(this, R.string.home_menu_search, R.drawable.icon_menu_search));
		menuItems.add(new RoutePlanMenuItem(this, R.string.home_menu_plan, R.drawable.icon_menu_plan));
		menuItems.add(new MapCruiseMenuItem(this, R.string.home_menu_map, R.drawable.icon_menu_map));
		menuItems.add(new CarLocationMenuItem(this, R.string.home_menu_location, R.drawable.icon_menu_location));
		menuItems.add(new PersonCenterMenuItem(this, R.string.home_menu_center, R.drawable.icon_menu_member));
		menuItems.add(new ScanMenuItem(this, R.string.home_menu_invoice, R.drawable.icon_menu_invoice));
		
		this.menuAdapter = new HomeMenuAdapter(this, this, menuItems);
		
		gridView.setAdapter(menuAdapter);
		
		gridView.setOnItemClickListener(new MenuItemClickListener(this, menuItems));
	}
	
	/**
	 * Resets the city to the default, then picks a case: a fix with a city requests weather by its
	 * area code; a fix without a city is reverse-geocoded from its coordinates; no fix or no
	 * service only shows a toast.
	 */
	final void loadWeather() {

		setCityName(getResources().getString(R.string.city_default));
		if (null != GDService.getInstance()) {
			AMapLocation loc = GDService.getInstance().getLocation();

			if (null != loc) {
				if (null != loc.getCity() && 0 < loc.getCity().length()) {
					setCityName(loc.getCity());

					requestWeather(loc.getAdCode());
				} else {
					// no city in the fix yet: resolve it from the coordinates
					double lon = loc.getLongitude();
					double lat = loc.getLatitude();
					MapUtil.regeocodeAsync(new LatLng(lat, lon), new RegeocodeSearchListener(this));
				}
			} else {
				this.showToast("当前城市定位中，请稍候...");
			}

		} else {
			this.showToast("服务未启动或者启动失败，无法做天气请求...");
		}
	}

	/**
	 * Stops duplicate car-location requests while one is pending; onResume clears it.
	 */
	boolean requesting;

	final void requestCarLocation() {
		if (requesting) return;
		requesting = true;

		// The progress dialog can be cancelled with back but not by touching outside it;
		// FindCarCancelListener handles the cancel.
		GDDialog dialog = showMessageDialog(R.string.progress);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnCancelListener(new FindCarCancelListener(this));
		AosApi<CarLocation> aosApi = ApiFactory.create(this, CarLocation.class);
		aosApi.request(new CarLocationCallback(this));
	}

	/**
	 * Any notification, whatever its arguments, reloads the weather.
	 */
	@Override
	public void update(Observable obv, Object obj) {
		loadWeather();
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getCityName() {
		return cityName;
	}

	@Override
	public void finish() {
		super.finish();
		AppLog.log("{?} finish", this);
		// Marks the application not ready every time the home page is finished.
		GDApplication.setReady(false);
	}

	@Override
	protected void onDestroy() {
		AppLog.log("{?} onDestroy {?}", this, isFinishing());
		// The service is stopped only when the activity is really finishing, not when it is
		// destroyed for another reason such as a configuration change.
		if (isFinishing()) {
			stopService(new Intent(this, GDService.class));
		}
		SharedObservable.getInstance().removeObserver(this);

		MapUtil.clearGeocodeListener();
		
		// the receiver is only registered once a user is logged in
		if (userStore != null) {
			unregisterReceiver(connectivityReceiver);
			unregisterReceiver(agooMessageReceiver);
		}
		
		super.onDestroy();
	}

	@Override
	public void onRefresh() {
                // Ends the whole app process instead of refreshing views.
                int pid=android.os.Process.myPid();
		android.os.Process.killProcess(pid);
	}

	/**
	 * Dialog 2 confirms a call, 4 reports an unrecognised scan and 5 is the first-start notice.
	 * Builder.show() both builds and displays the dialog. Every other id, including the
	 * push-message dialog, goes to the superclass.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 2:
			Builder builder = new Builder(this);
			builder.setMessage(R.string.home_menu_confirm_call);
			builder.setPositiveButton(R.string.ensure, new DialogDismissClickListener(this));
			dialog = builder.show();
			break;
		case 4:
			Builder longbuilder = new Builder(this);
			longbuilder.setMessage(R.string.verify_record1);
			longbuilder.setPositiveButton(R.string.ensure, new DialogDismissOkListener(this));
			dialog = longbuilder.show();
			break;
		case 5:
			Builder inBuilder = new Builder(this);
			inBuilder.setMessage(R.string.verify_record4);
			inBuilder.setPositiveButton(R.string.close, new DialogDismissCloseListener(this));
			dialog = inBuilder.show();
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}
	
	/**
	 * Created with the activity but registered only in onCreate's logged-in branch.
	 */
	private BroadcastReceiver connectivityReceiver = new NetworkStateReceiver(this);

	ConnectivityManager connectivityManager;
	NetworkInfo networkInfo;
	AppPreferences userStore;
    
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		if (intent != null && intent.getAction() != null) {
			handleRestartIntent(intent);
			
			// Logout clears the saved login, opens the login screen, finishes this page and then
			// unbinds the push user.
			if ("com.autonavi.xmgd.navigator.android.ACTION_HOME_PAGE_LOGOUT".equals(intent.getAction())) {
				AppPreferences store = new AppPreferences(this);
				store.saveLoginInfo((UserInfo) null);
				Intent loginIntent = new Intent(this, LoginActivity.class);
				startActivity(loginIntent);
				finish();
				
				if (AgooManager.getCachedInstance() != null) {
					AgooManager.getCachedInstance().unBindUser();
				}
			} else if ("com.autonavi.xmgd.navigator.android.ACTION_HOME_PAGE_GO_BACK".equals(intent.getAction())) {
				setCurrentPage(0);
			} else if ("ACTION_SHOW_AGOO_MESSAGE".equals(intent.getAction())) {
			}
		}
		
	}
	
	BroadcastReceiver agooMessageReceiver = new AgooMessageReceiver(this);
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The superclass still sees every key, but back is always consumed and opens the logout
		// confirmation instead of closing the activity.
		boolean ret = super.onKeyDown(keyCode, event);
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			confirmLogout();
			return true;
		}
		return ret;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Request code 3 is the scan result. A string that is not a server URL shows dialog 4;
		// otherwise it opens InvoiceActivity with the URL in the "url" extra. If that start
		// throws, the failure is tracked and a toast is shown.
		case 3:
			if (resultCode == RESULT_OK) {
				Bundle bundle = data.getExtras();
				String scanResult = bundle.getString("result");
				if (!DeviceUtil.isServerUrl(scanResult)) {
					showDialog(4);
				} else {
					AppLog.log("SCANNIN_REQUEST_CODE : url =  {?}", scanResult);
					Uri.parse(scanResult);

					try {
						Intent invoiceIntent = new Intent(getBaseContext(), InvoiceActivity.class);
						invoiceIntent.putExtra("url", scanResult);
						startActivity(invoiceIntent);
					} catch (Exception e) {
						UTTracker.getInstance().trackEventOnPage("MAINYemian", "MAIN_SCANFAILED", null);
						Toast.makeText(getApplication(), "无效地址，请重新扫描...", Toast.LENGTH_SHORT).show();
					}
				}
			}
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Allows a new car-location request each time the page comes back into view.
		requesting = false;
	}


}
