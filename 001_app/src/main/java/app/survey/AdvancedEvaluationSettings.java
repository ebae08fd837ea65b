/*
 * Builds the "Erweitert" tab group for advanced evaluation settings. createSubItems picks the
 * settings bundles that current feature flags allow, and getChildren wraps each one in a
 * SpecEditorPanel.
 */
package app.survey;

import de.talvano.zensus.Initializer;

import java.util.ArrayList;
import java.util.List;

public final class AdvancedEvaluationSettings extends TabbedGroup {
    private ArrayList cachedItems;

    @Override
    public final String getViewName() {
        return "Erweitert";
    }

    @Override
    public final List getChildren() {
        // The panels are built on the first call only and the same list is returned afterwards, so
        // flags switched later do not change the children.
        if (cachedItems == null) {
            cachedItems = new ArrayList();
            for (MessageBundle record : (List<MessageBundle>) createSubItems()) {
                cachedItems.add(new SpecEditorPanel(record));
            }
        }
        return cachedItems;
    }

    public static List createSubItems() {
        List subItems = new ArrayList();
        // RankingSettings is always added. The other three depend on flags, and only the first is
        // checked per user.
        if (Initializer.isFeatureEnabledForUser(FeatureFlag.INDIKATOREN)) {
            subItems.add(DeanReport.getInstance());
        }
        subItems.add(RankingSettings.getInstance());
        if (Initializer.isFeatureEnabled(FeatureFlag.EVALUATION_GROUPING)) {
            subItems.add(GroupingResultsBundle.getInstance());
        }
        if (Initializer.isFeatureEnabled(FeatureFlag.ALEXANDER)) {
        	subItems.add(AlexanderNormen.getInstance());
        }
        return subItems;
    }

    @Override
    protected final String getTitle() {
        return "Erweiterte Auswertungseinstellungen";
    }

    @Override
    public final String getSubtitle() {
        return "Erweiterte Auswertungseinstellungen";
    }
}
