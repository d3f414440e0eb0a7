package com.calrarix.ingress;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

public class MemoryManager {
	private static final String TAG = "MemoryManager";
    
    private ActivityManager mActivityManager;
    
    // Returns a new instance backed by the supplied context's activity manager
    public static MemoryManager getInstance(Context context) {
        return new MemoryManager(context);
    }
    
    public MemoryManager(Context context) {
        mActivityManager = (ActivityManager)(context.getSystemService(Context.ACTIVITY_SERVICE));
    }
    
    public long getBytesRamUsed() {
    	// PSS - proportional set size: the memory used only by this process plus its
    	// proportional share of memory shared with other processes.
    	int pids[] = {android.os.Process.myPid()};
        // The array holds one pid, so the result has exactly one entry at index 0.
        Debug.MemoryInfo[] processMemoryInfo = mActivityManager.getProcessMemoryInfo(pids);
        // getTotalPss reports kilobytes, so it is scaled to bytes; 2048 KB becomes 2097152.
        return 1024L * processMemoryInfo[0].getTotalPss();
    }
}
