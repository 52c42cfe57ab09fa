/*
 * Converts between AMap SDK point types, the app's PoiInfo and FavoriteItem DTOs, and three
 * coordinate forms: degrees, micro-degrees (degrees × 1e6 as an integer), and zoom-20 pixel
 * coordinates from TileMath. Distance helpers return negative codes instead of throwing on null
 * input. POI ids are MD5 signatures over pixel coordinates and name, computed through DeviceUtil.
 * One static GeocodeSearch is created lazily and shared by every reverse-geocode call.
 */
package com.autonavi.xmgd.util;

import android.widget.EditText;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.autonavi.amap.mapcore.DPoint;
import com.autonavi.xmgd.app.GDApplication;
import com.autonavi.xmgd.app.GDService;
import com.autonavi.xmgd.dto.PoiInfo;
import com.autonavi.xmgd.dto.PoiRemark;
import com.autonavi.xmgd.dto.aos.UserInfo;
import com.autonavi.xmgd.dto.aos.favorite.FavoriteItem;
import com.autonavi.xmgd.dto.aos.favorite.FavoriteItemData;
import com.autonavi.xmgd.dto.aos.favorite.GeoPoint;
import com.autonavi.xmgd.log.AppLog;

import java.text.DecimalFormat;

public class MapUtil {

	public static double toDegrees(long value) {
		// Micro-degrees to degrees; for example, 116397428 gives 116.397428.
		return Double.valueOf(value) / 1e6;
	}

	public static int degreeToMicro(double value) {
		// The int cast truncates toward zero, so 116.3974285 gives 116397428.
		return (int) (value * 1e6);
	}

	/**
	 * A single instance holds a single listener, so a new regeocodeAsync call redirects results
	 * meant for an earlier pending query.
	 */
	private static GeocodeSearch geocodeSearch;

	//计算两点间直线距离
	public static int calcDistance(LatLng point1, LatLng point2) {
		// The -1 starting value is always replaced. A null first point gives -2, a null second
		// point gives -3, and otherwise the result is the straight-line distance in meters,
		// truncated to an int.
		int result = -1;
		if (null == point1) {
			result = -2;
		} else if (null == point2) {
			result = -3;
		} else {
			AppLog.log("{?} -> [sdf] calDistance : start.latitude = {?} ,start.longitude = {?}", 
					"GDMapUtil", point1.latitude, point1.longitude);
			AppLog.log("{?} -> [sdf] calDistance : dest.latitude = {?} ,dest.longitude = {?}",
					"GDMapUtil", point2.latitude, point2.longitude);
			result = (int) AMapUtils.calculateLineDistance(point1, point2);
			AppLog.log("{?} -> [sdf] calDistance : distance = {?} ", "GDMapUtil",
					result);
		}
		return result;
	}
	
	public static int calcNaviDistance(NaviLatLng point1, NaviLatLng point2) {
		int result = -1;
		if (null == point1) {
			result = -2;
		} else if (null == point2) {
			result = -3;
		} else {
			// Returns the same -2 and -3 codes as calcDistance, after converting each NaviLatLng
			// to a LatLng.
			result = (int) AMapUtils.calculateLineDistance(
					new LatLng(point1.getLatitude(), point1.getLongitude()),
					new LatLng(point2.getLatitude(), point2.getLongitude()));
		}
		return result;
	}

	public static int calcDistance(NaviLatLng point1, NaviLatLng point2) {
		return calcNaviDistance(point1, point2);
	}

	public static LatLng toLatLng(LatLonPoint latLonPoint) {
		return new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
	}

	public static LatLonPoint toLatLonPoint(LatLng latLng) {
		return new LatLonPoint(latLng.latitude, latLng.longitude);
	}

	public static PoiItem naviPointToPoiItem(NaviLatLng naviPoint, String name) {
		PoiInfo p = new PoiInfo();
		// PoiInfo keeps latitude in Y and longitude in X, both in micro-degrees.
		p.setY(MapUtil.degreeToMicro(naviPoint.getLatitude()));
		p.setX(MapUtil.degreeToMicro(naviPoint.getLongitude()));
		p.setName(name);
		return poiInfoToPoiItem(p);
	}

	public static PoiItem poiInfoToPoiItem(PoiInfo poiInfo) {
		PoiItem poiItem = null;

		if (poiInfo != null) {
			// LatLonPoint takes latitude first, so Y comes before X here. poiInfo.getRemark() must
			// be non-null, because its province, city and district names are copied.
			poiItem = new PoiItem(poiInfo.getId(), new LatLonPoint(
					MapUtil.toDegrees(poiInfo.getY()),
					MapUtil.toDegrees(poiInfo.getX())), poiInfo.getName(),
					poiInfo.getAddress());
			poiItem.setAdCode(poiInfo.getAdcode());
			poiItem.setTel(poiInfo.getTel());
			poiItem.setProvinceName(poiInfo.getRemark().getPname());
			poiItem.setCityName(poiInfo.getRemark().getCname());
			poiItem.setAdName(poiInfo.getRemark().getDname());

		}

		return poiItem;
	}

