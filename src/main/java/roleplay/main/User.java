/*
 * Keeps one User per player name in a static map and persists users to UserData.yml under keys
 * "<name>.color" and "<name>.card.<field>". init must run first to bind the file and config.
 * loadAll then creates Users only for offline players whose name is a key in the config and fills
 * each from it. saveAll writes every user's fields back before saving the file.
 */
package roleplay.main;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class User { 

	/**
	 * Keyed by player name; the private constructor registers each new User here, so building a
	 * second User for one name replaces the earlier entry.
	 */
	public static Map<String, User> users = new HashMap<String, User>();
    public static FileConfiguration config;
    public static File file;

	public static void init(){
    	file = new File(getMain().getDataFolder(), "UserData.yml");
    	config = YamlConfiguration.loadConfiguration(file);
	}
	
	public static void saveAll(){
		for(User u : users.values()){
			u.set();
		}
		try {
			config.save(file);
			System.out.println("User Data Saved.");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void loadAll(){
		if(file.exists()){
			for(OfflinePlayer o : getMain().getServer().getOfflinePlayers()){
				if(config.contains(o.getName())){
					new User(o);
				}
			}
			for(User u : users.values()){
				u.load();
			}
		}
	}
	
	public String name;
	public String displayname;
	
	private User(OfflinePlayer p){
		this.name = p.getName();
		this.displayname = p.getName();
		users.put(p.getName(), this);
	}
	
	public String toString(){
		return name;
	}
	
	public String getName(){
		return name;
	}
	
	private String keyPrefix(){
		return name + ".";
	}
	
	public Player getPlayer(){
		return getMain().getServer().getPlayer(name);
	}
	
	public OfflinePlayer getOfflinePlayer(){
		return getMain().getServer().getOfflinePlayer(name);
	}
		
	public static User getUser(Player player){
		User u = User.users.get(player.getName());
		if(u == null){
			// Creates and registers a User on first lookup, so this overload does not return null,
			// unlike the String overload, which returns null for unknown names.
			u = new User(player);
		}
		return u;
	}
	
	public static User getUser(String username){
		return User.users.get(username);
	}
	
	public void update(Player player){
		if(player.getCustomName() != null){
			displayname = player.getCustomName();
		}
	}
	
	public ChatColor color = ChatColor.GREEN;
	public Card card;
	public List<ItemStack> death_storage = new ArrayList<ItemStack>();	
	
	public void set(){
		config.set(keyPrefix() + "color", color.name());
		// getCard builds an empty Card when none exists, so a card section is written for every
		// user.
		if(getCard() != null){
			for(CardData cd : Card.format){
				String s = cd.getName();
				System.out.println(name.toUpperCase() + " " + s);
				System.out.println(card.data.get(s));
				config.set(keyPrefix() + "card." + s, card.data.get(s));
			}
		}
	}
	
	public void load() {
		try {
			// A missing or unrecognized color string throws here and is swallowed, leaving color
			// at its current value (GREEN for a new User).
			try {color = ChatColor.valueOf(config.getString(keyPrefix() + "color").toUpperCase());}
			catch(Exception e){}
			card = new Card(name);
			for(CardData cd : Card.format){
				String s = cd.getName();
				if(config.contains(keyPrefix() + "card." + s)){
					Object o = config.get(keyPrefix() + "card." + s);
					// Integer values read from YAML are stored as decimal strings because card
					// data holds strings; any other non-string type fails the cast, and the outer
					// catch logs it.
					if(o instanceof Integer){
						card.data.put(s, String.valueOf(o));
					} else {
						card.data.put(s, (String) o);
					}
				}
			}
		} catch(Exception e){
			System.out.println("Could not load data for " + getName() + "!");
			e.printStackTrace();
		}
	}
	
	public Card getCard(){
		if(card == null){
			card = new Card(name);
		}
		return card;
	}
	
	public ChatColor getColor(){
		if(color==null){
			color = ChatColor.WHITE;
		}
		return color;
	}
	
	public void setCustomName(String value){
		this.displayname = value;
		// The player must be online, since getPlayer looks up the online player by name.
		this.getPlayer().setDisplayName(this.displayname);
		if(getMain().feature_card.custom_names_enabled){
			this.getPlayer().setCustomName(this.displayname);
			this.getPlayer().setCustomNameVisible(true);
		}
	}

	public static RoleplayEssentials getMain(){return RoleplayEssentials.instance;}
	
}
