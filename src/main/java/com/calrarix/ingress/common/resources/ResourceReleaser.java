package com.calrarix.ingress.common.resources;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds what the screens have open (such as photo downloads) so that a screen leaving the front
 * can close it all at once.
 */
public final class ResourceReleaser {

  /**
   * Shared by all screens; every access goes through the class lock.
   */
  private static final List<Closeable> held = new ArrayList<>();

  private ResourceReleaser() {
  }

  public static synchronized void hold(Closeable resource) {
    held.add(resource);
  }

  public static synchronized void forget(Closeable resource) {
    held.remove(resource);
  }

  public static synchronized void releaseAll() {
    // A failing close does not stop the remaining resources from being closed.
    for (Closeable resource : held) {
      try {
        resource.close();
      } catch (IOException ignored) {
        // Already unusable: nothing is left to free.
      }
    }
    // Cleared after the loop, so every resource is dropped whether its close failed or not.
    held.clear();
  }
}
