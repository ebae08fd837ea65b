package app.survey;

import de.talvano.zensus.gui.Main;

import java.util.LinkedList;

import javax.swing.JComponent;

/** panel that allows to select catalogs for an exam. */
final class CatalogAssignPanel extends AbstractFormSection {
	/** the item selection used by this panel. */
	private TransferPanel picker = PanelFactory.buildDefaultPanel();
	/** the owning event panel. */
	private EventTypeManager editor;

	/** initialize this panel. */
	public CatalogAssignPanel(final EventTypeManager editor_) {
		super();
		editor = editor_;
		picker.setPreferredSize(GuiConstants.dialogSize);
		// The picker starts disabled when the editor is filterable; reset sets it again later.
		picker.setEnabled(!editor_.isFilterable());
		picker.addChangeListener(new ModelRefreshTask(this, editor_));
    }

    /** return the {@link app.survey.TransferPanel} that allows to pick catalogs. */
    @Override
    public final JComponent createComponent() {
        return picker;
    }

    /** return the title of the panel. */
    @Override
    public final String getTitle() {
        return "Fragenkataloge";
    }

	/** reset the target that contains the selected catalogs. */
    @Override
    public final void reset() {
		// The selected item must be an EvalType, otherwise the cast throws.
		final EvalType evalType = (EvalType) editor.getItem();

		picker.setSourceItems(evalType.getType().getCatalogLinks());
		// The target list is emptied before the assigned catalogs are set.
		picker.setTargetItems(new LinkedList());
		picker.setAssignedItems(evalType.getDefaultCatalogs());

		// Catalogs can be changed only while no questionnaires and no raw data exist for the type.
		picker.setEnabled((!editor.isFilterable()) && (!evalType.hasChecks()) && (!evalType.hasStatus()));
    }

	/** assign all selected catalogs to an evaluation. */
	public final void assignCatalogs(final EvalType evalType) {
		evalType.setCatalogs(picker.getTargetItems());
		// Marks the data as modified so that the new assignment gets saved.
		Main.markModified();
	}
	
	@Override
	public final String getKey() {
		return "Fragenkataloge zuweisen";
	}
	
	/** assigns the selected catalogs to the evaltype given in 'value'. */
	@Override
	public final void setValue(Object value) {
		// value must be an EvalType, otherwise the cast throws.
		assignCatalogs((EvalType) value);
	}
}
