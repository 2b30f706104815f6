/*
 * Holds one ring of a course: its locations, its kind, a respawn point and an id, all set once by
 * the constructor.
 */
package BraveVo.RingUtils;

import java.util.List;

import org.bukkit.Location;

public class Ring {

	private List<Location> locs;
	private RingType type;
	private Location respawn;
	private int id;
	
	public Ring(List<Location> locs, String type, Location respawn, int id) {
		this.locs = locs;
		// The name is upper-cased first, so "speed" gives SPEED; an unknown name throws
		// IllegalArgumentException.
		this.type = RingType.valueOf(type.toUpperCase());
		this.respawn = respawn;
		this.id = id;
	}
	
	public Location getRespawn() {
		return this.respawn;
	}
	
	public List<Location> getLocs() {
		return this.locs;
	}
	
	public RingType getType() {
		return this.type;
	}
	
	public int getId() {
		return this.id;
	}
}
