package app.survey;

import javax.swing.JPanel;

/**
 * Catalog editor panel with the default text alignment for questions.
 */
public final class StandardTextAlignmentPanel extends CatalogEditorPanel {

    private DefaultComboBox alignmentBox;

    /**
     * Only <code>controlAdd</code> is passed on; the other flags are not used.
     */
    public StandardTextAlignmentPanel(boolean controlAdd, boolean controlEdit, boolean controlDetail) {
        // The edit and detail controls are always switched off for this panel.
        super(controlAdd, false, false);
    }

    /** {@inheritDoc} */
    @Override
    protected final void addExtraFields(JPanel fields) {
        addTextRow(fields, "Standardtextausrichtung f\u00fcr Fragen");
        // alignmentBox is created in initComponents, which must run before this method, or null
        // would be added.
        fields.add(alignmentBox, fieldConstraints);
    }

    /**
     * Create the combo box for the text alignment.
     */
    @Override
    public final void initComponents() {
        super.initComponents();
        alignmentBox = UiFactory.createAlignmentComboBox(selfEditor);
    }

    /** {@inheritDoc} */
    @Override
    public final void loadCatalog(QuestionCatalogModel catalog) {
        super.loadCatalog(catalog);

        // The box selection is made between disableUpdates and enableUpdates. Keep these calls
        // paired.
        disableUpdates();

        alignmentBox.selectItem(QuestionCatalogModel.getDefaultLayout(), catalog.getLayout());

        enableUpdates();
    }

    /**
     * Apply catalog data from the panel to the base model.
     */
    @Override
    public final void onStore(QuestionCatalogModel catalog) {
        super.onStore(catalog);
        catalog.setLayout((TextAlignment) alignmentBox.getValue());

        // After storing the layout, listeners are told about the catalog and its parent.
        notifyChange(catalog, catalog.getParent());
    }

    /** {@inheritDoc} */
    @Override
    public final void setInitialized(boolean init) {
        super.setInitialized(init);
        alignmentBox.setEnabled(init);
    }

    /** {@inheritDoc} */
    @Override
    public final void bindModel(CatalogItem biKind) {
        // bindModel writes the panel into the model, and setModel reads the model into the panel.
        // Both require a QuestionCatalogModel.
        onStore((QuestionCatalogModel) biKind);
    }

    /** {@inheritDoc} */
    @Override
    public final void setModel(CatalogItem biKind) {
        loadCatalog((QuestionCatalogModel) biKind);
    }
}
