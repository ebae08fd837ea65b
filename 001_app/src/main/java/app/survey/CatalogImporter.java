package app.survey;

/**
 * Runs when the new-catalog wizard has created a catalog and adds it to the catalogs of the
 * perspective.
 */
final class CatalogImporter implements Task {

    private QuestionCatalogPanel owner;

    CatalogImporter(QuestionCatalogPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void execute() {
        QuestionCatalog2 created = owner.formModel.refreshPage();
        if (created != null) {
            owner.owner.addItem(created);
        }
    }
}
