/* Stand-in for the Bukkit server API (stubs/): the materials the plugin names, blocks first, then items. */
package org.bukkit;

public enum Material {
	AIR, DIRT, GRASS, SOIL, WATER, CHEST, CROPS, PUMPKIN_STEM, POTATO, CARROT, SUGAR_CANE_BLOCK, SAPLING,
	WOOD_STAIRS, SPRUCE_WOOD_STAIRS, BIRCH_WOOD_STAIRS, JUNGLE_WOOD_STAIRS,
	PAINTING, ITEM_FRAME, SEEDS, PUMPKIN_SEEDS, POTATO_ITEM, CARROT_ITEM, SUGAR_CANE,
	IRON_BOOTS, GOLD_BOOTS, DIAMOND_BOOTS, LEATHER_BOOTS, LEATHER_LEGGINGS, LEATHER_CHESTPLATE, LEATHER_HELMET;

	public boolean isBlock() {
		return ordinal() < PAINTING.ordinal();
	}
}
