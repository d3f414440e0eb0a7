package com.calrarix.ingress.shared.playerprofile;

/** The avatar layer an image option is drawn on. */
public enum AvatarLayer {
  /**
   * Declaration order gives FOREGROUND ordinal 0 and BACKGROUND ordinal 1.
   */
  FOREGROUND,
  BACKGROUND
}
