// Stand-in for the Bukkit API: an objective of a scoreboard, scoring its entries
package org.bukkit.scoreboard;

import java.util.LinkedHashMap;
import java.util.Map;

public class Objective {

	private String displayName;
	private DisplaySlot displaySlot;
	final Map<String, Integer> scores = new LinkedHashMap<>();

	Objective(String name) {
		displayName = name;
	}

	public String getDisplayName() {
		return displayName;
	}

	/**
	 * Accepts any name here, null included, whereas Bukkit's setDisplayName throws on null.
	 */
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public DisplaySlot getDisplaySlot() {
		return displaySlot;
	}

	public void setDisplaySlot(DisplaySlot slot) {
		displaySlot = slot;
	}

	public Score getScore(String entry) {
		return new Score(this, entry);
	}
}
