/*
 * Panel that lets the user pick a category from a specification list and writes the chosen
 * category into an Evaluation passed to setData.
 */
package app.survey;

import javax.swing.JComponent;

import org.apache.log4j.Logger;

/**
 * Zuweisen einer Bewertung zur Kategorie
 */
public class CategoryAssignPanel implements PanelContract {

    private static final Logger log = Logger.getLogger(CategoryAssignPanel.class);

    private SpecificationList panel;

    {
        // Built in an instance initializer, so the list exists before any interface method runs.
        // It is created without a change notifier.
        panel = UiFactory.createSpecificationList((ChangeNotifier) null);
    }


    @Override
    public final JComponent getComponent() {
        return panel;
    }


    @Override
    public final String getHeader() {
        return "Weise Kategorie zu";
    }


    @Override
    public final String getTooltip() {
        return "Weise Kategorie zu";
    }


    @Override
    public final String getLabel() {
        return "Kategorie:";
    }

    @Override
    public final void refresh() {
        // Resets the selection to the first entry of the list on each refresh.
        panel.setSelectedIndex(0);
    }

    @Override
    public final void setData(Object item) {
        ((Evaluation) item).setCategory((Category) panel.getSelectedValue());
    }
}
