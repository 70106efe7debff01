/* Stand-in for the Bukkit server API (stubs/): a painting hung against a block. */
package org.bukkit.entity;

import org.bukkit.Location;

public class Painting extends Entity {
	public Painting(Location location) {
		super(location);
	}
}
