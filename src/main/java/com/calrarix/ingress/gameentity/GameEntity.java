/*
 * Describes a GUID-identified entity that holds components fetched by class and a last-modified
 * time in milliseconds; only DynamicComponent types can be added or removed.
 */
package com.calrarix.ingress.gameentity;

import com.google.a.c.cr;

public interface GameEntity extends HasGuid {
  @Override
  public String getGuid();
  public cr<GameComponent> getComponentsAsMap();
  public <T extends GameComponent> T getComponent(Class<T> componentClass);
  public long getLastModifiedMs();
  void setLastModifiedMs(long lastModifiedMs);
  public <T extends DynamicComponent> void add(T component);
  public <T extends DynamicComponent> T remove(Class<T> componentClass);
}
