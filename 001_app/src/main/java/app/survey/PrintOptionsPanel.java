/*
 * Print options for exams: a composition mode combo box and a duplex checkbox. init loads both
 * from the open evaluation's properties "exam.print.onepdf" and "adjust.for.duplex", and reset
 * writes the current choices back to the same properties. getValue and isDuplex read the widgets
 * directly, and setActive enables or disables both.
 */
package app.survey;

import java.awt.Color;

import javax.swing.JPanel;

import net.miginfocom.layout.CC;

class PrintOptionsPanel extends PrintOption {
	AutoWidthComboBox modeCombo = new AutoWidthComboBox(CompositionMode
			.values());

	private ListenerCheckBox duplexCheckBox;

	public PrintOptionsPanel() {
		modeCombo.addActionListener(new CompositionModeListener(this));

		duplexCheckBox = new ListenerCheckBox(Messages
				.getMessage("printexam.cb.adjust.for.duplex.print"), null);
		duplexCheckBox.setBackground(Color.WHITE);
	}

	/**
	 * An empty hook for subclasses. init calls it with the mode it has just loaded.
	 */
	protected void onModeChanged(CompositionMode mode) {
	}

	@Override
	public void addTo(final JPanel holder) {
		holder.add(UiFactory.createLabel(Messages
				.getMessage("printexam.tf.number")));
		// The MigLayout split(2) constraint lets the combo box and the next component, the duplex
		// checkbox, share one cell.
		holder.add(modeCombo, new CC().split(2));
		holder.add(duplexCheckBox);
	}

	@Override
	public void init() {
		final boolean duplex = EvalProperty.get("adjust.for.duplex",
				MainFrame.requireOpenEvaluation()).getBoolean();
		duplexCheckBox.setSelected(duplex);
		boolean mergeAll = EvalProperty.get("exam.print.onepdf",
				MainFrame.requireOpenEvaluation()).getBoolean();

		// Only two modes come from the stored flag: true gives ONE_MERGED and false gives
		// INDIVIDUAL.
		CompositionMode mode = mergeAll ? CompositionMode.ONE_MERGED
				: CompositionMode.INDIVIDUAL;
		modeCombo.setSelectedItem(mode);

		onModeChanged(mode);
	}

	@Override
	public void reset() {
		final CompositionMode mode = (CompositionMode) modeCombo
				.getSelectedItem();
		// Any mode other than ONE_MERGED is stored as false.
		final boolean mergeAll = CompositionMode.ONE_MERGED == mode;
		EvalProperty ep = EvalProperty.get("exam.print.onepdf",
				MainFrame.requireOpenEvaluation());
		ep.setBoolean(Boolean.valueOf(mergeAll));
		ep.finish();

		ep = EvalProperty.get("adjust.for.duplex",
				MainFrame.requireOpenEvaluation());
		ep.setBoolean(Boolean.valueOf(duplexCheckBox.isSelected()));
		ep.finish();
	}

	@Override
	public CompositionMode getValue() {
		return (CompositionMode) modeCombo.getSelectedItem();
	}

	public boolean isDuplex() {
		return duplexCheckBox.isSelected();
	}

	@Override
	public void setActive(boolean b) {
		modeCombo.setEnabled(b);
		duplexCheckBox.setEnabled(b);
	}
}
