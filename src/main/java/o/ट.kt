package o

import org.json.JSONObject

/**
 * A notification from the phone, looked up by this name; sent as the JSON object {"range":n}, n
 * being the ordinal of its range. The range enum's name is a Java keyword, so it is declared here.
 */
class ट private constructor(json: JSONObject) : JsonPayload(json) {
    /**
     * The ordinal indexes values(), so {"range":2} with two constants throws
     * ArrayIndexOutOfBoundsException, not JSONException.
     */
    @JvmField
    val range: `if` = `if`.values()[json.getInt("range")]

    /** How near the player is to a portal: in scanner range, in action range. */
    enum class `if` { ˊ, ˎ }

    companion object {
        @JvmStatic
        fun ˊ(payload: ByteArray): ट = ट(JSONObject(String(payload, Charsets.UTF_8)))
    }
}
