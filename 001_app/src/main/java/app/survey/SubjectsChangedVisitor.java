package app.survey;

/**
 * Calls subjectsChanged() on every visited listener node, which makes the lists of subjects and
 * evaluations load their entries again.
 */
public final class SubjectsChangedVisitor implements DataChangeEvent {

	@Override
	public final void visit(DataChangeListener node) {
		node.subjectsChanged();
	}

}
