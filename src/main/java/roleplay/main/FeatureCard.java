/*
 * Card feature: when one player right-clicks another, optionally only while sneaking, it shows the
 * clicked player's card. It also handles /card and /character to view your own card or set a field
 * by name prefix. load rebuilds the shared Card.format from CardData objects stored in Cards.yml
 * under the names listed in "Card Data List". set writes the same layout back.
 */
package roleplay.main;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.player.PlayerInteractEntityEvent;

public class FeatureCard extends Feature{

	public FeatureCard() {
		super("Cards");
	
		color = ChatColor.GREEN;
		color2 = ChatColor.DARK_GREEN;
	}
	
	public String headertoself = "%3-*-*-Your Character Card-*-*-";
	/**
	 * Passed with the card owner's name to StringTag.translateTags when someone else views a card.
	 */
	public String header = "%3-*-*-{NAME}'s Character Card-*-*-";
	
	public boolean custom_names_enabled = true;
	
	public boolean interact = true;
	public boolean sneak = true;
	
	
	@EventHandler
	public void onInteract(PlayerInteractEntityEvent event){
		// interact turns the feature on and only players are handled; with sneak on, the clicker
		// must be sneaking.
		if (interact && event.getRightClicked() instanceof Player){
			Player p = event.getPlayer();
			Player otherplayer = (Player) event.getRightClicked();
			
			if (sneak){
				if (p.isSneaking()){
					// The clicked player's card is shown to the clicker, so the viewer is another
					// player and gets the header.
					User.getUser(otherplayer).getCard().displayTo(p);
				}
			}else{
				User.getUser(otherplayer).getCard().displayTo(p);
			}
			
		}
	}
	
	@Override
	public void load() {
		// Missing keys read as false for booleans and null for strings.
		interact = config.getBoolean("Interact.Enabled");
		sneak = config.getBoolean("Interact.Sneak");
		custom_names_enabled = config.getBoolean("Custom Names");
		header = config.getString("Header.To Others");
		headertoself = config.getString("Header.To Self");
		List<String> list = config.getStringList("Card Data List");
		// Cleared before rebuilding; a listed name with no stored value is skipped, and setName
		// makes each field's name match its config key.
		Card.format.clear();
		for (String s : list){
			CardData cd = (CardData) config.get(s);
			if (cd!=null)
			{
				cd.setName(s);
				Card.format.add(cd);
			}
		}
	}

	@Override
	public void set() {
		config.set("Custom Names", custom_names_enabled);
		config.set("Interact.Enabled", interact);
		config.set("Interact.Sneak", sneak);
		config.set("Header.To Others", header);
		config.set("Header.To Self", headertoself);
		List<String> list = new ArrayList<String>();
		for (CardData cd : Card.format){
			list.add(cd.getName());
		}
		// The name list fixes the order of fields; each CardData is then stored under its own
		// name, matching what load reads.
		config.set("Card Data List", list);
		for (CardData cd : Card.format){
			config.set(cd.getName(), cd);
		}
	}

	@Override
	public boolean onCommand(CommandSender sender, String cmd, String[] args)
	{
		if (cmd.equalsIgnoreCase("card") || cmd.equalsIgnoreCase("character")){
			User u = User.getUser((Player) sender);
			Card c = u.getCard();
			
			// With no arguments, a help hint is sent, then the sender's own card.
			if (args.length <= 0)
			{
				sender.sendMessage(color + "For help, use /card help.");
				c.displayTo(sender);
				return true;
			}
			
			
			if (args[0].equalsIgnoreCase("set")){
				if (args.length > 2){
					String a1 = args[1];
					// The value is everything from the third argument on, so "/card set app tall
					// and thin" sets a field starting with "app" to "tall and thin".
					String a2 = argsToString(args, 2);
					String key = "";
					// Picks the first field in format order whose name starts with the prefix,
					// ignoring case; with the default order, "a" matches Age before Appearance.
					for (CardData cd : Card.format){
						String s = cd.getName();
						if (s.toLowerCase().startsWith(a1.toLowerCase())){
							key = s;
							break;
						}
					}
					
					if (key.equals("")){
						sender.sendMessage(color + "Valid Card Settings:");
						for (CardData cd : Card.format){
							String s = cd.getName();
							sender.sendMessage("- " + s + color2 + " [" + cd.type.name() +  "]");
						}
						return true;
					}
					
					
					// setData sends its own success or error message.
					c.setData(sender, u, key, a2);
					return false;
					
					
				}else{
					sender.sendMessage(ChatColor.RED + "Usage: /card set <key> <value>");
					displayValidKeys(sender);
				}
			}
		}
		return false;
	}
	
	public void displayValidKeys(CommandSender sender){
		sender.sendMessage(color + "Valid Card Settings:");
		for (CardData cd : Card.format){
			String s = cd.getName();
			sender.sendMessage("- " + s + color2 + " [" + cd.type.name() +  "]");
		}
	}
}
