// Stand-in for the map SDK's PoiItem: one place (id, point, title, address snippet, tel, adcode,
// province/city/district names, distance to a search centre). Parcelable, as screens pass lists of
// them in Bundles.
package com.amap.api.services.core;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Only some of the SDK's PoiItem fields are kept in this stub. Getters the SDK has, such as
 * getCityCode, are absent here.
 */
public class PoiItem implements Parcelable {
	private final String poiId;
	private final LatLonPoint latLonPoint;
	private final String title;
	private final String snippet;
	private String adCode;
	private String tel;
	private String provinceName;
	private String cityName;
	private String adName;
	private int distance = -1;

	public PoiItem(String poiId, LatLonPoint latLonPoint, String title, String snippet) {
		this.poiId = poiId;
		this.latLonPoint = latLonPoint;
		this.title = title;
		this.snippet = snippet;
	}

	public LatLonPoint getLatLonPoint() {
		return latLonPoint;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	public String getAdCode() {
		return adCode;
	}

	public void setAdCode(String adCode) {
		this.adCode = adCode;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getAdName() {
		return adName;
	}

	public void setAdName(String adName) {
		this.adName = adName;
	}

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	@Override
	public String toString() {
		return title;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(poiId);
		dest.writeInt(latLonPoint == null ? 0 : 1);
		if (latLonPoint != null) {
			dest.writeDouble(latLonPoint.getLatitude());
			dest.writeDouble(latLonPoint.getLongitude());
		}
		dest.writeString(title);
		dest.writeString(snippet);
		dest.writeString(adCode);
		dest.writeString(tel);
		dest.writeString(provinceName);
		dest.writeString(cityName);
		dest.writeString(adName);
		dest.writeInt(distance);
	}

	public static final Parcelable.Creator<PoiItem> CREATOR = new Parcelable.Creator<PoiItem>() {
		@Override
		public PoiItem createFromParcel(Parcel in) {
			String id = in.readString();
			LatLonPoint point = in.readInt() == 0 ? null : new LatLonPoint(in.readDouble(), in.readDouble());
			PoiItem item = new PoiItem(id, point, in.readString(), in.readString());
			item.adCode = in.readString();
			item.tel = in.readString();
			item.provinceName = in.readString();
			item.cityName = in.readString();
			item.adName = in.readString();
			item.distance = in.readInt();
			return item;
		}

		@Override
		public PoiItem[] newArray(int size) {
			return new PoiItem[size];
		}
	};

}
