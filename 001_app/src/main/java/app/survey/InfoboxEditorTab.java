/*
 * Editor tab whose columns are the page names from PageHelpTexts, evaluation pages first and then
 * tool pages. Its data comes from MainFrame.requireOpenEvaluation, and it allows a single
 * selection only.
 */
package app.survey;

public class InfoboxEditorTab extends BasePanel {

	@Override
	protected final Evaluation2 getDataSource() {
		return MainFrame.requireOpenEvaluation();
	}

	@Override
	protected final String[] getColumnNames() {
		return pageNames;
	}

	public InfoboxEditorTab() {
		super();
	}

	private static String[] pageNames = null;

	static {
		int index;

		index = 0;

		pageNames = new String[PageHelpTexts.evalPageNames.length + PageHelpTexts.toolPageNames.length];

		for (final String element : PageHelpTexts.evalPageNames) {
			pageNames[index] = element;

			index++;
		}

		for (final String element : PageHelpTexts.toolPageNames) {
			pageNames[index] = element;

			index++;
		}
	}

	@Override
	public final String getViewName() {
		return "Infoboxen";
	}

	@Override
	public final String getSubtitle() {
		return "Infoboxen auf den einzelnen Webseiten editieren";
	}

	@Override
	protected final String getTitle() {
		return "Infoboxen auf den Webseiten editieren";
	}

	@Override
	boolean useSingleSelect() {
		return true;
	}
}
