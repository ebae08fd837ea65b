/*
 * Callback contract through which a new text value is passed on.
 */
package app.survey;

public interface TextListener {
	void onValue(String newText);
}
