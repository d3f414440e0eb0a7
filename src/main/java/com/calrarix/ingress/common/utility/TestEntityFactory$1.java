/*
 * Stub resource for tests that keeps one settable czb entity and always reports COMMON rarity and
 * MEDIA type.
 */
package com.calrarix.ingress.common.utility;

import com.calrarix.ingress.gameentity.components.Resource;

import o.czb;
import o.czm;
import o.dgh;

public final class TestEntityFactory$1
  implements Resource
{
  czb entity;
  
  TestEntityFactory$1() {}
  
  public final void setEntity(czb entity)
  {
    this.entity = entity;
  }
  
  public final czb getEntity()
  {
    return entity;
  }
  
  public final String getEntityGuid()
  {
    // Needs setEntity first: entity starts null, so calling this earlier throws
    // NullPointerException.
    return entity.getGuid();
  }
  
  public final czm getRarity()
  {
    return czm.COMMON;
  }
  
  public final dgh getResourceType()
  {
    return dgh.MEDIA;
  }
}