	public static PoiInfo poiItemToPoiInfo(PoiItem poiItem) {
		PoiInfo poiInfo = null;
		
		if (poiItem != null) {
			poiInfo = new PoiInfo();
			// The id is set last, from poiSignature, because the signature depends on the X, Y and
			// name set before it. The phone number comes from the saved login info, or is empty
			// when no one is logged in.
			poiInfo.setX(MapUtil.degreeToMicro(poiItem.getLatLonPoint()
					.getLongitude()));
			poiInfo.setY(MapUtil.degreeToMicro(poiItem.getLatLonPoint()
					.getLatitude()));
			UserInfo info = new AppPreferences(
					GDApplication.getAppContext()).getLoginInfo();
			if (info != null) {
				poiInfo.setPhone_no(info.phone_no);
			} else {
				poiInfo.setPhone_no("");
			}
			poiInfo.setName(poiItem.getTitle());
			poiInfo.setTel(poiItem.getTel());
			poiInfo.setAddress(poiItem.getSnippet());
			poiInfo.setAdcode(poiItem.getAdCode());
			PoiRemark pr = new PoiRemark();
			pr.setPname(poiItem.getProvinceName());
			pr.setCname(poiItem.getCityName());
			pr.setDname(poiItem.getAdName());
			poiInfo.setRemark(pr);
			poiInfo.setId(poiSignature(poiInfo));
		}

		return poiInfo;
	}

	public static PoiInfo favoriteToPoiInfo(FavoriteItem favorite) {
		PoiInfo poiInfo = null;
		if (null != favorite) {
			poiInfo = new PoiInfo();
			poiInfo.setOprtype(favorite.ac);
			poiInfo.setId(favorite.id);
			// When ac is 3, only the operation type and id are filled in, and no coordinates or
			// details are read from favorite.data.
			if (3 == favorite.ac) {
				return poiInfo;
			}
			// Favorite coordinates are zoom-20 pixels. They are converted to micro-degrees, and
			// the GeoPoint fields are narrowed to int.
			GeoPoint point = MapUtil.pixelToGeoPoint(favorite.data.point_x,
					favorite.data.point_y);
			poiInfo.setX((int) point.x);
			poiInfo.setY((int) point.y);
			UserInfo info = new AppPreferences(
					GDApplication.getAppContext()).getLoginInfo();
			if (info != null) {
				poiInfo.setPhone_no(info.phone_no);
			} else {
				poiInfo.setPhone_no("");
			}
			// create_time is scaled by 1000 into oprtime. poiInfoToFavorite divides by 1000 to
			// reverse this.
			poiInfo.setOprtime((long) (favorite.data.create_time * 1000.0));

			poiInfo.setName(favorite.data.name);
			poiInfo.setTel(favorite.data.phone_numbers);
			// The literal text "null" is treated the same as a missing value and stored as an
			// empty string.
			if (favorite.data.address == null
					|| favorite.data.address.equals("null")) {
				poiInfo.setAddress("");
			} else {
				poiInfo.setAddress(favorite.data.address);
			}

			poiInfo.setAdcode(favorite.data.city_code);
			PoiRemark pr = new PoiRemark();
			pr.setPname("");
			if (favorite.data.city_name == null
					|| favorite.data.city_name.equals("null")) {
				pr.setCname("");
			} else {
				pr.setCname(favorite.data.city_name);
			}
			pr.setDname("");
			poiInfo.setRemark(pr);
			// Subtype defaults to 1, and becomes 2 or 3 for the common names "家" and "公司".
			// poiInfoToFavorite maps 2 and 3 back to those names.
			poiInfo.setSubtype(1);
			if (favorite.data.common_name != null) {
				if (favorite.data.common_name.equals("家")) {
					poiInfo.setSubtype(2);
				} else if (favorite.data.common_name.equals("公司")) {
					poiInfo.setSubtype(3);
				}
			}
		}

		return poiInfo;
	}

	// 像素坐标转经纬度
	public static GeoPoint pixelToGeoPoint(long x, long y) {
		// Pixel coordinates are taken at zoom level 20, matching microToPixel. The resulting x is
		// longitude and y is latitude.
		DPoint p = TileMath.pixelToLatLng(x, y, 20);
		return new GeoPoint(MapUtil.degreeToMicro(p.x),
				MapUtil.degreeToMicro(p.y));
	}
	
