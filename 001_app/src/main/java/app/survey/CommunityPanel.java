/*
 * Provides a perspective whose content is a newly built UserManagementSection, labelled
 * "BetreuerInnen", using one shared sentence as both description and tooltip, and whose button
 * icons are created from the names "sp_community" and "np_bg".
 */
package app.survey;

import javax.swing.JComponent;

/**
 * Perspektive fuer den Austausch mit anderen Anwenderinnen und Anwendern.
 */
public final class CommunityPanel extends AbstractPerspectivePanel {

    @Override
    public String getLabel() {
       return "BetreuerInnen";
    }

    @Override
    protected JComponent createContent() {
        return new UserManagementSection();
    }

    @Override
    public String getDescription() {
        return "Austausch mit anderen Anwenderinnen und Anwendern";
    }

    @Override
    public String getTooltip() {
        return "Austausch mit anderen Anwenderinnen und Anwendern";
    }

    @Override
    public ImageButtonIcons getDefinition() {
        return ImageButtonIcons.create(
                "sp_community", "np_bg", null);
    }
}
