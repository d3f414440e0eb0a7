package o;

import org.json.JSONException;

/** A portal's details, looked up by this name; sent as a JSON object. */
public class \u067b extends JsonPayload {
    private \u067b(byte[] payload) throws JSONException {
        super(payload);
    }

    /**
     * The constructor is private, so this is the only way to build one; any JSONException from the
     * base class propagates.
     */
    public static \u067b \u02ca(byte[] payload) throws JSONException {
        return new \u067b(payload);
    }
}
