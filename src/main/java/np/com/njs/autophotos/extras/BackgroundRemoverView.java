/*
 * Lets the user trace an outline over a bitmap and then clear, or repaint, the pixels inside it.
 * Touches become an ordered list of PathSegment objects in points, which addSegmentToPath draws
 * into mainPath. previewPath is mainPath closed along a margin above the view and drawn
 * translucent. In magnet mode, segment ends are pulled to edge points that recomputeCellsAsync
 * stores in a grid of cells; findNearestPoint searches that grid. Undo and redo move segments
 * between points and undoStack and then rebuild mainPath. Grid lookups and bitmap drawing need
 * computeDisplayRect to have run once a bitmap is set, because it builds both the grid and the
 * view-to-pixel matrix.
 */
package np.com.njs.autophotos.extras;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.MemoryManager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Stack;

import n3.CrashReporter;

import q4.GridCell;
import q4.PathSegment;

import o3.AbstractImageView;

import util.AppUtils;

public class BackgroundRemoverView extends AbstractImageView {
    private static final String LOGTAG = "BackgroundRemoverView";
    /**
     * Radius of the dashed circle drawn around the start point while the finger is close enough to
     * close the outline.
     */
    private static final float startPointRadius = AppUtils.dpToPx(5);
    /**
     * Distance under which two touch positions count as the same spot; it also sizes the arrowhead
     * and circle of the first-stroke hint.
     */
    private static final float touchSlop = AppUtils.dpToPx(5);
    private static final float pointRadius = AppUtils.dpToPx(4);
    /**
     * Reach for grabbing a node in tool mode (halved during a drag with nothing grabbed), and the
     * dwell distance in drag-to-draw mode.
     */
    private static final float snapDistance = AppUtils.dpToPx(20);
    /**
     * Search radius of findNearestPoint; only edge points strictly nearer than this, after
     * truncation to int, are used.
     */
    public static final float magnetRadius = AppUtils.dpToPx(10);
    /**
     * Shared cell that getCell returns for any key not in the grid, so lookups never yield null.
     */
    public static GridCell emptyCell = new GridCell(-1, -1);

    /**
     * Paint used by saveResult(false); setRestorePaint replaces it with a filled copy.
     */
    public Paint restorePaint = new Paint();
    public Paint eraserPaint, previewPaint, strokePaint, fillPaint, singlePointPaint, nodePaint;
    /**
     * tapMode previews a line while the finger is down and commits a segment only on lift;
     * toolEnabled sends all touches to handleToolEvent to edit existing nodes.
     */
    public boolean tapMode = true, toolEnabled = false;
    /**
     * Segments removed by undo, newest on top; cleared on every lift, on save and on clearAll, so
     * redo reaches back only to the last touch.
     */
    public Stack undoStack;
    /**
     * Element 0 is a FIRST_POINT whose end is the start; each later segment starts at the previous
     * segment's end. savedPoints holds the copy taken by saveResult.
     */
    public ArrayList points, savedPoints;
    public Paint guidePaint;
    /**
     * While true and no points exist, onDraw shows a hint, and the first point is placed on the
     * left image edge at the finger's height.
     */
    public boolean firstStroke = true;

    /**
     * mainPath is the committed outline, dragPath the temporary guide from lastPoint to the
     * finger, previewPath mainPath plus its closure.
     */
    private Path mainPath=new Path(), dragPath=new Path(), previewPath=new Path();
    private int bgColor = Color.WHITE;
    /**
     * Pixel size of the current bitmap, set in setBitmap.
     */
    private int imageWidth = 0, imageHeight = 0;
    private boolean magnetEnabled = false;
    /**
     * touchPoint is the latest touch in view coordinates. lastPoint is where the last
     * non-temporary draw ended, and it anchors the drag guide.
     */
    private PointF touchPoint, lastPoint = new PointF();
    /**
     * Snap results keyed by sample point; cleared before the grid is refilled.
     */
    private LinkedHashMap nearestCache = new LinkedHashMap();
    /**
     * Cells keyed by row * cellCols + col, as built in buildGrid and read by getCell.
     */
    private final SparseArray grid;
    private int bitmapWidth = 0, bitmapHeight = 0, cellRows = 0, cellCols = 0;
    /**
     * activeNode is the segment being dragged in tool mode; nextNode is the one after it, whose
     * start follows activeNode's end.
     */
    PathSegment activeNode, nextNode;
    /**
     * Maps view coordinates to bitmap pixels; installed on every bitmapCanvas so drawing on it
     * uses view coordinates.
     */
    private Matrix pixelMatrix;
    PathEffect cornerEffect = new CornerPathEffect(AppUtils.dpToPx(8));
    PathEffect dashEffect = new DashPathEffect(new float[]{AppUtils.dpToPx(3), AppUtils.dpToPx(3)}, AppUtils.dpToPx(3));
    PathEffect dotEffect = new DashPathEffect(new float[]{AppUtils.dpToPx(1), AppUtils.dpToPx(3)}, AppUtils.dpToPx(1));
    private BackgroundRemoverActivity activity;
    /**
     * movedFar latches once the finger leaves the start by more than touchSlop, and nearStart
     * requires it. awaitingLongPress arms when the finger leaves lastPoint; a return to lastPoint
     * then triggers undoBatch.
     */
    private boolean movedFar = false, nearStart = false, awaitingLongPress = false;
    /**
     * Time of the last down or commit; drives the dwell timing of drag-to-draw.
     */
    private long lastTouchTime = 0;
    /**
     * True from onPreExecute to finishCompute of the grid refill; findNearestPoint then returns
     * its input, and recomputeCellsAsync refuses to start again.
     */
    private boolean busy = false;

