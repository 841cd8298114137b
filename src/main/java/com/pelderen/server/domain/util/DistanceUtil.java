/*
 * Computes the great-circle distance in meters between two points with the haversine formula, on a
 * sphere whose radius is fixed. Each point is passed longitude first, then latitude. main prints
 * one sample distance.
 */
package com.pelderen.server.domain.util;

/**
 * 两个经纬度距离计算工具类
 *
 */
public class DistanceUtil {
    /**
     * 星球半径 米
     */
    private static final double EARTH_RADIUS = 6378137;

    /***
     * 计算两点之间距离
     *
     * @param longitude1
     * @param latitude1
     * @param longitude2
     * @param latitude2
     * @return 返回的距离单位是米
     */
    public static double distanceByLBS(double longitude1, double latitude1,
                                       double longitude2, double latitude2) {
        // Degrees are turned into radians. a is the latitude difference and b is the longitude
        // difference.
        double radLat1 = Math.PI * latitude1 / 180.0;
        double radLat2 = Math.PI * latitude2 / 180.0;
        double a = radLat1 - radLat2;
        double b = Math.PI * longitude1 / 180.0 - Math.PI * longitude2 / 180.0;
        // This is the haversine central angle in radians. Multiplying it by the radius gives the
        // arc length.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2)
                * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS;
        // Rounds to four decimal places, so 123.456789 m becomes 123.4568.
        s = Math.round(s * 10000d) / 10000d;
        return s;
    }

    public static void main(String[] args) {
        System.out.println(DistanceUtil.distanceByLBS(121.516520,31.229520,121.525176,31.227914));
    }
}
