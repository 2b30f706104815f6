// Stand-in for the Bukkit API: the Minecraft 1.12 sounds that messages.yml names
package org.bukkit;

public enum Sound {
	ENTITY_EXPERIENCE_ORB_PICKUP, ENTITY_PLAYER_LEVELUP, ENTITY_FIREWORK_LAUNCH, ENTITY_ENDERMEN_TELEPORT
}
