package com.sytenia.nia.contextservice;

/** State of a service or provider as native code reads it: by ordinal, so the order stays. */
public enum ServiceStatus {
  /**
   * Native code reads these by ordinal, so new states go at the end and none are reordered.
   */
  UNDEFINED,
  RUNNING,
  DISABLED,
  PERMISSION_DENIED
}
