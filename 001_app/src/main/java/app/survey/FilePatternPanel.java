/*
 * Adds a file-name pattern field and a help button to the print options, backed by the open
 * evaluation's answersheet.filepattern property. init loads the property into the field, and reset
 * writes the field back and finishes the property. The field and the button are enabled only in
 * INDIVIDUAL composition mode, and in setActive only while the panel is active. addTo must run
 * before onModeChanged or setActive, because it creates infoButton.
 */
package app.survey;

import de.talvano.zensus.gui.KlausMain;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.layout.CC;

public class FilePatternPanel extends PrintOptionsPanel {

	private JTextField filePatternField = new JTextField(30);
	private JButton infoButton;

	FilePatternPanel() {
	}

	@Override
	public void addTo(final JPanel target) {
		super.addTo(target);
		Object[] args;
		// The help text receives the placeholder names as arguments. Under a light licence
		// participantIdNumber is inserted as the second entry, which shifts alias and permutation
		// one place back.
		if (KlausMain.isLightLicence()) {
			args = new Object[]{
					Messages.getPlainVariant("participantName"),
					Messages.getPlainVariant("participantIdNumber"),
					Messages.getPlainVariant("participantAlias"),
					Messages.getPlainVariant("permutation")
			};
		} else {
			args = new Object[]{
					Messages.getPlainVariant("participantName"),
					Messages.getPlainVariant("participantAlias"),
					Messages.getPlainVariant("permutation")
			};
		}

		infoButton = KlausApplication.createHelpButton(Messages.getMessage("klauspdfcomposition.ti.help"), Messages.getMessage("klauspdfcomposition.he.info", args), 3);
		target.add(UiFactory.createLabel(Messages.getMessage("klauspdfcomposition.pattern.information")));
		target.add(filePatternField, new CC().split(2).growX());
		target.add(infoButton, new CC().alignY("top"));
	}

	@Override
	public void init() {
		super.init();
		filePatternField.setText(EvalProperty.get("answersheet.filepattern", MainFrame.requireOpenEvaluation()).getValue());
	}

	@Override
	public void reset() {
		super.reset();
		EvalProperty set;
		set = EvalProperty.get("answersheet.filepattern", MainFrame.requireOpenEvaluation());
		set.setValue(filePatternField.getText());
		set.finish();
	}

	@Override
	protected void onModeChanged(final CompositionMode mode) {
		boolean active;
		active = mode == CompositionMode.INDIVIDUAL;
		filePatternField.setEnabled(active);
		infoButton.setEnabled(active);
	}

	@Override
	public void setActive(boolean active) {
		super.setActive(active);
		// Both the mode and the active flag are required here, whereas onModeChanged looks at the
		// mode alone.
		filePatternField.setEnabled(super.getValue() == CompositionMode.INDIVIDUAL && active);
		infoButton.setEnabled(super.getValue() == CompositionMode.INDIVIDUAL && active);
	}

	public final String getFilePattern() {
		String s;
		// Strips a trailing ".pdf" by removing four characters, so "report.pdf" becomes "report".
		// The test is case-sensitive, so "report.PDF" is kept whole.
		if ((s = filePatternField.getText()).endsWith(".pdf")) {
			s = s.substring(0, s.length() - ("pdf".length() + 1));
		}

		return s;
	}
}
