/*
 * Defines the perspective for generic questionnaires. It holds three groups of one view each:
 * creating a questionnaire, managing existing ones, and managing catalogs. It also supplies its
 * label, description, tooltip and icon.
 */
package app.survey;

/**
 * Perspective for generic questionnaires: creating one, managing the existing ones, and the
 * catalogs that they may use.
 */
public final class GenericQuestionnaireTypes extends AbstractSelectionPanel {

    @Override
    protected final AbstractView[][] getItemGroups() {
        // Each inner array is a separate group, so the three views appear in separate groups in
        // this order.
        return new AbstractView[][] {
                new AbstractView[] { new GenericQuestionnaireDialog2() },
                new AbstractView[] { new GenericQuestionnaireManager() },
                new AbstractView[] { new CatalogueManagementPanel() } };
    }

    @Override
    protected final AbstractView[][] getExtraItemGroups() {
        // An array with no rows means there are no extra groups.
        return new AbstractView[0][];
    }

    @Override
    public final String getLabel() {
        return "Generische Frageb\u00f6gen";
    }

    @Override
    public final String getDescription() {
        return "Generische Frageb\u00f6gen anlegen und verwalten";
    }

    @Override
    public final String getTooltip() {
        return "Generische Frageb\u00f6gen anlegen und verwalten";
    }

    @Override
    public final ImageButtonIcons getDefinition() {
        return ImageButtonIcons.create("sp_generisch", "np_bg", null);
    }
}
