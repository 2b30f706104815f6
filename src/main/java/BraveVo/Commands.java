/*
 * Handles the bravevo player command. In multi-arena mode it first offers a leave subcommand, then
 * checks the bravevo.* permission before running admin subcommands that start an arena game, mark
 * ring corners and edit per-map YAML files under the plugin's Maps folder. Most map-editing
 * subcommands join the trailing arguments into a map name, require that the file exists, load it,
 * set keys, then save and reload it. Ring creation takes two calls: addring stores corners per
 * player in the two maps, and savering consumes both corners to append an encoded entry to the
 * map's Rings list.
 */
package BraveVo;

import BraveVo.MessageHandler.Message;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class Commands implements CommandExecutor {

	/**
	 * Corner locations per player, set by addring from the block being looked at and cleared only
	 * when savering builds a ring, so a marked corner persists across commands until then.
	 */
	private Map<Player, Location> pos1 = new HashMap<Player, Location>();
	private Map<Player, Location> pos2 = new HashMap<Player, Location>();

	/**
	 * Needed for the getTargetBlock overload taking a byte set, used by addring.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

		// Only players can run the command, because every branch needs a location, world or arena
		// membership.
		if (!(sender instanceof Player))
			return false;

		Player p = (Player) sender;

		if (cmd.getName().equalsIgnoreCase("bravevo")) {

			// Execution continues past this block, so after a leave the permission check below
			// still runs and may send its denial message.
			if (Utils.multiArenaEnabled) {

				if (args.length == 0)
					p.sendMessage("§7/bravevo leave");
				if (args.length == 1)
					if (args[0].equalsIgnoreCase("leave")) {
						// A null lookup means the player is in no arena, and nothing is sent.
						GameArena gameArena = Main.getInstance().getGameArena(p);
						if (gameArena != null) {
							gameArena.removePlayer(p);
							p.sendMessage(Message.MULTI_ARENA_LEAVE.getMessage());
						}
					}
			}

			// Everything below this point requires bravevo.*.
			if (!p.hasPermission("bravevo.*")) {
				p.sendMessage("§cYou do not have the permission to execute this command!");
				return false;
			}

			// A bare command prints the help list; argument counts are checked in separate ifs
			// rather than else-ifs, so each size falls through to the later checks.
			if (args.length == 0) {
				p.sendMessage("§7/bravevo start");
				p.sendMessage("§7/bravevo addmap <map>");
				p.sendMessage("§7/bravevo removemap <map>");
				p.sendMessage("§7/bravevo setTime <ticks> <map>");
				p.sendMessage("§7/bravevo setlobby <map>");
				p.sendMessage("§7/bravevo setreset <map>");
				p.sendMessage("§7/bravevo setspawn <map>");
				p.sendMessage("§7/bravevo addring <pos1/pos2>");
				p.sendMessage("§7/bravevo savering <normal,speed,checkpoint,portal> <map>");
			}

			if (args.length == 1) {
				if (args[0].equalsIgnoreCase("start")) {
					// Start only acts on the arena the sender is currently in.
					GameArena gameArena = Main.getInstance().getGameArena(p);
					if (gameArena != null) {
						// state 0 = waiting in lobby
						if (gameArena.getState() == 0)
							gameArena.start();
						else
							p.sendMessage(Main.getInstance().getPrefix() + "§cThe Game is already running!");
					}
				}
			}

			if (args.length == 2) {

				if (args[0].equalsIgnoreCase("addring")) {

					String pos = args[1].toLowerCase();
					// A null transparency set makes Bukkit treat only air as see-through, so this
					// is the first solid block within 20 blocks of the player's line of sight.
					Location loc = p.getTargetBlock((HashSet<Byte>) null, 20).getLocation();

					// Only pos1 and pos2 store a location; the confirmation below is sent for any
					// value.
					if (pos.equalsIgnoreCase("pos1"))
						pos1.put(p, loc);
					if (pos.equalsIgnoreCase("pos2"))
						pos2.put(p, loc);
					p.sendMessage(Main.getInstance().getPrefix() + "§aPosition §7(§c" + pos + "§7)§a marked!");
					p.sendMessage(Main.getInstance().getPrefix() + "§aMarked Position: §c" + loc.getBlockX() + "X§a, §c" + loc.getBlockY() + "Y§a, §c" + loc.getBlockZ() + "Z§a!");

				}

			}

			// Two or more arguments let a map name contain spaces; addring also reaches here but
			// matches no branch.
			if (args.length >= 2) {

				if (args[0].equalsIgnoreCase("setlobby")) {

					StringBuilder builder = new StringBuilder();
					// Joins args[1..] with single spaces, e.g. setlobby Sky Rings gives "Sky " at
					// i=1 (3 > 2) and "Rings" at i=2 (3 > 3 false), so the file is Maps/Sky
					// Rings.yml.
					for (int i = 1; i < args.length; i++) {
						builder.append(args[i] + (args.length > i + 1 ? " " : ""));
					}

					File file = new File(Main.getInstance().getDataFolder(), "Maps/" + builder.toString() + ".yml");
					if (!file.exists()) {
						p.sendMessage(Main.getInstance().getPrefix() + "§cMap §e" + builder.toString() + " §cdoes not exist!");
						return false;
					}

					// Lobby, Reset and Spawn each store a section with the world name, exact
					// double coordinates and the float yaw and pitch of where the player stands.
					FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
					try {
						if (!file.exists())
							file.createNewFile();

						cfg.set("Lobby.world", p.getWorld().getName());
						cfg.set("Lobby.x", p.getLocation().getX());
						cfg.set("Lobby.y", p.getLocation().getY());
						cfg.set("Lobby.z", p.getLocation().getZ());
						cfg.set("Lobby.yaw", p.getLocation().getYaw());
						cfg.set("Lobby.pitch", p.getLocation().getPitch());

						// The reload after saving refreshes cfg from disk, though cfg is not used
						// afterwards.
						cfg.save(file);
						cfg.load(file);
					} catch (Exception e) {
						e.printStackTrace();
					}

					p.sendMessage(Main.getInstance().getPrefix() + "§aLobby Saved!");
				}

				if (args[0].equalsIgnoreCase("setreset")) {

					StringBuilder builder = new StringBuilder();
					for (int i = 1; i < args.length; i++) {
						builder.append(args[i] + (args.length > i + 1 ? " " : ""));
					}

					File file = new File(Main.getInstance().getDataFolder(), "Maps/" + builder.toString() + ".yml");
					if (!file.exists()) {
						p.sendMessage(Main.getInstance().getPrefix() + "§cMap §e" + builder.toString() + " §cdoes not exist!");
						return false;
					}

					FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
					try {
						if (!file.exists())
							file.createNewFile();

						cfg.set("Reset.world", p.getWorld().getName());
						cfg.set("Reset.x", p.getLocation().getX());
						cfg.set("Reset.y", p.getLocation().getY());
						cfg.set("Reset.z", p.getLocation().getZ());
						cfg.set("Reset.yaw", p.getLocation().getYaw());
						cfg.set("Reset.pitch", p.getLocation().getPitch());

						cfg.save(file);
						cfg.load(file);
					} catch (Exception e) {
						e.printStackTrace();
					}

					p.sendMessage(Main.getInstance().getPrefix() + "§aReset Saved!");
				}

				if (args[0].equalsIgnoreCase("settime")) {

					// Time takes the ticks argument first and the map name after it, unlike the
					// other map commands.
					String time = args[1];
					int realTime = 0;

					try {
						// Out-of-range numbers are clamped rather than rejected: 30000 becomes
						// 24000 and -5 becomes 0, while text such as abc throws
						// NumberFormatException and the command stops.
						realTime = Integer.parseInt(time);
						if (realTime < 0)
							realTime = 0;
						if (realTime > 24000)
							realTime = 24000;
					} catch (Exception e) {
						p.sendMessage(Main.getInstance().getPrefix() + "§e" + time + " §c is not a valid time ( has to be 0 - 24000 )");
						return false;
					}

					StringBuilder builder = new StringBuilder();
					// The map name starts at index 2 because index 1 holds the ticks.
					for (int i = 2; i < args.length; i++) {
						builder.append(args[i] + (args.length > i + 1 ? " " : ""));
					}

					File file = new File(Main.getInstance().getDataFolder(), "Maps/" + builder.toString() + ".yml");
					if (!file.exists()) {
						p.sendMessage(Main.getInstance().getPrefix() + "§cMap §e" + builder.toString() + " §cdoes not exist!");
						return false;
					}

					try {

						FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);

						cfg.set("Time", realTime);

						cfg.save(file);
						cfg.load(file);
					} catch (Exception e) {
						e.printStackTrace();
					}

					p.sendMessage(Main.getInstance().getPrefix() + "§aSet World Time to §e" + realTime + " §afor Map §e" + builder.toString());
				}

				if (args[0].equalsIgnoreCase("savering")) {

					// Type is not checked against a fixed list; any word is stored, and only
					// checkpoint and portal get an extra location.
					String type = args[1];
					StringBuilder builder = new StringBuilder();
					for (int i = 2; i < args.length; i++) {
						builder.append(args[i] + (args.length > i + 1 ? " " : ""));
					}

					File file = new File(Main.getInstance().getDataFolder(), "Maps/" + builder.toString() + ".yml");
					if (!file.exists()) {
						p.sendMessage(Main.getInstance().getPrefix() + "§cMap §e" + builder.toString() + " §cdoes not exist!");
						return false;
					}

					// Both corners must be marked by this same player before a ring can be saved;
					// the corners stay stored when this check fails.
					if (!pos1.containsKey(p) || !pos2.containsKey(p)) {
						p.sendMessage(Main.getInstance().getPrefix() + "§cYou have to mark 2 Positions!");
						return false;
					}

					FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
					try {

						// Existing rings are read so the new one is appended rather than replacing
						// the list; a missing key yields an empty list.
						List<String> rings = cfg.getStringList("Rings");
						Location l1 = pos1.get(p);
						Location l2 = pos2.get(p);
						Location l3 = p.getLocation();
						// Corners use block coordinates joined by colons and separated by "#",
						// e.g. world:10:64:5#world:14:68:5, then "#speed" for a plain type.
						String data = l1.getWorld().getName() + ":" + l1.getBlockX() + ":" + l1.getBlockY() + ":" + l1.getBlockZ() + "#" + l2.getWorld().getName() + ":" + l2.getBlockX() + ":"
								+ l2.getBlockY() + ":" + l2.getBlockZ();

						// Checkpoint and portal append the player's current block position plus
						// float yaw and pitch, e.g. #checkpoint#world:12:65:0:90.0:0.0.
						if (type.equalsIgnoreCase("checkpoint") || type.equalsIgnoreCase("portal"))
							data += "#" + type + "#" + l3.getWorld().getName() + ":" + l3.getBlockX() + ":" + l3.getBlockY() + ":" + l3.getBlockZ() + ":" + l3.getYaw() + ":" + l3.getPitch();
						else
							data += "#" + type;

						rings.add(data);

						// Clearing both corners means the next ring needs two fresh addring calls.
						pos1.remove(p);
						pos2.remove(p);

						cfg.set("Rings", rings);

						cfg.save(file);
						cfg.load(file);

					} catch (Exception e) {
						e.printStackTrace();
					}

					p.sendMessage(Main.getInstance().getPrefix() + "§aAdded new Ring!");

				}

				if (args[0].equalsIgnoreCase("setspawn")) {

					StringBuilder builder = new StringBuilder();
					for (int i = 1; i < args.length; i++) {
						builder.append(args[i] + (args.length > i + 1 ? " " : ""));
					}

					File file = new File(Main.getInstance().getDataFolder(), "Maps/" + builder.toString() + ".yml");
					if (!file.exists()) {
						p.sendMessage(Main.getInstance().getPrefix() + "§cMap §e" + builder.toString() + " §cdoes not exist!");
						return false;
					}

					try {
						FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);

						cfg.set("Spawn.world", p.getWorld().getName());
						cfg.set("Spawn.x", p.getLocation().getX());
						cfg.set("Spawn.y", p.getLocation().getY());
						cfg.set("Spawn.z", p.getLocation().getZ());
						cfg.set("Spawn.yaw", p.getLocation().getYaw());
						cfg.set("Spawn.pitch", p.getLocation().getPitch());

						cfg.save(file);
						cfg.load(file);
					} catch (Exception e) {
						e.printStackTrace();
					}

					p.sendMessage(Main.getInstance().getPrefix() + "§aSaved Spawn for Map §e" + builder.toString() + "§a!");

				}

				// Unlike the other subcommands, addmap requires that the file does not exist yet.
				if (args[0].equalsIgnoreCase("addmap")) {

					StringBuilder builder = new StringBuilder();
					for (int i = 1; i < args.length; i++) {
						builder.append(args[i] + (args.length > i + 1 ? " " : ""));
					}

					File file = new File(Main.getInstance().getDataFolder(), "Maps/" + builder.toString() + ".yml");
					if (file.exists()) {
						p.sendMessage(Main.getInstance().getPrefix() + "§cMap §e" + builder.toString() + " §cdoes already exist!");
						return false;
					}

					// Loading a missing file gives an empty configuration, and saving it writes
					// the new map file.
					FileConfiguration configuration = YamlConfiguration.loadConfiguration(file);
					try {
						configuration.save(file);
						configuration.load(file);
					} catch (Exception e) {
						e.printStackTrace();
					}

					p.sendMessage(Main.getInstance().getPrefix() + "§aAdded Map §e" + builder.toString());
				}

				// Deletes the map's YAML file outright, including its lobby, spawn, reset, time
				// and rings.
				if (args[0].equalsIgnoreCase("removemap")) {

					StringBuilder builder = new StringBuilder();
					for (int i = 1; i < args.length; i++) {
						builder.append(args[i] + (args.length > i + 1 ? " " : ""));
					}

					File file = new File(Main.getInstance().getDataFolder(), "Maps/" + builder.toString() + ".yml");
					if (!file.exists()) {
						p.sendMessage(Main.getInstance().getPrefix() + "§cMap §e" + builder.toString() + " §cdoes not exist!");
						return false;
					}

					try {
						file.delete();
					} catch (Exception e) {
						e.printStackTrace();
					}

					p.sendMessage(Main.getInstance().getPrefix() + "§aRemoved Map §e" + builder.toString());

				}

			}

		}

		// Every path returns false, and Bukkit shows the command's usage text whenever an executor
		// returns false.
		return false;
	}
}
