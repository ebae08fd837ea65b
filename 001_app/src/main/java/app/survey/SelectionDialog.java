package app.survey;

import de.talvano.common.Stuff;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Dialog that mails the results of the selected course to its lecturer, as the results dialog of
 * the evaluation does. Subclasses name the courses and check the selection.
 */
public abstract class SelectionDialog extends AbstractEvaluationCheck {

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
	final List getEvaluations() {
		return getItems();
	}

	@Override
	public final String checkInput(Object object) {
		return checkEvaluations(object);
	}

	@Override
	final String getMailDescription() {
		return "Die Auswertung der gew\u00e4hlten Veranstaltung wird versandt.";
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
	protected void prepare() {
		super.prepare();
		elements = Stuff.toSingletonList(value);
	}
}
