/*
 * Tests of an integrity service that answers each attest nonce with a refusal, after the service
 * thread and then the main looper have run, as settle does. The answer also names the cloud
 * project number as it stands when the nonce is handled. A cancel drops a nonce that is still
 * queued, but not one already answered.
 */
package com.sytenia.nia.platform;

import static com.sytenia.nia.Engine.onServiceThread;
import static com.sytenia.nia.Engine.settle;
import static org.junit.Assert.assertEquals;

import com.sytenia.nia.contextservice.ContextService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class PlayIntegrityServiceTest {

    private static final String REFUSED = "null false -1 -1: Integrity service not available; token request refused";
    private PlayIntegrityService service;

    @Before
    public void create() {
        // The recorder state is static, so it is reset before each test.
        NativeSide.projectNumber = "";
        NativeSide.responses.clear();
        service = new PlayIntegrityService(RuntimeEnvironment.getApplication(), 2L);
    }

    @Test
    public void attestAnswersEachNonceWithTheRefusalAndTheCloudProjectNumberWhenGiven() {
        service.attest("n1");
        service.attest("n2");
        settle();
        // Set only after the first two nonces have settled, so only n3 carries the number.
        NativeSide.projectNumber = "123456789";
        service.attest("n3");
        settle();
        assertEquals(List.of("n1 " + REFUSED + " (cloud project number: none)",
                "n2 " + REFUSED + " (cloud project number: none)",
                "n3 " + REFUSED + " (cloud project number: 123456789)"), NativeSide.responses);
    }

    @Test
    public void cancelDropsAQueuedNonceButNotASentOne() throws InterruptedException {
        CountDownLatch queued = new CountDownLatch(1);
        // Holds the service thread until both attest calls are queued behind it, and then cancels
        // n2 from that thread before n2 is handled.
        ContextService.runOnServiceHandler(() -> {
            try {
                queued.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            service.cancel("n2");
        });
        service.attest("n1");
        service.attest("n2");
        queued.countDown();
        // n1 has already been handled by the time this cancel runs, so its answer still arrives.
        onServiceThread(() -> service.cancel("n1"));
        settle();
        assertEquals(List.of("n1 " + REFUSED + " (cloud project number: none)"), NativeSide.responses);
    }
}
