/*
 * Builds a path segment from a radius scaled by a factor.
 */
package unnamed;

public final class SemicircleEffect extends ObjectFormatter {
    @Override
    public final void addSemicircle(PathBuilder path, float scale, float radius) {
        float _radius = radius * scale;
        path.reset(_radius,180f, 90f);
        // sin 90° is 1 and sin 0° is 0, so the line ends at (scaled radius, 0).
        float x = (float) (_radius * Math.sin(Math.toRadians(90d)));
        float y = (float) (_radius * Math.sin(Math.toRadians(0d)));
        path.lineTo(x, y);
    }

    public SemicircleEffect(byte type) {
        super(type);
    }
}
