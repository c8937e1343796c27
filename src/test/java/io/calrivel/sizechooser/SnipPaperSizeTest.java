/*
 * Checks the paper chooser and the sizing code behind it. The first test opens the chooser as the
 * print sheet does, reads how many photos each paper row says fit, and picks A4, which must both
 * fill the shared DefaultValues and return the paper as raw JSON. The other tests call
 * SizeUtils.countRange, UnitOption and PrintSize directly with small numbers whose results can be
 * worked out by hand.
 */
package io.calrivel.sizechooser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import common.PaperSizes;

import np.com.njs.autophotos.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import p3.DefaultValues;
import p3.PrintSize;
import p3.UnitOption;

@RunWith(RobolectricTestRunner.class)
public class SnipPaperSizeTest {

    @Test
    public void eachPaperShowsHowManyPhotosFitAndThePickIsReturned() throws Exception {
        // as the print sheet starts it (request 154): 35x45 mm photos at 300 DPI
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SnipPaperSize.class)
                .putExtra("default_sizes", PaperSizes.getDefaults())
                .putExtra("photo_width_height", new int[]{413, 531})
                .putExtra("photo_dpi", 300)
                .putExtra("return_raw_json", true);
        // visible lays out the RecyclerView so rows can be found by position.
        SnipPaperSize activity = Robolectric.buildActivity(SnipPaperSize.class, intent).setup().visible().get();
        RecyclerView papers = activity.findViewById(R.id.paperList);
        // Row 0 is A4 and row 2 is the 4x6 paper in the default list.
        View a4 = papers.getLayoutManager().findViewByPosition(0);
        assertEquals("A4", ((TextView) a4.findViewById(R.id.sizeText)).getText().toString());
        // 32 - 36 is the same count range that countRange gives for 413x531 on 2480x3508 below.
        assertEquals("Fits 32 - 36 photos", ((TextView) a4.findViewById(R.id.titleText)).getText().toString());
        View fourBySix = papers.getLayoutManager().findViewByPosition(2);
        assertEquals("Fits 6 - 8 photos", ((TextView) fourBySix.findViewById(R.id.titleText)).getText().toString());
        // The subtitle row is hidden for A4.
        assertEquals(View.GONE, a4.findViewById(R.id.subtitleText).getVisibility());

        // Clicking a row ends the chooser with RESULT_OK and stores the paper in DefaultValues.
        a4.findViewById(R.id.container).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("A4", DefaultValues.paperName);
        assertEquals(2480, DefaultValues.paperWidth);
        assertEquals(3508, DefaultValues.paperHeight);
        // With return_raw_json set, the result intent carries the paper as a JSON string under
        // that same key.
        assertEquals("A4", new JSONObject(shadowOf(activity).getResultIntent().getStringExtra("return_raw_json")).getString("name"));
    }

    @Test
    public void fitCountTriesBothOrientationsAndTheLeftoverRow() {
        // 2x4 items on 7x11: 2 rows of 3, and the leftover height of 3 takes one turned item
        assertArrayEquals(new int[]{7, 7}, SizeUtils.countRange(2, 4, 7, 11));
        assertArrayEquals(new int[]{32, 36}, SizeUtils.countRange(413, 531, 2480, 3508));
        // An item bigger than the paper fits neither way, giving 0 and 0.
        assertArrayEquals(new int[]{0, 0}, SizeUtils.countRange(5000, 5000, 2480, 3508));
        // a leftover height equal to the item width still takes a turned row
        assertArrayEquals(new int[]{10, 10}, SizeUtils.countRange(2, 4, 8, 10));
        // an item that fits upright on a short wide paper, but not turned
        assertArrayEquals(new int[]{0, 2}, SizeUtils.countRange(8, 2, 10, 5));
    }

    @Test
    public void sizesConvertBetweenUnitsAndDpi() throws Exception {
        // Factors are pixels per unit at 300 DPI: px, mm, cm and in, in that order.
        String[] factors = {"1", "11.811", "118.11", "300"};
        String[] units = {"px", "mm", "cm", "in"};
        UnitOption mm = UnitOption.create(35, 45, 70, "P", factors, units, 1);
        // 35 mm times 11.811 is 413.4, giving 413; at 600 DPI it doubles to 826.8, giving 826, so
        // the value is cut rather than rounded.
        assertEquals(413, mm.scaledWidth(300));
        assertEquals(826, mm.scaledWidth(600));
        assertEquals("35.0 mm", mm.widthLabel);
        UnitOption px = UnitOption.create(600, 600, 60, "Q", factors, units, 0);
        // A size given in pixels keeps its width whatever DPI is asked for.
        assertEquals(600, px.scaledWidth(450));
        // The third argument is a percentage: 60 becomes a head ratio of 0.6.
        assertEquals(0.6f, px.headRatio, 0.001f);
        // A JSON round trip keeps the size: 45 mm at 300 DPI is 531.5, giving 531, and the colour
        // comes back as -1.
        UnitOption back = UnitOption.fromJson(mm.toJson());
        assertEquals(531, back.scaledHeight(300));
        assertEquals(-1, back.color);

        // Entry 3 of the default papers is 10x15 cm.
        PrintSize tenByFifteen = (PrintSize) PrintSize.fromJsonArray(new JSONObject(PaperSizes.getDefaults()).getJSONArray("papers")).get(3);
        assertEquals("10x15 cm", tenByFifteen.name);
        assertEquals(1772, tenByFifteen.scaledWidth(450));
        // 4 inches at 300 DPI is 1200 px.
        assertEquals(1200, PrintSize.create(4, 6, "4x6", factors, 3).scaledWidth(300));
    }
}
