/*
 * Stub story item for tests: getters return fixed text, false for viewed and zero for release
 * date, and both setters ignore their argument, so the item never changes.
 */
package com.calrarix.ingress.common.utility;

import com.calrarix.ingress.gameentity.components.StoryItem;

import o.cyw;

public final class TestEntityFactory$2
  implements StoryItem
{
  TestEntityFactory$2() {}
  
  public final String getPrimaryUrl()
  {
    return "http://www.youtube.com/watch?v=92rYjlxqypM";
  }
  
  public final String getShortDescription()
  {
    return "Test Media";
  }
  
  public final boolean hasBeenViewed()
  {
    return false;
  }
  
  public final String getMediaId()
  {
    return "mediaID";
  }
  
  public final void setHasBeenViewed(boolean viewed) {}
  
  /**
   * Returning this works as the unviewed copy because hasBeenViewed is always false.
   */
  public final cyw buildUnviewedCopy()
  {
    return this;
  }
  
  public final long getReleaseDate()
  {
    return 0L;
  }
  
  public final void setReleaseDate(long releaseDate) {}
}
