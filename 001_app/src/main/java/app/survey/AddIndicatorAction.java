/*
 * Creates a new indicator from a selection of catalog items and checks beforehand whether the
 * selection qualifies. The class acts as a ValueEditor: format reports a rejection reason for the
 * selection, where null means acceptable, and setValue performs the add. addIndicator gathers the
 * items' display models and gives the new indicator a title not yet used in the catalog. It then
 * passes the indicator to the tree view.
 */
package app.survey;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class AddIndicatorAction extends ValueEditor {

	static {
		final Logger logger = Logger.getLogger(AddIndicatorAction.class);
	}

	/**
	 * Tree view that receives the new indicator through onElementChange.
	 */
	private TreeDetailView controller;
	
	public AddIndicatorAction(TreeDetailView controller) {
		this.controller = controller;
	}

	@SuppressWarnings("unchecked")
	public final void addIndicator(Collection collection) {
		// The first item with a display model decides the catalog; later items do not change it.
		QuestionCatalogModel targetCatalog = null;
		final List targetList = new ArrayList(collection.size());
		for (Iterator iterator = collection.iterator(); iterator.hasNext();) {
			CatalogItem elem = (CatalogItem) iterator.next();
			AbstractQuestion displayModel;
			if ((displayModel = elem.getDisplayModel()) != null) {
				if (targetCatalog == null) {
					targetCatalog = displayModel.getCatalog();
				}
				targetList.add(displayModel);
			}
		}

		final String base = "Indikator";
		String indicatorName = base;
		int i = 1;
		// Numbering starts at 2 because i is pre-incremented, so the titles tried are "Indikator",
		// then "Indikator 2", then "Indikator 3".
		while (hasIndicatorNamed(targetCatalog, indicatorName)) {
			indicatorName = base + " " + ++i;
		}
		Indicator indicator = new Indicator(null, targetCatalog, indicatorName, null, ScoreRule
				.findByDescription("meanmean"), Importance.DETAIL,
				targetList);
		// The second argument is null, so no existing item is passed along with the new indicator.
		controller.onElementChange(indicator, (CatalogItem) null);
	}

	/**
	 * Compares titles with the shared collator from Messages, not with String.equals.
	 */
	private static boolean hasIndicatorNamed(QuestionCatalogModel targetCatalog, String indicatorName) {
		for (Iterator iterator = targetCatalog.getQuestionBlocks().iterator(); iterator.hasNext();) {
			Indicator indicator;
			if (Messages.getCollator().equals((indicator = (Indicator) iterator.next()).getOwnTitle(),
					indicatorName)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public final String getDisplayName() {
		return "Neuem Indikator hinzufügen";
	}

	@Override
	public final String getName() {
		return "Fragen einem neuen Indikator hinzufügen";
	}

	/**
	 * Returns null when the selection is acceptable. A null collection gives the generic message
	 * and an empty one gives "Kein Element gewählt".
	 */
	public static String getRejectionReason(Collection collection) {
		String msg = "Objekt kann nicht zu einem Indikator hinzugefügt werden.";
		if (collection == null) {
			return msg;
		}
		if (collection.isEmpty()) {
			return "Kein Element gewählt";
		}
		boolean first = true;
		for (Iterator iterator = collection.iterator(); iterator.hasNext();) {
			CatalogItem elem = (CatalogItem) iterator.next();
			if (first) {
				QuestionCatalogModel qcat;
				// Only the first item's catalog is checked. If that catalog is finished and not
				// modifiable, its name is returned as the reason.
				if ((qcat = elem.getCatalog()) != null && qcat.isFinished()) {
					if (!qcat.isModifiable()) {
						return qcat.getCatalogName();
					}
				}
				first = false;
			}
			// Any item without a display model rejects the whole selection.
			if (elem.getDisplayModel() == null) {
				return "Nur Fragen können einem neuen Indikator hinzugefügt werden.";
			}
		}
		return null;
	}

	@Override
	public final String format(Object obj) {
		return getRejectionReason((Collection)obj);
	}

	@Override
	public final void setValue(Object obj) {
		addIndicator((Collection)obj);
	}

}
