package app.survey;

/**
 * Runs when the new-catalog wizard is finished and puts the catalog it created into the list of
 * the perspective, selected; the perspective saves the list's catalogs.
 */
final class CatalogImporter implements Task3 {

    private QuestionCatalogPanel owner;

    CatalogImporter(QuestionCatalogPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void execute() {
        CatalogWizard wizard = owner.formModel;
        QuestionCatalogModel created = wizard.refreshPage();
        // a catalog with scaled questions gets a block per title, a question on the scale per text
        for (int i = 0; created != null && wizard.getSettings() != null && i < wizard.getTypeList().size(); i++) {
            String title = (String) wizard.getTypeList().get(i);
            QuestionBlock block = new QuestionBlock(null, title, !title.trim().isEmpty(), false, IterationMode.VERANSTALTUNG);
            for (Object text : wizard.getGroup(i)) {
                block.addLast(new ScaleQuestion(null, (String) text, wizard.getSettings(), false, false, false, false, null, null));
            }
            if (!wizard.getGroup(i).isEmpty()) {
                created.addLast(block);
            }
        }
        if (created != null) {
            owner.listModel.addCatalog(created);
            owner.setActiveCategory(created);
        }
    }
}
