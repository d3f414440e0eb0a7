/*
 * Callback interface with three no-argument notifications: started, stopped and updated.
 */
package app.loader;

public interface Listener {

	void onStarted();

	void onStopped();

	void onUpdated();

}
