/* Stand-in for the Bukkit server API (stubs/): the state of a chest block, with its contents. */
package org.bukkit.block;

import org.bukkit.inventory.Inventory;

public class Chest {
	private final Inventory inventory;

	public Chest(Inventory inventory) {
		this.inventory = inventory;
	}

	public Inventory getBlockInventory() {
		return inventory;
	}
}
