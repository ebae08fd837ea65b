package app.survey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Mail wizard for the chosen courses, which it offers in sorted order.
 */
public final class SortedListPanel extends QuestionnaireMailWizard {

	private QuestionOptionsDialog questionnairePanel;
	private GenericPrintDialog coverSheetPanel;

	public SortedListPanel(List courses, Task task) {
		super(task);
		// Both panels are created by the overrides below while super(task) runs, before the
		// courses are known, so they get them here.
		List sorted = new ArrayList(courses);
		Collections.sort(sorted);
		this.questionnairePanel.setTarget(sorted);
		this.coverSheetPanel.setTarget(sorted);
	}

	@Override
	protected final SheetSettingsPanel refreshPage() {
		this.questionnairePanel = new QuestionOptionsDialog(this, ImportMode.REAL, null, false);
		return this.questionnairePanel;
	}

	@Override
	protected final CoverSheetTextTab createAnswerModel() {
		this.coverSheetPanel = new GenericPrintDialog(this, ImportMode.REAL, null, false);
		return this.coverSheetPanel;
	}
}
