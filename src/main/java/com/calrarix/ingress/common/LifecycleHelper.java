package com.calrarix.ingress.common;

import com.calrarix.ingress.common.core.GameContext;

/** Tells the game context when the screen that owns it comes to the front and leaves it. */
public final class LifecycleHelper {

  private GameContext gameContext;

  /**
   * Must run before resume or pause, which both call the attached context.
   */
  public void attach(GameContext gameContext) {
    this.gameContext = gameContext;
  }

  /**
   * Pair each resume with one pause, or the context's count drifts.
   */
  public void resume() {
    gameContext.screenResumed();
  }

  public void pause() {
    gameContext.screenPaused();
  }
}
