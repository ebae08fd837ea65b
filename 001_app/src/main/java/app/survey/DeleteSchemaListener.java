/*
 * Removes the selected grading scheme from the dialog's list and records it in removedSchemes.
 * This happens only for a scheme whose isFixed() is true, and only while the grade table is
 * editable.
 */
package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DeleteSchemaListener implements ActionListener {
	private GradingSchemeDialog dialog;

	DeleteSchemaListener(GradingSchemeDialog gd1) { dialog = gd1; }

	public final void actionPerformed(ActionEvent ae1) {
		GradingSchema old;
		if ((old = dialog.getSelectedScheme()) == null || ! old.isFixed() || ! dialog.gradeTable.editable) return;
		boolean isCurrent, confirmed = false;
		// Deleting the active schema needs the user's confirmation; if the user declines, the list
		// stays untouched.
		if ((isCurrent = old.equals(KlausApplication.getActiveSchema()))
		  && ! (confirmed = UiFactory.confirm(Messages.getMessage("editgradingschemas.qu.deletecurrentschema.title"), Messages.getMessage("editgradingschemas.qu.deletecurrentschema.text")))) return;
		GradingSchema removed;
		if ((removed = (GradingSchema)dialog.schemeModel.removeItem(old)) != null) {
			// If the removal leaves the DIVIDER as the first entry, the divider is dropped too.
			if (((GradingSchema)dialog.schemeModel.getElementAt(0)).equals(GradingSchema.DIVIDER)) dialog.schemeModel.removeItemAt(0);
			dialog.removedSchemes.add(removed);
			}
		}
	}
