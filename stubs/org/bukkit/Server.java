// Stand-in for the Bukkit API: the server that plays the Minecraft server's part, with its worlds, players, commands and clock
package org.bukkit;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.server.ServerListPingEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scoreboard.ScoreboardManager;

public class Server {

	private final File worldContainer;
	private final PrintStream out;
	private final List<World> worlds = new ArrayList<>();
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final Set<String> playedBefore = new HashSet<>();
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final List<BukkitRunnable> tasks = new ArrayList<>();
	private final PluginManager pluginManager = new PluginManager();
	private final ServicesManager servicesManager = new ServicesManager();
	private final Messenger messenger = new Messenger();
	private final ScoreboardManager scoreboardManager = new ScoreboardManager();
	private final CommandSender consoleSender = message -> print("[console] " + message);
	private long currentTick;
	private boolean stopped;

	/*
	 * Starts a server in the world container, with the world "world" loaded, printing what it shows to out
	 */
	public Server(File worldContainer, PrintStream out) {
		this.worldContainer = worldContainer;
		this.out = out;
		Bukkit.setServer(this);
		createWorld(new WorldCreator("world"));
	}

	public void print(String line) {
		out.println(ChatColor.stripColor(line));
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public ServicesManager getServicesManager() {
		return servicesManager;
	}

	public Messenger getMessenger() {
		return messenger;
	}

	public ScoreboardManager getScoreboardManager() {
		return scoreboardManager;
	}

	public CommandSender getConsoleSender() {
		return consoleSender;
	}

	public File getWorldContainer() {
		return worldContainer;
	}

	public World getWorld(String name) {
		for (World world : worlds) {
			if (world.getName().equals(name)) {
				return world;
			}
		}
		return null;
	}

	public List<World> getWorlds() {
		return new ArrayList<>(worlds);
	}

	/*
	 * Loads the world, making its folder when it is missing
	 */
	public World createWorld(WorldCreator creator) {
		World world = getWorld(creator.name());
		if (world == null) {
			new File(worldContainer, creator.name()).mkdirs();
			world = new World(creator.name());
			worlds.add(world);
		}
		return world;
	}

	public boolean unloadWorld(World world, boolean save) {
		return worlds.remove(world);
	}

	public Collection<Player> getOnlinePlayers() {
		return new ArrayList<>(players.values());
	}

	public Player getPlayer(String name) {
		return players.get(name);
	}

	/*
	 * The player logs in and joins at the first world's spawn; null when the login is refused
	 */
	public Player join(String name, boolean op) {
		Player player = new Player(name, op, worlds.get(0).getSpawnLocation(), playedBefore.contains(name));
		PlayerLoginEvent login = new PlayerLoginEvent(player);
		pluginManager.callEvent(login);
		if (login.getResult() != PlayerLoginEvent.Result.ALLOWED) {
			print(name + " can't join: " + login.getKickMessage());
			return null;
		}
		players.put(name, player);
		playedBefore.add(name);
		PlayerJoinEvent join = new PlayerJoinEvent(player, "§e" + name + " joined the game");
		pluginManager.callEvent(join);
		broadcast(join.getJoinMessage());
		return player;
	}

	public void quit(Player player, String quitMessage) {
		PlayerQuitEvent quit = new PlayerQuitEvent(player, quitMessage);
		pluginManager.callEvent(quit);
		players.remove(player.getName());
		broadcast(quit.getQuitMessage());
	}

	public void broadcast(String message) {
		if (message != null) {
			for (Player player : getOnlinePlayers()) {
				player.sendMessage(message);
			}
		}
	}

	public void registerCommand(PluginCommand command) {
		commands.put(command.getName().toLowerCase(), command);
	}

	/*
	 * Hands a command line (without the slash) to the executor of its command
	 */
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.split(" ");
		PluginCommand command = commands.get(words[0].toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
			return false;
		}
		return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	/*
	 * A server-list ping: returns the MOTD that the listeners leave
	 */
	public String ping(String motd) {
		ServerListPingEvent event = new ServerListPingEvent(motd);
		pluginManager.callEvent(event);
		return event.getMotd();
	}

	public long getCurrentTick() {
		return currentTick;
	}

	public void schedule(BukkitRunnable task) {
		tasks.add(task);
	}

	/*
	 * Advances the clock by the given ticks (20 a second), running each task as it falls due
	 */
	public void tick(int ticks) {
		for (int i = 0; i < ticks && !stopped; i++) {
			currentTick++;
			for (BukkitRunnable task : new ArrayList<>(tasks)) {
				if (stopped) {
					return;
				}
				if (!task.tick(currentTick)) {
					tasks.remove(task);
				}
			}
		}
	}

	/*
	 * Disables the plug-ins and stops the server
	 */
	public void shutdown() {
		if (!stopped) {
			stopped = true;
			pluginManager.disablePlugins();
		}
	}

	public boolean isStopped() {
		return stopped;
	}
}
