package q4;

import android.graphics.PointF;

/**
 * One segment of the outline tool's path, from start to end; the type tells how it is drawn
 * (the opening point, snapped to edges, freehand or a straight polygon side).
 */
public class PathSegment {
    public enum Type { FIRST_POINT, STICKY, FREE, POLYGON }

    public PointF start, end;
    public Type type;

    public PathSegment(PointF start, PointF end, Type type) {
        this.start = start;
        this.end = end;
        this.type = type;
    }
}
