/*
 * Turns dropped seed-like items into planted blocks. A list of DropPlant rules maps an item
 * material to a block; the constructor fills it with built-in defaults, and load replaces them
 * from config. When a player drops a matching item or one spawns, a timed rule schedules a delayed
 * check that plants it if the item still exists and is supported. A despawning matching item is
 * checked and planted at once. set and load write and read the same "Plant.<item name>." keys.
 */
package roleplay.main;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Item;
import org.bukkit.event.EventHandler;
import org.bukkit.event.entity.ItemDespawnEvent;
import org.bukkit.event.entity.ItemSpawnEvent;
import org.bukkit.event.player.PlayerDropItemEvent;

public class FeatureDropPlant extends Feature {

	public FeatureDropPlant() {
		super("Drop Planting");
		// Only the seed rule gets a planting time here; the others keep DropPlant's own default,
		// which decides whether isTimed schedules anything for them.
		plants.add(new DropPlant(Material.SEEDS, Material.CROPS).addSupportingMaterial(Material.SOIL).setPlantingTime(5));
		plants.add(new DropPlant(Material.PUMPKIN_SEEDS, Material.PUMPKIN_STEM).addSupportingMaterial(Material.SOIL));
		plants.add(new DropPlant(Material.POTATO_ITEM, Material.POTATO).addSupportingMaterial(Material.SOIL));
		plants.add(new DropPlant(Material.CARROT_ITEM, Material.CARROT).addSupportingMaterial(Material.SOIL));
		plants.add(new DropPlant(Material.SUGAR_CANE, Material.SUGAR_CANE_BLOCK).addSupportingMaterial(Material.SOIL).addSupportingMaterial(Material.DIRT).addSupportingMaterial(Material.GRASS));
		plants.add(new DropPlant(Material.SAPLING, Material.SAPLING).addSupportingMaterial(Material.DIRT).addSupportingMaterial(Material.GRASS));
	}

	public List<DropPlant> plants = new ArrayList<DropPlant> ();
	
	@EventHandler
	public void onDrop(PlayerDropItemEvent event) {
		final DropPlant d = getDropPlant(event.getItemDrop());
		if (d != null) {
			if (d.isTimed()) {
				// Times of 300 seconds or more schedule nothing, so those items are left to the
				// despawn handler.
				if (d.getTime() >= 300) {
					return;
				}
				final Item i = event.getItemDrop();
				// The delay is the time in seconds turned into server ticks, e.g. a time of 5
				// waits 100 ticks.
				getMain().getServer().getScheduler().scheduleSyncDelayedTask(getMain(), new Runnable() {
					public void run() {
						// During the wait the item may be picked up or removed, so a dead entity
						// is skipped.
						if ((i != null) && (!i.isDead())) {
							if (d.isSupported(i)) {
								d.performPlant(i);
							}
						}
					}
		
				}, d.getTime() * 20);
			}
		}
	}
	
	@EventHandler
	public void onSpawn(ItemSpawnEvent event) {
		final DropPlant d = getDropPlant(event.getEntity());
		if (d != null) {
			if (d.isTimed()) {
				if (d.getTime() >= 300) {
					return;
				}
				final Item i = event.getEntity();
				getMain().getServer().getScheduler().scheduleSyncDelayedTask(getMain(), new Runnable() {
					public void run() {
						if ((i != null) && (!i.isDead())) {
							if (d.isSupported(i)) {
								d.performPlant(i);
							}
						}
					}
		
				}, d.getTime() * 20);
			}
		}
	}
	
	@EventHandler
	public void onItemDisappear(ItemDespawnEvent event) {
		// Despawn planting ignores the timer and checks support right away, so untimed rules still
		// plant here.
		DropPlant d = getDropPlant(event.getEntity());
		if (d != null) {
			Item i = event.getEntity();
			if (d.isSupported(i)) {
				d.performPlant(i);
			}
		}
	}
	
	/**
	 * The first rule in list order whose item material matches wins; null means no match, and
	 * every handler checks for it.
	 */
	public DropPlant getDropPlant(Item i) {
		for (DropPlant d : plants) {
			if (d.isMaterial(i.getItemStack().getType())) {
				return d;
			}
		}
		return null;
	}
 
	@Override
	public void set() {
		this.setDefaults();
		for (DropPlant d : plants) {
			String s = "Plant." + d.getMaterialItem().name() + ".";
			config.set(s + "Block", d.getMaterialBlock().name());
			config.set(s + "Plant Time", d.getTime());
			config.set(s + "Check if Block is Empty", d.checkempty);
			List<String> sm = new ArrayList<String>();
			for (Material m : d.supporting_mat) {
				sm.add(m.name());
			}
			config.set(s + "Supporting Materials", sm);
		}
		
	}

	@Override
	public void load() {
		// Cleared first so a reload replaces the rules instead of appending duplicates; the
		// constructor's defaults are dropped too.
		this.plants.clear();
		// Every Material name is tried as a key, so only entries whose key is an exact material
		// name are found.
		for (Material m : Material.values()) {
			String s = m.name();
			if (config.contains("Plant." + s)) {
				try {
					DropPlant d = new DropPlant(s, config.getString("Plant." + s + ".Block"));
					d.setPlantingTime(config.getInt("Plant." + s + ".Plant Time"));
					d.setSupportingMats(config.getStringList("Plant." + s + ".Supporting Materials"));
					d.checkempty = config.getBoolean("Plant." + s + ".Check if Block is Empty");
					this.plants.add(d);
				} catch (Exception e) {
					System.out.println("ERROR: Failed to load " + s + " as a DropPlant!!!");
				}
			}
		}
	}

}
