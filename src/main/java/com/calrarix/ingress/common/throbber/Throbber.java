package com.calrarix.ingress.common.throbber;

/** A busy indicator held in the registry until released. */
public final class Throbber {

  /**
   * Package-private: made through ThrobberStyle.create, which does not register it.
   */
  Throbber() {
  }

  /**
   * Removes one registration; releasing one that is not registered changes nothing.
   */
  public void release() {
    ThrobberRegistry.getInstance().unregister(this);
  }
}
