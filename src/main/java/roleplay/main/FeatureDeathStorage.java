/*
 * Handles what happens to a player's drops on death: depending on the configured mode, some stacks
 * are moved to the ender chest, to a chest placed where the player died, or into a per-user list
 * that is handed back on respawn. onDeath runs dealWithItems on the live drop list, and whatever
 * is left can be locked to its owner for a while. The locked lists live in the shared map
 * preserved, which onPickup checks and a scheduled task clears. set and load copy the settings to
 * and from the config under the same keys.
 */
package roleplay.main;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;

public class FeatureDeathStorage extends Feature {
	
	public Mode mode = Mode.ENDER;
	public int kept = 9;
	public double chance = 1D;
	
	public String respawnmessage = "&cYour items have been placed on the ground where you died.";
	
	public boolean preserve = true;
	public int preserve_seconds = 30;
	
	/**
	 * Maps a player name to the drop stacks only that player may pick up, until the timer in
	 * preventPickup removes the entry.
	 */
	public Map<String, List<ItemStack>> preserved = new HashMap<String,  List<ItemStack>>();

	public FeatureDeathStorage() {
		super("Death Storage");
	}
	
	@EventHandler
	public void onDeath(PlayerDeathEvent event) {
		List<ItemStack> items = event.getDrops();
		Player p = event.getEntity();
		// dealWithItems removes saved stacks from this list, so only the rest reaches the ground
		// and gets locked below.
		items = dealWithItems(p, items, mode);
		if (preserve)
			preventPickup(p, items, preserve_seconds);
	}
	
	private void preventPickup(final Player p, final List<ItemStack> items, int seconds) {
		final String name = p.getName();
		preserved.put(name, items);
		System.out.println(name + "'s items prevented for " + seconds + " seconds.");
		// Delay is in server ticks at 20 per second, so the default 30 seconds becomes 600 ticks
		// before the entry is removed.
		getMain().getServer().getScheduler().scheduleSyncDelayedTask(getMain(), new Runnable() {
			
			@Override
			public void run() {
				System.out.println(name + "'s items are now free!");
				preserved.remove(name);
			}
		}, seconds * 20);
		
		
	}
	
	@EventHandler
	public void onPickup(PlayerPickupItemEvent event) {
		String name = null;
		// Any locked list holding a stack equal to the picked-up one marks it as owned, and the
		// first match wins.
		for (String s : preserved.keySet()) {
			if (preserved.get(s).contains(event.getItem().getItemStack())) {
				name = s;
				break;
			}
		}
		if (name != null) {
			// Only the owner can pick the item up while it is locked, and items with no owner are
			// never blocked.
			if (!(event.getPlayer().getName().equals(name)))
				event.setCancelled(true);
		}
	}
	
	public List<ItemStack> dealWithItems(Player p, List<ItemStack> items, Mode mode) {
		int saveditems = 0;
		List<ItemStack> copy = new ArrayList<ItemStack>();
		copy.addAll(items);
		switch (mode) {
		case ENDER:
			p.sendMessage("ender death");
			for (ItemStack i : copy) {
				// The counter goes up whether or not the chance roll succeeds, so with kept = 9 at
				// most ten stacks get a roll before the rest are returned to drop.
				if ((p.getEnderChest().firstEmpty() != -1) && (saveditems <= kept)) {
					if (Math.random() < chance) {
						p.getEnderChest().addItem(i);
						items.remove(i);
						i.setTypeId(0);
					}
				} else {
					return items;
				}
				saveditems++;
			}
			break;
		case CHEST:
			p.sendMessage("chest death");
			// The chest replaces whatever block is at the player's feet.
			Block b = p.getLocation().getBlock();
			b.setType(Material.CHEST);
			Chest chest = (Chest) b.getState();
			for (ItemStack i : copy) {
				if ((p.getEnderChest().firstEmpty() != -1) && (saveditems <= kept)) {
					if (Math.random() < chance) {
						chest.getBlockInventory().addItem(i);
						items.remove(i);
						i.setTypeId(0);
					}
				} else {
					return items;
				}
				saveditems++;
			}
			break;
		case SAVE:
			p.sendMessage("save death");
			for (ItemStack i : copy) {
				if ((p.getEnderChest().firstEmpty() != -1) && (saveditems <= kept)) {
					if (Math.random() < chance) {
						// A clone is stored because the original stack is emptied just below.
						User.getUser(p).death_storage.add(i.clone());
						items.remove(i);
						i.setTypeId(0);
					}
				} else {
					return items;
				}
				saveditems++;
			}
			break;
		default:
			break;
		
		}
		return items;
	}
	
	@EventHandler
	public void onRespawn(PlayerRespawnEvent event) {
		Player p = event.getPlayer();
		p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.respawnmessage));
		// Hands back the stacks saved in SAVE mode and then clears the list, so they are returned
		// only once.
		for (ItemStack i : User.getUser(p).death_storage) {
			p.getInventory().addItem(i);
		}
		User.getUser(p).death_storage.clear();
	}

	@Override
	public void set() {
		this.setDefaults();
		config.set("Drop.Mode", mode.name());
		config.set("Drop.Always Kept", kept);
		config.set("Drop.Remainder Chance", chance);
		config.set("Drop.Preserve Left Overs", preserve);
		config.set("Drop.Preserve Seconds", preserve_seconds);
		config.set("Respawn.Message", respawnmessage);
		
	}

	@Override
	public void load() {
		this.loadDefaults();
		if (file.exists()) {
			// valueOf throws if the stored name is not ENDER, CHEST or SAVE.
			mode = Mode.valueOf(config.getString("Drop.Mode"));
			kept = config.getInt("Drop.Always Kept");
			chance = config.getDouble("Drop.Remainder Chance");
			preserve = config.getBoolean("Drop.Preserve Left Overs");
			preserve_seconds = config.getInt("Drop.Preserve Seconds");
			respawnmessage = config.getString("Respawn.Message");
		}
	}
	
	public enum Mode {
		ENDER,
		CHEST,
		SAVE;
	}

}
