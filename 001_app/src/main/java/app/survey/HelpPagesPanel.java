/*
 * Panel for managing help texts; its columns are the help page names, and its data source is the
 * first evaluation found for the currently open faculty.
 */
package app.survey;

import java.util.Vector;

public final class HelpPagesPanel extends BasePanel {

	private static String[] helpTopics = PageHelpTexts.helpPageNames;

	@Override
	protected final String[] getColumnNames() {
		return helpTopics;
	}

	@Override
	public final String getViewName() {
		return "Hilfeseiten";
	}

	@Override
	protected final String getTitle() {
		return "Hilfetexte verwalten";
	}

	@Override
	public final String getSubtitle() {
		return "Hilfetexte verwalten";
	}

	@Override
	protected final Evaluation2 getDataSource() {
		Vector questionnaires = Evaluation2.findByFaculty(MainFrame.requireOpenFach());
		// Vector.firstElement throws NoSuchElementException when the faculty has no evaluation.
		return (Evaluation2) questionnaires.firstElement();
	}

	@Override
	final boolean useSingleSelect() {
		return false;
	}

}
