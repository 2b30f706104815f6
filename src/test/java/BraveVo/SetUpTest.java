/*
 * Sets the plug-in up through its config and commands and checks what lands in the data folder.
 * Starting writes config.yml with its defaults, copies messages.yml and loads a map. Admin
 * commands add, remove and configure maps and mark and save rings; a restart then reads the saved
 * rings back into the arena.
 */
package BraveVo;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import BraveVo.RingUtils.RingType;

import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

/*
 * Start, map set-up and ring set-up
 */
class SetUpTest extends BraveVoTest {

	@Test
	void startWritesTheConfigCopiesTheMessagesAndLoadsTheStartMap() throws Exception {
		map("Sky", "world");
		map("Other", "world");
		set("config.yml", "RandomMap", false, "StartMap", "Sky");
		start();
		FileConfiguration cfg = read("config.yml");
		assertEquals(24, cfg.getInt("MaxPlayers"));
		assertEquals("Sky", cfg.getString("StartMap"));
		assertEquals(Arrays.asList("&7Right-Click to start the Game!"), cfg.getStringList("StartItem.Lores"));
		try (InputStream messages = getClass().getClassLoader().getResourceAsStream("messages.yml")) {
			// The bundled messages.yml is copied byte for byte, with available() taken as its
			// whole size.
			byte[] expected = new byte[messages.available()];
			messages.read(expected);
			assertArrayEquals(expected, Files.readAllBytes(dataFile("messages.yml").toPath()));
		}
		assertEquals("Sky", arena().getName());
	}

	@Test
	void withRandomMapAMapOfTheFolderIsLoaded() throws Exception {
		map("Sky", "world");
		start();
		// Sky is the only map in the folder, so a random pick must choose it.
		assertEquals("Sky", arena().getName());
	}

	@Test
	void vaultSupportTakesTheEconomyOfVault() throws Exception {
		set("config.yml", "VaultSupport", true);
		start();
		assertPrinted("[console] [BraveVo] Vault Support has been disabled! (Vault.jar ist not available)");
		// The server shuts down and boots again so the plug-in loads a second time, now with Vault
		// enabled first.
		server.shutdown();
		boot();
		load(true);
		assertPrinted("[console] [BraveVo] Vault (Economy) has been enabled!");
		assertTrue(Utils.economyEnabled);
	}

	@Test
	void anAdminSetsAMapUp() throws Exception {
		start();
		Player admin = op("Admin");
		admin.performCommand("bravevo addmap Sky");
		admin.performCommand("bravevo addmap Sky");
		assertPrinted("[Admin] [BraveVo] Added Map Sky", "[Admin] [BraveVo] Map Sky does already exist!");
		// Yaw 90 and pitch 10 are saved with the lobby position.
		admin.move(new Location(admin.getWorld(), 1.5, 70, 2.5, 90, 10));
		admin.performCommand("bravevo setlobby Sky");
		move(admin, 0, 100, 0);
		admin.performCommand("bravevo setspawn Sky");
		move(admin, 3, 64, 3);
		admin.performCommand("bravevo setreset Sky");
		admin.performCommand("bravevo setTime -5 Sky");
		admin.performCommand("bravevo setTime noon Sky");
		admin.performCommand("bravevo setTime 30000 Sky");
		assertPrinted("Lobby Saved!", "Saved Spawn for Map Sky!", "Reset Saved!", "Set World Time to 0 for Map Sky", "noon  is not a valid time");
		FileConfiguration map = read("Maps/Sky.yml");
		assertEquals(1.5, map.getDouble("Lobby.x"));
		assertEquals(90, map.getDouble("Lobby.yaw"));
		assertEquals(10, map.getDouble("Lobby.pitch"));
		assertEquals(100, map.getDouble("Spawn.y"));
		assertEquals("world", map.getString("Reset.world"));
		assertEquals(3, map.getDouble("Reset.z"));
		// A time of -5 is saved as 0, noon is refused, and 30000 is saved as 24000.
		assertEquals(24000, map.getInt("Time"));
		admin.performCommand("bravevo removemap Sky");
		admin.performCommand("bravevo removemap Sky");
		assertPrinted("[Admin] [BraveVo] Removed Map Sky", "[Admin] [BraveVo] Map Sky does not exist!");
		assertFalse(dataFile("Maps/Sky.yml").exists());
	}

	@Test
	void theCommandListsItsStepsAndNeedsThePermission() throws Exception {
		start();
		op("Admin").performCommand("bravevo");
		assertPrinted("[Admin] /bravevo start", "[Admin] /bravevo savering <normal,speed,checkpoint,portal> <map>");
		join("Bob").performCommand("bravevo addmap Sky");
		// Without the permission the command is refused and no map file is made.
		assertPrinted("[Bob] You do not have the permission to execute this command!");
		assertFalse(dataFile("Maps/Sky.yml").exists());
	}

	@Test
	void anAdminMarksAndSavesEachKindOfRing() throws Exception {
		map("Sky", "world");
		start();
		Player admin = op("Admin");
		admin.performCommand("bravevo savering normal Sky");
		// Saving a ring before marking both positions only gives a reminder.
		assertPrinted("[Admin] [BraveVo] You have to mark 2 Positions!");
		String[] types = { "normal", "speed", "checkpoint", "portal" };
		for (int i = 0; i < types.length; i++) {
			// Looking along z, the marked block is 20 ahead of the eyes
			move(admin, 0, 100, 10 * i);
			// Each loop marks positions at z 10i+20 and saves the ring while standing at 1 100
			// 10i+1, which becomes the respawn of checkpoint and portal rings.
			admin.performCommand("bravevo addring pos1");
			move(admin, 2, 100, 10 * i);
			admin.performCommand("bravevo addring pos2");
			move(admin, 1, 100, 10 * i + 1);
			admin.performCommand("bravevo savering " + types[i] + " Sky");
		}
		assertPrinted("[Admin] [BraveVo] Marked Position: 0X, 101Y, 20Z!", "[Admin] [BraveVo] Added new Ring!");
		assertEquals(Arrays.asList("world:0:101:20#world:2:101:20#normal", "world:0:101:30#world:2:101:30#speed",
				"world:0:101:40#world:2:101:40#checkpoint#world:1:100:21:0.0:0.0", "world:0:101:50#world:2:101:50#portal#world:1:100:31:0.0:0.0"),
				read("Maps/Sky.yml").getStringList("Rings"));
		server.shutdown();
		// A restart reads the four rings from the map file.
		start();
		assertEquals(4, arena().getRings());
		assertEquals(RingType.CHECKPOINT, arena().getRing(2).getType());
		// Ring index 2 is the checkpoint, and its respawn comes back as 1 100 21.
		assertEquals(new Location(server.getWorld("world"), 1, 100, 21), arena().getRing(2).getRespawn());
		assertEquals(RingType.PORTAL, arena().getRing(3).getType());
	}
}
