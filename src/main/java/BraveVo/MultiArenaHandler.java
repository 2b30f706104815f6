package BraveVo;

import BraveVo.MessageHandler.Message;

import java.io.File;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class MultiArenaHandler implements Listener {
	/**
	 * Handle a sign update
	 * 
	 * @param e - The SignChangeEvent object
	 */
	@EventHandler
	public void changeSign(SignChangeEvent e) {

		// Only players with full permission may create arena signs
		Player player = e.getPlayer();
		if (!player.hasPermission("bravevo.*")) {
			return;
		}

		if (!Utils.multiArenaEnabled) {
			return;
		}
		// Check if the first text in the sign is equals "bravevo"
		if (e.getLine(0).equalsIgnoreCase("BraveVo")) {
			// Get the name of the arena, found on the second line
			String arena = e.getLine(1);
			// Check if the arena file exists
			File file = new File(Main.getInstance().getDataFolder(), "Maps/" + arena + ".yml");
			if (file.exists()) {
				// Load in the yaml and add the sign location
				FileConfiguration fileConfiguration = YamlConfiguration.loadConfiguration(file);
				List<String> signs = fileConfiguration.getStringList("Signs");
				Block block = e.getBlock();
				// Formating the location of the sign
				signs.add(block.getWorld().getName() + ":" + block.getX() + ":" + block.getY() + ":" + block.getZ());
				fileConfiguration.set("Signs", signs);
				try {
					fileConfiguration.save(file);
					fileConfiguration.load(file);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				GameArena gameArena = Main.getInstance().getArenaByName(arena);
				if (gameArena != null) {
					// Reload the arena data from the updated file
					gameArena.updateFile(file);
					// Refreshing the arena signs after 5 ticks
					new BukkitRunnable() {
						public void run() {
							MultiArenaHandler.update(gameArena.getSignLocations(), gameArena);
						}
					}.runTaskLater(Main.getInstance(), 5L);
				}
				player.sendMessage(Message.PREFIX.getMessage() + " §aArena Sign has been added.");
			} else {
                e.getBlock().breakNaturally();
                player.sendMessage(Message.PREFIX.getMessage() + " §cArena could not be found.");
            }
		}
	}

	/**
	 * Joins the player to the arena named on a clicked sign
	 * 
	 * @param e - The PlayerInteractEvent
	 */
	@EventHandler
	public void clickSign(PlayerInteractEvent e) {
		// Check if the action is a right click on a block
		if (e.getAction() == Action.RIGHT_CLICK_BLOCK && e.getClickedBlock() != null) {
			// Check if the clicked block is a sign
			if (e.getClickedBlock().getState() instanceof Sign) {
				Sign sign = (Sign) e.getClickedBlock().getState();
				if (Utils.multiArenaEnabled) {
					// Get the arena name from the second sign line, without colors
					String arena = ChatColor.stripColor(sign.getLine(1));
					if (Main.getInstance().isArena(arena)) {
						// Get the arena by the given name
						GameArena gameArena = Main.getInstance().getArenaByName(arena);
						if (gameArena == null) {
							return;
						}
						Player player = e.getPlayer();
						if (gameArena.hasPlayer(player)) {
							return;
						}
						// Try to add the player to the arena
						boolean added = gameArena.addPlayer(player);
						if (!added) {
							e.getPlayer().sendMessage(Message.MULTI_ARENA_JOIN_FAILED.getMessage());
						}
					}
				}
			}
		}
	}

	/**
	 * Rewrites the given signs with the configured layout for the arena
	 * 
	 * @param list - A list of multiple locations of signs, if there are any
	 * @param arena - The arena shown on the signs
	 */
	@SuppressWarnings("deprecation")
	public static void update(List<Location> list, GameArena arena) {
		if (!Utils.multiArenaEnabled) {
			return;
		}
		if (arena == null) {
			return;
		}
		for (Location loc : list) {
			if (loc.getBlock().getState() instanceof Sign) {
				Sign sign = (Sign) loc.getBlock().getState();
				sign.setLine(0, ChatColor.translateAlternateColorCodes('&',
						Main.getInstance().getConfig().getString("MultiArena.SignLayout.Line1")
								.replace("%name%", arena.getName()).replace("%players%", arena.getPlayers().size() + "")
								.replace("%maxPlayers%", String.valueOf(Main.getInstance().getConfig().getInt("MaxPlayers")))
								.replace("%state%", arena.getCurrentState())));
				sign.setLine(1, ChatColor.translateAlternateColorCodes('&',
						Main.getInstance().getConfig().getString("MultiArena.SignLayout.Line2")
								.replace("%name%", arena.getName()).replace("%players%", arena.getPlayers().size() + "")
								.replace("%maxPlayers%", String.valueOf(Main.getInstance().getConfig().getInt("MaxPlayers")))
								.replace("%state%", arena.getCurrentState())));
				sign.setLine(2, ChatColor.translateAlternateColorCodes('&',
						Main.getInstance().getConfig().getString("MultiArena.SignLayout.Line3")
								.replace("%name%", arena.getName()).replace("%players%", arena.getPlayers().size() + "")
								.replace("%maxPlayers%", String.valueOf(Main.getInstance().getConfig().getInt("MaxPlayers")))
								.replace("%state%", arena.getCurrentState())));
				sign.setLine(3, ChatColor.translateAlternateColorCodes('&',
						Main.getInstance().getConfig().getString("MultiArena.SignLayout.Line4")
								.replace("%name%", arena.getName()).replace("%players%", arena.getPlayers().size() + "")
								.replace("%maxPlayers%", String.valueOf(Main.getInstance().getConfig().getInt("MaxPlayers")))
								.replace("%state%", arena.getCurrentState())));
				sign.update(true);
			}
		}
	}
}
