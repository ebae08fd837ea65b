/*
 * Acts as a value editor for a selection of catalog items. format checks whether the selection can
 * have its question texts corrected and returns an error message, or null when it can. setValue
 * asks for confirmation on large selections and then opens one spelling correction dialog per
 * item, each wired to an ApplyQuestionAction.
 */
package app.survey;

import java.util.Collection;

import org.apache.log4j.Logger;

//=============================================================
// KORREKTUR STARTEN
//=============================================================

public class CorrectionTextsAction extends ValueEditor {

	static {
		Logger.getLogger(CorrectionTextsAction.class);
	}
	
	public CorrectionTextsAction() { }

	@Override
	public final String getDisplayName() {
		return Messages.getMessage("correcttexts.name");
	}

	@Override
	public final String getName() {
		return Messages.getMessage("correcttexts.name");
	}

	@Override
	public final String format(Object value) {
		// A null result means the selection passed every check.
		return checkCorrectable((Collection) value);
	}

	@Override
	public final void setValue(Object value) {
		startCorrections((Collection) value);
	}
	
	/**
	 * Returns the message for the first failing element, or null when all pass. The checks run in
	 * this order: the item must be visible in the tree and modifiable, then not enabled, and then,
	 * only for a finished catalog, owned by the current subject. A null or empty collection fails
	 * at once.
	 */
	public static String checkCorrectable(Collection elements) {
		String message;
		CatalogItem item;
		QuestionCatalogModel catalog;

		message = null;
		if (elements == null || elements.isEmpty()) {
			message = Messages.getMessage("toolbaritemenabler.er.noelement");
		}
		else {
			for (CatalogItem item2: (Collection<CatalogItem>) elements) {
				item = item2;
				if (!item.isVisibleInTree() || !item.isModifiable()) {
					message = Messages.getMessage("correcttexts.er.nocorrectionpossible");
					break;
				}
				if (item.isEnabled()) {
					message = Messages.getMessage("correcttexts.er.notlocked");
					break;
				}				
				// Items with no catalog, or with an unfinished catalog, skip the ownership check
				// and count as correctable.
				if ((catalog = item.getCatalog()) == null) continue;
				if (!catalog.isFinished()) continue;
				if (!catalog.isOwnedByCurrentSubject()) {
					message = Messages.getMessage("correcttexts.er.nocorrectioninlinkedcatalogs");
					break;
				}
			}				
		}
		return message;
	}

	/**
	 * Korrektur starten - Fragen-Texte korrigieren.
	 */
	public final void startCorrections(Collection choices) {
		int count;
		CatalogItem element;
		AbstractEditor editor;
		SpellingCorrectionDialog dialog;

		// Confirmation is asked only above three items; e.g. four selected items show the count 4
		// in the question, while three open without asking, and declining opens nothing.
		if ((count = choices.size()) > 3) {
			if (!UiFactory.confirm(Messages.getMessage("correcttexts.confirmation.ti"),					
					Messages.getMessage("correcttexts.confirmation.qu", new Object[] { Integer.valueOf(count) }))) 
			{
				return;
			}
		}
		for (CatalogItem item: (Collection<CatalogItem>) choices) {
			element = item;
			// Each item gets its own editor, whose fields are refreshed before the item is set as
			// its model, and its own dialog.
			editor = AbstractEditor.createEditorWithOptions(element.getClass(), false, true);
			editor.refreshFields();
			editor.setModel(element);
			(dialog = new SpellingCorrectionDialog(editor)).setApplyAction(new ApplyQuestionAction(this, editor, element));
			dialog.setVisible(true);
		}
	}
}
