/*
 * Plugin entry point. onEnable creates the features, then walks the features list: it loads each
 * one's config when the file exists and registers it if enabled. It then loads users, registers
 * this listener and starts the FeatureRunnable features. onDisable writes every feature's config
 * and the users back. The roleplay or rp command gives admins a status list plus enable, disable,
 * reload and test subcommands; anything not handled there is offered to each enabled feature in
 * turn until one returns true.
 */
package roleplay.main;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.serialization.ConfigurationSerialization;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

import roleplay.biome.FeatureBiome;

public class RoleplayEssentials extends JavaPlugin implements Listener {
	
	public static RoleplayEssentials instance;
	
	public String name = "RP Essentials 2.0 Beta 1";
	
	public FeatureEmote feature_emote;
	public FeatureCard feature_card;
	public FeatureSound feature_sound;
	public FeatureDeathStorage feature_death;
	public FeatureDropPlant feature_drop_plant;
	public FeatureChair feature_chair;
	public FeatureBiome feature_biome;
	public FeatureRoll feature_roll;
	
	public List<Feature> features = new ArrayList<Feature> ();
	
	public Logger log;
	public ChatColor color = ChatColor.BLUE;
	
	public void onEnable() {
		// Assigned before the features are created, so the static instance is already set while
		// they are built.
		instance = this;
		this.log = Logger.getLogger(name);
		log.info(name + " Loading...");
		Feature.init();
		Card.initformat();
		ConfigurationSerialization.registerClass(CardData.class);
		this.feature_card = new FeatureCard();
		this.feature_drop_plant = new FeatureDropPlant();
		this.feature_emote = new FeatureEmote();
		this.feature_sound = new FeatureSound();
		this.feature_death = new FeatureDeathStorage();
		this.feature_chair = new FeatureChair();
		this.feature_biome = new FeatureBiome();
		this.feature_roll = new FeatureRoll();

		// loadDefaults runs before load only when the file exists; a failing load is printed, and
		// the feature is still registered if enabled.
		for (Feature f : this.features) {
			if (f.file.exists()) {
				f.loadDefaults();
				try {
					f.load();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (f.isEnabled()) {
				f.register();
			}
		}
		
		User.init();
		User.loadAll();
		getServer().getPluginManager().registerEvents(this, this);
		
		// Runnable features start only after users are loaded and events are registered.
		for (Feature f : this.features) {
			if (f instanceof FeatureRunnable) {
				((FeatureRunnable) f).start();
			}
		}
		
		log.info(name + " locked and loaded.");
	}
	
	public void onDisable() {
		for (Feature f : this.features) {
			// setDefaults, set and save run for every feature, enabled or not.
			f.setDefaults();
			f.set();
			f.save();
		}
		
		Feature.saveStaticConfig();
		
		User.saveAll();
		// Users are saved before the static list is cleared.
		User.users = null;
		HandlerList.unregisterAll((Plugin) this);
		log.info(name + " Disabled.");
	}
	
	public boolean onCommand(CommandSender sender, Command command, String commandLabel, String[] args) {
		String cmd = command.getName();
		
		if (cmd.equalsIgnoreCase("roleplay") || cmd.equalsIgnoreCase("rp")) {
			if (sender.hasPermission("roleplay.admin")) {
				if (args.length <= 0) {
					sender.sendMessage(this.color + this.name);
					sender.sendMessage(ChatColor.GRAY + "Features and their status:");
					for (Feature f : this.features) {
						String status = "";
						if (f.isEnabled()) {
							status = ChatColor.GREEN + "ENABLED";
						} else {
							status = ChatColor.RED + "DISABLED";
						}
						sender.sendMessage(f.getName() + ChatColor.GRAY + " - " + status);
					}
				} else {
					// these can be empty
					String a0 = args[0];
					String a1 = "";
					// The words after the subcommand are joined back with spaces, so a name like
					// "Drop Planting" typed as two words can match.
					if (args.length > 1)
						a1 = argsToString(args, 1);
					
					if (a0.equalsIgnoreCase("enable")) {
						for (Feature f : this.features) {
							// Names compare case-insensitively, and a message appears only when
							// setEnabled returns true.
							if (a1.equalsIgnoreCase(f.getName())) {
								if (f.setEnabled(true)) {
									sender.sendMessage(f.getName() + " has been Enabled.");
								}
							}
						}
						return true;
					} else if (a0.equalsIgnoreCase("test")) {
						for (CardData cd : Card.format) {
							sender.sendMessage(cd.getName());
						}
						
						return true;
					} else if (a0.equalsIgnoreCase("reload")) {
						// Reload reads files again but does not change registration; a feature
						// whose file is missing keeps its current values.
						for (Feature f : this.features) {
							if (f.file.exists()) {
								f.loadDefaults();
								try {
									f.load();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
						sender.sendMessage(ChatColor.GREEN + this.name + " Reloaded!");
						return true;
					} else if (a0.equalsIgnoreCase("disable")) {
						for (Feature f : this.features) {
							if (a1.equalsIgnoreCase(f.getName())) {
								if (f.setEnabled(false)) {
									sender.sendMessage(f.getName() + " has been Disabled.");
								}
							}
						}
						return true;
					} 
				}
			} else {
				sender.sendMessage(ChatColor.RED + "You do not have permission.");
			}
		}
		
		// Also reached after the status list, after an unknown subcommand and after a permission
		// refusal, so features may still handle those.
		for (Feature f : this.features) {
			if (f.isEnabled()) {
				if (f.onCommand(sender, cmd, args)) {
					return true;
				} 
			}
		}
		
		return false;
	}
	
	/**
	 * Precondition: sender must be a Player, or the cast throws ClassCastException.
	 */
	public Player player(CommandSender sender) {
		return (Player) sender;
	}
	
	@EventHandler
	public void onLogin(PlayerLoginEvent event) {
		User.getUser(event.getPlayer());
	}
	
	/**
	 * Ticks from 12300 to 23850 inclusive count as night, so 6000 gives true and 18000 gives
	 * false.
	 */
	public boolean isDaytime(World w) {
		long time = w.getTime();
		if ((time >= 12300) && (time <= 23850))
			return false;
		else
			return true;
	}
	
	/**
	 * Joins args from offset to the end with single spaces; {"enable","Drop","Planting"} with
	 * offset 1 gives "Drop Planting". args must hold more than offset entries.
	 */
	public static String argsToString(String[] args, int offset) {
		String msg = args[0+offset];
		if (args.length > 1 + offset) {
			for (int x = 1 + offset; x < args.length; x++) {
				msg += (" " + args[x]);
			}
			return msg;
		} else
			return msg;
	}

}
