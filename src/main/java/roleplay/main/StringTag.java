/*
 * Replaces placeholder tags in chat text with a user's name, display name and color, or with a
 * given value.
 */
package roleplay.main;

import org.apache.commons.lang.StringUtils;

public class StringTag {

	public static final String NULL = "";
	public static String USERNAME = "{NAME}";
	public static String DISPLAYNAME = "{DISPLAYNAME}";
	public static String COLOR = "{COLOR}";
	public static String VALUE = "{VALUE}";

	public static String translateTags(String username, String text){
		text = StringUtils.replace(text, USERNAME, username);
		// The name tag is already replaced; if no User matches, the display name and color tags
		// become empty strings instead of staying in the text.
		User u = User.getUser(username);
		if(u != null){
			text = StringUtils.replace(text, DISPLAYNAME, u.displayname);
			text = StringUtils.replace(text, COLOR, u.getColor()+"");
		} else {
			text = StringUtils.replace(text, COLOR, NULL);
			text = StringUtils.replace(text, DISPLAYNAME, NULL);
		}
		return text;	
	}
	
	public static String translateValue(String text, String value){
		text = StringUtils.replace(text, VALUE, value);
		return text;	
	}

}
