/*
 * Keeps a scroll offset that eases toward a target inside the range 0 to maximum. Callers move the
 * target with scroll or jumpTo and then call advance each frame with the elapsed seconds, which
 * moves position and velocity along a critically damped spring and snaps to the target once both
 * are near rest. setMaximum re-clamps position and target, so a shrinking range leaves neither out
 * of bounds.
 */
package dev.elratra.nodenavigator.client;

public final class SmoothScroll {
    /**
     * Spring rate per second: the decay factor is e^(-18t), so after 0.1 s only about 0.165 of the
     * offset's spring term remains.
     */
    private static final double RESPONSE = 18.0;
    private static final double SETTLED_DISTANCE = 0.01;
    private static final double SETTLED_SPEED = 0.05;

    private double maximum;
    private double position;
    private double target;
    private double velocity;

    public double position() {
        return position;
    }

    public double maximum() {
        return maximum;
    }

    public void setMaximum(double maximum) {
        this.maximum = Double.isFinite(maximum) ? Math.max(0, maximum) : 0;

        double clamped = clamp(position);
        target = clamp(target);
        // Velocity is dropped when the range change pushed the position to an edge, or when there
        // is nothing to scroll.
        if (clamped != position || this.maximum == 0) {
            velocity = 0;
        }
        position = clamped;
    }

    /// Moves the target by the given displacement in pixels, clamped to the scrollable range.
    public void scroll(double pixelDelta) {
        if (!Double.isFinite(pixelDelta)) {
            return;
        }
        target = clamp(target + pixelDelta);
    }

    /// Advances a critically damped spring toward the current target using its exact closed-form solution.
    public void advance(double deltaSeconds) {
        if (!Double.isFinite(deltaSeconds) || deltaSeconds <= 0) {
            return;
        }
        // A gap of a minute or more skips the spring maths and lands straight on the target.
        if (deltaSeconds >= 60.0) {
            jumpTo(target);
            return;
        }

        double displacement = position - target;
        // Constant of the solution x(t) = target + (d + (v + k·d)·t)·e^(-k·t); for d = 10, v = 0,
        // t = 0.05 it is 180, decay is about 0.407, and the next position is about target + 7.72.
        double modeTerm = velocity + RESPONSE * displacement;
        double decay = Math.exp(-RESPONSE * deltaSeconds);

        double nextPosition = target + (displacement + modeTerm * deltaSeconds) * decay;
        double nextVelocity = (velocity - RESPONSE * modeTerm * deltaSeconds) * decay;
        if (!Double.isFinite(nextPosition) || !Double.isFinite(nextVelocity)) {
            jumpTo(target);
            return;
        }

        position = clamp(nextPosition);
        // When clamping stopped the spring at an edge, its velocity is discarded so it does not
        // keep pressing outward.
        velocity = position == nextPosition ? nextVelocity : 0;
        if (Math.abs(position - target) < SETTLED_DISTANCE && Math.abs(velocity) < SETTLED_SPEED) {
            jumpTo(target);
        }
    }

    public void jumpTo(double position) {
        this.position = clamp(position);
        this.target = this.position;
        this.velocity = 0;
    }

    public void reset() {
        jumpTo(0);
    }

    /**
     * NaN maps to 0, while infinities clamp to the nearest end of the range.
     */
    private double clamp(double value) {
        if (Double.isNaN(value)) {
            return 0;
        }
        return Math.max(0, Math.min(maximum, value));
    }
}
