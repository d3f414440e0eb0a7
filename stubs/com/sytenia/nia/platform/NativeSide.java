// Stand-in for the game engine's native side of PlayIntegrityService, which is not here: a Robolectric
// shadow (named in src/test/resources/robolectric.properties) that answers the cloud project number its
// caller sets and keeps and prints each attest response.
package com.sytenia.nia.platform;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@Implements(value = PlayIntegrityService.class, isInAndroidSdk = false)
public class NativeSide {
    /** The cloud project number that the engine gives; "" (none) unless its caller sets one. */
    public static volatile String projectNumber = "";
    /** Each response: nonce, token, success, status and message. */
    public static final List<String> responses = new CopyOnWriteArrayList<>();

    @Implementation
    protected String nativeGetGCPProjectNumber() {
        return projectNumber;
    }

    @Implementation
    protected void nativeAttestResponse(String nonce, String token, boolean success, int status, String message) {
        String response = nonce + " " + token + " " + success + " " + status + " " + message;
        responses.add(response);
        System.out.println("NATIVE attest " + response);
    }
}
