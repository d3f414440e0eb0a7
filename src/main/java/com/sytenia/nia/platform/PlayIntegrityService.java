/*
 * Connects native code to the Play Integrity API. attest wraps a nonce in a request, queues it,
 * and schedules a drain through runOnServiceHandler. The drain turns each queued nonce into an
 * integrity token request on the IntegrityManager built in the constructor. Listeners attached to
 * each request report the token or the failure back to native code through attestResponse, which
 * holds callbackLock so these native callbacks are serialized with other users of that lock.
 * cancel drops a still-queued request whose nonce matches, relying on the wrapper's nonce-based
 * equality.
 */
package com.sytenia.nia.platform;

import android.content.Context;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.integrity.IntegrityManager;
import com.google.android.play.core.integrity.IntegrityManagerFactory;
import com.google.android.play.core.integrity.IntegrityTokenRequest;
import com.google.android.play.core.integrity.IntegrityTokenResponse;
import com.sytenia.nia.contextservice.ContextService;
import com.sytenia.nia.log.NLog;

import java.util.concurrent.ConcurrentLinkedQueue;

public class PlayIntegrityService extends ContextService {
    static final String TAG = "PlayIntegrityService";
    /**
     * Holds requests not yet sent. attest adds to it, the drain loop empties it and cancel prunes
     * it, so it must tolerate access from more than one runnable.
     */
    private final ConcurrentLinkedQueue<PlayIntegrityRequest> mRequestQueue = new ConcurrentLinkedQueue<>();
    private final IntegrityManager integrityManager;

    public PlayIntegrityService(Context context, long nativeClassPointer) {
        super(context, nativeClassPointer);
        // One manager is created per service and reused for every token request.
        integrityManager = IntegrityManagerFactory.create(getContext());
    }

    /**
     * Returns the package name of this application.
     *
     * @return The name of the package of this application as string.
     */
    public String getAppPackageName() {
        return getContext().getPackageName();
    }


    /**
     * Gets the PlayIntegrity service API key.
     *
     * @return PlayIntegrity API key as string
     */
    private native String nativeGetApiKey();

    private native String nativeGetGCPProjectNumber();

    /**
     * Starts attestation for the incoming request.
     *
     * @param nonce  The nonce associated with the incoming request.
     */
    public void attest(String nonce) {
        if (NLog.isDebugBuild()) {
            NLog.v(TAG, "attest() nonce = " + nonce.toString());
        }
        PlayIntegrityRequest request = new PlayIntegrityRequest(nonce);
        // The request is enqueued before the drain is scheduled, so this drain, or one already
        // pending, picks the nonce up.
        mRequestQueue.offer(request);
        handleAttestRequest();
    }

    /**
     * Takes the queued attestation requests out of the queue and attests them.
     */
    private void handleAttestRequest() {
        if (NLog.isDebugBuild()) {
            NLog.v(TAG, "handleAttestRequest()");
        }

        runOnServiceHandler(new Runnable() {
            @Override public void run() {
                // Drains every request present when the runnable runs. If attest queues two nonces
                // before the first runnable executes, that run sends both and the second run finds
                // the queue empty.
                while (!mRequestQueue.isEmpty()) {
                    PlayIntegrityRequest pir = mRequestQueue.poll();
                    IntegrityTokenRequest integrityTokenRequest =
                            IntegrityTokenRequest.builder().setNonce(pir.nonce).build();
                    // If a project number is provided, it is set on the request
                    if(!nativeGetGCPProjectNumber().isEmpty()) {
                        // An empty project number leaves the request without one. Otherwise the
                        // string is parsed as a decimal long, so "123456" becomes 123456L, and the
                        // request is rebuilt with the same nonce plus that number.
                        integrityTokenRequest =
                                IntegrityTokenRequest.builder().setNonce(pir.nonce).setCloudProjectNumber(
                                        Long.parseLong(
                                                nativeGetGCPProjectNumber())).build();
                    }
                    Task<IntegrityTokenResponse> integrityTokenResponse =
                            integrityManager.requestIntegrityToken(
                                    integrityTokenRequest);
                    // Each listener keeps its own request, so the reply carries the nonce it was
                    // issued for whatever order the tasks complete in.
                    integrityTokenResponse.addOnSuccessListener(new OnAttestSuccess(pir))
                            .addOnFailureListener(new OnAttestFailure(pir));
                }
            }
        });

    }

    /**
     * Only requests still waiting in the queue are affected. Once polled, the token request has
     * already been issued and its listeners will still report an outcome.
     */
    public void cancel(String nonce) {
        if (NLog.isDebugBuild()) {
            NLog.i(TAG, "cancel() nonce = " + nonce.toString());
        }
        PlayIntegrityRequest request = new PlayIntegrityRequest(nonce);
        runOnServiceHandler(new Runnable() {
            @Override
            public void run() {
                // Matching goes through PlayIntegrityRequest.equals, so a fresh wrapper with the
                // same nonce text finds the queued one. remove takes out only the first match.
                if(mRequestQueue.contains((request)))
                    mRequestQueue.remove(request);
            }
        });
    }

    /**
     * Every outcome funnels through here: success passes status 0 and a null error, and failure
     * passes a null token.
     */
    private void attestResponse(String nonce, String response, boolean success, int status, String errorMessage) {
        synchronized (callbackLock) {
            nativeAttestResponse(nonce, response, success, status, errorMessage);
        }
    }

    private native void nativeAttestResponse(
            String nonce, String response, boolean success, int status, String errorMessage);

    private class PlayIntegrityRequest {
        final String nonce;

        public PlayIntegrityRequest(final String nonce) {
            this.nonce = nonce;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (!(o instanceof PlayIntegrityRequest)) {
                return false;
            }

            PlayIntegrityRequest request = (PlayIntegrityRequest) o;
            // Equality depends on the nonce text alone, which is what lets cancel build a new
            // wrapper to find a queued one.
            return this.nonce.equals(request.nonce);
        }
    }

    class OnAttestSuccess implements OnSuccessListener<IntegrityTokenResponse> {

        private PlayIntegrityRequest request;

        public OnAttestSuccess(PlayIntegrityRequest request) {
            this.request = request;
        }

        @Override
        public void onSuccess(IntegrityTokenResponse integrityTokenResponse) {
            String response = integrityTokenResponse.token();
            if (NLog.isDebugBuild()) {
                NLog.d(TAG, "Success! PlayIntegrity response token:\n" + response + "\n");
            }
            attestResponse(request.nonce, response, true, 0, null);
        }
    }

    class OnAttestFailure implements OnFailureListener {

        private PlayIntegrityRequest request;

        public OnAttestFailure(PlayIntegrityRequest request) {
            this.request = request;
        }

        @Override
        public void onFailure(Exception exception) {
            String errorMessage;
            // Stays 0 for failures that are not ApiException, the same value a success sends, so
            // native code must rely on the success flag to tell them apart.
            int status = 0;
            if (exception instanceof ApiException) {
                ApiException apiException = (ApiException) exception;
                status = apiException.getStatusCode();
                // Both the status code and the message come from the ApiException, so native code
                // receives the Play services status alongside the text.
                errorMessage = apiException.getMessage();
                if (NLog.isDebugBuild()) {
                    NLog.d(TAG, "onFailure! " + errorMessage + " code = " + status);
                }
            } else {
                errorMessage = exception.getMessage();
                if (NLog.isDebugBuild()) {
                    NLog.d(TAG, "onFailure! " + errorMessage);
                }
            }

            attestResponse(request.nonce, null, false, status, errorMessage);
        }
    }
}
