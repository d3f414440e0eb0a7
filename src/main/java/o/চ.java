package o;

import org.json.JSONException;

/** The player's model, looked up by this name; sent as a JSON object. */
public class \u099a extends JsonPayload {
    private \u099a(String payload) throws JSONException {
        super(payload);
    }

    /**
     * Unlike the sibling payloads this takes an already decoded String, not bytes.
     */
    public static \u099a \u02ca(String payload) throws JSONException {
        return new \u099a(payload);
    }
}
