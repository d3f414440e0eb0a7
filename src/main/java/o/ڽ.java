package o;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** A portal's header, looked up by this name; the headers are sent as a JSON array of objects. */
public class \u06bd extends JsonPayload {
    private \u06bd(JSONObject json) {
        super(json);
    }

    /** Null bytes throw NullPointerException. */
    public static List<\u06bd> \u02ca(byte[] payload) throws JSONException {
        // The bytes are decoded as UTF-8, and anything but a JSON array throws JSONException.
        JSONArray array = new JSONArray(new String(payload, StandardCharsets.UTF_8));
        List<\u06bd> headers = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // An element that is not an object throws and fails the whole list; an empty array
            // gives an empty list.
            headers.add(new \u06bd(array.getJSONObject(i)));
        }
        return headers;
    }
}
