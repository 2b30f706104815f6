// Stand-in for the Bukkit API: a player chats; the server shows it unless it is cancelled
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * No setCancelled here, unlike Bukkit.
 */
public class PlayerChatEvent extends PlayerEvent {

	private final String message;

	public PlayerChatEvent(Player player, String message) {
		super(player);
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
