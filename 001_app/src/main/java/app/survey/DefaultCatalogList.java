package app.survey;

import java.util.Collection;
import java.util.Vector;

/**
 * Combo box of the evaluation types of the open evaluation, optionally including the default type.
 */
public final class DefaultCatalogList extends SizedComboBox {
	private boolean includeDefault = true;

	public DefaultCatalogList(ChangeNotifier changeListener) {
		super(changeListener);
		reload();
	}

	public DefaultCatalogList(ChangeNotifier changeListener, boolean includeDefaultProfile) {
		super(changeListener);
		this.includeDefault = includeDefaultProfile;
		reload();
	}

	@Override
	public final void refresh() {
		reload();
	}

	@Override
	protected final Collection getItems() {
		Vector v = EvalType.listFor(MainFrame.requireOpenEvaluation());
		if (includeDefault) {
			v.add(EvalType.NONE);
		}
		return v;
	}

}
