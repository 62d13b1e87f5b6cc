/*
 * Builds a rounded corner as a quarter-circle arc on a PathBuilder. The corner size is scaled by
 * the interpolation factor, an arc and its matching shadow are appended, and the path's end point
 * is moved to where the arc finishes.
 */
package unnamed;

public final class ArcShape extends ObjectFormatter {
    public ArcShape() {
        super((byte) 8);
    }

    @Override
    public final void applyCorner(PathBuilder path, float cornerSize, float interpolation) {
        // For example, cornerSize 16 and interpolation 0.5 give 8, so the arc's bounding square is
        // 16 by 16.
        float scaledSize = interpolation * cornerSize;
        path.resetTo(scaledSize, 180.0f, 90.0f);
        float diameter = scaledSize * 2.0f;
        PathBuilder.Arc arc = new PathBuilder.Arc(0.0f, 0.0f, diameter, diameter);
        arc.startAngle = 180.0f;
        arc.sweepAngle = 90.0f;
        path.operations.add(arc);
        PathBuilder.ArcShadow shadow = new PathBuilder.ArcShadow(arc);
        float endAngle = 180.0f + 90.0f;
        // The sweep is a positive 90, so inverted is false and the shadow angles stay 180 and 270.
        boolean inverted = 90.0f < 0.0f;
        float shadowEndAngle = inverted ? (180.0f + endAngle) % 360.0f : endAngle;
        float shadowStartAngle = inverted ? (180.0f + 180.0f) % 360.0f : 180.0f;
        path.addConnectingShadow(shadowStartAngle);
        path.shadowOperations.add(shadow);
        path.endShadowAngle = shadowEndAngle;
        double d = (double) endAngle;
        float extent = 0.0f + diameter;
        // The end point is the square's centre plus the radius at 270 degrees; with diameter 16 it
        // lands at (8, 0).
        path.endX = (((diameter - 0.0f) / 2.0f) * ((float) Math.cos(Math.toRadians(d)))) + (0.5f * extent);
        path.endY = (((diameter - 0.0f) / 2.0f) * ((float) Math.sin(Math.toRadians(d)))) + (extent * 0.5f);
    }
}
