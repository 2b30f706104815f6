/*
 * Plays whole races on the single arena, moving players through the rings of RACE and checking
 * what the plug-in prints and changes. Each test writes its map and config, starts the plug-in,
 * joins players and drives the clock with ticks. The arena state checked here runs 0 in the lobby,
 * 1 while racing, 2 after someone reaches the goal and 3 once the 30-second end phase is over.
 * Rewards, kicks, the world reset and the shutdown follow that end.
 */
package BraveVo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.junit.jupiter.api.Test;

/*
 * The single arena: lobby, race start, race and game end
 */
class GameTest extends BraveVoTest {

	@Test
	void playersWaitInTheLobby() throws Exception {
		map("Sky", "world", RACE);
		start();
		Player alice = op("Alice");
		Player bob = join("Bob");
		// Five ticks let any task due shortly after the join run before the lobby position, player
		// time and start item are checked.
		server.tick(5);
		assertEquals(at(alice, 0, 70, 0), alice.getLocation());
		assertEquals(6000, alice.getPlayerTime());
		assertEquals(Utils.startItem, alice.getInventory().getItem(0));
		// Only the op gets the start item in slot 0, so Bob's slot stays empty.
		assertNull(bob.getInventory().getItem(0));
		assertTrue(arena().hasPlayer(bob));
		server.quit(bob, "Bob left the server");
		String printed = printed();
		assertTrue(printed.contains("[Alice] [BraveVo] Bob joined the game."));
		assertTrue(printed.contains("[Alice] [BraveVo] Bob left the game."));
		// The plug-in's prefixed join and quit messages replace the server's plain ones, so
		// neither the default join text nor the quit text given to quit() reaches Alice.
		assertFalse(printed.contains("[Alice] Bob joined the game"));
		assertFalse(printed.contains("Bob left the server"));
	}

	@Test
	void theCountdownStartsTheGameOnceEnoughPlayersWait() throws Exception {
		set("config.yml", "MinPlayers", 2, "LobbyTime_Seconds", 5);
		map("Sky", "world", RACE);
		start();
		Player alice = join("Alice");
		waitSeconds(10);
		// Ten seconds with one player, under MinPlayers 2, leave the arena in the lobby, and the
		// level shows the 5 of LobbyTime_Seconds.
		assertEquals(0, arena().getState());
		assertEquals(5, alice.getLevel());
		join("Bob");
		// Six seconds is one more than the 5-second countdown, so the race has started by the next
		// assertion.
		waitSeconds(6);
		assertEquals(1, arena().getState());
		// join returns null when the login is refused, and the refusal message is printed by the
		// server.
		assertNull(join("Carol"));
		assertPrinted("Carol can't join: The game is already running.");
	}

	@Test
	void aFullArenaTakesNoMorePlayers() throws Exception {
		set("config.yml", "MaxPlayers", 1);
		map("Sky", "world", RACE);
		start();
		join("Alice");
		// With MaxPlayers 1, Alice fills the arena, so Bob is not added.
		assertFalse(arena().hasPlayer(join("Bob")));
	}

	@Test
	void anAdminStartsTheRace() throws Exception {
		map("Sky", "world", RACE);
		start();
		Player alice = op("Alice");
		Player bob = join("Bob");
		alice.performCommand("bravevo start");
		// The second start comes while the race runs and is only answered with a message.
		alice.performCommand("bravevo start");
		assertPrinted("[Alice] [BraveVo] The Game is already running!");
		for (Player player : Arrays.asList(alice, bob)) {
			assertEquals(Material.ELYTRA, player.getInventory().getChestplate().getType());
			assertEquals(Material.BARRIER, player.getInventory().getItem(0).getType());
			assertEquals(at(player, 0, 100, 0), player.getLocation());
			// Every racer gets the same scoreboard, which lists all of them.
			assertSame(alice.getScoreboard(), player.getScoreboard());
		}
		assertTrue(alice.getScoreboard().getEntries().containsAll(Arrays.asList("Alice", "Bob")));
	}

	@Test
	void theStartItemStartsTheRaceForWhoMayUseIt() throws Exception {
		map("Sky", "world", RACE);
		start();
		Player bob = join("Bob");
		bob.getInventory().setItem(0, Utils.startItem);
		// Bob is not an op, so using the start item leaves the state at 0, while the op Alice
		// starts the race.
		bob.interact(Action.RIGHT_CLICK_AIR, null);
		assertEquals(0, arena().getState());
		op("Alice").interact(Action.RIGHT_CLICK_AIR, null);
		assertEquals(1, arena().getState());
	}

