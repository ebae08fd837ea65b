package app.survey;

import java.util.List;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComponent;

/**
 * Dialog that mails the results of all courses of an evaluation to their lecturers. Subclasses
 * name the courses and check the selection.
 */
public abstract class AbstractEvaluationCheck extends ActionDialogBase {

	private final ResultMailTask task = new ResultMailTask();

	private JCheckBox sendToTutors;

	public AbstractEvaluationCheck() {
		super("Auswertungen versenden");
		buildDialog();
	}

	abstract String getDialogName();

	/** The courses whose results are sent. */
	abstract List getEvaluations();

	/** Returns null when the selection can be mailed, else the reason. */
	public abstract String checkInput(Object object);

	public final void setEvaluation(final Evaluation2 evaluation) {
		setValue(evaluation);
	}

	@Override
	protected String getCommand() {
		return checkInput(value);
	}

	@Override
	public ProgressTask getAction() {
		task.setResults(getEvaluations());
		task.setSendToTutors(sendToTutors.isSelected());
		return task;
	}

	@Override
	public String getName() {
		return "Auswertungen versenden";
	}

	@Override
	public String getDescription() {
		return "Auswertungen an DozentInnen versenden";
	}

	@Override
	public String getLabel(final Object object) {
		return checkInput(object);
	}

	@Override
	protected void prepare() {
	}

	@Override
	protected JComponent createMainPanel() {
		sendToTutors = UiFactory.createCheckBox("Auswertungen auch an TutorInnen versenden", false);
		Box box = Box.createVerticalBox();
		box.add(UiFactory.createLabel("Die Auswertungen aller Veranstaltungen dieser Evaluation werden versandt."));
		box.add(Box.createVerticalStrut(5));
		box.add(sendToTutors);
		return box;
	}
}
