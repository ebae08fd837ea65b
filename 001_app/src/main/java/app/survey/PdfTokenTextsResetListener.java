/*
 * Button handler that resets the title, subtitle and footer fields of a PdfTokenOptionsPanel to
 * what its load methods return when passed true.
 */
package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PdfTokenTextsResetListener implements ActionListener {

	private PdfTokenOptionsPanel summary;

	PdfTokenTextsResetListener(PdfTokenOptionsPanel summary) {
		this.summary = summary;
	}

	@Override
	public final void actionPerformed(ActionEvent ev) {
		summary.titleField.setText(summary.loadTitle(true));
		summary.subtitleField.setText(summary.loadSubtitle(true));
		summary.footerField.setText(summary.loadFooter(true));
	}

}
