package com.calrarix.ingress;

/** What a loading screen is showing. */
enum State {
  /**
   * Declaration order gives LOADING ordinal 0 and LOADED ordinal 1.
   */
  LOADING,
  LOADED
}
