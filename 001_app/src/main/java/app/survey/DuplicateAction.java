/*
 * Value editor adapter over an indicator view's selection: format returns an error text, with null
 * meaning duplication is allowed, and setValue runs the duplication after a confirmation dialog.
 * Each copy is created under the original's parent and handed to the view together with the
 * original.
 */
package app.survey;

import java.util.Collection;
import java.util.Iterator;

/**
 * Action that duplicates the selected indicators after asking for confirmation.
 */
final class DuplicateAction extends ValueEditor {
	private IndicatorView view;

	DuplicateAction(IndicatorView view) {
		this.view = view;
	}

	@Override
	public final String getName() {
		return "Duplizieren";
	}

	/**
	 * duplicate all selected items after asking the user for confirmation.
	 */
	public final void duplicateSelected() {
		Collection targets = this.view.getSelection();

		// An empty selection does nothing and shows no dialog.
		if (targets.size() < 1) {
			return;
		}

		String msg;
		if (targets.size() > 1) {
			msg = "Wollen Sie die gewählten Elemente wirklich duplizieren?";
		} else {
			msg = "Wollen Sie das gewählte Element wirklich duplizieren?";
		}
		// Declining the confirmation aborts before any copy is made.
		if (!UiFactory.confirm("Wirklich duplizieren?", msg)) {
			return;
		}

		for (Iterator iter = targets.iterator(); iter.hasNext();) {
			TreeNodeSelection node = (TreeNodeSelection) iter.next();
			AbstractQuestionBlock group = node.getElement().getParent();
			this.view.duplicate(node.getElement().createChild("Kopie von {0}", group), node.getElement());
		}
	}

	/**
	 * Returns the first error found: a generic message for an empty selection, a fixed text for an
	 * element without a child holder, else the element's catalog name when not null; null only if
	 * every selected element passes.
	 */
	public final String checkDuplicable() {
		Collection targets = this.view.getSelection();

		if (targets.size() < 1) {
			return Messages.getMessage("toolbaritemenabler.er.noelement", new Object[0]);
		}

		String tempErr;
		for (Iterator iter = targets.iterator(); iter.hasNext();) {
			TreeNodeSelection node = (TreeNodeSelection) iter.next();
			CatalogItem child = node.getElement();
			if (child.getChildHolder() == null) {
				return "Nur Indikatoren können dupliziert werden.";
			}
			tempErr = child.getCatalogName();
			if (tempErr != null) {
				return tempErr;
			}
		}

		return null;
	}

	@Override
	public final String format(Object value) {
		return checkDuplicable();
	}

	@Override
	public final void setValue(Object value) {
		duplicateSelected();
	}

}
