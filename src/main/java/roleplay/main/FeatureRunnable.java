package roleplay.main;

/**
 * A feature that runs by itself, started once the users are loaded.
 */
public interface FeatureRunnable {

	void start();
}
