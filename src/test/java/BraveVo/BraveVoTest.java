package BraveVo;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import net.milkbowl.vault.Vault;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.io.TempDir;

/*
 * Boots the stand-in server in a temporary folder and loads BraveVo as the console does
 */
abstract class BraveVoTest {

	// Normal, checkpoint, speed, portal and normal rings across the z axis at y 101; W stands for the world
	static final String[] RACE = { "W:0:101:20#W:2:101:20#normal", "W:0:101:30#W:2:101:30#checkpoint#W:1:100:31:0.0:0.0",
			"W:0:101:40#W:2:101:40#speed", "W:0:101:50#W:2:101:50#portal#W:1:101:80:0.0:0.0", "W:0:101:90#W:2:101:90#normal" };

	/**
	 * JUnit gives each test a fresh temporary folder, so config and map files never carry over
	 * from one test to the next.
	 */
	@TempDir
	File dir;
	Server server;
	/**
	 * Holds everything the server prints; printed() empties it, so each check sees only the output
	 * since the previous check.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	void boot() {
		server = new Server(dir, new PrintStream(out, true));
	}

	void load(boolean vault) throws ReflectiveOperationException {
		// Vault is enabled before BraveVo loads, so BraveVo can find it while starting.
		if (vault) {
			server.getPluginManager().enablePlugin(new Vault(), "Vault", Collections.<String>emptySet());
		}
		server.getPluginManager().loadPlugin("plugin.yml");
	}

	void start() throws ReflectiveOperationException {
		boot();
		load(false);
	}

	File dataFile(String name) {
		return new File(dir, "plugins/BraveVo/" + name);
	}

	FileConfiguration read(String name) {
		return YamlConfiguration.loadConfiguration(dataFile(name));
	}

	/*
	 * Sets keys of a data file (key, value, key, value ...), as an admin would edit it
	 */
	void set(String name, Object... pairs) throws IOException {
		FileConfiguration cfg = read(name);
		// Arguments alternate key and value; an odd count throws at the last key, and a key that
		// is not a String throws ClassCastException.
		for (int i = 0; i < pairs.length; i += 2) {
			cfg.set((String) pairs[i], pairs[i + 1]);
		}
		cfg.save(dataFile(name));
	}

	/*
	 * A map with its lobby at 0 70 0, spawn at 0 100 0, reset at 0 64 5, the time 6000 and the rings
	 */
	void map(String name, String world, String... rings) throws IOException {
		StringBuilder yaml = new StringBuilder("Time: 6000\nLobby: {world: W, x: 0.0, y: 70.0, z: 0.0}\n"
				+ "Spawn: {world: W, x: 0.0, y: 100.0, z: 0.0}\nReset: {world: W, x: 0.0, y: 64.0, z: 5.0}\nRings:\n");
		for (String ring : rings) {
			yaml.append("- '").append(ring).append("'\n");
		}
		// Creates plugins/BraveVo/Maps before the plugin starts, so the map file can be written.
		dataFile("Maps").mkdirs();
		// Every capital W becomes the world name, so ring strings must use W only for the world.
		Files.write(dataFile("Maps/" + name + ".yml").toPath(), yaml.toString().replace("W", world).getBytes(StandardCharsets.UTF_8));
	}

	GameArena arena() {
		return Main.getInstance().getGameArena(null);
	}

	Player join(String name) {
		return server.join(name, false);
	}

	Player op(String name) {
		return server.join(name, true);
	}

	Location at(Player player, double x, double y, double z) {
		return new Location(player.getWorld(), x, y, z);
	}

	void move(Player player, double x, double y, double z) {
		player.move(at(player, x, y, z));
	}

	void waitSeconds(int seconds) {
		// 20 ticks make one second.
		server.tick(20 * seconds);
	}

	/*
	 * What the server printed since the last call
	 */
	String printed() {
		String printed = new String(out.toByteArray(), StandardCharsets.UTF_8);
		out.reset();
		return printed;
	}

	void assertPrinted(String... texts) {
		String printed = printed();
		for (String text : texts) {
			// The failure message shows the whole output, built only when the check fails.
			assertTrue(printed.contains(text), () -> "no \"" + text + "\" in:\n" + printed);
		}
	}
}
