/*
 * Geometry helpers on longitude and latitude. Distance is the great-circle haversine formula on a
 * sphere of EARTH_RADIUS metres. The polygon test treats degrees as flat plane coordinates.
 */
package com.obbedex.walnut.basicservice.common.utils;

import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.util.List;

/** Coordinates are stored as longs: degrees times SCALE. Points are (x = lng, y = lat); distances in metres. */
public final class GeoUtils {
    /**
     * For example, 116.397 degrees is stored as 116397000.
     */
    public static final Long SCALE = 1000000L;

    private static final double EARTH_RADIUS = 6378137;

    private GeoUtils() {
    }

    public static Point2D.Double buildPoint(double lng, double lat) {
        return new Point2D.Double(lng, lat);
    }

    /**
     * Two points one degree of longitude apart on the equator give a = 0, b = sin(0.5°) ≈
     * 0.0087265 and h = b², so 2 × 6378137 × asin(0.0087265) ≈ 111319 m.
     */
    public static double getDistance(double lat1, double lng1, double lat2, double lng2) {
        double a = Math.sin(Math.toRadians(lat2 - lat1) / 2);
        double b = Math.sin(Math.toRadians(lng2 - lng1) / 2);
        double h = a * a + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * b * b;
        return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(h));
    }

    public static double GetDistance(double lat1, double lng1, double lat2, double lng2) {
        return getDistance(lat1, lng1, lat2, lng2);
    }

    public static double GetDistance(Point2D.Double p1, Point2D.Double p2) {
        // A point's x is its longitude and y its latitude, so the arguments are swapped into
        // getDistance's (lat, lng) order.
        return getDistance(p1.getY(), p1.getX(), p2.getY(), p2.getX());
    }

    public static boolean isPointInPolygon(Point2D.Double point, List<Point2D.Double> polygon) {
        // Fewer than three vertices enclose no area, so the test returns false.
        if (polygon == null || polygon.size() < 3) {
            return false;
        }
        // Uses the even-odd rule; closePath joins the last vertex to the first, so the list need
        // not repeat it, and a point lying exactly on an edge may test either way.
        Path2D.Double path = new Path2D.Double(Path2D.WIND_EVEN_ODD);
        path.moveTo(polygon.get(0).getX(), polygon.get(0).getY());
        for (Point2D.Double p : polygon.subList(1, polygon.size())) {
            path.lineTo(p.getX(), p.getY());
        }
        path.closePath();
        return path.contains(point);
    }
}
