/*
 * Applies one biome's weather penalty to players: cold biomes hurt players lacking warm armour and
 * nearby block light, hot biomes hurt players in daytime sky light outside storms and liquid, and
 * normal biomes always qualify. Each instance registers itself with the biome feature, keyed by
 * its biome, when constructed. performOn gates on type, then rolls separate chances for damage and
 * for the sound, potion and message effect, using values the setters tune.
 */
package roleplay.biome;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Sound;
import org.bukkit.block.Biome;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

import roleplay.main.RoleplayEssentials;

public class CustomBiome {
	private Biome biome;
	public Type type;
	/**
	 * A damage roll is applied only if it leaves health strictly above this value.
	 */
	public int player_prevent_damage = 1;
	public double effect_chance = 0.75;
	public Sound sound_effect;
	public PotionEffectType potion_effect;
	public int potion_effect_duration = 30;
	public double damage_chance = 0.5;
	public double damage = 2;
	public double damage_random_range = 1.5;
	public String effect_msg = "",
			damage_msg = "&4You take damage from the weather.";
	public byte light_min = 5,
			light_max = 12;
	public int clothing_min = 15,
			clothing_max = 70;
	public boolean water_cooloff = true;
	/**
	 * Stores this object in the feature's biome lookup as a side effect of construction.
	 */
	public CustomBiome(Biome b, Type type){
		this.biome = b;
		this.type = type;
		RoleplayEssentials.instance.feature_biome.biomes.put(b, this);
	}
	public void setLightValues(int min, int max){
		this.light_min = (byte) min;
		this.light_max = (byte) max;
	}
	public void setDamage(double damage, double random, double chance){
		this.damage = damage;
		this.damage_random_range = random;
		this.damage_chance = chance;
	}
	public void setEffect(Sound s, PotionEffectType potion_effect, int duration, double chance){
		this.sound_effect = s;
		this.potion_effect = potion_effect;
		this.potion_effect_duration = duration;
		this.effect_chance = chance;
	}
	public void setMessages(String effect, String damage){
		this.effect_msg = effect;
		this.damage_msg = damage;
	}
	public Type getType(){
		return this.type;
	}
	public Biome getBiome(){
		return this.biome;
	}
	@SuppressWarnings("deprecation")
	public void performOn(Player p){
		if(p.getGameMode() == GameMode.CREATIVE){
			return;
		}
		switch(this.type){
		case COLD:{
			// Any early return below spares the player both the damage and the effect rolls.
			int level = getClothingLevel(p);
			p.sendMessage("Clothing:"+level);
			if(isClothingProtected(level)){
				return;
			}
			byte blocklight = p.getLocation().getBlock().getLightFromBlocks();
			if(isLightWorthy(blocklight)){
				return;
			}
		}break;
			case HOT:{
				if(!RoleplayEssentials.instance.isDaytime(p.getWorld())){
					return;
				}
				if(p.getLocation().getWorld().hasStorm()){
					return;
				}
				if(water_cooloff && p.getLocation().getBlock().isLiquid()){
					return;
				}
				// Hot biomes hurt only when sky light passes the light check, the opposite of the
				// cold case.
				byte light = p.getLocation().getBlock().getLightFromSky();
				if(!isLightWorthy(light)){
					return;
				}
			}break;
			case NORMAL:break;
			default:return;
		}
		if(Math.random() <= this.damage_chance){
			damage(p);
		}
		if(Math.random() <= this.effect_chance){
			affect(p);
		}
	}
	/**
	 * Above max always true, below min always false; between, true with chance 1 - (max - level) /
	 * (max - min). With the defaults 5 and 12, level 9 gives 1 - 3/7, about 57%.
	 */
	public boolean isLightWorthy(byte level){
		if(level > this.light_max){
			return true;
		}
		if(level < this.light_min){
			return false;
		}
		double d = this.light_max - this.light_min,
				e = this.light_max - level;
		if(Math.random() > e / d){
			return true;
		}
		return false;
	}
	/**
	 * Same graded check as isLightWorthy, applied to the summed armour warmth.
	 */
	public boolean isClothingProtected(int level){
		if(level > this.clothing_max){
			return true;
		}
		if(level < this.clothing_min){
			return false;
		}
		double d = this.clothing_max - this.clothing_min,
				e = this.clothing_max - level;
		if(Math.random() > e / d){
			return true;
		}
		return false;
	}
	protected void affect(Player p){
		if(this.effect_msg.length() > 1){
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.effect_msg));
		}
		if(this.sound_effect != null){
			p.playSound(p.getLocation(), sound_effect, 1f, (float) (1 + (Math.random() * 0.2) ) );
		}
		if(potion_effect != null){
			// Duration in ticks gets a bonus of up to effect_chance * 50; with defaults that is 30
			// plus up to 37.5. Amplifier 0 is the lowest level.
			p.addPotionEffect(new PotionEffect(this.potion_effect, (int) (this.potion_effect_duration + Math.random() * this.effect_chance * 50), 0));
		}
	}
	protected void damage(Player p){
		// Two independent rolls are subtracted, so the result lies between damage - range and
		// damage + range; defaults give 0.5 to 3.5 before truncation to int.
		double dam = this.damage + ((Math.random() * this.damage_random_range) - (Math.random() * this.damage_random_range));
		if(dam > 0 && p.getHealth() - dam > this.player_prevent_damage){	// This should prevent people from adding 0 or negative damage values
			p.damage((int) dam);
			if(this.damage_msg.length() > 1){
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.damage_msg));
			}
		}
	}
	public int getClothingLevel(Player p){
		int level = 0;
		for(ItemStack item : p.getInventory().getArmorContents()){
			// An armour piece adds the warmth of every clothing entry whose material matches it.
			for(Clothing c : FeatureBiome.clothing){
				if(item.getType() == c.mat){
					level += c.warmth;
				}
			}
		}
		return level;
	}
	public enum Type{
		HOT, COLD, NORMAL
	}
}
