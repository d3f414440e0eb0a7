package com.calrarix.ingress.common.core;

/** The app-wide game context: counts the game's screens that are in front. */
public final class GameContext {

  private static final GameContext INSTANCE = new GameContext();

  /**
   * Balanced only while every screenResumed is followed by one screenPaused.
   */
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
}
