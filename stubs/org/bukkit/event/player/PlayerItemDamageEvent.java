// Stand-in for the Bukkit API: a player's item takes damage
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * No item, damage or cancelling, unlike Bukkit.
 */
public class PlayerItemDamageEvent extends PlayerEvent {

	public PlayerItemDamageEvent(Player player) {
		super(player);
	}
}
