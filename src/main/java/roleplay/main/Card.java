/*
 * Holds one player's character card as a map from field name to text value, shaped by the static
 * format list of CardData entries that every card shares. The constructor fills each field with a
 * grey italic UNSET marker. setData checks a new value against the rules of that field's CardData
 * before it stores it. displayTo prints the card with a header that depends on who is looking.
 * format must be filled, by initformat or by FeatureCard.load, before cards are built, or a new
 * card starts with no fields.
 */
package roleplay.main;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Card {

	/**
	 * Shared by every card; a field added after a card was built has no entry in its map, so
	 * displayTo shows "null" for it until it is set.
	 */
	public static List<CardData> format = new ArrayList<CardData>();
	
	public static void initformat(){
		List<String> gender = new ArrayList<String>();
		gender.add("Male");
		gender.add("Female");
		
		// CUSTOMNAME makes setData also pass the value to the User's custom name, capped at 36
		// characters.
		format.add(new CardData("Name", CardData.DataType.CUSTOMNAME).setMaxLength(36));
		format.add(new CardData("Age", 120, 1));
		format.add(new CardData("Appearance", 60));
		format.add(new CardData("Gender", 20, gender));
	}
	
	public String username;
	public Map<String, String> data = new HashMap<String, String>();
	
	public Card(String name){
		username = name;
		
		for (CardData cd : format){
			data.put(cd.getName(), ChatColor.DARK_GRAY + "" + ChatColor.ITALIC + "UNSET");
		}
	}
	
	public void displayTo(CommandSender sender){
		// Only a Player whose name matches the owner sees the plain own-card title; the console
		// and other players get the configurable header with the owner's name filled in.
		if (sender instanceof Player && sender.getName().equals(username)){
			sender.sendMessage(ChatColor.GRAY + "-Your Character Card-");
		}else{
			sender.sendMessage(StringTag.translateTags(username, Card.getFeature().header));
		}
		
		// The field labels use the card owner's color, not the viewer's.
		User u = User.getUser(username);
		for (CardData cd : format){
			String s = cd.getName();
			sender.sendMessage(u.getColor() + s + ": " + ChatColor.WHITE + data.get(s));
		}
	}
	
	public boolean setData(CommandSender cs, User u, String key, String value){
		
		// Exact, case-sensitive lookup; FeatureCard turns typed prefixes into full names before it
		// calls here.
		CardData cd = getCardData(key);
		
		if (cd == null){
			cs.sendMessage(ChatColor.RED + "Cannot find CardData: " + key + ".");
			return false;
		}
		
		// Any text that fails to parse, such as "abc" or an empty string, gets the range message;
		// with a max_value of 120, "130" is parsed and then rejected by the upper bound.
		if (cd.type == CardData.DataType.INTEGER){
			int i;
			try{
				i = Integer.parseInt(value);
			}catch (Exception e) {
				cs.sendMessage(ChatColor.RED + "This value must be an Integer between " + cd.min_value + " and " + cd.max_value + ".");
				return false;
			}
			
			if (i > cd.max_value){
				cs.sendMessage(ChatColor.RED + "This value cannot exceed the value of " + cd.max_value + ".");
				return false;
			} else if (i < cd.min_value){
				cs.sendMessage(ChatColor.RED + "This value must be at least " + cd.min_value + ".");
				return false;
			}
			
			// Stores the parsed form, so "007" is saved as "7", while the confirmation echoes the
			// raw text.
			data.put(key, String.valueOf(i));
			cs.sendMessage(u.getColor() + key + ChatColor.WHITE + " set to " + ChatColor.GREEN + value + ChatColor.WHITE);
			return true;
		}else if (cd.type == CardData.DataType.STRING){
			
			if (value.length() > cd.maxlength){
				cs.sendMessage(ChatColor.RED + "This value cannot exceed the length of " + cd.maxlength + ".");
				return false;
			}
			
			// The match ignores case but keeps the typed text, so "male" is stored as "male", not
			// "Male".
			if (cd.whitelist.size() > 0){
				for (String s : cd.whitelist){
					if (value.equalsIgnoreCase(s)){
						data.put(key, value);
						cs.sendMessage(u.getColor() + key + ChatColor.WHITE + " set to \"" + ChatColor.GREEN + value + ChatColor.WHITE + "\"");	
						return true;
					}
				}
				
				String list = "";
				for (String s : cd.whitelist){
					list += ChatColor.GRAY + ", " + ChatColor.RED + s;
				}
				// Each entry was prefixed with ", ", so only the first comma is removed; Male and
				// Female become " Male, Female" in grey and red.
				list = list.replaceFirst(",", "");
				cs.sendMessage(ChatColor.RED + "This value must be one of the following:" + list);
				return false;
			}else{
				data.put(key, value);
				cs.sendMessage(u.getColor() + key + ChatColor.WHITE + " set to \"" + ChatColor.GREEN + value + ChatColor.WHITE + "\"");	
				return true;
			}
			
		}else if (cd.type == CardData.DataType.CUSTOMNAME){
		
			// Same length check as STRING, but there is no whitelist, and the user's custom name
			// is updated too; this branch then reaches the final return false.
			if (value.length() > cd.maxlength){
				cs.sendMessage(ChatColor.RED + "This value cannot exceed the length of " + cd.maxlength + ".");
				return false;
			}
			
			data.put(key, value);
			u.setCustomName(value);
			cs.sendMessage(u.getColor() + key + ChatColor.WHITE + " set to \"" + ChatColor.GREEN + value + ChatColor.WHITE + "\"");
		}
		
		return false;
	}

	/**
	 * Linear, case-sensitive search that returns the first field with that name, or null when none
	 * matches.
	 */
	public static CardData getCardData(String key) {
		for (CardData cd : format){
			if (cd.getName().equals(key)){
				return cd;
			}
		}
		
		
		return null;
	}

	public static FeatureCard getFeature() {
		return RoleplayEssentials.instance.feature_card;
	}
}
