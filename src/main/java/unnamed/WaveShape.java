/*
 * Models a periodic wave whose phase advances by the area under a piecewise-linear curve of
 * (position, value) points over 0 to 1. addPoint keeps positions sorted and resets integral, so
 * normalize must run after the last point and before integralAt, evaluate or derivative. evaluate
 * and derivative add phase to the area up to a position, then apply the shape chosen by shapeType;
 * setType supplies the curve for type 7.
 */
package unnamed;

import androidx.constraintlayout.core.motion.utils.MonotonicCurveFit;

import java.util.Arrays;

public class WaveShape {
    public double[] integral;
    public double[] positions = new double[0];
    public float[] period = new float[0];
    public int shapeType;
    public String typeName;

    public MonotonicCurveFit shapeTable;
    public double twoPi = 3.141592653589793 * 2;
    public boolean normalized = false;

    public void addPoint(double x, float y) {
        int length = period.length + 1;
        // A missing x gives -(insertion point) - 1, which is turned back into the insertion point;
        // an x already present is inserted in front of the existing one.
        int index = Arrays.binarySearch(positions, x);
        if (index < 0) {
            index = -index - 1;
        }

        positions = Arrays.copyOf(positions, length);
        period = Arrays.copyOf(period, length);
        integral = new double[length];

        // Shifts the entries from index one place right into the slot added by copyOf; e.g.
        // positions [0, 1] plus 0.5 become [0, 1, 1], then [0, 0.5, 1].
        System.arraycopy(positions, index, positions, index + 1, length - index - 1);
        System.arraycopy(period, index, period, index + 1, length - index - 1);

        positions[index] = x;
        period[index] = y;
        normalized = false;
    }

    public double valueAt(double x) {
        double y = 0;
        // Keeps x strictly inside (0, 1): 0 becomes 1E-5 and 1 becomes 1 - 1E-6.
        if (x <= 0) {
            x = 1E-5;
        } else if (x >= 1.0) {
            x = 1.0 - 1E-6;
        }
        int index = Arrays.binarySearch(positions, x);
        if (index > 0) {
            y = 0;
        } else if (index != 0) {
            // After negation, index is the insertion point plus one, so the two reads are the
            // points on either side of x. E.g. positions [0, 0.5, 1] with values [1, 3, 1] and x
            // 0.25 give slope 4, offset 1 and value 2. An exact hit returns 0.
            index = -index;
            float p1 = period[index - 1];
            float p2 = period[index - 2];

            double pos1 = positions[index - 1];
            double pos2 = positions[index - 2];
            double k = 1.0 * (p1 - p2) / (pos1 - pos2);

            double b = p2 - k * pos2;
            y = k * x + b;
        }

        return y;
    }

    public double integralAt(double x) {
        double y = 0;
        if (x < 0.0) {
            x = 0.0;
        } else if (x > 1.0) {
            x = 1.0;
        }
        int index = Arrays.binarySearch(positions, x);
        // An exact hit on any position after the first returns 1; a hit on the first returns 0.
        if (index > 0) {
            y = 1;
        } else if (index != 0) {
            index = -index;
            float p1 = period[index - 1];
            float p2 = period[index - 2];

            double pos1 = positions[index - 1];
            double pos2 = positions[index - 2];
            double k = 1.0 * (p1 - p2) / (pos1 - pos2);

            double b = p2 - k * pos2;
            double partialSum = integral[index - 2];

            // Adds the area under the line from pos2 to x; e.g. values [2.5, 7.5, 2.5] with
            // integral [0, 2.5, 5] at x 0.25 give 0 + 0.625 + 0.3125 = 0.9375.
            y = partialSum + (b * (x - pos2)) + (k * (x * x - pos2 * pos2) / 2);
        }

        return y;
    }

    // slope of the selected shape; type 7 uses the custom curve, any unlisted type the sine wave
    public double derivative(double expressionPosition, double phase, double expressionValue) {
        // v scales the slope for every type except 1 and 7.
        double x2 = phase + integralAt(expressionPosition);
        double v = expressionValue + valueAt(expressionPosition);
        switch (shapeType) {
            case 1 -> {
                return 0;
            }
            default -> {
                return twoPi  * v * Math.cos(twoPi * x2);
            }
            case 5 -> {
                return -v * twoPi * Math.sin(twoPi  * x2);
            }
            case 2 -> {
                return 4 * v * Math.signum(((4 * x2) + 3) % 4 - 2);
            }
            case 3 -> {
                return 2 * v;
            }
            case 4 -> {
                return -2 * v;
            }
            case 6 -> {
                return 4  * v * ((4 * x2 + 2) % 4 - 2);
            }
            case 7 -> {
                return shapeTable.getSlope(x2 % 1, 0);
            }
        }
    }

    // value of the selected shape; type 7 uses the custom curve, any unlisted type the sine wave
    public double evaluate(double position, double phase) {

        double x2 = phase + integralAt(position);
        switch (shapeType) {
            case 1 -> {
                // Returns 1 on the first half of each cycle, -1 on the second half, and 0 exactly
                // at 0.5.
                return Math.signum(0.5 - x2 % 1);
            }
            default -> {
                return Math.sin(twoPi * x2);
            }
            case 5 -> {
                return Math.cos(twoPi * x2);
            }
            case 2 -> {
                // Rises from 0 at x2 0 to 1 at 0.25; e.g. (4*0.25+1)%4 = 2 gives 1.
                double v = (4 * x2 + 1) % 4;
                return 1 - Math.abs(v - 2);
            }
            case 3 -> {
                return (2 * x2 + 1) % 2 - 1;
            }
            case 4 -> {
                return 1 - ((2 * x2 + 1) % 2);
            }
            case 6 -> {
                // Gives 0 at x2 0 and at 0.5, and 1 at 0.25.
                double v = (1 - Math.abs((4 * x2) % 4 - 2));
                return 1 - v * v;
            }
            case 7 -> {
                // Java's % keeps the sign of x2, so a negative phase passes a negative fraction to
                // getPos.
                double x = x2 % 1;
                return shapeTable.getPos(x, 0);
            }
        }
    }

    /**
     * Scales period so its trapezoid area equals the plain sum of the values, then fills integral
     * with running areas. Needs at least one point, since integral is null before that. With one
     * point, or with all positions equal, area is 0 and the scale is not finite.
     */
    public void normalize() {
        double sum = 0;
        for (int i = 0; i < period.length; i++) {
            sum += period[i];
        }

        double area = 0;
        for (int i = 1; i < period.length; i++) {
            area += (period[i] + period[i - 1]) / 2 * (positions[i] - positions[i - 1]);
        }

        // E.g. values [1, 3, 1] at [0, 0.5, 1] sum to 5 over an area of 2. Each is scaled by 2.5
        // to [2.5, 7.5, 2.5], and integral becomes [0, 2.5, 5].
        for (int i = 0; i < period.length; i++) {
            period[i] *= sum / area;
        }

        integral[0] = 0;
        for (int i = 1; i < period.length; i++) {
            integral[i] = integral[i - 1] + (period[i] + period[i - 1]) / 2 * (positions[i] - positions[i - 1]);
        }

        normalized = true;
    }

    public void setType(int type, String name) {
        shapeType = type;
        typeName = name;
        // A null name keeps the previous curve.
        if (name != null) shapeTable = MonotonicCurveFit.buildWave(name);
    }

    public String toString() {
        return "pos =" + Arrays.toString(positions) + " period=" + Arrays.toString(period);
    }

}
