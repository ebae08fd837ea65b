package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Ignores the barcode warning of the shown page: its Code 128 barcode is taken as the exam's key
 * and the page is saved, so it no longer counts as a barcode problem.
 */
final class BarcodeSaveListener implements ActionListener {

	private NoMoreCorrectionPanel panel;

	BarcodeSaveListener(NoMoreCorrectionPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		if (panel.result == null) {
			return;
		}
		panel.result.setBarcode128(AbstractPaperCreator.shortenKey(KlausApplication.getExam().getAbout()));
		panel.savePage();
		panel.refreshState();
	}
}
