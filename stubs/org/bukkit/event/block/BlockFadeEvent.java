// Stand-in for the Bukkit API: a block fades, such as ice melting
package org.bukkit.event.block;

import org.bukkit.event.Event;

public class BlockFadeEvent extends Event {
}
