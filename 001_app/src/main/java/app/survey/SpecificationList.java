package app.survey;

import java.util.Collection;
import java.util.List;

/**
 * Combo box listing the categories of the open evaluation.
 */
public final class SpecificationList extends SizedComboBox {

	
	public SpecificationList(final ChangeNotifier changeNotifier) {
		super(changeNotifier);
	}

	/**
	 * Enabling the editor reloads its items.
	 */
	@Override
	public final void enable() {
		reload();
	}
	
	@Override
	@SuppressWarnings({"rawtypes", "unchecked"})
	protected final Collection getItems() {
		//ids of all categories in the open evaluation
		List<Integer> listContent = Category.findIdsByEvaluation(MainFrame.requireOpenEvaluation());
		return listContent;
	}

}
