// Stand-in for the Bukkit API: an entity breaks a hanging entity
package org.bukkit.event.hanging;

public class HangingBreakByEntityEvent extends HangingBreakEvent {
}
