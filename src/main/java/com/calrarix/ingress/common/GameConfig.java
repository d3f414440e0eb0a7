package com.calrarix.ingress.common;

/**
 * The game's settings that screens ask before offering a feature. Both curation flags start on;
 * whoever loads the game's settings turns them off.
 */
public final class GameConfig {

  /**
   * Created with the class, so getInstance never returns null.
   */
  private static final GameConfig INSTANCE = new GameConfig();

  /**
   * Both start on, so every curation feature is offered until the loaded settings turn one off.
   */
  private boolean curationAvailable = true;
  private boolean submissionAllowed = true;

  public static GameConfig getInstance() {
    return INSTANCE;
  }

  public boolean isCurationAvailable() {
    return curationAvailable;
  }

  public void setCurationAvailable(boolean curationAvailable) {
    this.curationAvailable = curationAvailable;
  }

  public boolean isSubmissionAllowed() {
    return submissionAllowed;
  }

  public void setSubmissionAllowed(boolean submissionAllowed) {
    this.submissionAllowed = submissionAllowed;
  }
}
