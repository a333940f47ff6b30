// Stand-in for the Bukkit API (see README.md): an entity that can be killed, and shoot.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.projectiles.ProjectileSource;

public class LivingEntity extends Entity implements ProjectileSource {

	private Player killer;

	public LivingEntity(Location location) {
		super(location);
	}

	public Player getKiller() {
		return killer;
	}

	public void setKiller(Player killer) {
		this.killer = killer;
	}
}