	@Test
	void playersRaceThroughTheRingsInOrder() throws Exception {
		map("Sky", "world", RACE);
		start();
		Player alice = op("Alice");
		join("Bob");
		alice.performCommand("bravevo start");
		alice.setGliding(true);
		// The speed ring out of order doesn't count
		move(alice, 1, 101, 40);
		// The level counts the rings passed in order, so the ring at z 40 taken first leaves it at
		// 0.
		assertEquals(0, alice.getLevel());
		move(alice, 1, 101, 20);
		move(alice, 1, 101, 30);
		// Rings at z 20 and z 30 are the first two, giving level 2, and the ring at z 30 is the
		// checkpoint.
		assertEquals(2, alice.getLevel());
		// Landing sends her back to the checkpoint
		alice.land();
		assertEquals(at(alice, 1, 100, 31), alice.getLocation());
		assertTrue(alice.isGliding());
		move(alice, 1, 101, 40);
		assertEquals(3, alice.getLevel());
		// The speed ring at z 40 sets the z velocity to 1.6 and raises the level to 3.
		assertEquals(1.6, alice.getVelocity().getZ(), 1e-9);
		// So does the barrier
		alice.interact(Action.RIGHT_CLICK_AIR, null);
		assertEquals(at(alice, 1, 100, 31), alice.getLocation());
		// The barrier takes her back to the checkpoint at 1 100 31 and the level back to 2, so the
		// ring at z 40 must be passed again.
		assertEquals(2, alice.getLevel());
		move(alice, 1, 101, 40);
		move(alice, 1, 101, 50);
		// The portal ring at z 50 teleports her to 1 101 80, just before the last ring at z 90.
		assertEquals(at(alice, 1, 101, 80), alice.getLocation());
		move(alice, 1, 101, 90);
		assertPrinted("Alice hears ENTITY_EXPERIENCE_ORB_PICKUP", "Alice hears ENTITY_PLAYER_LEVELUP", "Alice hears ENTITY_FIREWORK_LAUNCH",
				"Alice hears ENTITY_ENDERMEN_TELEPORT", "[Bob] [BraveVo] Alice reached the goal!", "[Bob] [BraveVo] The game ends in 30 seconds.");
		// Level 5 means all five rings, and the barrier is taken away once she has finished.
		assertEquals(5, alice.getLevel());
		assertNull(alice.getInventory().getItem(0));
		assertEquals(2, arena().getState());
		waitSeconds(30);
		assertEquals(3, arena().getState());
		// Only two players raced, so the third place reads None.
		assertPrinted("[Bob] 1. Alice", "[Bob] 2. Bob", "[Bob] 3. None");
	}

	@Test
	void aRankedPlayerWhoLeavesMovesTheOthersUp() throws Exception {
		// A map of only the last ring makes one move enough to finish.
		map("Sky", "world", RACE[4]);
		start();
		Player alice = op("Alice");
		Player bob = join("Bob");
		Player carol = join("Carol");
		join("Dave");
		alice.performCommand("bravevo start");
		move(alice, 1, 101, 90);
		move(bob, 1, 101, 90);
		server.quit(alice, "Alice left the server");
		move(carol, 1, 101, 90);
		waitSeconds(30);
		// Alice was first but left, so Bob and Carol move up and Dave, who never finished, takes
		// third.
		assertPrinted("[Dave] 1. Bob", "[Dave] 2. Carol", "[Dave] 3. Dave");
	}

	@Test
	void theGameEndsWithWinnersRewardsAndOneWorldReset() throws Exception {
		// The saved copy of the arena world, which the reset copies back.
		new File(dir, "worldsaves/arena").mkdirs();
		Files.write(new File(dir, "worldsaves/arena/level.dat").toPath(), new byte[] { 1 });
		// The arena world loads from worldsaves after the single arena, so the map waits a second
		set("config.yml", "VaultSupport", true, "SetupDelaySeconds", 1);
		map("Sky", "arena", RACE[0], RACE[4]);
		boot();
		load(true);
		waitSeconds(1);
		World world = server.getWorld("arena");
		// A region file that the race made, and the saved world lacks
		Files.write(new File(dir, "arena/r.0.0.mca").toPath(), new byte[] { 2 });
		Player alice = op("Alice");
		Player bob = join("Bob");
		Player carol = join("Carol");
		alice.performCommand("bravevo start");
		move(carol, 1, 101, 20);
		move(alice, 1, 101, 20);
		move(alice, 1, 101, 90);
		waitSeconds(30);
		// Carol passed one ring and Bob none, so Carol ranks above Bob; the rewards are 20, 10 and
		// 5 by place.
		assertPrinted("[Bob] 1. Alice", "[Bob] 2. Carol", "[Bob] 3. Bob", "[Vault] Alice received 20.0", "[Vault] Carol received 10.0",
				"[Vault] Bob received 5.0");
		// The 30 seconds of the end phase plus 21 more run the 20-second restart countdown down to
		// the kicks.
		waitSeconds(21);
		assertPrinted("[Bob] [BraveVo] The server restarts in 20 seconds.", "[Bob] [BraveVo] The server restarts in 1 seconds.",
				"Alice kicked: The server restarts.", "Bob kicked: The server restarts.");
		assertTrue(server.getOnlinePlayers().isEmpty());
		assertFalse(bob.isGliding());
		assertTrue(new File(dir, "arena/level.dat").exists());
		// After the reset the world folder holds the saved level.dat but not the region file made
		// during the race.
		assertFalse(new File(dir, "arena/r.0.0.mca").exists());
		World reset = server.getWorld("arena");
		assertNotSame(world, reset);
		waitSeconds(3);
		// Three more seconds bring no second reset: the world object stays the same.
		assertSame(reset, server.getWorld("arena"));
	}

	@Test
	void playersAreSentBackAndTheServerShutsDown() throws Exception {
		set("config.yml", "KickedServerEnabled", true, "KickedServerName", "hub", "ServerRestartOnEnd", true);
		map("Sky", "world", RACE[4]);
		start();
		Player alice = op("Alice");
		join("Bob");
		alice.performCommand("bravevo start");
		move(alice, 1, 101, 90);
		// 51 seconds after the finish every player is sent to the hub server; a second later the
		// server has stopped.
		waitSeconds(51);
		assertPrinted("Alice sent to server hub", "Bob sent to server hub");
		assertTrue(server.getOnlinePlayers().isEmpty());
		waitSeconds(1);
		assertTrue(server.isStopped());
	}
}
