// Stand-in for the Bukkit API: a hanging entity breaks
package org.bukkit.event.hanging;

import org.bukkit.event.Event;

/**
 * Cannot be cancelled here, unlike Bukkit's HangingBreakEvent.
 */
public class HangingBreakEvent extends Event {
}
