/*
 * Runs arenas joined through signs when MultiArena.Enabled is set. An admin places a sign naming a
 * map; the plug-in stores its position in the map file and writes the title, name, player count
 * and state onto it. Right-clicking the sign joins that arena, a running arena refuses, and after
 * its game the arena is replaced by a new one. Shutting the server down gives each arena player
 * back what they had before joining.
 */
package BraveVo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

/*
 * Many arenas joined through signs, and the stop
 */
class MultiArenaTest extends BraveVoTest {

	/**
	 * Reads one of the four text lines of a sign block, 0 being the top.
	 */
	private String line(Block sign, int index) {
		return ((Sign) sign.getState()).getLine(index);
	}

	@Test
	void signsJoinPlayersToTheirArena() throws Exception {
		set("config.yml", "MultiArena.Enabled", true);
		map("Sky", "world", RACE[0]);
		start();
		Player admin = op("Admin");
		Block sign = admin.getWorld().getBlockAt(5, 64, 5);
		Block unknown = admin.getWorld().getBlockAt(6, 64, 5);
		admin.placeSign(sign, "BraveVo", "Sky");
		admin.placeSign(unknown, "BraveVo", "Nowhere");
		server.tick(5);
		// The two messages carry a double space after the prefix, as the plug-in sends them.
		assertPrinted("[Admin] [BraveVo]  Arena Sign has been added.", "[Admin] [BraveVo]  Arena could not be found.");
		// A sign naming an unknown map is removed, leaving air.
		assertEquals(Material.AIR, unknown.getType());
		assertEquals(Arrays.asList("world:5:64:5"), read("Maps/Sky.yml").getStringList("Signs"));
		assertEquals(Arrays.asList("§b[§8PixelGliders§b]", "Sky", "§f0§8/§f24", "§aLobby"),
				Arrays.asList(line(sign, 0), line(sign, 1), line(sign, 2), line(sign, 3)));
		Player alice = join("Alice");
		alice.interact(Action.RIGHT_CLICK_BLOCK, sign);
		GameArena arena = Main.getInstance().getArenaByName("Sky");
		assertTrue(arena.hasPlayer(alice));
		// Alice's join raises the count on the sign to 1.
		assertEquals("§f1§8/§f24", line(sign, 2));
		alice.performCommand("bravevo leave");
		assertFalse(arena.hasPlayer(alice));
		assertPrinted("[Alice] [BraveVo] You left the arena.");
	}

	@Test
	void everyMapIsAnArenaThatRefusesWhileRunningAndIsRenewedAfterItsGame() throws Exception {
		set("config.yml", "MultiArena.Enabled", true);
		map("Sky", "world", RACE[0]);
		set("Maps/Sky.yml", "Signs", Collections.singletonList("world:5:64:5"));
		boot();
		Block sign = server.getWorld("world").getBlockAt(5, 64, 5);
		// The saved sign position must hold a sign before the plug-in loads, so it can write the
		// map name there.
		sign.setType(Material.SIGN_POST);
		load(false);
		assertEquals("Sky", line(sign, 1));
		Player admin = op("Admin");
		Player bob = join("Bob");
		admin.interact(Action.RIGHT_CLICK_BLOCK, sign);
		GameArena arena = Main.getInstance().getArenaByName("Sky");
		admin.performCommand("bravevo start");
		bob.interact(Action.RIGHT_CLICK_BLOCK, sign);
		// A running arena refuses sign joins, and its sign shows InGame.
		assertPrinted("[Bob] [BraveVo] You can not join this arena right now.");
		assertEquals("§6InGame", line(sign, 3));
		move(admin, 1, 101, 20);
		waitSeconds(51);
		GameArena renewed = Main.getInstance().getArenaByName("Sky");
		// 51 seconds after the finish the arena has been replaced by a new one in the lobby state
		// without the old players.
		assertNotSame(arena, renewed);
		assertEquals(0, renewed.getState());
		assertFalse(renewed.hasPlayer(admin));
		assertEquals("§aLobby", line(sign, 3));
	}

	@Test
	void stoppingTheServerRestoresEachPlayer() throws Exception {
		set("config.yml", "MultiArena.Enabled", true);
		map("Sky", "world");
		start();
		Block sign = server.getWorld("world").getBlockAt(5, 64, 5);
		op("Admin").placeSign(sign, "BraveVo", "Sky");
		ItemStack item = new ItemStack(Material.ELYTRA);
		for (String name : Arrays.asList("Alice", "Bob")) {
			Player player = join(name);
			player.setGameMode(GameMode.CREATIVE);
			player.setLevel(7);
			player.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 100, 1));
			player.getInventory().setItem(3, item);
			player.interact(Action.RIGHT_CLICK_BLOCK, sign);
		}
		// One second for the arena to move both players to the lobby at 0 70 0.
		server.tick(20);
		Player bob = server.getPlayer("Bob");
		assertEquals(at(bob, 0, 70, 0), bob.getLocation());
		server.shutdown();
		for (Player player : Arrays.asList(server.getPlayer("Alice"), bob)) {
			assertEquals(GameMode.CREATIVE, player.getGameMode());
			assertEquals(7, player.getLevel());
			assertEquals(1, player.getActivePotionEffects().size());
			assertEquals(item, player.getInventory().getItem(3));
			// After the shutdown each player has the game mode, level, effect and item set before
			// joining, and stands at 0 64 0 instead of the lobby.
			assertEquals(at(player, 0, 64, 0), player.getLocation());
		}
	}
}
