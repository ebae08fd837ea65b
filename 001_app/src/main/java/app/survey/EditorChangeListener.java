/*
 * Callback with a single argument-less refresh method.
 */
package app.survey;

public interface EditorChangeListener {
	public void refresh();
}
