/*
 * Checks how the plug-in handles chat, server-list pings and events that would harm a player or
 * the world. Chat goes as plain name and text, and the MOTD shows the arena state or fills
 * %GameState% in a custom MOTD. In single-arena mode the listed events are cancelled for everyone
 * and explosions destroy no blocks; with MultiArena enabled a player outside an arena gets no such
 * protection.
 */
package BraveVo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockBurnEvent;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.block.BlockFadeEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.LeavesDecayEvent;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.hanging.HangingBreakByEntityEvent;
import org.bukkit.event.hanging.HangingBreakEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerItemDamageEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.junit.jupiter.api.Test;

/*
 * Chat, the MOTD and what the arena protects
 */
class ServerEventsTest extends BraveVoTest {

	@Test
	void chatGoesToTheArenaAndTheMotdShowsTheState() throws Exception {
		map("Sky", "world", RACE[0]);
		start();
		Player alice = op("Alice");
		// Chat is delivered as "Bob: hi" instead of the usual "<Bob> hi".
		join("Bob").chat("hi");
		String printed = printed();
		assertTrue(printed.contains("[Alice] Bob: hi"));
		assertFalse(printed.contains("<Bob> hi"));
		assertEquals("§aLobby", server.ping("A Minecraft Server"));
		alice.performCommand("bravevo start");
		assertEquals("§6InGame", server.ping("A Minecraft Server"));
		move(alice, 1, 101, 20);
		// Passing the only ring finishes the race, so the state moves on to End Phase.
		assertEquals("§cEnd Phase", server.ping("A Minecraft Server"));
		waitSeconds(30);
		// After the 30-second end phase the MOTD shows Restarting.
		assertEquals("§4Restarting", server.ping("A Minecraft Server"));
	}

	@Test
	void aCustomMotdGetsTheState() throws Exception {
		set("config.yml", "CustomMotdEnabled", true);
		map("Sky", "world");
		start();
		// With CustomMotdEnabled the given MOTD is kept and only %GameState% is replaced.
		assertEquals("Race: §aLobby", server.ping("Race: %GameState%"));
	}

	/**
	 * Events tied to the player, then events of the world with no player, each checked for
	 * cancellation.
	 */
	private List<Event> events(Player player) {
		return Arrays.asList(new BlockBreakEvent(player), new BlockPlaceEvent(player), new EntityDamageEvent(player), new EntityDamageByEntityEvent(player),
				new FoodLevelChangeEvent(player), new PlayerDropItemEvent(player), new PlayerPickupItemEvent(player), new PlayerItemDamageEvent(player),
				new InventoryClickEvent(player), new CreatureSpawnEvent(), new LeavesDecayEvent(), new BlockBurnEvent(), new BlockFadeEvent(),
				new HangingBreakEvent(), new HangingBreakByEntityEvent());
	}

	@Test
	void theSingleArenaProtectsItsPlayersAndWorlds() throws Exception {
		map("Sky", "world");
		boot();
		Entity zombie = server.getWorld("world").spawnEntity(server.getWorld("world").getSpawnLocation(), EntityType.ZOMBIE);
		load(false);
		// A mob spawned before the plug-in loads is dead once it has loaded.
		assertTrue(zombie.isDead());
		Player alice = join("Alice");
		for (Event event : events(alice)) {
			server.getPluginManager().callEvent(event);
			// The failure message is the event's class name, showing which event was let through.
			assertTrue(event.isCancelled(), event.getClass().getSimpleName());
		}
		List<Block> blocks = new ArrayList<>(Arrays.asList(alice.getLocation().getBlock()));
		server.getPluginManager().callEvent(new EntityExplodeEvent(blocks));
		assertTrue(blocks.isEmpty());
		blocks.add(alice.getLocation().getBlock());
		server.getPluginManager().callEvent(new BlockExplodeEvent(blocks));
		// Both kinds of explosion have their block lists emptied, so nothing is destroyed.
		assertTrue(blocks.isEmpty());
	}

	@Test
	void withMultiArenaOnlyArenaPlayersAreProtected() throws Exception {
		set("config.yml", "MultiArena.Enabled", true);
		map("Sky", "world");
		start();
		Player alice = join("Alice");
		for (Event event : events(alice)) {
			server.getPluginManager().callEvent(event);
			assertFalse(event.isCancelled(), event.getClass().getSimpleName());
		}
		List<Block> blocks = new ArrayList<>(Arrays.asList(alice.getLocation().getBlock()));
		server.getPluginManager().callEvent(new EntityExplodeEvent(blocks));
		// The explosion keeps its one block.
		assertEquals(1, blocks.size());
	}
}
