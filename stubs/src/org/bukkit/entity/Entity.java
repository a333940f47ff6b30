// Stand-in for the Bukkit API (see README.md): something with a place in the world.
package org.bukkit.entity;

import org.bukkit.Location;

public class Entity {

	private Location location;

	public Entity(Location location) {
		this.location = location;
	}

	public Location getLocation() {
		return location;
	}

	public boolean teleport(Location location) {
		this.location = location;
		return true;
	}
}
