package app.survey;

import java.util.List;
import java.util.Vector;

import javax.swing.JCheckBox;

/**
 * Dialog that mails the results of all courses of an evaluation to their lecturers, with the
 * subject and text of the results template. Subclasses name the courses and check the selection.
 */
public abstract class AbstractEvaluationCheck extends DialogBase {

	private final ResultMailTask task = new ResultMailTask();

	private JCheckBox sendToTutors;

	public AbstractEvaluationCheck() {
		this("Auswertungen versenden");
	}

	AbstractEvaluationCheck(String title) {
		super(title);
	}

	/** The courses whose results are sent. */
	abstract List getEvaluations();

	/** Returns null when the selection can be mailed, else the reason. */
	public abstract String checkInput(Object object);

	public final void setEvaluation(final Evaluation2 evaluation) {
		setValue(evaluation);
	}

	@Override
	public String getCommand() {
		String problem = checkInput(value);
		return problem != null ? problem : super.getCommand();
	}

	@Override
	public ProgressTask getAction() {
		super.getAction();
		task.setResults(getEvaluations());
		task.setSendToTutors(sendToTutors.isSelected());
		return task;
	}

	@Override
	final MailSenderBase getResultModel() {
		return task;
	}

	@Override
	final ParticipantRecord getDataType() {
		return MailTemplate.resultsTemplate;
	}

	@Override
	final boolean isExportable() {
		return true;
	}

	@Override
	final boolean isSupported() {
		return true;
	}

	@Override
	String getMailDescription() {
		return "Die Auswertungen aller Veranstaltungen dieser Evaluation werden versandt.";
	}

	@Override
	final Vector createComponents() {
		sendToTutors = UiFactory.createCheckBox("Auswertungen auch an TutorInnen versenden", false);
		Vector components = new Vector();
		components.add(sendToTutors);
		return components;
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
}
