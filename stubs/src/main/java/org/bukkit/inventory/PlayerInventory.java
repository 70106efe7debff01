/* Stand-in for the Bukkit server API (stubs/): a player's 36 slots, the first in the hand, and four armour slots (AIR when empty). */
package org.bukkit.inventory;

import org.bukkit.Material;

public class PlayerInventory extends Inventory {
	public final ItemStack[] armor = new ItemStack[4];

	public PlayerInventory() {
		super(36);
		clearArmor();
	}

	public void clearArmor() {
		for (int i = 0; i < armor.length; i++) {
			armor[i] = new ItemStack(Material.AIR, 0);
		}
	}

	public ItemStack[] getArmorContents() {
		return armor;
	}
}
