/*
 * Describes one size option, built either from a physical size via create or from stored JSON via
 * fromJson, and written back with toJson. It keeps pixel dimensions plus the unitIndex they were
 * computed under; scaledWidth and scaledHeight return them unchanged for index 0 and otherwise
 * rescale them against 300.
 */
package p3;

import android.graphics.Color;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The JSON keys differ from the field names: headRatio is "head", eyeLine is "eyes", chinLine is
 * "chin", the labels are "w" and "h", and color is "bg". certified is never written and is
 * rederived from country.
 */
public class UnitOption {
    public String name;
    public String detail;
    public String widthLabel;
    public String heightLabel;
    public String country;
    public String unit;
    public boolean certified;
    public float headRatio;
    public float eyeLine;
    public float chinLine;
    public int color;
    private int widthPx;
    private int heightPx;
    /**
     * -1 marks an option with no known unit index, and toJson and fromJson carry it through
     * unchanged.
     */
    private int unitIndex = -1;

    public static UnitOption create(float width, float height, float headPercent, String label, String[] values, String[] units, int index) {
        UnitOption unitOption = new UnitOption();
        unitOption.unitIndex = index;
        // values[index] is parsed as a multiplier, so width 2 with "300" gives widthPx 600; a
        // non-numeric entry throws NumberFormatException.
        float value = Float.valueOf(values[index]);
        int widthPx = Math.round(width * value);
        int heightPx = Math.round(height * value);
        String unit = units[index];

        unitOption.name = label;
        unitOption.unit = unit;
        unitOption.widthPx = widthPx;
        unitOption.heightPx = heightPx;
        // Index 0 truncates to whole numbers, so 35.5 by 45 with unit "mm" reads "35 x 45 mm";
        // other indices give "35.5 x 45.0 mm", with the decimal mark of the default locale.
        unitOption.detail = index == 0 ? String.format(Locale.getDefault(), "%d x %d %s", (int) width, (int) height, unit) : String.format(Locale.getDefault(), "%.1f x %.1f %s", width, height, unit);
        // For example, headPercent 65 gives 0.65, the same default that fromJson uses.
        unitOption.headRatio = headPercent / 100.0F;
        unitOption.eyeLine = 0.0F;
        unitOption.chinLine = 0.0F;
        // Float's string form keeps a decimal, so width 35 gives "35.0 mm" when the unit is "mm".
        unitOption.widthLabel = width + " " + unit;
        unitOption.heightLabel = height + " " + unit;
        unitOption.country = "custom";
        unitOption.certified = false;
        unitOption.color = -1;

        return unitOption;
    }

    public static UnitOption fromJson(JSONObject json) throws JSONException {
        UnitOption unitOption = new UnitOption();
        unitOption.unitIndex = json.has("unitIndex") ? json.getInt("unitIndex") : -1;
        // name, width, height and detail are required and throw JSONException when missing; the
        // other keys fall back to defaults.
        unitOption.name = json.getString("name");
        unitOption.widthPx = json.getInt("width");
        unitOption.heightPx = json.getInt("height");
        unitOption.detail = json.getString("detail");
        unitOption.headRatio = json.has("head") ? (float) json.getDouble("head") : 0.65F;
        unitOption.eyeLine = json.has("eyes") ? (float) json.getDouble("eyes") : 0.0F;
        unitOption.chinLine = json.has("chin") ? (float) json.getDouble("chin") : 0.0F;
        unitOption.widthLabel = json.has("w") ? json.getString("w") : "-";
        unitOption.heightLabel = json.has("h") ? json.getString("h") : "-";
        unitOption.country = json.has("country") ? json.getString("country") : "-";
        // Only the exact country "certificate" sets certified.
        unitOption.certified = json.has("country") && json.getString("country").equals("certificate");

        try {
            // An unparsable "bg" falls back to -1, the same value used when the key is absent.
            unitOption.color = json.has("bg") ? Color.parseColor(json.getString("bg")) : -1;
        } catch (Exception ignored) {
            unitOption.color = -1;
        }

        return unitOption;
    }

    public int scaledHeight(int resolution) {
        if (this.unitIndex == 0) {
            return this.heightPx;
        }

        // The int product is divided by 300.0F and rounded, so heightPx 600 gives 1200 at
        // resolution 600 and 300 at resolution 150.
        return Math.round(this.heightPx * resolution / 300.0F);
    }

    public JSONObject toJson() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("name", this.name);
        object.put("width", this.widthPx);
        object.put("height", this.heightPx);
        object.put("detail", this.detail);
        object.put("head", this.headRatio);
        object.put("eyes", this.eyeLine);
        object.put("chin", this.chinLine);
        object.put("w", this.widthLabel);
        object.put("h", this.heightLabel);
        object.put("country", this.country);
        // Writes eight hex digits of the int, so -1 becomes "#ffffffff", which Color.parseColor in
        // fromJson reads back as -1.
        object.put("bg", String.format(Locale.US, "#%08x", this.color));
        object.put("unitIndex", this.unitIndex);
        return object;
    }

    public int scaledWidth(int resolution) {
        if (this.unitIndex == 0) {
            return this.widthPx;
        }

        // Same rule as scaledHeight, so widthPx 413 at resolution 150 gives round(206.5) = 207.
        return Math.round(this.widthPx * resolution / 300.0F);
    }
}
