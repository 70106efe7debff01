/* Stand-in for the Bukkit server API (stubs/): an item frame hung against a block. */
package org.bukkit.entity;

import org.bukkit.Location;

public class ItemFrame extends Entity {
	public ItemFrame(Location location) {
		super(location);
	}
}
