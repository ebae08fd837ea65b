/*
 * Panel editor that assigns an online run status to an evaluation through a ChoiceComboBox.
 * refresh resets the selection to GET_FROM_EVAL, and setData writes the selected style into the
 * target.
 */
package app.survey;

import javax.swing.JComponent;

import org.apache.log4j.Logger;

public class OnlineStatusEditor implements PanelContract {
    private static final Logger logger = Logger.getLogger(OnlineStatusEditor.class);
    private ChoiceComboBox editor;

    @Override
    public final JComponent getComponent() {
        return editor;
    }

    @Override
    public final String getHeader() {
        return "Weise Online-Durchführungs-Status zu";
    }

    @Override
    public final String getTooltip() {
        return "Weise Online-Durchführungs-Status zu";
    }

    @Override
    public final String getLabel() {
        return "Online-Durchführungs-Status:";
    }

    @Override
    public final void refresh() {
        editor.setSelectedItem(PortalStatus.GET_FROM_EVAL);
    }

    /**
     * The target must be an Evaluation, or the cast throws ClassCastException.
     */
    @Override
    public final void setData(Object target) {
        ((Evaluation) target).setOnlineRunStatus( editor.getSelectedStyle());
    }

    public OnlineStatusEditor() {
        // The combo box is created when the editor is created, so getComponent never returns null.
        editor = new ChoiceComboBox(null);
    }
}
