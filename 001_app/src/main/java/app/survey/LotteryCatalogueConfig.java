/*
 * A selection-panel entry for the lottery. It supplies two view groups: the award editor together
 * with prize management, and a spec editor bound to the LotterySettings instance. It has no extra
 * groups and has its own icon and texts.
 */
package app.survey;

public final class LotteryCatalogueConfig extends AbstractSelectionPanel {

    @Override
    protected final AbstractView[][] getItemGroups() {

        // Fresh view instances are created on each call.
        return new AbstractView[][] { new AbstractView[] { new AwardEditor(),
                new PrizeManagementPage() },
                new AbstractView[] { new SpecEditorPanel(
                        LotterySettings.getInstance()) } };
    }

    @Override
    protected final AbstractView[][] getExtraItemGroups() {
        // An empty array rather than null, so callers can iterate without a check.
        return new AbstractView[][] {};
    }

    @Override
    public final String getLabel() {
        return "Verlosung";
    }

    @Override
    public final String getDescription() {
        return "Verlosung von Gewinnen";
    }

    @Override
    public final ImageButtonIcons getDefinition() {
        return ImageButtonIcons.of("sp_verlosung", "np_bg", null);
    }

    @Override
    public final String getTooltip() {
        return "Verlosung";
    }

}
