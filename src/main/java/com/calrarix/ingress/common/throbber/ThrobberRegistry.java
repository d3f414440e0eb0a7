package com.calrarix.ingress.common.throbber;

import java.util.ArrayList;
import java.util.List;

/** The throbbers in use: the game shows itself busy while any is registered. */
public final class ThrobberRegistry {

  private static final ThrobberRegistry INSTANCE = new ThrobberRegistry();

  /**
   * A list, not a set: a throbber registered twice needs two releases before the game stops
   * showing busy.
   */
  private final List<Throbber> active = new ArrayList<>();

  public static ThrobberRegistry getInstance() {
    return INSTANCE;
  }

  public void register(Throbber throbber) {
    active.add(throbber);
  }

  void unregister(Throbber throbber) {
    active.remove(throbber);
  }

  public boolean isBusy() {
    return !active.isEmpty();
  }
}
