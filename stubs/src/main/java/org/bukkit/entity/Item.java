/* Stand-in for the Bukkit server API (stubs/): a stack of items lying in the world, which despawns after 5 minutes. */
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

public class Item extends Entity {
	private ItemStack stack;
	public int ticksLived;

	public Item(Location location, ItemStack stack) {
		super(location);
		this.stack = stack;
	}

	public ItemStack getItemStack() {
		return stack;
	}

	public void setItemStack(ItemStack stack) {
		this.stack = stack;
	}

	@Override
	public String toString() {
		return stack + " at " + location;
	}
}
