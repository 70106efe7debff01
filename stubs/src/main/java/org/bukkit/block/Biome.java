/* Stand-in for the Bukkit server API (stubs/): the biomes the plugin names, and PLAINS where none is set. */
package org.bukkit.block;

public enum Biome {
	PLAINS, DESERT, TAIGA, ICE_MOUNTAINS
}
