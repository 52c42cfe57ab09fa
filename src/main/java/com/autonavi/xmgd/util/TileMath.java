package com.autonavi.xmgd.util;

import com.autonavi.amap.mapcore.DPoint;
import com.autonavi.xmgd.dto.aos.favorite.GeoPoint;

/**
 * Utilities for converting between lat/lon coordinates and tile locations.
 */
public class TileMath {

    /**
     * Clamps a value into a range.
     * 
     * @param value value to clamp
     * @param min lower bound
     * @param max upper bound
     * @return the clamped value
     */
    public static double clamp(double value, double min, double max) {
        return Math.min(Math.max(value, min), max);
    }

    /**
     * Converts a pixel location to a lat/lng coordinate.
     * 
     * @param pixelX x value of pixel, in pixel coordinates
     * @param pixelY y value of pixel, in pixel coordinates
     * @param zoom zoom level
     * @return lat/lng coordinate in degrees (x is longitude, y is latitude)
     */
    public static DPoint pixelToLatLng(long pixelX, long pixelY, int zoom) {
        final DPoint point = new DPoint();

        // meters per pixel at the equator
        final double resolution = 4.007501668557849E07 / ((1 << zoom) * 256);

        // 2.0037508342789244E07 is half the equator length and 6.378137E06 is the Earth radius.
        // Pixel y grows southward from the top edge.
        point.y = Math.PI / 2 - 2 * (Math.atan(Math.exp(-(2.0037508342789244E07 - pixelY * resolution)
                / 6.378137E06))); // y
        point.y *= 180 / Math.PI;

        // Pixel x of 0 corresponds to longitude -180.
        point.x = (pixelX * resolution - 2.0037508342789244E07) / 6.378137E06;
        point.x *= 180 / Math.PI;

        return point;
    }

    /**
     * Converts a lat/lng to a pixel coordinate.
     * 
     * @param latitude latitude of coordinate, in degrees
     * @param longitude longitude of coordinate, in degrees
     * @param zoom zoom level
     * @return pixel coordinate
     */
    public static GeoPoint latLngToPixel(double latitude, double longitude, int zoom) {
    	GeoPoint point = new GeoPoint();

        // latitude is restricted by the mercator projection
        latitude = clamp(latitude, -85.0511287798, 85.0511287798);
        longitude = clamp(longitude, -180.0, 180.0);

        double phi = latitude * Math.PI / 180;
        double lambda = longitude * Math.PI / 180;

        final double sinPhi = Math.sin(phi);
        // The factor is about half the Earth radius, which gives Mercator y in meters.
        final double y = 3.189068E06 * Math.log((1 + sinPhi) / (1 - sinPhi));
        // A long shift keeps mapLength correct for large zooms. At zoom 20 it is 268435456.
        final long mapLength = 256L << zoom;

        final double resolution = 4.007501668557849E07 / mapLength;
        // Adding 0.5 rounds to the nearest pixel, and the clamp keeps the result between 0 and
        // mapLength - 1.
        point.x = (int) clamp(((2.0037508342789244E07 + lambda * 6.378137E06) / resolution + 0.5),
                0, mapLength - 1);
        point.y = (int) clamp(
                ((long) (2.0037508342789244E07 - y) / resolution + 0.5), 0, mapLength - 1);

        return point;
    }

}
