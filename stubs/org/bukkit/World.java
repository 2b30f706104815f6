// Stand-in for the Bukkit API: a world with its blocks, entities and weather
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;

public class World {

	private final String name;
	private final Map<String, Block> blocks = new HashMap<>();
	private final List<Entity> entities = new ArrayList<>();
	private int weatherDuration;
	private boolean thundering;
	private boolean storm;

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * Always 0, 64, 0 in this stub, whereas Bukkit gives the world's own spawn point.
	 */
	public Location getSpawnLocation() {
		return new Location(this, 0, 64, 0);
	}

	public Block getBlockAt(int x, int y, int z) {
		return blocks.computeIfAbsent(x + ":" + y + ":" + z, key -> new Block(this, x, y, z));
	}

	public Entity spawnEntity(Location location, EntityType type) {
		Entity entity = new Entity(type, location);
		entities.add(entity);
		return entity;
	}

	/*
		The players in this world and the other entities that are not removed.
	 */
	public List<Entity> getEntities() {
		entities.removeIf(Entity::isDead);
		List<Entity> all = new ArrayList<>(entities);
		all.addAll(getPlayers());
		return all;
	}

	public List<Player> getPlayers() {
		List<Player> players = new ArrayList<>();
		for (Player player : Bukkit.getOnlinePlayers()) {
			if (player.getWorld() == this) {
				players.add(player);
			}
		}
		return players;
	}

	/**
	 * Always empty here, unlike Bukkit, which lists the chunks the world has loaded.
	 */
	public Chunk[] getLoadedChunks() {
		return new Chunk[0];
	}

	public void setWeatherDuration(int duration) {
		weatherDuration = duration;
	}

	public void setThundering(boolean thundering) {
		this.thundering = thundering;
	}

	public void setStorm(boolean storm) {
		this.storm = storm;
	}
}
