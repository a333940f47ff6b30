/*
 * Turns a Location into six semicolon-separated fields, the world name followed by x, y, z, yaw
 * and pitch, and parses that text back.
 */
package io.caltero.utils;

import org.bukkit.Bukkit;
import org.bukkit.Location;

/**
 * A location as "world;x;y;z;yaw;pitch" text and back. Null stays null.
 */
public class LocationUtils {
	
	public static String toStringSimple(Location location) {
		if(location == null) return null;
		return location.getWorld().getName() + ";" + location.getX() + ";" + location.getY() + ";" + location.getZ() + ";" + location.getYaw() + ";" + location.getPitch();
	}
	
	public static Location fromStringSimple(String text) {
		if(text == null) return null;
		String[] parts = text.split(";");
		// Fields are read by position, so the text must hold all six; the world is looked up by
		// its name.
		return new Location(Bukkit.getWorld(parts[0]), Double.parseDouble(parts[1]), Double.parseDouble(parts[2]), Double.parseDouble(parts[3]), Float.parseFloat(parts[4]), Float.parseFloat(parts[5]));
	}
	
}
