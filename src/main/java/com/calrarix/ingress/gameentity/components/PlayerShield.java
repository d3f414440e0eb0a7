/*
 * Shield contract: absorb an attack's burn rate, report remaining armor and destruction.
 */
package com.calrarix.ingress.gameentity.components;

import com.calrarix.ingress.gameentity.GameEntityComponent;

public interface PlayerShield extends GameEntityComponent {

  int shieldAttack(int burnRate);

  boolean toBeDestroyed();

  int getCurrentArmor();

}
