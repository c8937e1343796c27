package q4;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

/**
 * One cell of the outline tool's magnet grid: the edge points that fall in it and its
 * neighbouring cells, so a nearest-point search looks at a few cells only.
 */
public class GridCell {
    public final int column, row;
    private final List neighbors = new ArrayList();
    private final List points = new ArrayList();

    public GridCell(int column, int row) {
        this.column = column;
        this.row = row;
    }

    public void addNeighbor(GridCell cell) {
        neighbors.add(cell);
    }

    public List getNeighbors() {
        return neighbors;
    }

    public List getPoints() {
        return points;
    }

    public void addPoint(PointF point) {
        points.add(point);
    }

    public void clearPoints() {
        points.clear();
    }
}
