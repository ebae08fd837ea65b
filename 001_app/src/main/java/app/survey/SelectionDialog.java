package app.survey;

import de.talvano.common.Stuff;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComponent;

/**
 * Dialog that mails the results of the selected course to its lecturer. Subclasses name the
 * courses and check the selection.
 */
public abstract class SelectionDialog extends ActionDialogBase {

	private final ResultMailTask task = new ResultMailTask();

	private JCheckBox sendToTutors;

	/** The selected item as a collection; set on every setValue. */
	Collection elements = new ArrayList();

	public SelectionDialog() {
		super("Auswertung versenden");
		buildDialog();
	}

	abstract String getIdentifier();

	/** The courses whose results are sent. */
	abstract List getItems();

	/** Returns null when the selection can be mailed, else the reason. */
	public abstract String checkEvaluations(Object object);

	@Override
	protected String getCommand() {
		return checkEvaluations(value);
	}

	@Override
	public ProgressTask getAction() {
		task.setResults(getItems());
		task.setSendToTutors(sendToTutors.isSelected());
		return task;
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
		elements = Stuff.b(value);
	}

	@Override
	protected JComponent createMainPanel() {
		sendToTutors = UiFactory.createCheckBox("Auswertung auch an TutorInnen versenden", false);
		Box box = Box.createVerticalBox();
		box.add(UiFactory.createLabel("Die Auswertung der gewählten Veranstaltung wird versandt."));
		box.add(Box.createVerticalStrut(5));
		box.add(sendToTutors);
		return box;
	}
}
