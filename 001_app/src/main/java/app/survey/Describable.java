/*
 * Contract for a selectable view entry: key, texts, enabled state, icon definition, and the
 * refresh, reset and close calls.
 */
package app.survey;

public interface Describable extends app.survey.Refreshable {
    String getKey();

	String getLabel();

	void refresh();

	void reset();

	String getDescription();

	String getTooltip();

	String getHelpText();

	boolean isEnabled();

	ImageButtonIcons getDefinition();

	void close();

	String getTitle();
}
