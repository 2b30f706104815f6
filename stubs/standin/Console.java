// Stand-in for the Minecraft server's console: starts the stand-in server in server/, loads BraveVo (and the Vault
// stand-in with the argument vault) as a server does, then plays the server's and the players' part, one typed line a step
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;

import net.milkbowl.vault.Vault;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;

/**
 * Reads steps from standard input one line at a time and turns each into calls on a Server kept in
 * the server folder: joining, acting for or printing an online player, advancing time, pinging or
 * stopping. Any RuntimeException from a step is printed with the usage text and reading goes on.
 * The loop ends when the server has stopped or input runs out, and then the server is shut down.
 */
public class Console {

	private static final String USAGE = "Steps: join NAME [op] | quit NAME | cmd NAME TEXT | chat NAME TEXT | move NAME X Y Z [YAW PITCH]"
			+ " | glide NAME on|off | land NAME | use NAME SLOT | click NAME X Y Z | sign NAME X Y Z LINE1|LINE2|LINE3|LINE4"
			+ " | ping [MOTD] | wait SECONDS | show NAME | stop";

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("server"), System.out);
		// Vault is enabled before the plug-in from plugin.yml is loaded, so Vault's onEnable has
		// already run when that plug-in's onEnable runs.
		if (Arrays.asList(args).contains("vault")) {
			server.getPluginManager().enablePlugin(new Vault(), "Vault", Collections.<String>emptySet());
		}
		server.getPluginManager().loadPlugin("plugin.yml");
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		// isStopped is tested first, so after a stop step no further line is read.
		while (!server.isStopped() && (line = in.readLine()) != null) {
			if (line.trim().isEmpty()) {
				continue;
			}
			try {
				step(server, line.trim());
			} catch (RuntimeException e) {
				server.print("Can't read \"" + line.trim() + "\": " + e);
				server.print(USAGE);
			}
		}
		server.shutdown();
	}

	private static void step(Server server, String line) {
		// The line is already trimmed, so words[0] is never empty, and runs of spaces count as one
		// separator.
		String[] words = line.split(" +");
		// join, ping, wait and stop are handled before the player lookup because they need no
		// online player.
		if (words[0].equals("join")) {
			server.join(words[1], words.length > 2 && words[2].equals("op"));
			return;
		}
		if (words[0].equals("ping")) {
			// For "ping Hello world" the MOTD is "Hello world"; a bare "ping" uses the default
			// text.
			server.print(server.ping(words.length > 1 ? rest(line, 1) : "A Minecraft Server"));
			return;
		}
		if (words[0].equals("wait")) {
			// The step counts seconds at 20 ticks each, so "wait 3" runs 60 ticks.
			server.tick(20 * Integer.parseInt(words[1]));
			return;
		}
		if (words[0].equals("stop")) {
			server.shutdown();
			return;
		}
		Player player = server.getPlayer(words[1]);
		if (player == null) {
			throw new IllegalArgumentException(words[1] + " is not online");
		}
		switch (words[0]) {
		case "quit":
			server.quit(player, "§e" + player.getName() + " left the game");
			break;
		case "cmd":
			player.performCommand(rest(line, 2));
			break;
		case "chat":
			player.chat(rest(line, 2));
			break;
		case "move":
			Location at = player.getLocation();
			// Yaw and pitch are read only when both are given (seven words); with six words the
			// current yaw and pitch stay and the sixth word is ignored.
			float yaw = words.length > 6 ? Float.parseFloat(words[5]) : at.getYaw();
			float pitch = words.length > 6 ? Float.parseFloat(words[6]) : at.getPitch();
			player.move(new Location(player.getWorld(), Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]), yaw, pitch));
			break;
		case "glide":
			player.setGliding(words[2].equals("on"));
			break;
		case "land":
			player.land();
			break;
		case "use":
			// The held slot is set before the right-click into the air, so the click comes with
			// that slot selected.
			player.getInventory().setHeldItemSlot(Integer.parseInt(words[2]));
			player.interact(Action.RIGHT_CLICK_AIR, null);
			break;
		case "click":
			player.interact(Action.RIGHT_CLICK_BLOCK, player.getWorld().getBlockAt(Integer.parseInt(words[2]), Integer.parseInt(words[3]), Integer.parseInt(words[4])));
			break;
		case "sign":
			// The text after the coordinates is split on "|", so "Hi|there" gives an array of two
			// lines rather than four.
			player.placeSign(player.getWorld().getBlockAt(Integer.parseInt(words[2]), Integer.parseInt(words[3]), Integer.parseInt(words[4])), rest(line, 5).split("\\|"));
			break;
		case "show":
			show(server, player);
			break;
		default:
			throw new IllegalArgumentException("unknown step " + words[0]);
		}
	}

	/*
	 * The text after the first words of the line
	 */
	private static String rest(String line, int words) {
		// For rest("cmd Al spawn now", 2), the limit 3 gives ["cmd", "Al", "spawn now"] and
		// returns "spawn now" with its inner space kept; too few words throws.
		return line.split(" +", words + 1)[words];
	}

	private static void show(Server server, Player player) {
		Location at = player.getLocation();
		server.print(player.getName() + " in " + at.getWorld().getName() + " at " + at.getX() + " " + at.getY() + " " + at.getZ() + " (yaw " + at.getYaw() + ", pitch "
				+ at.getPitch() + "), gliding " + player.isGliding() + ", level " + player.getLevel() + ", exp " + player.getExp());
		ItemStack[] contents = player.getInventory().getContents();
		// Only filled slots are printed, by index from 0.
		for (int slot = 0; slot < contents.length; slot++) {
			if (contents[slot] != null) {
				server.print("  slot " + slot + ": " + describe(contents[slot]));
			}
		}
		if (player.getInventory().getChestplate() != null) {
			server.print("  chestplate: " + describe(player.getInventory().getChestplate()));
		}
		// The sidebar is printed only when an objective sits in the SIDEBAR slot; every entry of
		// the scoreboard is listed with its score there, 0 when it has none.
		Objective sidebar = player.getScoreboard().getObjective(DisplaySlot.SIDEBAR);
		if (sidebar != null) {
			server.print("  sidebar: " + sidebar.getDisplayName());
			for (String entry : player.getScoreboard().getEntries()) {
				server.print("    " + entry + " " + sidebar.getScore(entry).getScore());
			}
		}
	}

	private static String describe(ItemStack item) {
		String name = item.getItemMeta().getDisplayName();
		// A named item prints as its type followed by the quoted name; an unnamed one prints as
		// the type alone.
		return item.getType() + (name == null ? "" : " \"" + name + "\"");
	}
}
