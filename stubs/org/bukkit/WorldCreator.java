// Stand-in for the Bukkit API: names a world to load or create
package org.bukkit;

public class WorldCreator {

	private final String name;

	public WorldCreator(String name) {
		this.name = name;
	}

	public String name() {
		return name;
	}

	public World createWorld() {
		return Bukkit.createWorld(this);
	}
}
