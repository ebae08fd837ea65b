/*
 * Tabbed group holding one SpecEditorPanel for each bundle from createDefaultResultViews: detail
 * analysis style, profile view and PDF detail settings.
 */
package app.survey;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ResultsStep extends TabbedGroup {

	@Override
	public final List getChildren() {
		// The panels are built once, on the first call; later calls return the same list instance.
		if (items == null) {
			items = new ArrayList();
			List bundles = createDefaultResultViews();
			for (Iterator iter = bundles.iterator(); iter.hasNext();) {
				items.add(new SpecEditorPanel((MessageBundle) iter.next()));
			}
		}

		return items;
	}

	@Override
	protected final String getTitle() {
		return "Aussehen der Ergebnisse im Portal";
	}

	@Override
	public final String getSubtitle() {
		return "Aussehen der Ergebnisse im Portal";
	}

	@Override
	public final String getViewName() {
		return "Ergebnisse";
	}
	
	/**
	 * Returns a new list on every call, holding the three getInstance results in a fixed order.
	 */
	public static List createDefaultResultViews() {
		ArrayList bundles = new ArrayList();
		bundles.add(DetailAnalysisStyle.getInstance());
		bundles.add(ProfileViewSettings.getInstance());
		bundles.add(PdfDetailSettings.getInstance());
		
		return bundles;
	}

	private ArrayList items;
}
