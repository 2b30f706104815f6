// Stand-in for the Bukkit API: the kinds of potion effect
package org.bukkit.potion;

public enum PotionEffectType {
	SPEED
}
