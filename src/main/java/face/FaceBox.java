package face;

/**
 * Where a face lies on a photo, in its pixels: left, top, width and height.
 */
public class FaceBox {
    public final float x;
    public final float y;
    public final float width;
    public final float height;

    public FaceBox(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
