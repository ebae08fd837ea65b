/*
 * Infobox editor tab with single selection turned off.
 */
package app.survey;

public final class NoQuestionPanel extends InfoboxEditorTab {

	@Override
	final boolean useSingleSelect() {
		return false;
	}

}
