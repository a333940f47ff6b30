// Stand-in for the Bukkit API (see README.md): who clicks in an inventory.
package org.bukkit.entity;

import org.bukkit.Location;

public class HumanEntity extends LivingEntity {

	public HumanEntity(Location location) {
		super(location);
	}
}
