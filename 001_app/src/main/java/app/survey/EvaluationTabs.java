/*
 * Navigation page for managing evaluations. Its only item group holds one EvaluationAdminGroup,
 * and it has no extra groups. The label, description, tooltip and icon identify the page in the
 * menu.
 */
package app.survey;

/**
 * Seite mit Untermenüauswahl
 */
public final class EvaluationTabs extends AbstractSelectionPanel {
    @Override
    protected final AbstractView[][] getItemGroups() {
        // A new EvaluationAdminGroup is created on every call.
        return new AbstractView[][]{

                new AbstractView[]{
                        new EvaluationAdminGroup()
                }

        };
    }


    @Override
    protected final AbstractView[][] getExtraItemGroups() {
        return new AbstractView[0][];
    }


    /**
     * Titel
     */
    @Override
    public final String getLabel() {
        return "Evaluationen";
    }

    /**
     * Kurze Hilfe
     */
    @Override
    public final String getDescription() {
        return "Evaluationen verwalten";
    }

    /**
     * Tooltip
     */
    @Override
    public final String getTooltip() {
        return "Evaluationen verwalten";
    }

    @Override
    public final ImageButtonIcons getDefinition() {
        // Uses the "sp_evaluationen" icon on the "np_bg" background, with no third image.
        return ImageButtonIcons.create("sp_evaluationen", "np_bg", null);
    }
}
