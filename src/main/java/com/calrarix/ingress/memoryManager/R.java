package com.calrarix.ingress.memoryManager;

public final class R {
    private R() {
    }
}
