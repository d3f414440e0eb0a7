package com.calrarix.ingress.common.throbber;

/** How a throbber shows. */
public enum ThrobberStyle {
  THROB;

  /**
   * Each call makes a new throbber; the caller registers and releases it.
   */
  public Throbber create() {
    return new Throbber();
  }
}
