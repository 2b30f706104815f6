// Stand-in for the Bukkit API: an entity takes damage from another
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

/**
 * Unlike Bukkit, this has no damager.
 */
public class EntityDamageByEntityEvent extends EntityDamageEvent {

	public EntityDamageByEntityEvent(Entity entity) {
		super(entity);
	}
}
