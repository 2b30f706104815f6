// Stand-in for the Bukkit API: a scoreboard with its objectives and the entries they score
package org.bukkit.scoreboard;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class Scoreboard {

	private final List<Objective> objectives = new ArrayList<>();

	/**
	 * The criteria is ignored and a duplicate name is accepted, where Bukkit throws
	 * IllegalArgumentException.
	 */
	public Objective registerNewObjective(String name, String criteria) {
		Objective objective = new Objective(name);
		objectives.add(objective);
		return objective;
	}

	public Objective getObjective(DisplaySlot slot) {
		for (Objective objective : objectives) {
			if (objective.getDisplaySlot() == slot) {
				return objective;
			}
		}
		return null;
	}

	public Set<String> getEntries() {
		Set<String> entries = new LinkedHashSet<>();
		for (Objective objective : objectives) {
			entries.addAll(objective.scores.keySet());
		}
		return entries;
	}

	public void resetScores(String entry) {
		for (Objective objective : objectives) {
			objective.scores.remove(entry);
		}
	}
}
