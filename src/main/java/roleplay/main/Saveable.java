package roleplay.main;

/**
 * Settings that a feature keeps in its file.
 */
public interface Saveable {

	/**
	 * Write the settings into config.
	 */
	void set();

	/**
	 * Read the settings back from config.
	 */
	void load() throws Exception;
}
