// Stand-in for the Vault plug-in: when enabled it registers a working Economy that keeps a balance a player
package net.milkbowl.vault;

import java.util.HashMap;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class Vault extends JavaPlugin {

	private final Map<String, Double> balances = new HashMap<>();

	@Override
	public void onEnable() {
		Bukkit.getServer().getServicesManager().register(Economy.class, (player, amount) -> {
			double balance = balances.merge(player.getName(), amount, Double::sum);
			Bukkit.getConsoleSender().sendMessage("[Vault] " + player.getName() + " received " + amount + ", balance " + balance);
			return balance;
		});
	}
}
