/*
 * Marks the selected grading scheme, unmarks every other scheme in the list and then refreshes the
 * model. Nothing changes without a selection or when the grade table is not editable.
 */
package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

final class GradingSelectListener implements ActionListener {
	private GradingSchemeDialog dialog;

	GradingSelectListener(GradingSchemeDialog gd1) { dialog = gd1; }

	public final void actionPerformed(ActionEvent ae1) {

		GradingSchema selected;
		if ((selected = dialog.getSelectedScheme()) == null || ! dialog.gradeTable.editable) return;
		for (GradingSchema gs2 : (List<GradingSchema>) dialog.schemeModel.getItems()) {
			gs2.setMarked(gs2.equals(selected));
		}
		dialog.schemeModel.refresh();
	}
}
