/*
 * A scan-directory panel for correction runs. It takes its input file list and progress model from
 * RecoParams and uses an ExportFileTarget opened in directory mode as its chooser. It adds two
 * labeled editors for the settings keyed "needCorrSt" and "corrFill", bound to the current
 * RecoParams type. On top of the inherited directory validation, it checks one more combination of
 * settings.
 */
package app.survey;

import de.talvano.zensus.Initializer;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JComponent;

public final class CorrectionQuestion extends ScanDirectoryPanel {


	public CorrectionQuestion(ActionListener ac) {
		super(ac);
	}

	@Override
	protected final List getInputFiles() {
		return RecoParams.newList();
	}

	@Override
	protected final CorrectionSettings createProgressModel() {
		return RecoParams.createCorrectionHandler();
	}

	@Override
	protected final JComponent getExtraComponent() {
		final RecoParams params = RecoParams.getInstance();
		final EvaluationType evaluationType1 = params.getType();
		final LabeledEditorPanel panel1 = new LabeledEditorPanel("needCorrSt", evaluationType1);
		final LabeledEditorPanel panel2 = new LabeledEditorPanel("corrFill", evaluationType1);
		// The grid has one column and two rows, one editor per row, and no second-column
		// components.
		final Component[][] grid = {{panel1.createPanel()}, {panel2.createPanel()}};
		final TwoColumnPanel columnPanel = new TwoColumnPanel(grid, new Component[] {});
		return columnPanel.content;
	}

	@Override
	public final String validateDirectory() {
		final String needCorrStrategy = RecoParams.getInstance().getNeedCorrStrategy(MainFrame.requireOpenEvaluation());
		// In either fixed-sheet case with permutations, the "needsCorrDifferingMarkNums" strategy
		// is refused. The localized message is returned, and the inherited check is skipped.
		if ((isFixedWithMarks() || isFixedWithoutMarks())
				&& needCorrStrategy.equals("needsCorrDifferingMarkNums")) { return Messages.getMessage(
						"klausreco.er.permu.quest.no.differing.marknums.possble", new Object[] {}); }
		return super.validateDirectory();
	}

	/**
	 * Both helpers test the same conditions and differ only in the generic-questionnaire flag, so
	 * at most one of them is true at a time.
	 */
	public static boolean isFixedWithMarks() {
		return Initializer.isKlaus() && KlausApplication.getLookSetting() == AnswerSheetType.FIXED
				&& KlausApplication.useGenericQuestionnaire() && KlausApplication.getExam().hasPermutations();
	}

	public static boolean isFixedWithoutMarks() {
		return Initializer.isKlaus() && KlausApplication.getLookSetting() == AnswerSheetType.FIXED
				&& !KlausApplication.useGenericQuestionnaire() && KlausApplication.getExam().hasPermutations();
	}

	@Override
	final FileSelector createDirectoryChooser() {
		FileSelector directoryChooser = new ExportFileTarget(FileDialogMode.OPEN_DIR, "tifdir");
		directoryChooser.selectable = false;
		return directoryChooser;
	}
}
