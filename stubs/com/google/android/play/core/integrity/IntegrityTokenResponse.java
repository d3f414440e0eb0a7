// Stand-in for Play Integrity's token response: none is made here, the stand-in service refuses.
package com.google.android.play.core.integrity;

public abstract class IntegrityTokenResponse {
    public abstract String token();
}
