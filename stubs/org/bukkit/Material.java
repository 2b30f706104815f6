// Stand-in for the Bukkit API: the materials that blocks and items are made of
package org.bukkit;

public enum Material {
	AIR, SIGN_POST, ELYTRA, BARRIER, INK_SACK
}
