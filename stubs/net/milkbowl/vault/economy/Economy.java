// Stand-in for Vault's Economy service: pays money to a player
package net.milkbowl.vault.economy;

import org.bukkit.entity.Player;

public interface Economy {

	/*
	 * Adds the amount to the player's balance and returns the new balance
	 */
	double depositPlayer(Player player, double amount);
}
