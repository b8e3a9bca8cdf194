/*
 * Turns motion events into differential flings on a target. For each event it first refreshes the
 * minimum and maximum fling velocity when the source, device or pointer changed. It then feeds the
 * event to a lazily obtained VelocityTracker and scales the result by the target's scroll factor.
 * The running fling is stopped on a source change or a direction reversal, and a new one starts
 * with the velocity clamped to the maximum. The two strategy interfaces let callers replace how
 * limits and velocity are computed; the defaults use ViewConfigurationCompat and
 * VelocityTrackerCompat.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import androidx.core.view.DifferentialMotionFlingTarget;
import androidx.core.view.VelocityTrackerCompat;
import androidx.core.view.ViewConfigurationCompat;

public class VelocityCalculator {
    public final Context context;
    public final DifferentialMotionFlingTarget flingHelper;
    public final ScrollRangeComputer rangeComputer;
    public final VelocityComputer velocityComputer;

    public float velocity;
    public VelocityTracker velocityTracker;

    /**
     * -1 matches no real input, so the first event always counts as a change of source.
     */
    public int pointerId = -1;
    public int lastSource = -1;
    public int lastDeviceId = -1;
    /**
     * Index 0 holds the minimum and index 1 the maximum fling velocity for the current input; the
     * starting minimum of Integer.MAX_VALUE means no fling starts until limits are computed.
     */
    public final int[] limits = new int[]{Integer.MAX_VALUE, 0};

    public VelocityCalculator(Context context, DifferentialMotionFlingTarget flingTarget) {
        this(context, flingTarget,
                (ctx, range, event, pid) -> {
                    VelocityCalculator.computeScrollRange(ctx, range, event, pid);
                },
                (velocityTracker, event, pid) -> VelocityCalculator.computeVelocity(velocityTracker, event, pid));
    }

    public VelocityCalculator(Context context, DifferentialMotionFlingTarget flingTarget,
                              ScrollRangeComputer scrollRangeComputer,
                              VelocityComputer velocityComputer) {
        this.context = context;
        this.flingHelper = flingTarget;
        this.rangeComputer = scrollRangeComputer;
        this.velocityComputer = velocityComputer;
    }

    public void applyFling(MotionEvent event, int pointerId) {
        boolean sourceChanged = this.updateSource(event, pointerId);

        // A minimum of Integer.MAX_VALUE is taken to mean no fling for this input: the tracker is
        // recycled and nothing is started.
        if (this.limits[0] == Integer.MAX_VALUE) {
            VelocityTracker vt = this.velocityTracker;
            if (vt != null) {
                vt.recycle();
                this.velocityTracker = null;
            }
            return;
        }

        float targetVelocity = this.computeVelocityFor(event, pointerId) * this.flingHelper.getScaledScrollFactor();
        float targetSign = Math.signum(targetVelocity);
        float currentSign = Math.signum(this.velocity);

        // Reversal example: with velocity 500 and a target of -300 the signs differ, so the
        // running fling stops. A target of exactly 0 never stops it on its own.
        if (sourceChanged || (targetSign != currentSign && targetSign != 0.0f)) {
            this.flingHelper.stopDifferentialMotionFling();
        }

        float absTarget = Math.abs(targetVelocity);
        // velocity keeps its previous value here.
        if (absTarget < (float) this.limits[0]) {
            return; // 低于最小限制则忽略
        }

        int maxDeviation = this.limits[1];
        // Example: with a maximum of 8000, a target of -9500 becomes -8000, while 3000 stays 3000.
        float clamped = Math.max((float)(-maxDeviation), Math.min(targetVelocity, (float) maxDeviation));
        // Holds the last started fling velocity, or 0 when startDifferentialMotionFling refused.
        this.velocity = this.flingHelper.startDifferentialMotionFling(clamped) ? clamped : 0.0f;
    }

    /**
     * The tracker is obtained on first use and kept across events; it is released only in
     * applyFling's no-fling branch.
     */
    public final float computeVelocityFor(MotionEvent event, int pointerId) {
        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        }
        return this.velocityComputer.compute(this.velocityTracker, event, pointerId);
    }

    /**
     * Recomputes the limits only when the source, device or pointer differs from the last event,
     * and returns whether it did.
     */
    public final boolean updateSource(MotionEvent event, int pointerId) {
        int source = event.getSource();
        int deviceId = event.getDeviceId();
        if (this.lastSource == source && this.lastDeviceId == deviceId && this.pointerId == pointerId) {
            return false;
        }
        this.rangeComputer.compute(this.context, this.limits, event, pointerId);
        this.lastSource = source;
        this.lastDeviceId = deviceId;
        this.pointerId = pointerId;
        return true;
    }

    public static void computeScrollRange(Context context, int[] range, MotionEvent event, int pointerId) {
        ViewConfiguration vc = ViewConfiguration.get(context);
        range[0] = ViewConfigurationCompat.getScaledMinimumFlingVelocity(context, vc, event.getDeviceId(), pointerId, event.getSource());
        range[1] = ViewConfigurationCompat.getScaledMaximumFlingVelocity(context, vc, event.getDeviceId(), pointerId, event.getSource());
    }

    public static float computeVelocity(VelocityTracker velocityTracker, MotionEvent event, int pointerId) {
        VelocityTrackerCompat.addMovement(velocityTracker, event);
        // Units of 1000 give velocity per second.
        VelocityTrackerCompat.computeCurrentVelocity(velocityTracker, 1000);
        return VelocityTrackerCompat.getAxisVelocity(velocityTracker, pointerId);
    }

    public interface ScrollRangeComputer {
        void compute(Context context, int[] rangeOut, MotionEvent event, int pointerId);
    }

    public interface VelocityComputer {
        float compute(VelocityTracker tracker, MotionEvent event, int pointerId);
    }
}
