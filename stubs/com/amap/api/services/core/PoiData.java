// Part of the map SDK stand-in (no SDK counterpart): the small POI "server" behind PoiSearch,
// Inputtips, GeocodeSearch and AMapLocation's city. Reads poi_data.txt (cities, districts, POIs)
// from the class path and answers keyword/category/city/distance matches and nearest-place look-ups.
package com.amap.api.services.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class PoiData {
	private static final String FILE = "poi_data.txt";
	private static final double EARTH_RADIUS = 6371008.8;
	/** A point farther than this from every district centre lies outside the data. */
	private static final double MAX_DISTRICT_DISTANCE = 60000;

	public static final class City {
		public String adcode, name, cityCode, province;
		public double lat, lon;
	}

	public static final class District {
		public String adcode, name;
		public City city;
		public double lat, lon;
	}

	public static final class Poi {
		public String id, name, type, street, number, tel;
		public double lat, lon;
		public District district;

		public String address() {
			return street + number;
		}
	}

	private static PoiData instance;

	private final List<City> cities = new ArrayList<City>();
	private final List<District> districts = new ArrayList<District>();
	private final List<Poi> pois = new ArrayList<Poi>();

	public static synchronized PoiData get() {
		if (instance == null) {
			instance = new PoiData();
			instance.load();
		}
		return instance;
	}

	private void load() {
		InputStream in = PoiData.class.getResourceAsStream(FILE);
		if (in == null) {
			throw new IllegalStateException(FILE + " is not on the class path");
		}
		Map<String, City> cityByCode = new LinkedHashMap<String, City>();
		Map<String, District> districtByCode = new LinkedHashMap<String, District>();
		try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
			String line;
			while ((line = r.readLine()) != null) {
				line = line.trim();
				if (line.length() == 0 || line.startsWith("#")) {
					continue;
				}
				String[] f = line.split("\\|", -1);
				if ("C".equals(f[0])) {
					City c = new City();
					c.adcode = f[1];
					c.name = f[2];
					c.cityCode = f[3];
					c.province = f[4];
					c.lat = Double.parseDouble(f[5]);
					c.lon = Double.parseDouble(f[6]);
					cities.add(c);
					cityByCode.put(c.adcode, c);
				} else if ("D".equals(f[0])) {
					District d = new District();
					d.adcode = f[1];
					d.name = f[2];
					d.city = cityByCode.get(f[3]);
					d.lat = Double.parseDouble(f[4]);
					d.lon = Double.parseDouble(f[5]);
					districts.add(d);
					districtByCode.put(d.adcode, d);
				} else if ("P".equals(f[0])) {
					Poi p = new Poi();
					p.id = f[1];
					p.name = f[2];
					p.type = f[3];
					p.street = f[4];
					p.number = f[5];
					p.tel = f[6];
					p.lat = Double.parseDouble(f[7]);
					p.lon = Double.parseDouble(f[8]);
					p.district = districtByCode.get(f[9]);
					pois.add(p);
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException("cannot read " + FILE, e);
		}
	}

	public List<City> cities() {
		return Collections.unmodifiableList(cities);
	}

	public List<Poi> pois() {
		return Collections.unmodifiableList(pois);
	}

	/** The city a search names, by name (with or without 市), adcode or city code; null if none. */
	public City findCity(String query) {
		if (query == null || query.trim().length() == 0) {
			return null;
		}
		String q = query.trim();
		for (City c : cities) {
			if (q.equals(c.adcode) || q.equals(c.cityCode) || stripCity(q).equals(stripCity(c.name))) {
				return c;
			}
		}
		return null;
	}

	/** True when the POI lies in the named city; an empty name stands for the whole country. */
	public static boolean inCity(Poi p, String cityQuery) {
		if (cityQuery == null || cityQuery.trim().length() == 0) {
			return true;
		}
		String q = cityQuery.trim();
		City c = p.district.city;
		return q.equals(c.adcode) || q.equals(c.cityCode) || q.equals(p.district.adcode)
				|| stripCity(q).equals(stripCity(c.name));
	}

	/** Keyword: in the name, type or address. Category: one of its parts ('|' or ';') names a type part. */
	public static boolean matches(Poi p, String keyword, String category) {
		boolean hasKeyword = keyword != null && keyword.trim().length() > 0;
		boolean hasCategory = category != null && category.trim().length() > 0;
		if (!hasKeyword && !hasCategory) {
			return false;
		}
		if (hasKeyword) {
			String k = keyword.trim().toLowerCase(Locale.ROOT);
			if (!p.name.toLowerCase(Locale.ROOT).contains(k) && !p.type.toLowerCase(Locale.ROOT).contains(k)
					&& !p.address().contains(k)) {
				return false;
			}
		}
		return !hasCategory || matchesCategory(p, category);
	}

	private static boolean matchesCategory(Poi p, String category) {
		String[] types = p.type.split(";");
		for (String wanted : category.split("[|;]")) {
			wanted = wanted.trim();
			if (wanted.length() == 0) {
				continue;
			}
			for (String t : types) {
				if (t.contains(wanted) || (t.length() >= 2 && wanted.contains(t))) {
					return true;
				}
			}
		}
		return false;
	}

	/** The district whose centre is nearest the point, or null when the point lies outside the data. */
	public District nearestDistrict(double lat, double lon) {
		District best = null;
		double bestDistance = MAX_DISTRICT_DISTANCE;
		for (District d : districts) {
			double dist = distance(lat, lon, d.lat, d.lon);
			if (dist < bestDistance) {
				bestDistance = dist;
				best = d;
			}
		}
		return best;
	}

	/** POIs within radius metres of the point, nearest first. */
	public List<Poi> around(double lat, double lon, double radius) {
		List<Poi> result = new ArrayList<Poi>();
		for (Poi p : pois) {
			if (distance(lat, lon, p.lat, p.lon) <= radius) {
				result.add(p);
			}
		}
		sortByDistance(result, lat, lon);
		return result;
	}

	public static void sortByDistance(List<Poi> list, final double lat, final double lon) {
		Collections.sort(list, (a, b) -> Double.compare(distance(lat, lon, a.lat, a.lon),
				distance(lat, lon, b.lat, b.lon)));
	}

	/** Great-circle distance in metres (haversine). */
	public static double distance(double lat1, double lon1, double lat2, double lon2) {
		double p1 = Math.toRadians(lat1);
		double p2 = Math.toRadians(lat2);
		double dp = p2 - p1;
		double dl = Math.toRadians(lon2 - lon1);
		double h = Math.sin(dp / 2) * Math.sin(dp / 2)
				+ Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
		return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
	}

	/** A search answer's item made from a POI of the file. */
	public static PoiItem toItem(Poi p) {
		PoiItem item = new PoiItem(p.id, new LatLonPoint(p.lat, p.lon), p.name, p.address());
		item.setAdCode(p.district.adcode);
		item.setTel(p.tel);
		item.setProvinceName(p.district.city.province);
		item.setCityName(p.district.city.name);
		item.setAdName(p.district.name);
		return item;
	}

	private static String stripCity(String name) {
		return name.endsWith("市") ? name.substring(0, name.length() - 1) : name;
	}
}
