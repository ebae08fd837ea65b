package app.survey;

import java.util.Collections;
import java.util.List;

/**
 * Creates the person history for the one person the action is bound to.
 */
public final class AmsListModel extends PersonHistoryAction {

	@Override
	protected final List getSource() {
		return Collections.singletonList(value);
	}

	/**
	 * Applies to every person.
	 */
	@Override
	public final String getLabel(Object person) {
		return null;
	}
}
