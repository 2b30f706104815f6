// Stand-in for the Bukkit API: a chunk of a world; the stand-in keeps no chunks loaded
package org.bukkit;

public class Chunk {

	public boolean unload() {
		return true;
	}
}
