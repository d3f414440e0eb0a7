package com.calrarix.ingress.gameentity;

/** Anything the game names by a GUID. */
public interface HasGuid {
  /**
   * The GUID the game names this entity by.
   */
  String getGuid();
}
