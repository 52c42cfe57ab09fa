/*
 * Public fields of a saved favorite place: city code and name, names, POI id and type, address,
 * phone numbers, long coordinates, an untyped tag and creation time.
 */
package com.autonavi.xmgd.dto.aos.favorite;

public class FavoriteItemData {
	public String city_code;
	public String city_name;
	public String name;
	public String poiid;
	public String common_name;
	public String address;
	public String poi_type;
	public long point_x;
	public long point_y;
	public Object tag;
	public String phone_numbers;
	public int type;
	public double create_time;
	public String custom_name;
	public String item_id;
}
