package p3;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Detailed definition of a paper size
 */
public class PrintSize {
    /**
     * Fields are public so callers can read and set the display and price strings directly. Size
     * and unit data stay private and are reached only through JSON or the scaled getters.
     */
    public String id;
    public String name;
    public String detail;
    public String priceGbp;
    public String priceUsd;
    /**
     * How many photos fit on the paper, set by the paper chooser; "unknown" hides its line.
     */
    public String countLabel = "unknown";
    private int width;
    private int height;
    private String widthText;
    private String heightText;
    private int unitIndex = -1;

    /** Static create method for custom parts of the list.
     *
     * @param width         of usable paper
     * @param height        of usable paper
     * @param label         Name. "A4" etc
     * @param units         Unit scale factors, as strings
     * @param unitIndex     Which unit scaling to use
     * @return              a new PrintSize initialised with the given values
     */
    public static PrintSize create(float width, float height, String label, String[] units, int unitIndex) {
        PrintSize ps = new PrintSize();
        // Also recorded so that scaledWidth and scaledHeight know which scaling the stored numbers
        // already use.
        ps.unitIndex = unitIndex;

        // unitIndex must be a valid index into units, and that entry must parse as a float.
        // Otherwise this throws before any field is set.
        float scale = Float.valueOf(units[unitIndex]);
        int roundedWidth = Math.round(width * scale);
        int roundedHeight = Math.round(height * scale);
        // The id is built from the rounded values. For example, 8.5 by 11 with scale "25.4" gives
        // 216 and 279, so the id is "custom216,279".
        ps.id = "custom" + roundedWidth + ","+roundedHeight;
        ps.name = label;
        ps.width = roundedWidth;
        ps.height = roundedHeight;
        ps.detail = label + " paper"; 
        ps.widthText = "" + roundedWidth;
        ps.heightText = "" + roundedHeight;
        // No price is known for custom sizes. This uses the same "unknown" that fromJson falls
        // back to.
        ps.priceGbp = "unknown";
        ps.priceUsd = "unknown";

        return ps;
    }

    /** Generate a list of PrintSize objects from a JSON Array data source
     *
     * @param dAa           data array
     * @return              ArrayList of Printsize objects
     */
    public static ArrayList fromJsonArray(JSONArray dAa) {
        ArrayList results = new ArrayList();

        // A record that fails to parse is logged and skipped, so the result can be shorter than
        // the input array.
        for (int i = 0; i < dAa.length(); i++) {
            try {
                results.add( fromJson( dAa.getJSONObject(i) ) );
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return results;
    }

    /** Convert to a JSON object
     *
     * @param ps    PrintSize
     * @return      JSONObject
     */
    public static JSONObject toJson(PrintSize ps) throws JSONException {
        JSONObject json = new JSONObject();

        json.put("id",ps.id);
        json.put("name",ps.name);
        json.put("width",ps.width);
        json.put("height",ps.height);
        json.put("detail",ps.detail);
        json.put("w",ps.widthText);
        json.put("h",ps.heightText);
        json.put("price_usd",ps.priceUsd);
        json.put("price_gbp",ps.priceGbp);
        // These keys match the ones fromJson reads, so toJson output can be read back.
        json.put("unitIndex", ps.unitIndex);

        return json;
    }

    /** Read from JSON record
     *
     * @param json     PrintSize data in JSON format
     * @return  A new PrintSize object
     * @throws JSONException    if required data is missing or malformed
     */
    private static PrintSize fromJson(JSONObject json) throws JSONException {
        PrintSize ps = new PrintSize();
        // Records without unitIndex get -1, so the scaled getters will rescale them.
        ps.unitIndex = json.has("unitIndex") ? json.getInt("unitIndex") : -1;
        ps.id = json.getString("id");
        ps.name = json.getString("name");
        ps.width = json.getInt("width");
        ps.height = json.getInt("height");
        ps.detail = json.getString("detail");
        ps.widthText = json.getString("w");
        ps.heightText = json.getString("h");
        // Prices are optional. id, name, width, height, detail, w and h are required and throw
        // JSONException if absent.
        ps.priceUsd = json.has("price_usd") ? json.getString("price_usd") : "unknown";
        ps.priceGbp = json.has("price_gbp") ? json.getString("price_gbp") : "unknown";
        return ps;
    }

    /**
     * @return  unit-scaled paper width
     */
    public int scaledWidth(int dpi) {
        // Unit index 0 means the stored value is used unchanged. Any other index is rescaled, for
        // example 2480 * 150 / 300 = 1240.
        if (unitIndex == 0) return width;
        return Math.round(width * dpi / 300.0F);
    }
    /**
     * @return  unit-scaled paper height
     */
    public int scaledHeight(int dpi) {
        if (unitIndex == 0) return height;
        return Math.round(height * dpi / 300.0F);
    }
}
