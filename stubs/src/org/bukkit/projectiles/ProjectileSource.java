// Stand-in for the Bukkit API (see README.md): what can shoot a projectile.
package org.bukkit.projectiles;

public interface ProjectileSource {
}
