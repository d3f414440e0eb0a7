package o;

import org.json.JSONException;

/** The player's inventory, looked up by this name; sent as a JSON object. */
public class \u072b extends JsonPayload {
    private \u072b(byte[] payload) throws JSONException {
        super(payload);
    }

    /**
     * The constructor is private, so this is the only way to build one; any JSONException from the
     * base class propagates.
     */
    public static \u072b \u02ca(byte[] payload) throws JSONException {
        return new \u072b(payload);
    }
}
