/* Stand-in for the Bukkit server API (stubs/): an online player; what the player is sent or undergoes is printed as [name] ... */
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;

public class Player extends Entity implements CommandSender, OfflinePlayer {
	private final String name;
	private String customName, displayName;
	public boolean op, sneaking, customNameVisible;
	public double health = 20;
	public GameMode gameMode = GameMode.SURVIVAL;
	public final PlayerInventory inventory = new PlayerInventory();
	public final Inventory enderChest = new Inventory(27);
	public final List<PotionEffect> effects = new ArrayList<>();

	public Player(String name, Location location) {
		super(location);
		this.name = name;
		this.displayName = name;
	}

	private void print(String text) {
		getWorld().server.print("[" + name + "] " + text);
	}

	public String getName() {
		return name;
	}

	public void sendMessage(String message) {
		print(message);
	}

	/**
	 * Ignores the permission name and returns the op flag, whereas Bukkit checks the name against
	 * the player's permissions and their defaults.
	 */
	public boolean hasPermission(String permission) {
		return op;
	}

	public String getCustomName() {
		return customName;
	}

	public void setCustomName(String name) {
		customName = name;
	}

	public void setCustomNameVisible(boolean visible) {
		customNameVisible = visible;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String name) {
		displayName = name;
	}

	public boolean isSneaking() {
		return sneaking;
	}

	public ItemStack getItemInHand() {
		// Always reads slot 0, whereas Bukkit uses the player's selected hotbar slot.
		ItemStack hand = inventory.slots[0];
		return hand == null ? new ItemStack(Material.AIR, 0) : hand;
	}

	public Inventory getEnderChest() {
		return enderChest;
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public GameMode getGameMode() {
		return gameMode;
	}

	/**
	 * Location, volume and pitch are ignored.
	 */
	public void playSound(Location location, Sound sound, float volume, float pitch) {
		print("hears " + sound);
	}

	public void addPotionEffect(PotionEffect effect) {
		effects.add(effect);
		print("gets " + effect);
	}

	public double getHealth() {
		return health;
	}

	public void damage(double amount) {
		health = Math.max(0, health - amount);
		print("takes " + amount + " damage, health " + health);
	}

	@Override
	public String toString() {
		return "[" + name + "]";
	}
}
