package com.calrarix.ingress.nativetext;

public final class R {
	
	private R() {
		// No-op.
	}
}
