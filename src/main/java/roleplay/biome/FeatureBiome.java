/*
 * Applies biome-based hazards to online players on a repeating, randomly delayed timer, and saves
 * or loads their settings through the inherited config. start seeds clothing warmth values and
 * three biome definitions when no config file exists, then calls run. run looks up each player's
 * biome in the biomes map, applies any matching CustomBiome, and schedules itself again. set
 * writes the timer, each mapped biome and each clothing entry under keys that load reads back, and
 * the static clothing list is shared by all instances.
 */
package roleplay.biome;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Biome;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffectType;

import roleplay.main.Feature;
import roleplay.main.FeatureRunnable;

public class FeatureBiome extends Feature implements FeatureRunnable, Runnable{

	public FeatureBiome() {
		super("Biomes");
	}
	/**
	 * Timer delay in server ticks: each run waits rate plus a random extra below rate_random.
	 */
	public int rate = 100,
			rate_random = 55;
	public Map<Biome, CustomBiome> biomes = new HashMap<Biome, CustomBiome>();
	public static List<Clothing> clothing = new ArrayList<Clothing>();
	@Override
	public void start() {
		// Defaults are built only when the config file is missing.
		if(!file.exists()){
			clothing.add(new Clothing(Material.AIR, 0));
			clothing.add(new Clothing(Material.IRON_BOOTS, -10));
			clothing.add(new Clothing(Material.GOLD_BOOTS, -10));
			clothing.add(new Clothing(Material.DIAMOND_BOOTS, -10));
			clothing.add(new Clothing(Material.LEATHER_BOOTS, 15));
			clothing.add(new Clothing(Material.LEATHER_LEGGINGS, 20));
			clothing.add(new Clothing(Material.LEATHER_CHESTPLATE, 35));
			clothing.add(new Clothing(Material.LEATHER_HELMET, 20));

			CustomBiome 
			desert = new CustomBiome(Biome.DESERT, CustomBiome.Type.HOT),
			taiga = new CustomBiome(Biome.TAIGA, CustomBiome.Type.COLD),
			mountain = new CustomBiome(Biome.ICE_MOUNTAINS, CustomBiome.Type.COLD);

			desert.setDamage(2.5, 1, 0.8);
			desert.setLightValues(13, 15);
			desert.setEffect(null, PotionEffectType.CONFUSION, 70, 0.5);

			taiga.setDamage(1, 3, 0.2);
			taiga.setLightValues(7, 3);
			taiga.setEffect(Sound.BREATH, PotionEffectType.SLOW, 40, 0.65);

			mountain.setDamage(6, 3, 0.3);
			mountain.setEffect(Sound.BREATH, PotionEffectType.SLOW, 120, 0.8);
			mountain.setLightValues(12, 14);
		}
		// Starts the self-rescheduling loop, since each run queues the next one.
		run();
	}
	@Override
	public void run() {
		for(Player p : getMain().getServer().getOnlinePlayers()){
			// Uses the biome of the block at the player's position; biomes with no entry give null
			// and are skipped.
			CustomBiome cb = getCustomBiome(p.getLocation().getBlock().getBiome());
			if(cb != null){
				cb.performOn(p);
			}
		}
		// With defaults, Math.random() is below 1, so times 55 it truncates to 0..54, giving
		// delays of 100..154 ticks.
		getMain().getServer().getScheduler().scheduleSyncDelayedTask(getMain(), this, rate + (long) (Math.random() * rate_random));
	}
	/**
	 * Returns null for any biome without an entry in the map.
	 */
	public CustomBiome getCustomBiome(Biome biome){
		if(this.biomes.containsKey(biome)){
			return this.biomes.get(biome);
		}else{
			return null;
		}
	}
	@Override
	public void set(){
		config.set("Rate.Constant Time", this.rate);
		config.set("Rate.Additional Random Time", this.rate_random);
		for(CustomBiome b : this.biomes.values()){
			// Keys are grouped under the biome's enum name, the same prefix load builds.
			String s = "Biome." + b.getBiome().name() + ".";
			config.set(s + "Type", b.type.name());
			config.set(s + "Damage.value", b.damage);
			config.set(s + "Damage.random", b.damage_random_range);
			config.set(s + "Damage.chance", b.damage_chance);
			config.set(s + "Effect.potion effect.type", b.potion_effect.getName());
			config.set(s + "Effect.potion effect.duration", b.potion_effect_duration);
			config.set(s + "Effect.chance", b.effect_chance);
			if(b.sound_effect != null){
				config.set(s + "Effect.sound", b.sound_effect.name());
			}else{
				// Writes NONE when no sound is set; load catches any failure to parse the stored
				// name.
				config.set(s + "Effect.sound", "NONE");
			}

			config.set(s + "Light.Minimum", b.light_min);
			config.set(s + "Light.Maximum", b.light_max);
			config.set(s + "Message.damage", b.damage_msg);
			config.set(s + "Message.effect", b.effect_msg);
			config.set(s + "Clothing Level.Minimum", b.clothing_min);
			config.set(s + "Clothing Level.Fully Protected", b.clothing_max);
			config.set(s + "Water Cooloff", b.water_cooloff);
		}
		for(Clothing c : clothing){
			config.set("Clothing." + c.mat.name() + ".warmth", c.warmth);
		}
	}
	@Override
	public void load() throws Exception {
		rate = config.getInt("Rate.Constant Time");
		rate_random = config.getInt("Rate.Additional Random Time");
		// Clothing is rebuilt from scratch by probing every Material name as a key, so entries
		// whose names match no Material are ignored.
		clothing.clear();
		for(Material m : Material.values()){
			if(config.contains("Clothing." + m.name())){
				clothing.add(new Clothing(m, config.getInt("Clothing." + m.name() + ".warmth")));
			}
		}
		for(Biome biome : Biome.values()){
			if(config.contains("Biome." + biome.name())){
				String s = "Biome." + biome.name() + ".";
				// The type is upper-cased before valueOf; a name matching no Type throws and
				// aborts the whole load.
				CustomBiome b = new CustomBiome(biome, CustomBiome.Type.valueOf(config.getString(s + "Type").toUpperCase()));
				b.setDamage(config.getDouble(s + "Damage.value"), config.getDouble(s + "Damage.random"), config.getDouble(s + "Damage.chance"));
				b.setEffect(null, PotionEffectType.getByName(config.getString(s + "Effect.potion effect.type")), config.getInt(s + "Effect.potion effect.duration"), config.getDouble(s + "Effect.chance"));
				// A missing or unparsable sound is swallowed, leaving the null sound passed to
				// setEffect.
				try{
					b.sound_effect = Sound.valueOf(config.getString(s + "Effect.sound"));
				}catch(Exception e){
				}
				b.setLightValues(config.getInt(s + "Light.Minimum"), config.getInt(s + "Light.Maximum"));
				// setMessages takes the effect message first and the damage message second, the
				// reverse of the order set writes them.
				b.setMessages(config.getString(s + "Message.effect"), config.getString(s + "Message.damage"));
				b.clothing_min = config.getInt(s + "Clothing Level.Minimum");
				b.clothing_max = config.getInt(s + "Clothing Level.Fully Protected");
				b.water_cooloff = config.getBoolean(s + "Water Cooloff");
			}
		}
	}
}
