package o;

import org.json.JSONException;

/** The player's location, looked up by this name; sent as the JSON object {"latE6":…,"lngE6":…}. */
public class \u0993 extends JsonPayload {
    private \u0993(byte[] payload) throws JSONException {
        super(payload);
    }

    public static \u0993 \u02ca(byte[] payload) throws JSONException {
        return new \u0993(payload);
    }

    /** Latitude in millionths of a degree. */
    public int \u02ca() throws JSONException {
        // Degrees times 1,000,000, so 51500000 is 51.5°. A missing key throws JSONException.
        return json.getInt("latE6");
    }

    /** Longitude in millionths of a degree. */
    public int \u02cb() throws JSONException {
        // Degrees times 1,000,000, so -120000 is 0.12° west.
        return json.getInt("lngE6");
    }
}
