// Stand-in for the Bukkit API: leaves decay
package org.bukkit.event.block;

import org.bukkit.event.Event;

public class LeavesDecayEvent extends Event {
}
