// Stand-in for the Bukkit API: a creature spawns
package org.bukkit.event.entity;

import org.bukkit.event.Event;

public class CreatureSpawnEvent extends Event {
}
