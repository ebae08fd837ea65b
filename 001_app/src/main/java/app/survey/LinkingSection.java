/*
 * Defines a section of the selection panel for linking events from other evaluations. It supplies
 * fixed icon keys and German texts, plus four groups of views: the first group pairs two views and
 * each of the others holds one.
 */
package app.survey;

public final class LinkingSection extends AbstractSelectionPanel {

    @Override
    protected AbstractView[][] getItemGroups() {
        return new AbstractView[][] { //
            new AbstractView[] { new OrderEvaluationPage(), new WithdrawAction() }, //
            new AbstractView[] { new LinkedItemsPanel() }, //
            new AbstractView[] { new EvaluationLinkPage() }, //
            new AbstractView[] { new EvaluationView() } };
    }

    @Override
    protected AbstractView[][] getExtraItemGroups() {
        // An empty outer array means this section adds no extra groups beyond those from
        // getItemGroups.
        return new AbstractView[][] {};
    }

    @Override
    public ImageButtonIcons getDefinition() {
        return (ImageButtonIcons.of("sp_verknuepfung", "np_bg", null));
    }

    @Override
    public String getTooltip() {
        return "Veranstaltungen verknüpfen";
    }

    @Override
    public String getDescription() {
        return "Veranstaltungen aus anderen Evaluationen verknüpfen";
    }

    @Override
    public String getLabel() {
        return "Verknüpfung";
    }
}
