package app.survey;

import java.util.List;

/**
 * Action removing the link of a question catalog from the open evaluation.
 */
public final class RemoveCatalogLinkAction extends AbstractZeroBase {

	@Override
	public final void execute() {
		MainFrame.requireOpenEvaluation().unlinkCatalog((QuestionCatalog) value);
	}

	@Override
	public final String getDisplayName() {
		return getTitle();
	}

	/**
	 * Check for eligibility to delete of link.
	 * 
	 * @return null when save, else error message.
	 */
	public static String checkRemovable(QuestionCatalog qc) {
		if (!qc.isAssignedTo(MainFrame.requireOpenEvaluation())) {
			return "Dies ist kein verknüpfter Katalog";
		}
		if (qc.isInUse(MainFrame.requireOpenEvaluation())) {
			return "Dieser Katalog ist bereits Veranstaltungen zugeordnet.";
		}
		for (Evaluation record : (List<Evaluation>) Evaluation.findAllRelevant()) {
			if (record.hasQuestionnaire() && record.getAssignedCatalogs().contains(qc)) {
				return "Dieser Katalog ist mindestens einem generischen Fragebogen zugeordnet.";
			}
		}
		return null;
	}

	@Override
	public final String getLabel() {
		return "Die Verknüpfung dieses Katalogs rückgängig machen.";
	}

	@Override
	public final String getMenuName() {
		return getTitle();
	}

	@Override
	public final String getTitle() {
		return "Verknüpfung entfernen";
	}

	/**
	 * Check for eligibility to delete of link.
	 */
	@Override
	public final String getLabel(Object qc) {
		return checkRemovable((QuestionCatalog) qc);
	}
}
