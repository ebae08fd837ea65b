/*
 * The "Abos" selection panel for managing event subscriptions. It holds three views, each in its
 * own group: questionnaire subscriptions, the subscribe mail panel and the subscription mail
 * panel, in that order. It has no extra groups, and its icon definition is built from the names
 * sp_abonnieren and np_bg.
 */
package app.survey;

import java.util.ArrayList;

public final class SubscriptionTabs extends AbstractSelectionPanel {

    @Override
    protected final AbstractView[][] getItemGroups() {
        // Each added array holds one view, so every view forms its own group. The capacity of 5 is
        // only an initial size.
        ArrayList items = new ArrayList(5);
        items.add(new AbstractView[]{new QuestionnaireSubscriptionsPage()});
        items.add(new AbstractView[]{new SubscribeMailPanel()});
        items.add(new AbstractView[]{new SubscriptionMailPanel()});
        return toArray2D(items);
    }

    @Override
    protected final AbstractView[][] getExtraItemGroups() {
        // No extra groups, given as an empty array rather than null.
        return new AbstractView[0][];
    }

    @Override
    public final String getLabel() {
        return "Abos";
    }

    @Override
    public final String getDescription() {
        return "Veranstaltungsabonnements verwalten";
    }

    @Override
    public final String getTooltip() {
        return "Veranstaltungsabonnements verwalten";
    }

    @Override
    public final ImageButtonIcons getDefinition
            () {
        final String baseIconName = "np_bg";
        final String iconName = "sp_abonnieren";
        return ImageButtonIcons.create
                (iconName, baseIconName, null);
    }
}
