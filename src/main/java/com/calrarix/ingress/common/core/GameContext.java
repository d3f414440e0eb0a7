package com.calrarix.ingress.common.core;

/** The app-wide game context: knows whether any of the game's screens is in front. */
public final class GameContext {

  private static final GameContext INSTANCE = new GameContext();

  private int screensInFront;

  public static GameContext getInstance() {
    return INSTANCE;
  }

  public void screenResumed() {
    screensInFront++;
  }

  public void screenPaused() {
    screensInFront--;
  }

  public boolean isInFront() {
    return screensInFront > 0;
  }
}
