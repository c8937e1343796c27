package scratch;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import app.AppState;
import java.io.FileOutputStream;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

public class CropRun extends np.com.njs.autophotos.run.AppSession {
    @org.junit.After
    public void keep() throws Exception {
        java.nio.file.Files.copy(AppState.Files.croppedFile.toPath(), new java.io.File("target/run/cropped.png").toPath());
    }
    @Before
    public void photo() throws Exception {
        AppState.Files.init(RuntimeEnvironment.getApplication());
        Bitmap photo = Bitmap.createBitmap(900, 1200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(120, 170, 220));
        Canvas c = new Canvas(photo);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(Color.rgb(60, 60, 90));
        c.drawRoundRect(new RectF(150, 850, 750, 1400), 200, 200, p);
        p.setColor(Color.rgb(230, 190, 160));
        c.drawRect(new RectF(390, 700, 510, 880), p);
        c.drawOval(new RectF(320, 330, 580, 720), p);
        p.setColor(Color.rgb(70, 50, 30));
        c.drawArc(new RectF(310, 300, 590, 560), 180, 180, true, p);
        p.setColor(Color.BLACK);
        c.drawCircle(400, 520, 12, p);
        c.drawCircle(500, 520, 12, p);
        try (FileOutputStream out = new FileOutputStream(AppState.Files.straightenedFile)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
