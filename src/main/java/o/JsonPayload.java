package o;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/** A payload that the phone sends as UTF-8 JSON: the object it holds, printed as it came. */
public class JsonPayload {
    public final JSONObject json;

    protected JsonPayload(String text) throws JSONException {
        // Text that is not a JSON object throws JSONException.
        json = new JSONObject(text);
    }

    /** Null bytes throw NullPointerException. */
    protected JsonPayload(byte[] bytes) throws JSONException {
        // Decoded as UTF-8 whatever the platform's default charset is.
        this(new String(bytes, StandardCharsets.UTF_8));
    }

    protected JsonPayload(JSONObject json) {
        this.json = json;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
