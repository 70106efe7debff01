/*
 * Base for plugin features: each one is a Bukkit Listener with its own YAML file named after it,
 * plus the shared static Features.yml. That shared file holds the main color and, for each
 * feature, an enabled flag and two color schemes. init must run before loadDefaults, setDefaults
 * or saveStaticConfig, because they all use staticconfig. The constructor adds each new feature to
 * RoleplayEssentials.instance.features, so that instance must already exist. setEnabled ties the
 * enabled flag to event registration.
 */
package roleplay.main;

import java.io.File;
import java.io.IOException;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;

public abstract class Feature implements Listener, Saveable{

	public String name;
	
	protected boolean enabled = true;
	protected ChatColor color = ChatColor.WHITE;
	protected ChatColor color2 = ChatColor.GRAY;
	
	public static File staticfile;
	public static FileConfiguration staticconfig;
	
	public static void init()
	{
		// loadConfiguration gives an empty config when the file is missing, so the main color is
		// read only when the file exists.
		staticfile = new File(getMain().getDataFolder(), "Features.yml");
		staticconfig = YamlConfiguration.loadConfiguration(staticfile);
		if (staticfile.exists())
		{
			// ChatColor.valueOf throws on a missing or unknown name; nothing here catches it.
			getMain().color = ChatColor.valueOf(staticconfig.getString("Main Color"));
		}
	}
	
	public static void saveStaticConfig()
	{
		staticconfig.set("Main Color", getMain().color.name());
		try {
			staticconfig.save(staticfile);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public File file;
	public FileConfiguration config;
	
	public Feature(String name)
	{
		this.name = name;
		
		// The file is named after the feature, so "Cards" uses Cards.yml in the data folder.
		file = new File(getMain().getDataFolder(), name + ".yml");
		config = YamlConfiguration.loadConfiguration(file);
		
		RoleplayEssentials.instance.features.add(this);
	}
	
	public void save()
	{
		try {
			config.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	protected void loadDefaults() 
	{
		try
		{
			// Reloads the file from disk and drops any unsaved changes held in config.
			file = new File(getMain().getDataFolder(), name + ".yml");
			config = YamlConfiguration.loadConfiguration(file);
			
			if (staticfile.exists())
			{
				// Enabled is read first, so if a color key is missing and valueOf throws, the new
				// enabled value stays while both colors keep their old values.
				enabled = staticconfig.getBoolean(name + ".Enabled");
				color = ChatColor.valueOf(staticconfig.getString(name + ".Color Scheme 1"));
				color2 = ChatColor.valueOf(staticconfig.getString(name + ".Color Scheme 2"));
			}
		} catch (Exception e)
		{
			System.out.println("Failed to load feature " + name + "!");
		}
	}
	
	protected void setDefaults()
	{
		// Writes the same keys loadDefaults reads, but only in memory; saveStaticConfig must run
		// to persist them.
		staticconfig.set(name + ".Enabled", enabled);
		staticconfig.set(name + ".Color Scheme 1", color.name());
		staticconfig.set(name + ".Color Scheme 2", color2.name());
	}
	
	/**
	 * If this feature is enabled.
	 */
	public boolean isEnabled()
	{
		return enabled;
	}
	
	/**
	 * Override this method for custom handling of setEnabled().
	 */
	boolean setEnabled(boolean value)
	{
		// Returns false and skips registration when nothing changes, so handlers are never
		// registered twice.
		if (enabled == value) return false;
		
		enabled = value;
		
		if (value)
		{
			register();
		}
		else
		{
			unregister();
		}
		
		return true;
	}
	
	void register()
	{
		// After this, the feature's @EventHandler methods receive events.
		getMain().getServer().getPluginManager().registerEvents(this, getMain());
		System.out.println(name + " - ENABLED");
	}
	
	void unregister()
	{
		HandlerList.unregisterAll(this);
		
		System.out.println(name + " - DISABLED");
	}
	
	public static RoleplayEssentials getMain()
	{
		return RoleplayEssentials.instance;
	}
	
	public String getName()
	{
		return name;
	}
	
	/**
	 * Handle a command.
	 * @return True if the command was handled, false otherwise.
	 */
	public boolean onCommand(CommandSender sender, String cmd, String[] args) 
	{
		return false;
	}
	
	/**
	 * A simple way to check if the sender is a player or not.
	 */
	public boolean isPlayer(CommandSender sender)
	{
		if (sender instanceof Player) return true;
		return false;
	}
	
	public static String argsToString(String[] args, int offset) {
		// Joins args from offset onward with single spaces: ["set","age","a","b"] with offset 2
		// gives "a b"; args[offset] must exist.
		String msg = args[0 + offset];
		if (args.length > 1+offset) {
			for (int x = 1 + offset; x < args.length; x++) {
				msg += " " + args[x];
			}
			return msg;
		} else {
			return msg;
		}
	}
}
