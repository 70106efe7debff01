/* Stand-in for the Bukkit server API (stubs/): slots of item stacks; adding stores a copy in the first empty slot. */
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

public class Inventory {
	public final ItemStack[] slots;

	public Inventory(int size) {
		slots = new ItemStack[size];
	}

	public int firstEmpty() {
		for (int i = 0; i < slots.length; i++) {
			if (slots[i] == null) {
				return i;
			}
		}
		return -1;
	}

	public void addItem(ItemStack... items) {
		for (ItemStack item : items) {
			int slot = firstEmpty();
			if (slot >= 0) {
				slots[slot] = item.clone();
			}
		}
	}

	@Override
	public String toString() {
		List<ItemStack> list = new ArrayList<>();
		for (ItemStack s : slots) {
			if (s != null) {
				list.add(s);
			}
		}
		return list.toString();
	}
}
