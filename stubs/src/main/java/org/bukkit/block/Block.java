/* Stand-in for the Bukkit server API (stubs/): one block of the world, AIR in PLAINS with sky light 15 and block light 0 until set. */
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.inventory.Inventory;

public class Block {
	private final World world;
	private final int x, y, z;
	private Material type = Material.AIR;
	public byte sky = 15, light = 0;
	public Inventory inventory;

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Material getType() {
		return type;
	}

	public void setType(Material type) {
		this.type = type;
		inventory = type == Material.CHEST ? new Inventory(27) : null;
		world.server.print("block " + x + " " + y + " " + z + " is now " + type);
	}

	public Location getLocation() {
		return new Location(world, x, y, z);
	}

	/** A chest's state, the only one the plugin reads; null for other blocks. */
	public Object getState() {
		return inventory == null ? null : new Chest(inventory);
	}

	public Biome getBiome() {
		return world.biomes.getOrDefault(x + " " + z, Biome.PLAINS);
	}

	public byte getLightFromBlocks() {
		return light;
	}

	public byte getLightFromSky() {
		return sky;
	}

	public boolean isLiquid() {
		return type == Material.WATER;
	}

	@Override
	public String toString() {
		return "block " + x + " " + y + " " + z + ": " + type + ", biome " + getBiome() + ", sky light " + sky + ", block light " + light
				+ (inventory == null ? "" : ", chest " + inventory);
	}
}