	// 经纬度转像素坐标
	public static GeoPoint microToPixel(long x, long y) {
		DPoint p = new DPoint();
		// x is longitude and y is latitude, while latLngToPixel takes latitude first, which is why
		// the arguments are swapped here.
		p.x = MapUtil.toDegrees(x);
		p.y = MapUtil.toDegrees(y);
		return TileMath.latLngToPixel(p.y, p.x, 20);
	}

	// 1000m以下显示米；100km以下显示一位小数的公里数；100km及以上显示截断后的整公里。
	public static String formatDistance(int distance) {
		String distanceStr = "";

		// Under 1000 prints meters, so 850 gives "850m". Negative codes also land here, so -2
		// gives "-2m". 12345 gives "12.3km", and 99999 rounds to "100km". From 100000 up the
		// kilometers are truncated, so 150999 gives "150km".
		if (distance < 1000) {
			distanceStr = distance + "m";
		} else if (distance >= 100000) {
			distanceStr = Math.abs(distance / 1000) + "km";
		} else if (distance >= 1000) {
			DecimalFormat df = new DecimalFormat("####.#");
			double d = distance / 1000.0;
			distanceStr = df.format(d) + "km";
		}

		return distanceStr;
	}

	// 以像素坐标和名称计算MD5，作为POI的id
	public static String poiSignature(PoiInfo poiInfo) {

		// Signs the zoom-20 pixel position, not the micro-degree values.
		GeoPoint point = MapUtil.microToPixel(poiInfo.getX(), poiInfo.getY());
		return signature(point.x, point.y, poiInfo.getName());
		
	}
	
	public static String signature(long x, long y, String name) {

		// Java evaluates left to right, so x + y is added numerically before the name is appended.
		// For example, x = 100, y = 200 and name "A" hashes the string "300A".
		return DeviceUtil.md5String(x + y + name);

	}

	public static String getTrimmedText(EditText editText) {
		String text = "";
		// Whitespace-only or missing text gives an empty string, and otherwise the trimmed text is
		// returned.
		if (editText != null && editText.getText() != null
				&& !editText.getText().toString().trim().equals("")) {
			text = editText.getText().toString().trim();
		}

		return text;
	}

	public static void clearGeocodeListener() {
		if (null != geocodeSearch) {
			geocodeSearch.setOnGeocodeSearchListener(null);
		}
	}

	/**
	 * Creates the shared searcher on first use and replaces its listener on every call. The result
	 * arrives asynchronously through the listener; call clearGeocodeListener to detach it.
	 */
	public static void regeocodeAsync(LatLng latLng, GeocodeSearch.OnGeocodeSearchListener listener) {
		if (geocodeSearch == null) {
			geocodeSearch = new GeocodeSearch(GDApplication.getAppContext());
		}

		geocodeSearch.setOnGeocodeSearchListener(listener);
		LatLonPoint point = toLatLonPoint(latLng);
		RegeocodeQuery query = new RegeocodeQuery(point, 200, "autonavi");
		geocodeSearch.getFromLocationAsyn(query);
	}
	
	public static int distanceToCurrent(LatLng dest) {
		// Returns -9 when the service is not running. Otherwise calcDistance returns -2 if the
		// current position is null.
		if (null != GDService.getInstance()) {
			LatLng start = GDService.getInstance().getCurrentLatLng();
			return calcDistance(start, dest);
		} else {
			return -9;
		}
	}

	public static FavoriteItem poiInfoToFavorite(PoiInfo poiInfo) {
		FavoriteItem favorite = null;
		if (null != poiInfo) {
			favorite = new FavoriteItem();
			favorite.ac = poiInfo.getOprtype();
			favorite.id = poiInfo.getId();
			// Reverses favoriteToPoiInfo: micro-degrees go back to zoom-20 pixels, and
			// milliseconds go back to seconds by integer division. common_name stays unset for any
			// subtype other than 2 or 3.
			GeoPoint point = MapUtil.microToPixel(poiInfo.getX(), poiInfo.getY());
			FavoriteItemData data = new FavoriteItemData();
			data.item_id = poiInfo.getId();
			data.type = 0;
			data.point_x = point.x;
			data.point_y = point.y;
			data.name = poiInfo.getName();
			data.address = poiInfo.getAddress();
			data.phone_numbers = poiInfo.getTel();
			data.city_code = poiInfo.getAdcode();
			data.create_time = poiInfo.getOprtime() / 1000L;
			if (poiInfo.getSubtype() == 2) {
				data.common_name = "家";
			} else if (poiInfo.getSubtype() == 3) {
				data.common_name = "公司";
			}
			favorite.data = data;
		}

		return favorite;
	}

}
