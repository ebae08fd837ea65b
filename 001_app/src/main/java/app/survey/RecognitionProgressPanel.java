/*
 * Holds the value labels shown while recognition runs. Each count label comes right after its
 * caption in the grid panel, starts empty, and is updated by callers through the public fields.
 */
package app.survey;

import de.talvano.zensus.Initializer;

import javax.swing.JLabel;

public final class RecognitionProgressPanel {
	public JLabel tiffCount;

	public JLabel errorCount;

	public JLabel readyCount;

	public JLabel resultCount;

	public JLabel ignoredCount;

	public JLabel digitverCount;

	public GridFormPanel panel = new GridFormPanel(2, 1);

	public RecognitionProgressPanel() {
		panel.setOpaque(false);

		panel
				.add(UiFactory.createLabel(Messages
						.getMessage("reco.tiff.files")));
		tiffCount = UiFactory.createLabel("");
		panel.add(tiffCount);

		// The digit line is added only when number recognition is enabled. Otherwise digitverCount
		// stays null, so callers must check it before use.
		if (Initializer.isFeatureEnabled(FeatureFlag.NUMBER_RECOGNITION)) {
			panel.add(UiFactory.createLabel(Messages
					.getMessage("reco.digitver.files")));
			digitverCount = UiFactory.createLabel("");
			panel.add(digitverCount);
		}
		panel
				.add(UiFactory.createLabel(Messages
						.getMessage("reco.error.files")));
		errorCount = UiFactory.createLabel("");
		panel.add(errorCount);
		panel
				.add(UiFactory.createLabel(Messages
						.getMessage("reco.ready.files")));
		readyCount = UiFactory.createLabel("");
		panel.add(readyCount);
		panel.add(UiFactory.createLabel(Messages
				.getMessage("reco.ignored.pages")));
		ignoredCount = UiFactory.createLabel("");
		panel.add(ignoredCount);
		panel.add(UiFactory.createLabel(Messages
				.getMessage("reco.results.files")));
		resultCount = UiFactory.createLabel("");
		panel.add(resultCount);
		panel.addLabel();
	}
}
