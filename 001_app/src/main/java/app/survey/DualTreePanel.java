/*
 * Wizard page that builds two panels over one evaluation, both in ImportMode.REAL with the flag
 * false, in refreshPage and createAnswerModel. The constructor reads both fields right after
 * super(task), so they must already be assigned by then.
 */
package app.survey;

public final class DualTreePanel extends QuestionnaireMailWizard {

	private Evaluation source;
	private ListOfCoverSheetDialog leftTree;
	private GenericQuestionnaireDialog rightTree;

	public DualTreePanel(Evaluation evaluation, Task task) {
		super(task);
		this.source = evaluation;
		this.leftTree.setTarget(source);
		this.rightTree.setTarget(source);
	}

	@Override
	protected final SheetSettingsPanel refreshPage() {
		this.leftTree = new ListOfCoverSheetDialog(this, ImportMode.REAL, this.source, false);
		return this.leftTree;
	}

	@Override
	protected final CoverSheetTextTab createAnswerModel() {
		this.rightTree = new GenericQuestionnaireDialog(this, ImportMode.REAL, this.source, false);
		return this.rightTree;
	}
}
