/*
 * Turns a stream of motion events on one axis into fling starts and stops on a FlingScroller. Each
 * trackFling call reloads the per-device minimum and maximum fling speeds when the source, device
 * or axis changes, and feeds the event to a platform VelocityTracker. Below API 34 it also keeps
 * its own rotary-encoder samples in a shared map keyed by that tracker. The resulting speed,
 * scaled by the handler's scroll factor, stops a running fling on a device change or a direction
 * reversal. It starts a new fling if it reaches the minimum, clamped to the maximum.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import java.util.Map;

public final class FlingVelocityTracker {
    public final FlingScroller handler;
    /**
     * Index 0 holds the minimum and index 1 the maximum fling speed; the starting minimum of
     * Integer.MAX_VALUE means no fling until the first event fills them in.
     */
    public final int[] flingLimits = {Integer.MAX_VALUE, 0};
    /**
     * Source, device and axis of the previous event start at -1, so the first event always reloads
     * the limits.
     */
    public int lastAxis = -1;
    public int lastSource = -1;
    public int lastDeviceId = -1;
    /**
     * Velocity of the last started fling, or 0 when startFling refused it; the next velocity's
     * sign is compared with it to detect a reversal.
     */
    public float lastVelocity;
    /**
     * Created lazily on the first flingable event and recycled when the current device or axis
     * cannot fling.
     */
    public VelocityTracker velocityTracker;
    public final Context context;

    public FlingVelocityTracker(Context context, FlingScroller handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * Events of a gesture must arrive in order, since the velocity comes from all movements added
     * to the tracker so far and the stop decision from the previous fling's sign.
     */
    public final void trackFling(MotionEvent event, int axis) {
        // Stays true only when the limits were reloaded, which also forces the running fling to
        // stop further down.
        boolean sourceChanged = true;
        if (lastSource != event.getSource() || lastDeviceId != event.getDeviceId() || lastAxis != axis) {
            ViewConfiguration configuration = ViewConfiguration.get(this.context);
            int[] limits = this.flingLimits;
            limits[0] = getMinimumFlingVelocity(configuration, event.getDeviceId(), axis, event.getSource());
            limits[1] = getMaximumFlingVelocity(configuration, event.getDeviceId(), axis, event.getSource());
            lastSource = event.getSource();
            lastDeviceId = event.getDeviceId();
            lastAxis = axis;
        } else {
            sourceChanged = false;
        }
        // A minimum of Integer.MAX_VALUE means this device or axis cannot fling, so the tracker is
        // released and nothing else happens.
        if (flingLimits[0] == Integer.MAX_VALUE) {
            VelocityTracker velocityTracker = this.velocityTracker;
            if (velocityTracker != null) {
                velocityTracker.recycle();
                this.velocityTracker = null;
                return;
            }
            return;
        }
        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        }
        this.velocityTracker.addMovement(event);
        // Below API 34 the platform tracker has no rotary support, so scroll values from rotary
        // encoders are also kept in a 20-slot ring buffer attached to this tracker.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE && event.getSource() == InputDevice.SOURCE_ROTARY_ENCODER) {
            VelocityTracker vt = this.velocityTracker;
            Map<VelocityTracker, RotaryVelocityData> trackers = VelocityTrackerHelper.rotaryTrackers;
            if (!trackers.containsKey(vt)) {
                trackers.put(vt, new RotaryVelocityData());
            }
            RotaryVelocityData data = trackers.get(vt);
            final long eventTime = event.getEventTime();
            // a pause of more than 40 ms starts a new set of samples
            if (data.count != 0 && eventTime - data.timestamps[data.index] > 40) {
                data.count = 0;
                data.velocity = 0.0f;
            }
            // The index moves forward before the write, so it always points at the newest sample;
            // from 19 it wraps to 0, and count stops at 20 once the buffer is full.
            data.index += 1;
            data.index %= 20;
            data.count++;
            data.count = Math.min(data.count, 20);
            // Axis 26 is MotionEvent.AXIS_SCROLL; each sample is the scroll amount of one event,
            // not a position.
            data.samples[data.index] = event.getAxisValue(26);
            data.timestamps[data.index] = eventTime;
        }
        VelocityTracker velocityTracker2 = this.velocityTracker;
        // Units of 1000 give velocities per second, and Float.MAX_VALUE leaves them uncapped
        // because clamping against the fling maximum happens later.
        velocityTracker2.computeCurrentVelocity(1000, Float.MAX_VALUE);

        // Only trackers that received rotary events have an entry here, so for other sources this
        // block is skipped.
        RotaryVelocityData data2 = VelocityTrackerHelper.rotaryTrackers.get(velocityTracker2);
        if (data2 != null) {
            float[] toConsume = data2.samples;
            long[] timesToConsume = data2.timestamps;
            int maxAgeMs = 100;
            float estimatedVelocity;
            if (data2.count >= 2) {
                int latestIndex = (data2.index + 20) % 20;
                // The oldest live sample is count - 1 slots behind the newest, wrapping around;
                // with index 2 and count 5 the samples sit in slots 18, 19, 0, 1 and 2.
                int oldestIndex = (latestIndex - (data2.count - 1) + 20) % 20;
                final long latestTime = timesToConsume[latestIndex];
                long age = timesToConsume[oldestIndex];
                // drop samples older than maxAgeMs
                while (latestTime - age > maxAgeMs) {
                    data2.count--;
                    oldestIndex = (oldestIndex + 1) % 20;
                    age = timesToConsume[oldestIndex];
                }
                if (data2.count >= 2) {
                    if (data2.count == 2) {
                        int second = (oldestIndex + 1) % 20;
                        // With two samples the speed is the newer sample's amount over the gap, in
                        // units per millisecond: 3.0 over 10 ms gives 0.3, later scaled to 300 per
                        // second. A zero gap gives 0 instead of dividing by zero.
                        long duration = timesToConsume[second] - age;
                        if (duration == 0L) {
                            estimatedVelocity = 0.0f;
                        } else {
                            estimatedVelocity = toConsume[second] / duration;
                        }
                    } else {
                        // impulse-based estimate over all remaining samples
                        float previousVelocity = 0.0f;
                        // Counts segments with a non-zero time gap; only the first of them is
                        // halved below.
                        int numerator = 0;
                        int index2 = 0;
                        while (index2 < data2.count - 1) {
                            int currentIndex = (oldestIndex + index2) % 20;
                            long sampleTime = timesToConsume[currentIndex];
                            int nextIndex = (currentIndex + 1) % 20;
                            long delta = timesToConsume[nextIndex] - sampleTime;
                            if (delta != 0L) {
                                numerator++;
                                float sign = previousVelocity < 0.0f ? -1.0f : 1.0f;
                                // previousVelocity acts as an energy: its sign times sqrt(2·|E|)
                                // turns it back into a velocity, and each segment adds |v|·(v −
                                // that velocity). A single segment of 0.3 per ms gives 0.09,
                                // halved to 0.045, and sqrt(0.09) returns 0.3, matching the
                                // two-sample case.
                                float limitedVelocity = sign * (float) Math.sqrt(Math.abs(previousVelocity) * 2.0f);
                                float segmentVelocity = toConsume[nextIndex] / delta;
                                previousVelocity += Math.abs(segmentVelocity) * (segmentVelocity - limitedVelocity);
                                if (numerator == 1) {
                                    previousVelocity *= 0.5f;
                                }
                            }
                            index2++;
                        }
                        estimatedVelocity = (previousVelocity < 0.0f ? -1.0f : 1.0f) * (float) Math.sqrt(Math.abs(previousVelocity) * 2.0f);
                    }
                } else {
                    estimatedVelocity = 0.0f;
                }
            } else {
                estimatedVelocity = 0.0f;
            }
            // Converts per-millisecond to per-second and keeps the result inside the finite float
            // range.
            data2.velocity = estimatedVelocity * 1000.0f;
            data2.velocity = Math.min(data2.velocity, Math.abs(Float.MAX_VALUE));
            data2.velocity = Math.max(data2.velocity, -Math.abs(Float.MAX_VALUE));
        }
        float velocity;
        // From API 34 the helper supplies the velocity for any axis. Below it, X and Y come from
        // the platform tracker, and any other axis comes from the rotary buffer only when it is
        // AXIS_SCROLL, otherwise 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            velocity = ((VelocityTrackerHelper.Api34Impl) null).getAxisVelocity(velocityTracker2, axis);
        } else if (axis == 0) {
            velocity = velocityTracker2.getXVelocity();
        } else if (axis == 1) {
            velocity = velocityTracker2.getYVelocity();
        } else {
            RotaryVelocityData data = VelocityTrackerHelper.rotaryTrackers.get(velocityTracker2);
            velocity = data != null && axis == MotionEvent.AXIS_SCROLL ? data.velocity : 0.0f;
        }
        // The handler's scroll factor scales the raw velocity and may flip its sign before any
        // comparison with the limits.
        float directionalVelocity = this.handler.getScrollFactor() * velocity;
        float velocitySign = Math.signum(directionalVelocity);
        // A running fling stops when the limits were reloaded or when the new velocity points
        // opposite to the last started fling; a zero velocity never counts as a reversal.
        if (sourceChanged || (velocitySign != Math.signum(this.lastVelocity) && velocitySign != 0.0f)) {
            this.handler.stopFling();
        }
        // Below the minimum no fling starts, and lastVelocity keeps its previous value.
        if (Math.abs(directionalVelocity) < this.flingLimits[0]) {
            return;
        }
        // Clamps to the range from minus to plus the maximum; with a maximum of 8000, a velocity
        // of -12000 becomes -8000.
        float clampedVelocity = Math.max(-this.flingLimits[1], Math.min(directionalVelocity, this.flingLimits[1]));
        float f = 0.0f;
        if (this.handler.startFling(clampedVelocity)) {
            f = clampedVelocity;
        }
        this.lastVelocity = f;
    }

    /**
     * Below API 34 the limit comes from ViewConfiguration, except for rotary scroll, where a
     * system dimension is looked up. Integer.MAX_VALUE disables flinging when the device is gone,
     * when the axis has no motion range for this source, when the dimension is not found
     * (getIdentifier returns 0), or when it is negative.
     */
    private int getMinimumFlingVelocity(ViewConfiguration configuration, int deviceId, int axis, int source) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            return ViewConfigurationApi34.getScaledMinimumFlingVelocity(configuration, deviceId, axis, source);
        }
        InputDevice device = InputDevice.getDevice(deviceId);
        if (device == null || device.getMotionRange(axis, source) == null) {
            return Integer.MAX_VALUE;
        }
        Resources resources = this.context.getResources();
        int resId = -1;
        if (source == InputDevice.SOURCE_ROTARY_ENCODER && axis == MotionEvent.AXIS_SCROLL) {
            resId = resources.getIdentifier("config_viewMinRotaryEncoderFlingVelocity", "dimen", "android");
        }
        // -1 means no lookup was made because the source and axis are not rotary scroll, so the
        // standard scaled minimum applies.
        if (resId == -1) {
            return configuration.getScaledMinimumFlingVelocity();
        }
        if (resId == 0) {
            return Integer.MAX_VALUE;
        }
        int dimensionPixelSize = resources.getDimensionPixelSize(resId);
        return dimensionPixelSize < 0 ? Integer.MAX_VALUE : dimensionPixelSize;
    }

    /**
     * Mirrors the minimum lookup with the maximum dimension and Integer.MIN_VALUE as the
     * unavailable value; the missing-device and lookup-failure cases also give a minimum of
     * Integer.MAX_VALUE, so trackFling returns before using this value.
     */
    private int getMaximumFlingVelocity(ViewConfiguration configuration, int deviceId, int axis, int source) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            return ViewConfigurationApi34.getScaledMaximumFlingVelocity(configuration, deviceId, axis, source);
        }
        InputDevice device = InputDevice.getDevice(deviceId);
        if (device == null || device.getMotionRange(axis, source) == null) {
            return Integer.MIN_VALUE;
        }
        Resources resources = this.context.getResources();
        int resId = -1;
        if (source == InputDevice.SOURCE_ROTARY_ENCODER && axis == MotionEvent.AXIS_SCROLL) {
            resId = resources.getIdentifier("config_viewMaxRotaryEncoderFlingVelocity", "dimen", "android");
        }
        if (resId == -1) {
            return configuration.getScaledMaximumFlingVelocity();
        }
        if (resId == 0) {
            return Integer.MIN_VALUE;
        }
        int dimensionPixelSize = resources.getDimensionPixelSize(resId);
        return dimensionPixelSize < 0 ? Integer.MIN_VALUE : dimensionPixelSize;
    }
}
