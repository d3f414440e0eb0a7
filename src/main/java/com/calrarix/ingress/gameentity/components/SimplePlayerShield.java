/*
 * Player shield whose armor starts at a fixed value per level, from 2500 at level 1 to 10000 at
 * level 8, and shrinks as attacks hit; only the remaining armor is serialized.
 */
package com.calrarix.ingress.gameentity.components;

import com.google.a.a.ao;
import com.google.a.c.cl;

import java.util.Map;

import org.codehaus.jackson.annotate.JsonProperty;

public class SimplePlayerShield implements PlayerShield {

  private static final Map<Integer, Integer> LEVEL_TO_ARMOR = cl.<Integer, Integer>j()
      .a(1, 2500)
      .a(2, 3000)
      .a(3, 3500)
      .a(4, 4000)
      .a(5, 5000)
      .a(6, 6000)
      .a(7, 7500)
      .a(8, 10000).a();

  @JsonProperty
  private int armor;

  public SimplePlayerShield(int level) {
    ao.a(ShieldLevelChecker.isValidLevel(level));
    this.armor = LEVEL_TO_ARMOR.get(level);
  }

  @Override
  public int getCurrentArmor() {
    return this.armor;
  }

  @Override
  public int shieldAttack(int burnRate) {
    // Armor absorbs half the burn rate, capped at the armor left. Burn rate 1000 on armor 2500
    // returns 500 and leaves 2000; on armor 300 it returns 700 and leaves 0.
    int damage = burnRate / 2;
    if (damage > armor) {
      burnRate = burnRate - armor;
      armor = 0;
    } else {
      burnRate = burnRate - damage;
      armor -= damage;
    }
    return burnRate;
  }

  @Override
  public boolean toBeDestroyed() {
    return armor == 0;
  }

  private SimplePlayerShield() {
    // for JSON deserialization
  }



}
