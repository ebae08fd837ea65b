/*
 * Reacts to selection changes in the scheme list: it saves the current scheme before showing the
 * newly selected one and steers the selection off DIVIDER entries.
 */
package app.survey;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class GradingSchemeSelectionListener implements ListSelectionListener {
	private GradingSchemeDialog dialog;

	GradingSchemeSelectionListener(GradingSchemeDialog gd1) { dialog = gd1; }

	public final void valueChanged(ListSelectionEvent le1) {
		GradingSchema gs3;
		if (! dialog.ignoreChanges) return;
		gs3 = dialog.getSelectedScheme();
		dialog.saveCurrentScheme();
		// An empty selection falls back to the first entry.
		if (gs3 == null) {
			dialog.schemeList.setSelectedIndex(0);
			return;
			}
		int ind2 = dialog.schemeList.getSelectedIndex();
		// Selecting the divider moves the selection one step further in the direction it came
		// from, which fires this listener again. For example, with pendingIndex 3 and the divider
		// at 2, the selection moves to 1.
		if (gs3 == GradingSchema.DIVIDER) {
			if (dialog.pendingIndex > ind2) ind2 --;
			else                            ind2 ++;
			dialog.schemeList.setSelectedIndex(ind2);
			return;
			}
		dialog.pendingIndex = ind2;
		dialog.showScheme(gs3);
		}
}
