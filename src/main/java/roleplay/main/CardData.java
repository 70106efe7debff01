/*
 * Describes one card field: its name, value type, and limits (maximum string length, allowed
 * strings, integer range). Bukkit configuration serialization writes the type and limits to a map
 * and rebuilds them through the map constructor. The name is not stored, so a loaded instance has
 * a null name until setName is called.
 */
package roleplay.main;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.serialization.ConfigurationSerializable;

public class CardData implements ConfigurationSerializable{

	
	private String name;
	
	public static enum DataType{
		STRING,
		INTEGER,
		CUSTOMNAME;
	}
	
	/**
	 * Returns this so the call can be chained onto a constructor.
	 */
	public CardData setMaxLength(int length){
		maxlength = length;
		return this;
	}
	
	public String getName(){
		return name;
	}
	public DataType type;
	public int maxlength;
	
	public List<String> whitelist = new ArrayList<String>();
	
	public int max_value;
	public int min_value;
	
	//String
	public CardData(String name, int stringlength){
		this.name = name;
		type = DataType.STRING;
		maxlength = stringlength;
	}
	
	/**
	 * Leaves every limit at zero and the whitelist empty.
	 */
	public CardData(String name, DataType type){
		this.name = name;
		this.type = type;
	}
	
	//String Whitelist
	public CardData(String name, int length, List<String> whitelist){
		this.name = name;
		type = DataType.STRING;
		maxlength = length;
		this.whitelist = whitelist;
	}
	
	//Integer
	public CardData(String name, int maxvalue, int minvalue){
		this.name = name;
		type = DataType.INTEGER;
		// Arguments arrive as maximum first, then minimum.
		max_value = maxvalue;
		min_value = minvalue;
	}
	
	//Serialize
	@SuppressWarnings("unchecked")
	public CardData(Map<String, Object> map){
		
		// Each key must be the one written by serialize; a missing integer key fails when unboxed
		// into its int field.
		type = DataType.valueOf((String) map.get("type"));
		maxlength = (Integer) map.get("max length");
		max_value = (Integer) map.get("max value");
		min_value = (Integer) map.get("min value");
		whitelist = (List<String>) map.get("whitelist");
	}
	
	public Map<String, Object> serialize(){
	
		Map<String, Object> map = new HashMap<String, Object>();
		// Stores the enum constant's name so the map constructor can rebuild it with valueOf.
		map.put("type", this.type.name());
		map.put("max length", this.maxlength);
		map.put("max value", this.max_value);
		map.put("min value", this.min_value);
		map.put("whitelist", whitelist);
		
		return map;
	}

	public void setName(String s) {
		name = s;
	}
	
}
