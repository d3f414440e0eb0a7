package o;

import org.json.JSONException;

/** A hack result, looked up by this name; sent as a JSON object. */
public class \u05e1 extends JsonPayload {
    private \u05e1(String payload) throws JSONException {
        super(payload);
    }

    /**
     * Throws JSONException when the payload is not a JSON object.
     */
    public static \u05e1 \u02ca(String payload) throws JSONException {
        return new \u05e1(payload);
    }
}
