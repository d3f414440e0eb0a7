/*
 * Single-method callback that receives a boolean state.
 */
package app.loader;

public interface BooleanCallback {
	void onChanged(boolean state);
}