    public BackgroundRemoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.undoStack = new Stack();
        this.points = new ArrayList();
        this.grid = new SparseArray();
        this.savedPoints = new ArrayList();
        initView();
    }

    /**
     * Moves the last segment onto undoStack. Returns true only for a FREE segment, so batch undo
     * keeps going through a freehand run; returns false when empty.
     */
    private boolean undoOnePoint() {
        if (!points.isEmpty()) {
            PathSegment removedPoint = (PathSegment) points.get(points.size() - 1);
            points.remove(removedPoint);
            undoStack.push(removedPoint);
            return removedPoint.type == PathSegment.Type.FREE;
        }
        return false;
    }

    /**
     * Given a touch, either returns an existing segment to drag, splits a segment at the touch, or
     * appends one. Requires points to be non-empty, since element 0 of the sorted copy is read
     * unguarded. For example, with points = [FIRST (0,0), (0,0)->(100,0)] and a touch at (50,5):
     * both ends are about 50 away, so if (0,0) wins the search moves to index 1. That end is also
     * too far, so if the angle test passes and 5 < maxDist, the segment becomes (0,0)->(50,5) and
     * a new (50,5)->(100,0) is inserted after it.
     */
    private PathSegment insertNearPoint(PointF point, float maxDist) {
        // Sorts a copy so the order of points itself stays unchanged.
        List pointsSortedByDist = new ArrayList();
        pointsSortedByDist.addAll(points);
        Collections.sort(pointsSortedByDist, new Comparator() {
            public int compareDistance(PathSegment seg1, PathSegment seg2) {
                if (seg1.start == null || seg2.start == null) return 1;
                if (seg1.end == null || seg2.end == null) return 1;

                double dist1 = AppUtils.squaredDistance(seg1.end, point);
                double dist2 = AppUtils.squaredDistance(seg2.end, point);

                if (dist1 < dist2) return -1;
                if (dist1 > dist2) return 1;

                return 0;
            }

            @Override
            public int compare(Object o1, Object o2) {
                return compareDistance((PathSegment) o1, (PathSegment) o2);
            }
        });

        // Nodes touched by editing take the current drawing type, so FREE segments become vertices
        // that get handles.
        PathSegment.Type nodeType = magnetEnabled ? PathSegment.Type.STICKY : PathSegment.Type.POLYGON;
        PathSegment nearestNode = (PathSegment) pointsSortedByDist.get(0);

        int indx = points.indexOf(nearestNode);
        // The start node is returned only when the touch is within reach; otherwise the search
        // continues from index 1, the segment leaving the start.
        if (indx == 0) {
            if (AppUtils.distance(nearestNode.end, point) < maxDist) return nearestNode;

            if (points.size() == 1) return nearestNode;

            indx = 1;
            nearestNode = (PathSegment) points.get(indx);
        }

        if (AppUtils.distance(nearestNode.end, point) < maxDist) {
            // The following segment is retyped too, as it shares this vertex.
            if (indx < points.size() - 1) ((PathSegment) points.get(indx + 1)).type = nodeType;

            nearestNode.type = nodeType;
            return nearestNode;
        }

        // The touch lies along the nearest segment, so that segment is cut: it now ends at the
        // touch and a new segment carries on to its old end.
        if (AppUtils.isObtuseAngle(nearestNode.start, point, nearestNode.end) && AppUtils.distanceToLine(point, nearestNode.start, nearestNode.end) < maxDist) {
            PathSegment newNode = new PathSegment(point, new PointF(nearestNode.end.x, nearestNode.end.y), nearestNode.type);
            nearestNode.end = point;
            nearestNode.type = nodeType;
            newNode.type = nodeType;
            points.add(indx + 1, newNode);
            return nearestNode;
        }

        // Otherwise the touch may lie along the next segment; the new piece runs from that
        // segment's old start to the touch and is inserted before it.
        if (indx < points.size() - 1) {
            PathSegment nextSegment = (PathSegment) points.get(indx + 1);
            if (AppUtils.isObtuseAngle(nextSegment.start, point, nextSegment.end) && AppUtils.distanceToLine(point, nextSegment.start, nextSegment.end) < maxDist) {
                PathSegment newNode = new PathSegment(new PointF(nextSegment.start.x, nextSegment.start.y), point, nearestNode.type);
                nextSegment.start = point;
                nextSegment.type = nodeType;
                newNode.type = nodeType;
                points.add(indx + 1, newNode);
                return newNode;
            }
        }

        // When the nearest end is the last one, a new segment to the touch is appended, extending
        // the outline.
        if (indx == points.size() - 1) {
            PathSegment newNode = new PathSegment(new PointF(nearestNode.end.x, nearestNode.end.y), point, nearestNode.type);
            points.add(newNode);
            return newNode;
        }
        // No segment was grabbed, split or added.
        return null;
    }

    /**
     * The start is the end of the FIRST_POINT segment; null when empty.
     */
    private PointF getStartPoint() {
        if (!points.isEmpty()) return ((PathSegment) points.get(0)).end;
        return null;
    }

    /**
     * Appends one segment to path. tempPath true leaves lastPoint unchanged (guides, preview
     * closure); invalidate true refreshes the preview.
     */
    private void addSegmentToPath(Path path, PathSegment node, boolean tempPath, boolean invalidate) {
        PointF endPoint;
        switch (node.type) {
            case FIRST_POINT:
                PointF startPoint = node.end;
                // In magnet mode the start is drawn at its snapped position, while the stored
                // point keeps the raw touch.
                if (magnetEnabled) startPoint = findNearestPoint(startPoint);

                path.moveTo(startPoint.x, startPoint.y);
                setLastPoint(node.end, tempPath);
                break;

            case STICKY:
                // An uncached lookup hands back its own argument when nothing lies within
                // magnetRadius, while busy or on error, so this identity test asks whether a snap
                // target exists; if none, the case falls through to a straight line.
                if (findNearestPoint(node.end) != node.end) {
                    // Ten snapped samples run from the snapped start to the raw end, so the line
                    // follows nearby edge points.
                    List interpolatePoints = interpolatePoints(findNearestPoint(node.start), node.end);
                    int i = 0;
                    while (true) {
                        if (i >= interpolatePoints.size()) break;

                        endPoint = (PointF) interpolatePoints.get(i);
                        path.lineTo(endPoint.x, endPoint.y);
                        i++;
                    }
                    // lastPoint becomes the final snapped sample, so the drag guide starts where
                    // the drawn line actually ended.
                    setLastPoint((PointF) interpolatePoints.get(interpolatePoints.size() - 1), tempPath);
                    break;
                }
                // no snap target: draw a straight line like a polygon segment

            case FREE:
            case POLYGON:
                endPoint = node.end;
                path.lineTo(endPoint.x, endPoint.y);
                setLastPoint(node.end, tempPath);
                break;

            default:
                break;
        }
        if (invalidate) updatePreview();
    }

    /**
     * Paints must exist before setBitmap or setBgColor touch them.
     */
    private void initView() {
        initPaints();
        setDrawingCacheEnabled(true);
    }

    /**
     * Pops the newest undone segment back onto the end of points; true only for FREE, mirroring
     * undoOnePoint.
     */
    private boolean redoOnePoint() {
        if (!undoStack.isEmpty()) {
            PathSegment restoredPoint = (PathSegment) undoStack.pop();
            points.add(restoredPoint);
            return restoredPoint.type == PathSegment.Type.FREE;
        }
        return false;
    }

    /**
     * The grid uses 50px cells over displayRect, with one extra row and column. For example, a width
     * of 1080 gives 1080/50 + 1 = 22 columns. Each cell's key is row * cellCols + col.
     */
    private void buildGrid() {
        grid.clear();
        bitmapWidth = (int) displayRect.width();
        bitmapHeight = (int) displayRect.height();
        cellCols = (bitmapWidth / 50) + 1;
        cellRows = (bitmapHeight / 50) + 1;

        for (int col = 0; col < cellCols; col++) {
            for (int row = 0; row < cellRows; row++) {
                grid.put((row * cellCols) + col, new GridCell(col, row));
            }
        }

        // Links each cell to its eight surrounding cells: j = -1 and j = 1 each add a horizontal,
        // a vertical and two diagonal neighbours. Positions outside the grid come back as
        // emptyCell.
        for (int seq = 0; seq < grid.size(); seq++) {
            GridCell cell = (GridCell) grid.get(grid.keyAt(seq));
            for (int j = -1; j <= 1; j++) {
                if (j != 0) {
                    cell.addNeighbor(getCell(cell.column + j, cell.row));
                    cell.addNeighbor(getCell(cell.column, cell.row + j));
                    cell.addNeighbor(getCell(cell.column + j, cell.row + j));
                    cell.addNeighbor(getCell(cell.column - j, cell.row + j));
                }
            }
        }
    }

    /**
     * In tool mode, down grabs or inserts a node within snapDistance, move drags it, and up
     * releases it; mainPath is rebuilt after every event. Returns toolEnabled, so onTouchEvent
     * stops here even when points is empty.
     */
    private boolean handleToolEvent(MotionEvent event) {
        if (toolEnabled && points.size() > 0) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    activeNode = insertNearPoint(touchPoint, snapDistance);
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (activeNode == null) {
                        // A drag that began away from every node tries again with half the reach.
                        activeNode = insertNearPoint(touchPoint, snapDistance / 2);
                        break;
                    } else {
                        // The FIRST_POINT keeps start equal to end, so both move.
                        if (activeNode.type == PathSegment.Type.FIRST_POINT)
                            activeNode.start = touchPoint;
                        activeNode.end = touchPoint;
                        int indx = points.indexOf(activeNode);
                        // Keeps the chain connected: the next segment now starts exactly where the
                        // dragged one ends.
                        if (indx < points.size() - 1) {
                            nextNode = (PathSegment) points.get(indx + 1);
                            nextNode.start = activeNode.end;
                        }
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    activeNode = null;
                    break;
            }
            rebuildPath();
        }
        return toolEnabled;
    }

    /**
     * Maps a view point to a cell by its fraction across the displayed width and height. For
     * example, with bitmapWidth 1080 and 22 columns, x = offsetX + 540 gives 0.5 * 22 = column 11.
     * The int cast truncates toward zero, so a point slightly left of offsetX still gives column
     * 0.
     */
    private GridCell cellAt(PointF point) {
        return getCell((int) (((point.x - offsetX) / ((float) bitmapWidth)) * ((float) cellCols)),
                (int) (((point.y - offsetY) / ((float) bitmapHeight)) * ((float) cellRows)));
    }

    /**
     * Only draws into mainPath move the anchor for the next guide line.
     */
    private void setLastPoint(PointF point, boolean tempPath) {
        if (!tempPath) {
            lastPoint = point;
        }
    }

    /**
     * Uses the same key formula as buildGrid; a missing key yields emptyCell.
     */
    private GridCell getCell(int column, int row) {
        return (GridCell) grid.get(column + (cellCols * row), emptyCell);
    }

    /**
     * Returns the grid point closest to samplePoint within magnetRadius, searching its own cell
     * and the cells linked to it, or samplePoint itself when none qualifies.
     */
    private PointF findNearestPoint(PointF samplePoint) {
        try {
            // Results are cached per sample point. The cache is cleared before the cells are
            // refilled, because the answers change then.
            // While the cells are being refilled in the background, no lookup reads or caches them.
            if (busy) return samplePoint;
            PointF existing = (PointF) nearestCache.get(samplePoint);
            if (existing != null) return existing;

            // Starting the best distance at the radius means only strictly nearer points replace
            // the sample.
            int minDist = (int) magnetRadius;
            PointF nearestPoint = samplePoint;

            GridCell cell = cellAt(samplePoint);
            for (PointF neighbor : (List<PointF>) cell.getPoints()) {
                int dist = AppUtils.distance(samplePoint, neighbor);
                if (dist < minDist) {
                    nearestPoint = neighbor;
                    minDist = dist;
                }
            }

            Iterator neighborCells = cell.getNeighbors().iterator();
            while (neighborCells.hasNext()) {
                for (PointF neighbor : (List<PointF>) ((GridCell) neighborCells.next()).getPoints()) {
                    int dist = AppUtils.distance(samplePoint, neighbor);
                    if (dist < minDist) {
                        nearestPoint = neighbor;
                        minDist = dist;
                    }
                }
            }

            // Misses are cached too, so a repeated sample skips the search until the cache is
            // cleared.
            nearestCache.put(samplePoint, nearestPoint);
            return nearestPoint;
        } catch (Exception e) {
            // Any failure, such as a cell without points, leaves the point unsnapped.
            return samplePoint;
        }
    }

    /**
     * Returns ten snapped points at even steps from just after edge1 up to edge2. For example,
     * from (0,0) to (100,0), i = 1 gives (10,0) and i = 10 gives (100,0), each passed through
     * findNearestPoint.
     */
    private List interpolatePoints(PointF edge1, PointF edge2) {
        List snappedPoints = new ArrayList();
        for (int i = 1; i <= 10; i++) {
            float x1 = ((((float) i) * edge2.x) + (((float) (10 - i)) * edge1.x)) / 10.0f;
            float y1 = ((((float) i) * edge2.y) + (((float) (10 - i)) * edge1.y)) / 10.0f;
            snappedPoints.add(findNearestPoint(new PointF(x1, y1)));
        }
        return snappedPoints;
    }

    private void initPaints() {
        this.strokePaint = new Paint();
        this.strokePaint.setStrokeWidth(AppUtils.dpToPx(1));
        this.strokePaint.setAntiAlias(true);
        this.strokePaint.setColor(Color.WHITE);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeCap(Paint.Cap.ROUND);
        this.strokePaint.setStrokeJoin(Paint.Join.ROUND);
        this.strokePaint.setPathEffect(this.cornerEffect);
        this.strokePaint.setShadowLayer(1.0f, 1.0f, 1.0f, Color.BLACK);

        this.eraserPaint = new Paint();
        this.eraserPaint.setAntiAlias(true);
        this.eraserPaint.setStyle(Paint.Style.FILL);
        this.eraserPaint.setStrokeWidth(AppUtils.dpToPx(1));
        this.eraserPaint.setColor(this.bgColor);
        this.eraserPaint.setPathEffect(this.cornerEffect);
        // CLEAR mode makes drawn pixels fully transparent, so filling the outline with this paint
        // erases that area of the bitmap.
        this.eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        // Shares the eraser's fill and rounded corners, but without CLEAR and with translucent
        // green, so the area to be erased is shown rather than erased.
        this.previewPaint = new Paint(this.eraserPaint);
        this.previewPaint.setColor(Color.argb(64, 0, 255, 0));
        this.previewPaint.setXfermode(null);

        // Filled version of the outline paint, for the dot marking a lone start point.
        this.singlePointPaint = new Paint(this.strokePaint);
        this.singlePointPaint.setStyle(Paint.Style.FILL);

        this.fillPaint = new Paint();
        this.fillPaint.setAntiAlias(true);
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.fillPaint.setColor(Color.WHITE);

        this.nodePaint = new Paint();
        this.nodePaint.setAntiAlias(true);
        this.nodePaint.setStyle(Paint.Style.STROKE);
        this.nodePaint.setColor(Color.WHITE);

        // Dashed stroke for the drag guide and the closing circle around the start.
        this.guidePaint = new Paint();
        this.guidePaint.setColor(Color.WHITE);
        this.guidePaint.setAntiAlias(true);
        this.guidePaint.setStrokeWidth(AppUtils.dpToPx(1));
        this.guidePaint.setStyle(Paint.Style.STROKE);
        this.guidePaint.setStrokeJoin(Paint.Join.ROUND);
        this.guidePaint.setStrokeCap(Paint.Cap.ROUND);
        this.guidePaint.setPathEffect(this.dashEffect);
        this.guidePaint.setShadowLayer(1.0f, 1.0f, 1.0f, Color.BLACK);
    }

    /**
     * Replays every segment into an empty mainPath; this is needed after any change to points
     * other than an append. Because tempPath is false, lastPoint ends at the final segment.
     */
    void rebuildPath() {
        this.mainPath.reset();
        Iterator it = this.points.iterator();
        while (it.hasNext()) {
            addSegmentToPath(this.mainPath, (PathSegment) it.next(), false, false);
        }
        updatePreview();
    }

    /**
     * The closure is added to a copy, so mainPath and points stay unchanged.
     */
    private void updatePreview() {
        this.previewPath.set(this.mainPath);
        closeShapeToEdge(this.previewPath);
        invalidate();
    }

    @Override
    protected void computeDisplayRect() {
        // The base calls this on every draw: only a new layout, once there is a bitmap, goes on.
        if (this.imageRect != null) return;
        super.computeDisplayRect();
        if (this.imageRect == null) return;
        // Translating first and scaling second maps view coordinates to bitmap pixels.
        // super.computeDisplayRect must run first so displayRect is current.
        pixelMatrix = new Matrix();
        // Translating first and scaling second maps a view point to its pixel position in the
        // bitmap.
        pixelMatrix.postTranslate(-this.displayRect.left, -this.displayRect.top);
        pixelMatrix.postScale(this.scaleX, this.scaleY);
        this.bitmapCanvas.setMatrix(pixelMatrix);
        // The grid is rebuilt because cell size depends on displayRect.
        buildGrid();
    }

    /**
     * Gives the first-stroke hint in onDraw a position, at the view's pivot, before any touch.
     */
    public void resetTouchPoint() {
        this.touchPoint = new PointF(getPivotX(), getPivotY());
    }

    /**
     * Alpha 64 is the level previewPaint starts with.
     */
    public void dimPreview() {
        this.previewPaint.setAlpha(64);
    }

    /**
     * Decides whether closeShapeToEdge applies: at least two segments, ends not identical, and
     * ends at least 80% of the displayed image width apart horizontally.
     */
    public boolean isFarFromStart() {
        if (this.points.size() < 2) {
            return false;
        }
        PointF startPoint = ((PathSegment) this.points.get(0)).start;
        if (this.magnetEnabled) {
            startPoint = findNearestPoint(startPoint);
        }
        PointF endPoint = ((PathSegment) this.points.get(this.points.size() - 1)).end;
        // Once closeShapeToEdge has appended its segments, the last end is the start point itself,
        // so this returns false and the outline is not closed a second time.
        if (startPoint.x == endPoint.x && startPoint.y == endPoint.y) {
            return false;
        }
        // The displayed width is imageWidth / scaleX. For example, 2000 bitmap pixels at
        // scale 2 gives 1000 view pixels, so the ends must be at least 800 apart horizontally.
        if (Math.abs(startPoint.x - endPoint.x) >= (((float) this.imageWidth) / this.scaleX) * 0.8f) {
            return true;
        }
        return false;
    }

    /**
     * Drops the outline, the saved copy and the redo history.
     */
    public void clearAll() {
        this.savedPoints.clear();
        this.points.clear();
        this.undoStack.clear();
        this.mainPath.reset();
        this.previewPath.reset();
        invalidate();
    }

    public boolean getMagnetEnabled() {
        return this.magnetEnabled;
    }

    public Path getPath() {
        return this.mainPath;
    }

    /**
     * Paints the current outline into the bitmap and starts a new outline; returns false when
     * nothing has been drawn.
     */
    public boolean saveResult(boolean preview) {
        if (this.mainPath.isEmpty()) {
            return false;
        }
        // The copy is taken before any closure segments are appended, so restoreSavedPoints brings
        // back only what the user drew.
        this.savedPoints.clear();
        this.savedPoints.addAll(this.points);
        if (preview) {
            // Closing mainPath also appends the edge segments to points, which are cleared below.
            closeShapeToEdge(this.mainPath);
            this.bitmapCanvas.drawPath(this.mainPath, this.eraserPaint);
        } else {
            // The canvas transform added here and the path transform below cancel out, so the path
            // lands on the same pixels as in the preview branch under pixelMatrix; mainPath is
            // left in the scaled coordinates only until the reset below.
            this.bitmapCanvas.save();
            this.bitmapCanvas.translate(this.offsetX, this.offsetY);
            this.bitmapCanvas.scale(1.0f / this.scaleX, 1.0f / this.scaleY);
            Matrix matrix = new Matrix();
            matrix.postTranslate(-this.offsetX, -this.offsetY);
            matrix.postScale(this.scaleX, this.scaleY);
            this.mainPath.transform(matrix);
            this.bitmapCanvas.drawPath(this.mainPath, this.restorePaint);
            this.bitmapCanvas.restore();
        }
        this.points.clear();
        this.undoStack.clear();
        this.mainPath.reset();
        this.previewPath.reset();
        invalidate();
        try {
            if (false) {
                throw (IOException) null;
            }
            // Records the painted bitmap as an undo state through the activity, which setBitmap
            // assigned from the context.
            this.activity.saveUndoState(AppUtils.thumbnailFile(getContext()), false, false);
        } catch (IOException e) {
            CrashReporter.logException(e, " paintPath " + LOGTAG + " exception");
            CrashReporter.report(e);
        }
        return true;
    }

    /**
     * Restores segments until the first non-FREE one, which is still restored, or until six have
     * been restored. For example, a stack holding POLYGON, FREE, FREE (top last) restores FREE,
     * FREE, then POLYGON and stops.
     */
    public void redoBatch() {
        if (this.undoStack.size() > 0) {
            for (int count = 0; redoOnePoint() && count < 5; count++) {
            }
            rebuildPath();
        }
    }

    /**
     * Refills every grid cell with edge points off the main thread; ignored while a refill is
     * running.
     */
    public void recomputeCellsAsync() {
        if (this.busy) return;

        new AsyncTask() {
            private int[] cellIndices;

            // Runs on the background thread after the cells have been emptied.
            private void computeCells() {
                System.currentTimeMillis();
                // Bitmap pixels per view pixel on each axis.
                float widthMult = ((float) imageWidth) / displayRect.width();
                float heightMult = ((float) imageHeight) / displayRect.height();
                for (int index : cellIndices) {
                    // Each index is split into pixel column and row. It is then mapped back to
                    // view coordinates by dividing by bitmap pixels per view pixel. For example,
                    // with imageWidth 2000 over a 1000px displayRect, index 4003 becomes pixel (3,2)
                    // and lands at view offset (1.5,1).
                    int pixelX = index % imageWidth;
                    int pixelY = index / imageWidth;
                    PointF pos = new PointF((((float) pixelX) / widthMult) + offsetX, (((float) pixelY) / heightMult) + offsetY);
                    cellAt(pos).addPoint(pos);
                }
                System.gc();
            }

            protected Void computeInBackground(Void... values) {
                for (int indx = 0; indx < grid.size(); indx++) {
                    ((GridCell) grid.get(grid.keyAt(indx))).clearPoints();
                }

                try {
                    System.currentTimeMillis();
                    // Each value is a flat pixel index, y * imageWidth + x, as computeCells
                    // decodes it.
                    cellIndices = MemoryManager.edgeIndices(bitmap, 6, 8, true, activity);
                    computeCells();
                } catch (Exception e) {
                    CrashReporter.logException(e, LOGTAG + " deleteEdgeAsync exception");
                    CrashReporter.report(e);
                }
                return null;
            }

            // Runs on the main thread: re-enables the magnet control, redraws the lens after 500
            // ms, and only then clears busy.
            protected void finishCompute(Void v) {
                if (activity != null) {
                    activity.magnetCheckBox.setChecked(true);
                    activity.styleToggle(activity.magnetCheckBox);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            activity.lensView.invalidate();
                        }
                    }, 500L);
                }
                busy = false;
            }

            @Override
            protected Object doInBackground(Object[] params) {
                return computeInBackground((Void[]) params);
            }

            @Override
            protected void onPostExecute(Object result) {
                finishCompute((Void) result);
            }

            // Runs on the main thread before the background work: stale snap results are dropped
            // and the magnet control is unchecked while the cells are empty.
            @Override
            protected void onPreExecute() {
                nearestCache.clear();
                busy = true;
                if (activity != null) {
                    activity.magnetCheckBox.setChecked(false);
                    activity.styleToggle(activity.magnetCheckBox);
                }
            }
        }.execute(new Void[0]);
    }

    /**
     * Draws the bitmap, then in order the outline and preview, the drag guide, the closing circle,
     * the first-stroke hint, a lone start dot, and node handles in tool mode.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.bitmap != null && !this.bitmap.isRecycled()) {
            // Sets up the display rectangle and grid lazily on the first draw with a bitmap.
            if (this.imageRect == null) {
                computeDisplayRect();
            }
            canvas.drawBitmap(this.bitmap, this.imageRect, this.drawRect, this.paint);
            if (!this.mainPath.isEmpty()) {
                canvas.drawPath(this.mainPath, this.strokePaint);
                canvas.drawPath(this.previewPath, this.previewPaint);
            }
            if (!this.dragPath.isEmpty()) {
                canvas.drawPath(this.dragPath, this.guidePaint);
            }
            if (this.nearStart && getStartPoint() != null) {
                canvas.drawCircle(getStartPoint().x, getStartPoint().y, startPointRadius, this.guidePaint);
            }
            if (this.firstStroke && this.points.isEmpty()) {
                // An arrow from the finger to the left image edge, where the first point will be
                // placed at the finger's height.
                canvas.drawLine(this.offsetX + magnetRadius, this.touchPoint.y - touchSlop, this.offsetX, this.touchPoint.y, this.strokePaint);
                canvas.drawLine(this.offsetX + magnetRadius, this.touchPoint.y + touchSlop, this.offsetX, this.touchPoint.y, this.strokePaint);
                canvas.drawLine(this.touchPoint.x, this.touchPoint.y, this.offsetX, this.touchPoint.y, this.strokePaint);
                canvas.drawCircle(this.touchPoint.x, this.touchPoint.y, touchSlop * 2.0f, this.strokePaint);
                canvas.drawCircle(this.touchPoint.x, this.touchPoint.y, touchSlop * 2.0f, this.fillPaint);
            }
            if (this.points.size() == 1) {
                canvas.drawCircle(((PathSegment) this.points.get(0)).end.x, ((PathSegment) this.points.get(0)).end.y, touchSlop / 2.0f, this.singlePointPaint);
                // While only the start exists, movedFar is cleared every frame, so leaving the
                // start has to be detected again by a later touch.
                this.movedFar = false;
            }
            if (this.toolEnabled) {
                Iterator it = this.points.iterator();
                while (it.hasNext()) {
                    PathSegment segment = (PathSegment) it.next();
                    // FREE segments get no handle; magnet mode draws the handle at the snapped
                    // position.
                    if (segment.type != PathSegment.Type.FREE) {
                        PointF vertex = segment.end;
                        if (this.magnetEnabled) {
                            vertex = findNearestPoint(vertex);
                        }
                        // The grabbed node is filled; the others are hollow.
                        canvas.drawCircle(vertex.x, vertex.y, pointRadius, segment == this.activeNode ? this.fillPaint : this.nodePaint);
                    }
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Updated first, because every branch below reads it.
        this.touchPoint = new PointF(ev.getX(), ev.getY());
        if (handleToolEvent(ev)) {
            return true;
        }
        // Latches once the finger has left the start, so the tap that placed the start cannot
        // close the outline at once.
        if (getStartPoint() != null && AppUtils.distance(this.touchPoint, getStartPoint()) > touchSlop && !this.movedFar) {
            this.movedFar = true;
        }
        if (!this.awaitingLongPress && AppUtils.distance(this.lastPoint, this.touchPoint) > touchSlop) {
            this.awaitingLongPress = true;
        }
        // Recomputed on every event: the finger must be back within touchSlop of the start after
        // leaving it.
        this.nearStart = getStartPoint() != null && this.points.size() > 0 && this.movedFar && ((float) AppUtils.distance(getStartPoint(), this.touchPoint)) < touchSlop;
        // Freehand: every down or move appends a segment at once. A down adds a straight POLYGON
        // jump from the previous end, moves add FREE segments, and the first touch becomes the
        // FIRST_POINT.
        if (!this.tapMode && !this.magnetEnabled) {
            int action = ev.getAction();
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
                PathSegment segment;
                if (this.points.isEmpty()) {
                    segment = new PathSegment(this.touchPoint, this.touchPoint, PathSegment.Type.FIRST_POINT);
                } else {
                    segment = new PathSegment(((PathSegment) this.points.get(this.points.size() - 1)).end, this.touchPoint, action == MotionEvent.ACTION_DOWN ? PathSegment.Type.POLYGON : PathSegment.Type.FREE);
                }
                this.points.add(segment);
                addSegmentToPath(this.mainPath, segment, false, true);
            }
        } else {
            PathSegment segment;
            // The guide is rebuilt from scratch each event, so only the current one shows.
            this.dragPath.reset();
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A down records the time and then runs the move handling.
                    this.lastTouchTime = System.currentTimeMillis();
                    // fall through

                case MotionEvent.ACTION_MOVE:
                    // Before the first point exists, down and move do nothing, except hiding the
                    // lens during the first stroke; the point is placed on lift.
                    if (this.firstStroke || this.points.isEmpty()) {
                        if (this.firstStroke) {
                            this.activity.lensView.setShowLens(false);
                        }
                        break;
                    }

                    int tapDist = AppUtils.distance(this.lastPoint, this.touchPoint);
                    // In drag mode, returning to within touchSlop of lastPoint after leaving it
                    // undoes the last batch of segments.
                    if (!this.tapMode && this.awaitingLongPress && tapDist < snapDistance && tapDist < touchSlop) {
                        this.awaitingLongPress = false;
                        this.lastTouchTime = System.currentTimeMillis();
                        undoBatch();
                    }

                    // For example, in drag mode a finger held 1200 ms at three times snapDistance
                    // from lastPoint commits a segment; any finger held 2000 ms commits whatever
                    // its distance.
                    long delay = System.currentTimeMillis() - this.lastTouchTime;
                    // show only a preview line until the finger rests away from the last point
                    if (this.tapMode || ((tapDist < snapDistance || delay < 1000L) && delay < 2000L)) {
                        this.dragPath.moveTo(this.lastPoint.x, this.lastPoint.y);
                        // Drawn as temporary so lastPoint stays at the committed end.
                        addSegmentToPath(this.dragPath, new PathSegment(this.lastPoint, this.touchPoint, this.magnetEnabled ? PathSegment.Type.STICKY : PathSegment.Type.POLYGON), true, false);
                        break;
                    }

                    // The timer restarts, so the next automatic commit needs another dwell.
                    this.lastTouchTime = System.currentTimeMillis();
                    this.awaitingLongPress = false;
                    // fall through

                case MotionEvent.ACTION_UP:
                    // Every lift commits a point here; in drag mode a long dwell reaches this too.
                    if (this.points.isEmpty()) {
                        PointF startPoint;
                        // The first point of the first stroke sits on the left image edge at the
                        // finger's height, matching the hint arrow.
                        if (this.firstStroke) {
                            startPoint = new PointF(offsetX, touchPoint.y);
                        } else {
                            startPoint = new PointF(touchPoint.x, touchPoint.y);
                        }
                        segment = new PathSegment(startPoint, startPoint, PathSegment.Type.FIRST_POINT);
                        this.firstStroke = false;
                    } else {
                        // The new segment starts at the previous end, sharing that PointF, and
                        // snaps when magnet is on.
                        segment = new PathSegment(((PathSegment) this.points.get(this.points.size() - 1)).end, this.touchPoint, this.magnetEnabled ? PathSegment.Type.STICKY : PathSegment.Type.POLYGON);
                    }
                    this.points.add(segment);
                    addSegmentToPath(this.mainPath, segment, false, true);
                    break;

                default:
                    break;
            }
        }

        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // A lift near the start closes the outline with a straight segment back to the first
            // point, after any segment committed above.
            if (this.nearStart) {
                if (this.points.size() > 1) {
                    PointF startPoint = ((PathSegment) this.points.get(this.points.size() - 1)).end;
                    PointF endPoint = ((PathSegment) this.points.get(0)).end;
                    PathSegment lastSegment = new PathSegment(startPoint, endPoint, PathSegment.Type.POLYGON);
                    this.points.add(lastSegment);
                    addSegmentToPath(this.mainPath, lastSegment, false, true);
                }
                this.nearStart = false;
            }
            this.awaitingLongPress = true;
            // Any lift ends the redo history; the activity then refreshes its undo and redo
            // controls.
            this.undoStack.clear();
            this.activity.refreshUndoRedo();
        }
        invalidate();
        return true;
    }

    /**
     * Brings back the outline copied by the last saveResult; the copy is emptied, so a second call
     * leaves no outline.
     */
    public void restoreSavedPoints() {
        this.points.clear();
        this.points.addAll(this.savedPoints);
        this.savedPoints.clear();
        rebuildPath();
    }

    public void setBgColor(int bgcolor) {
        this.bgColor = bgcolor;
        this.eraserPaint.setColor(bgcolor);
    }

    /**
     * Null or recycled bitmaps are ignored. On the first call the activity is taken from the
     * context, so the view must be hosted by BackgroundRemoverActivity or the cast throws.
     */
    public void setBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            this.bitmap = bitmap;
            this.imageWidth = bitmap.getWidth();
            this.imageHeight = bitmap.getHeight();
            this.bitmapCanvas = new Canvas(bitmap);
            // A bitmap set after the layout (each undo state, the preview) draws through the same
            // view-to-pixel matrix.
            if (this.pixelMatrix != null) this.bitmapCanvas.setMatrix(this.pixelMatrix);
            if (this.activity == null) {
                this.activity = (BackgroundRemoverActivity) getContext();
            }
            invalidate();
        }
    }

    /**
     * Rebuilt because STICKY and FIRST_POINT segments draw differently depending on this flag.
     */
    public void setMagnetEnabled(boolean enabled) {
        this.magnetEnabled = enabled;
        rebuildPath();
    }

    /**
     * Copied and forced to FILL so saveResult fills the outline's area rather than stroking it.
     */
    public void setRestorePaint(Paint paint) {
        this.restorePaint = new Paint(paint);
        this.restorePaint.setStyle(Paint.Style.FILL);
    }

    public void redoAll() {
        while (this.undoStack.size() > 0) {
            redoOnePoint();
        }
        rebuildPath();
    }

    /**
     * Closes an outline whose ends are far apart by running from the end out past the view's side,
     * up to 15 px above the top, across, and back down to the start. For example, with width 1000,
     * start (900,400) and end (50,420), the route is (0,420), (0,-15), (1015,-15), (1015,400),
     * then the start.
     */
    public boolean closeShapeToEdge(Path path) {
        if (!isFarFromStart()) {
            return false;
        }
        PointF startPoint = ((PathSegment) this.points.get(0)).start;
        if (this.magnetEnabled) {
            startPoint = findNearestPoint(startPoint);
        }
        PointF endPoint = ((PathSegment) this.points.get(this.points.size() - 1)).end;

        // the outline is closed through a margin above the view, on the side away from the start
        float endSideX = getWidth() + 15.0f;
        // The end goes to the side it is nearer, and the start to the opposite side.
        float startSideX;
        if (startPoint.x > endPoint.x) {
            startSideX = endSideX;
            endSideX = 0.0f;
        } else {
            startSideX = -15.0f;
        }

        List edgeSegments = new ArrayList();
        edgeSegments.add(new PathSegment(endPoint, new PointF(endSideX, endPoint.y), PathSegment.Type.POLYGON));
        edgeSegments.add(new PathSegment(new PointF(endSideX, endPoint.y), new PointF(endSideX, -15.0f), PathSegment.Type.POLYGON));
        edgeSegments.add(new PathSegment(new PointF(endSideX, -15.0f), new PointF(startSideX, -15.0f), PathSegment.Type.POLYGON));
        edgeSegments.add(new PathSegment(new PointF(startSideX, -15.0f), new PointF(startSideX, startPoint.y), PathSegment.Type.POLYGON));
        edgeSegments.add(new PathSegment(new PointF(startSideX, startPoint.y), startPoint, PathSegment.Type.POLYGON));
        Iterator it = edgeSegments.iterator();
        while (it.hasNext()) {
            // Only a path other than mainPath is drawn as temporary, so closing the preview leaves
            // lastPoint alone.
            addSegmentToPath(path, (PathSegment) it.next(), path != this.mainPath, false);
        }
        // For mainPath the edge segments become part of points, so they are saved and undone like
        // drawn segments.
        if (this.mainPath == path) {
            this.points.addAll(edgeSegments);
            updatePreview();
        }
        return true;
    }

    /**
     * Removes segments until the first non-FREE one, which is still removed, or until six have
     * been removed, so one call takes back a freehand run together with the vertex it started
     * from.
     */
    public void undoBatch() {
        if (this.points.size() > 0) {
            for (int count = 0; undoOnePoint() && count < 5; count++) {
            }
            rebuildPath();
        }
    }

    public void undoAll() {
        while (this.points.size() > 0) {
            undoOnePoint();
        }
        // After everything is undone, the freehand control on the activity is unchecked.
        this.activity.freehandCheckBox.setChecked(false);
        rebuildPath();
    }
}
