package app.survey;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * One row of a settings page: a label, its editor component, and the store and reload steps.
 */
public interface ContentView {

    /**
     * Stores the edited value; closingApp is true when the program is about to end.
     */
    void setActive(boolean closingApp);

    JLabel getLabel();

    JComponent getComponent();

    /**
     * Reloads the stored value into the component.
     */
    void refresh();
}
