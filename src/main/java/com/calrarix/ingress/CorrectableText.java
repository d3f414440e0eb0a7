package com.calrarix.ingress;

/** A portal text that a player can correct. */
public enum CorrectableText {
  /**
   * The lower-cased names are the field names recorded for a correction.
   */
  TITLE,
  DESCRIPTION
}
