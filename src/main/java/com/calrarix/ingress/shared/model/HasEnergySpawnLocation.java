/*
 * Marker type with no members beyond the GUID inherited from HasGuid.
 */
package com.calrarix.ingress.shared.model;

import com.calrarix.ingress.gameentity.HasGuid;

public interface HasEnergySpawnLocation extends HasGuid {
}
