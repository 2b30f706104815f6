package BraveVo;

import BraveVo.MessageHandler.Message;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

	private static Main instance;
	private GameArena gameArena;
	private PlayerManager playerManager;
	private Map<String, GameArena> arenaList = new HashMap<String, GameArena>();

	private String prefix;

	public void onEnable() {
		instance = this;
		getDataFolder().mkdirs();
		// Register the player manager, then load the config
		Bukkit.getPluginManager().registerEvents(playerManager = new PlayerManager(), this);
		getCommand("bravevo").setExecutor(new Commands());
		Utils.loadConfiguration();
		if (Utils.kickedServerEnabled) {
			Bukkit.getMessenger().registerOutgoingPluginChannel(this, "BungeeCord");
		}
		// Cache the general message prefix for quicker access later on
		prefix = Message.PREFIX.getMessage();
		if (Utils.multiArenaEnabled) {
			Bukkit.getPluginManager().registerEvents(new MultiArenaHandler(), this);
		}
		// Load the map(s)
		loadMap();
	}

	public void onDisable() {
		// Stop the game, if one is still running
		if (gameArena != null) {
			gameArena.stopImmediately();
		}
		for (GameArena gameArena : arenaList.values()) {
			gameArena.stopImmediately();
		}
	}

	public static Main getInstance() {
		return instance;
	}

	public PlayerManager getPlayerManager() {
		return playerManager;
	}

	/*
	 * Returns the cached message prefix
	 */
	public String getPrefix() {
		return prefix;
	}

	public GameArena getGameArena(Player player) {
		if (player == null) {
			// Without a player, return the single arena
			return gameArena;
		}
		if (!Utils.multiArenaEnabled) {
			return gameArena;
		}
		for (GameArena gameArena : arenaList.values()) {
			if (gameArena.hasPlayer(player)) {
				return gameArena;
			}
		}
		return null;
	}

	public GameArena getArenaByName(String name) {
		if (!Utils.multiArenaEnabled) {
			return gameArena;
		}
		if (arenaList.containsKey(name)) {
			return arenaList.get(name);
		}

		File mapFile = new File(Main.getInstance().getDataFolder(), "Maps/" + name + ".yml");
		if (!mapFile.exists()) {
			return null;
		}

		GameArena gameArena = new GameArena(mapFile);
		arenaList.put(name, gameArena);
		return gameArena;
	}

	public GameArena refreshArena(GameArena gameArena) {
		if (arenaList.containsKey(gameArena.getName())) {
			arenaList.remove(gameArena.getName());
		}
		return getArenaByName(gameArena.getName());
	}

	public boolean isArena(String name) {

		return new File(Main.getInstance().getDataFolder(), "Maps/" + name + ".yml").exists();
	}

	/**
	 * Loads the map(s) from the /Maps/ folder
	 */
	public void loadMap() {
		// Local copy of the MultiArena setting
		boolean multiArena = Utils.multiArenaEnabled;
		// If RandomMap is enabled and MultiArena disabled, choose a random map
		if (getInstance().getConfig().getBoolean("RandomMap") && !multiArena) {
			File[] mapPool = new File(Main.getInstance().getDataFolder(), "/Maps").listFiles();
			if (mapPool != null && mapPool.length > 0) {
				File file = mapPool[ThreadLocalRandom.current().nextInt(mapPool.length)];
				if (file != null && file.exists()) {
					gameArena = new GameArena(file, Utils.setupDelaySeconds);
				}
			}
		} else if (!multiArena) {
			File file = new File(getInstance().getDataFolder(),
					"Maps/" + getInstance().getConfig().getString("StartMap") + ".yml");
			if (file != null && file.exists()) {
				gameArena = new GameArena(file, Utils.setupDelaySeconds);
			}
		}

		WorldReset.loadWorldFolder();

		// With MultiArena enabled, load every map file in /Maps/ as an arena
		if (Utils.multiArenaEnabled) {
			// Iterating all Files in the subfolder /Maps
			File[] mapPool = new File(Main.getInstance().getDataFolder(), "/Maps").listFiles();
			if (mapPool != null) {
				// For each file in the folder map
				for (File file : mapPool) {
					// Loads and caches the arena
					getArenaByName(file.getName().replace(".yml", ""));
				}
			}

		}
	}

}
