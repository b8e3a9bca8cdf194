package unnamed;

import androidx.constraintlayout.core.motion.utils.ArcCurveFit;
import androidx.constraintlayout.core.motion.utils.LinearCurveFit;
import androidx.constraintlayout.core.motion.utils.MonotonicCurveFit;

/*
 * 根据时间点和数据创建曲线拟合
 */
public abstract class CurveFit {
    /**
     * Gets the values at time t
     *
     * @param t The time value
     * @param v Holds the returned values
     */
    abstract public void getValues(double t, double[] v);

    /**
     * Gets the values at time t as floats
     *
     * @param t The time value
     * @param v Holds the returned values
     */
    abstract public void getFloatValues(double t, float[] v);

    /**
     * Gets the value of one data set at time t
     *
     * @param t The time value
     * @param j The data set index
     * @return the value
     */
    abstract public double getValue(double t, int j);

    /**
     * Gets the slope at time t
     *
     * @param t The time value
     * @param j the index
     * @return The slope
     */
    abstract public double getSlope(double t, int j);

    /**
     * Gets the slopes at time t
     *
     * @param t The time value
     * @param v Holds the returned values
     */
    abstract public void getSlopes(double t, double[] v);

    /**
     * The the points used to construct the map
     *
     * @return the points
     */
    abstract public double[] getTimePoints();

    /**
     * Create a curve fit object
     * 0：样条，2：常数，其他：线性
     *
     * @param type   the type of interpolation
     * @param time   time array
     * @param values array of data in [time][vectorData] order
     */
    public static CurveFit create(int type, double[] time, double[][] values) {
        // A single time point forces the constant curve whatever type was asked for, e.g. type 0
        // with one time yields a ConstantCurveFit.
        if (time.length == 1) { // 只有一个值的话，使用常数类型曲线
            type = 2;
        }
        switch (type) {
            case 0:
                return new MonotonicCurveFit(time, values);
            case 2:
                // Only the first point is used. An empty time array fails here on time[0].
                return new ConstantCurveFit(time[0], values[0]);
            default:
                return new LinearCurveFit(time, values);
        }
    }

    /**
     * Create a curve fit object keyed by int values
     *
     * @param pos  int keys of the points
     * @param time time axis (independent variable)
     * @param data the positions of the dependent variable
     */
    public static CurveFit createIntKeyed(int[] pos, double[] time, double[][] data) {
        return new ArcCurveFit(pos, time, data);
    }

    /**
     * 常数曲线
     */
    public static class ConstantCurveFit extends CurveFit {
        public double[] mValues; // 所有维度的值
        public double mValue; //  使用的值

        public ConstantCurveFit(double time, double[] values) {
            // mValue holds the single time point, which getTimePoints returns. The values array is
            // kept by reference, so later changes by the caller show through.
            this.mValue = time;
            this.mValues = values;
        }

        @Override
        public void getValues(double t, double[] v) {
            // v must hold at least mValues.length entries. The same values are returned for every
            // t.
            System.arraycopy(mValues, 0, v, 0, mValues.length);
        }

        @Override
        public void getFloatValues(double t, float[] v) {
            for (int i = 0; i < mValues.length; i++) {
                v[i] = (float) mValues[i];
            }
        }

        @Override
        public double getValue(double t, int j) {
            return mValues[j];
        }

        @Override
        public double getSlope(double t, int j) {
            // A constant curve has zero slope at every t.
            return 0.0;
        }

        @Override
        public void getSlopes(double t, double[] v) {
            for (int j = 0; j < mValues.length; j++) {
                v[j] = 0.0;
            }
        }

        @Override
        public double[] getTimePoints() {
            return new double[]{mValue};
        }
    }
}
