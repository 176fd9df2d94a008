/*
 * Holds a position set in one call, so latitude, longitude and accuracy change together; all three
 * read 0 before the first call.
 */
package app.ads;

/**
 * The device's position: latitude and longitude in degrees, accuracy in metres.
 */
public final class AdPlacement {
    private double latitude;
    private double longitude;
    private float accuracy;

    public void setCoordinates(double latitude, double longitude, float accuracy) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getAccuracy() {
        return accuracy;
    }
}
