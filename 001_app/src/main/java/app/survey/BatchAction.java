package app.survey;

import de.talvano.common.Stuff;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * Führt eine {@link ObjectBoundAction} in einer Schleife für jedes Element
 * einer Liste aus.
 */
public class BatchAction extends ObjectBoundAction {

	private static final Logger logger = Logger.getLogger(BatchAction.class);

	private ObjectBoundAction inner;
	private ValueFormatter mode;

	/**
	 * Erzeugt eine neue Instanz, die die übergebene Aktion verpackt.
	 */
	public BatchAction(ObjectBoundAction inner) {
		this(inner, ValueFormatter.EMPTY);
	}

	/**
	 * Erzeugt eine neue Instanz, die die übergebene Aktion verpackt.
	 *
	 * @param inner
	 *        Die Aktion, die verpackt werden soll
	 * @param mode
	 *        Ein {@link ValueFormatter} für die Beschreibung
	 */
	public BatchAction(ObjectBoundAction inner, ValueFormatter mode) {
		this.inner = inner;
		this.mode = mode;
	}

	@Override
	public final void execute() {
		// The whole list is checked before anything runs. One element that does not apply stops
		// the batch with nothing executed.
		String error = findFirstError((List)value);
		if (error != null) {
			logger.fatal("Not applicable but called");
			throw new IllegalArgumentException();
		}
		List list = (List)value;
		int i = 0;
		int count = list.size();
		// Abort is checked before each element. Elements already processed stay processed.
		for (Object o : list) {
			checkAborted();
			String description = mode.format(o);
			String shortened = Stuff.abbreviate(description, 40);
			// Progress counts from 0, so the third of five items reports 2 of 5. Descriptions are
			// cut to 40 characters.
			reportProgress(i++, count, inner.getActionName(), shortened);
			inner.setValue(o);
			// The inner action is reused for every element, so its abort flag is reset each time.
			inner.aborted = false;
			inner.execute();
		}
	}

	@Override
	public final String getDisplayName() {
		return inner.getDisplayName();
	}

	@Override
	public final String getButtonText() {
		return inner.getButtonText();
	}

	@Override
	public final String getActionName() {
		return inner.getActionName();
	}

	@Override
	public final int getPriority() {
		// Ranks the batch above the single actions, which return 0.
		return 1;
	}

	@Override
	public final boolean isRunnable() {
		return true;
	}

	@Override
	public final String getLabel() {
		return inner.getActionName();
	}

	@Override
	public final String getNotApplicableMessage() {
		return inner.getNotApplicableMessage();
	}

	/**
	 * Returns the first message in list order. An empty list yields null.
	 */
	private String findFirstError(List list) {
		for (Object o : list) {
			String message = inner.getLabel(o);
			if (message != null) {
				return message;
			}
		}
		return null;
	}

	@Override
	public final String getLabel(Object value) {
		String message = findFirstError((List)value);
		return (message == null) ? null : message;
	}

}
