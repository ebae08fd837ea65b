package app.survey;

import de.talvano.common.Stuff;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

import javax.swing.JCheckBox;

/**
 * Dialog that mails the results of the selected course to its lecturer, with the subject and text
 * of the results template. Subclasses name the courses and check the selection.
 */
public abstract class SelectionDialog extends DialogBase {

	private final ResultMailTask task = new ResultMailTask();

	private JCheckBox sendToTutors;

	/** The selected item as a collection; set on every setValue. */
	Collection elements = new ArrayList();

	public SelectionDialog() {
		super("Auswertung versenden");
	}

	abstract String getIdentifier();

	/** The courses whose results are sent. */
	abstract List getItems();

	/** Returns null when the selection can be mailed, else the reason. */
	public abstract String checkEvaluations(Object object);

	@Override
	final String getDialogName() {
		return getIdentifier();
	}

	@Override
	public String getCommand() {
		String problem = checkEvaluations(value);
		return problem != null ? problem : super.getCommand();
	}

	@Override
	public ProgressTask getAction() {
		super.getAction();
		task.setResults(getItems());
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
	final String getDescription4() {
		return "Die Auswertung der gew\u00e4hlten Veranstaltung wird versandt.";
	}

	@Override
	final Vector createComponents() {
		sendToTutors = UiFactory.createCheckBox("Auswertung auch an TutorInnen versenden", false);
		Vector components = new Vector();
		components.add(sendToTutors);
		return components;
	}

	@Override
	public String getName() {
		return "Auswertung versenden";
	}

	@Override
	public String getDescription() {
		return "Auswertung an DozentIn versenden";
	}

	@Override
	public String getLabel(final Object object) {
		return checkEvaluations(object);
	}

	@Override
	protected void prepare() {
		super.prepare();
		elements = Stuff.b(value);
	}
}
