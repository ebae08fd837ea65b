/*
 * Appends a copy of the dialog's selected grading scheme to the scheme list and selects the copy;
 * it does nothing when no scheme is selected.
 */
package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AddSchemaListener implements ActionListener {
	private GradingSchemeDialog dialog;

	AddSchemaListener(GradingSchemeDialog gd1) { dialog = gd1; }

	public final void actionPerformed(ActionEvent ae1) {

		GradingSchema oldGs;
		if ((oldGs = dialog.getSelectedScheme()) == null) return;
		// A DIVIDER entry goes in before the copy whenever the first list entry reports isFixed()
		// as false.
		if (! ((GradingSchema)dialog.schemeModel.getElementAt(0)).isFixed()) dialog.schemeModel.addItem(GradingSchema.DIVIDER);
		GradingSchema newGs = oldGs.copy();
		dialog.schemeModel.addItem(newGs);
		dialog.schemeList.setSelectedIndex(dialog.schemeModel.indexOf(newGs));
		}
	}
