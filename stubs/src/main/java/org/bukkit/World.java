/* Stand-in for the Bukkit server API (stubs/): the one world, its blocks, biomes, entities, time and weather. */
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public class World {
	public final Server server;
	public final Map<String, Block> blocks = new HashMap<>();
	public final Map<String, Biome> biomes = new HashMap<>();
	public final List<Entity> entities = new ArrayList<>();
	public long time = 6000;
	public boolean storm;

	public World(Server server) {
		this.server = server;
	}

	public long getTime() {
		return time;
	}

	public boolean hasStorm() {
		return storm;
	}

	public List<Player> getPlayers() {
		return getEntitiesByClass(Player.class);
	}

	public <T extends Entity> List<T> getEntitiesByClass(Class<T> type) {
		List<T> list = new ArrayList<>();
		for (Entity e : entities) {
			if (type.isInstance(e)) {
				list.add(type.cast(e));
			}
		}
		return list;
	}

	/**
	 * Any block not set is AIR here, so there is ground only where a test places it.
	 */
	public Block getBlockAt(int x, int y, int z) {
		return blocks.computeIfAbsent(x + " " + y + " " + z, k -> new Block(this, x, y, z));
	}
}
