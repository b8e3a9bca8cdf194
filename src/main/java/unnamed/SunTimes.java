/*
 * Estimates sunrise and sunset in epoch milliseconds for a given instant and latitude and
 * longitude. The results go into fields of a shared instance, which getInstance creates on first
 * use. Each calculate call overwrites riseMillis, setMillis and polarState, so they must be read
 * before the next call.
 */
package unnamed;

import static java.lang.Math.PI;
import static java.lang.Math.acos;
import static java.lang.Math.asin;
import static java.lang.Math.cos;
import static java.lang.Math.sin;

public class SunTimes {

    public long riseMillis;
    public long setMillis;
    public int polarState;

    public static SunTimes instance;

    public static SunTimes getInstance() {
        if (instance == null) {
            instance = new SunTimes();
        }
        return instance;
    }

    public void calculate(long when, double latitude, double longitude) {
        // Days, as a float, since the reference instant 946728000000 ms; e.g. one day later gives
        // 1.0.
        float JD = (when - 946728000000L) / (float) 86400000L;

        float M = 0.01720197F * JD + 6.24006F;
        double L = sin(M) * 0.03341960161924362 + M
                + sin(2 * M) * 0.00034906598739326
                + sin(3 * M) * 5.236000106378924e-06
                + 1.796593063 + PI;
        double lngOffset = -longitude / 360;
        // Rounding fixes a whole day count for the given longitude; the sin(M) and sin(2L)
        // corrections are added after it.
        double J = Math.round(JD - 0.0009f - lngOffset) + 0.0009f + lngOffset
                + 0.0053 * sin(M)
                - 0.0069 * sin(2 * L);
        double d = asin(sin(L) * sin(0.4092797040939331));
        double lat = 0.01745329238474369 * latitude;
        double cosH = (sin(-0.10471975803375244) - sin(lat) * sin(d)) / (cos(lat) * cos(d));
        // If cosH is outside (-1, 1), acos has no value, so both times become -1. polarState is 1
        // when cosH is at or above 1 and 0 when it is at or below -1.
        if (cosH >= 1) {
            riseMillis = -1;
            setMillis = -1;
            polarState = 1;
        } else if (cosH <= -1) {
            riseMillis = -1;
            setMillis = -1;
            polarState = 0;
        } else {
            // H is a fraction of a day; riseMillis uses J - H and setMillis uses J + H.
            float H = (float) (acos(cosH) / (2 * PI));
            riseMillis = (long) (Math.round((J - H) * 86400000)) + 946728000000L;
            setMillis = (long) (Math.round((J + H) * 86400000)) + 946728000000L;
            // polarState is 0 only when when lies after riseMillis and before setMillis.
            if (riseMillis < when && setMillis > when) {
                polarState = 0;
            } else {
                polarState = 1;
            }
        }
    }
}
