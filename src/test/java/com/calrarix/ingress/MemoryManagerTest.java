/*
 * Checks that MemoryManager reports the process's Dalvik PSS in bytes. The ProcessMemory shadow
 * replaces ActivityManager.getProcessMemoryInfo, so the value is fixed: 2048 KB times 1024 gives
 * 2,097,152 bytes.
 */
package com.calrarix.ingress;

import static org.junit.Assert.assertEquals;

import android.app.ActivityManager;
import android.os.Debug;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MemoryManagerTest.ProcessMemory.class)
public class MemoryManagerTest {

    /** Robolectric answers no memory info; this one reports 2048 KB of Dalvik PSS. */
    @Implements(ActivityManager.class)
    public static class ProcessMemory {
        /**
         * Returns one entry, as for a single queried process, whatever pids are passed.
         */
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo info = new Debug.MemoryInfo();
            info.dalvikPss = 2048;
            return new Debug.MemoryInfo[] {info};
        }
    }

    @Test
    public void reportsTheProcessPssInBytes() {
        MemoryManager manager = MemoryManager.getInstance(RuntimeEnvironment.getApplication());
        // 2048 KB multiplied by 1024 bytes per KB.
        assertEquals(2048L * 1024, manager.getBytesRamUsed());
    }
}
