package app.survey;

final class ValidateAndSaveAction implements EditorChangeListener {

    /**
     * The text editor view
     */
    private AbstractEditor editor;

    /**
     * Link to the outer class
     */
    private TreeDetailView owner;


    ValidateAndSaveAction(TreeDetailView owner, AbstractEditor editor) {
        this.owner = owner;
        this.editor = editor;
    }
    
    @Override
    public final void refresh() {
        CatalogItem widget = editor.getModel();
        // The input counts as valid only when the editor's getTitle returns null, and only then is
        // the editor content bound to the model. Without a model, valid stays true.
        boolean valid = true;
        if (widget != null) {
            // copy data from editor view to selected item
            if ((valid = (editor.getTitle() == null))) {
                editor.bindModel(widget);
            }
        }
        // update button states
        owner.setEnabledState(valid);
    }
}
