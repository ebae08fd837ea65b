/*
 * Declares two callbacks, onRefresh and onReset, for implementing classes.
 */
package app.survey;

public interface Refreshable {
	void onRefresh();

	void onReset();
}
