/* Stand-in for the Bukkit server API (stubs/): a stack of one material; stacks are equal by type and amount. */
package org.bukkit.inventory;

import org.bukkit.Material;

public class ItemStack {
	private Material type;
	private int amount;

	public ItemStack(Material type, int amount) {
		this.type = type;
		this.amount = amount;
	}

	public Material getType() {
		return type;
	}

	/** The type by its number: 0 is AIR. */
	public void setTypeId(int id) {
		type = Material.values()[id];
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	@Override
	public ItemStack clone() {
		return new ItemStack(type, amount);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ItemStack && ((ItemStack) o).type == type && ((ItemStack) o).amount == amount;
	}

	@Override
	public int hashCode() {
		return type.hashCode() * 31 + amount;
	}

	@Override
	public String toString() {
		return type + " x" + amount;
	}
}
