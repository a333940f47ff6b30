// Stand-in for the Bukkit API (see README.md): an arrow and who shot it.
package org.bukkit.entity;

import org.bukkit.projectiles.ProjectileSource;

public class Arrow extends Entity {

	private final ProjectileSource shooter;

	public Arrow(LivingEntity shooter) {
		super(shooter.getLocation());
		this.shooter = shooter;
	}

	public ProjectileSource getShooter() {
		return shooter;
	}
}
