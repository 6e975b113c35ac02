package com.bradetro.camlib.gps;

public class GpsHelper {

    /**
     * Get the  distance between two geographical locations
     *
     * @param lat1 - first location latitude
     * @param lon1 - first location longitude
     * @param lat2 - second location latitude
     * @param lon2 - second location longitude
     * @return - value which represents the distance between 2 locations
     */
    public static double getDistance(double lat1, double lon1, double lat2, double lon2) {
        // Spherical law of cosines; inputs must be decimal degrees.
        double theta = lon1 - lon2;
        double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2)) + Math.cos(deg2rad(lat1))
                * Math.cos(deg2rad(lat2)) * Math.cos(deg2rad(theta));
        dist = Math.acos(Math.min(dist, 1));
        dist = rad2deg(dist);
        // Degrees of arc times 60 nautical miles, times 1.1515 statute miles per nautical mile,
        // gives miles.
        dist = dist * 60 * 1.1515;
        // Result is thousandths of a mile: one degree is 69.09 miles, returned as 69090.
        dist = dist * 1000;
        return (dist);
    }//end of getDistance(double lat1, double lon1, double lat2, double lon2)///

    /**
     * Get the  distance between two geographical locations
     *
     * @param gps1 - first location lat-lon
     * @param gps2 - second location lat-lon
     * @return - value which represents the distance between 2 locations,
     * or 0 if a location cannot be parsed
     */
    public static double getDistanceGPS(String gps1, String gps2) {
        double dist = 0;
        try {
            // Splits at the first "-": "12.5-80.25" reads as 12.5 and 80.25. A latitude with a
            // leading minus, no "-", null or unparsable text each reach the catch and return 0.
            double lat1 = (Double.parseDouble(gps1.substring(0, gps1.indexOf("-"))));
            double lon1 = (Double.parseDouble(gps1.substring(gps1.indexOf("-") + 1, gps1.length())));
            double lat2 = (Double.parseDouble(gps2.substring(0, gps2.indexOf("-"))));
            double lon2 = (Double.parseDouble(gps2.substring(gps2.indexOf("-") + 1, gps2.length())));
            double theta = lon1 - lon2;
            dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2)) + Math.cos(deg2rad(lat1))
                    * Math.cos(deg2rad(lat2)) * Math.cos(deg2rad(theta));
            dist = Math.acos(Math.min(dist, 1));
            dist = rad2deg(dist);
            dist = dist * 60 * 1.1515;
            dist = dist * 1000;
        } catch (Exception e) {
            dist = 0;
        }
        return (dist);
    }//end of getDistanceGPS(String gps1, String gps2)////

    /**
     * needs degrees to be decimal ( not in deg , min ,seconds )
     */
    public static double deg2rad(double deg) {
        return (deg * Math.PI / (180.0));
    }

    /**
     * needs radians to be decimal ( not in deg , min ,seconds )
     */
    public static double rad2deg(double rad) {
        return (rad * 180.0 / Math.PI);
    }
}
