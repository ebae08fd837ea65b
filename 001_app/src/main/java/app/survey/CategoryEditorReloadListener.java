package app.survey;

/**
 * Reloads the category table when categories are created or deleted.
 */
final class CategoryEditorReloadListener extends EmptyListenerAdapter {
    private CategoryEditor2 owner;

    CategoryEditorReloadListener(CategoryEditor2 owner) {
        this.owner = owner;
    }

    @Override
    public final void categoriesChanged() {
        owner.reloadTable();
    }
}
