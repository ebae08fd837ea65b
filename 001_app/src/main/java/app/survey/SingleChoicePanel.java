/*
 * Offers a collection of options as radio buttons in a centred tab and writes the chosen option
 * into the settings holder when getTask runs. createPanel builds the button box only once and
 * wraps it in a new centred JPanel on each call. Each button's model carries its option, and
 * getTask reads it back from the group selection.
 */
package app.survey;

import java.awt.Component;
import java.awt.FlowLayout;
import java.util.Collection;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class SingleChoicePanel extends TabPanel {
    private Box panel;
    private ButtonGroup group = new ButtonGroup();
    private Collection options;
    private String title;
    private String label;
    /**
     * A slot in the TextVectorHolder that receives the chosen value, not the index of the
     * preselected option.
     */
    private int selectionIndex;

    public SingleChoicePanel(String title, String label, Collection options, int selectionIndex) {
        this.options = options;
        this.title = title;
        this.label = label;
        this.selectionIndex = selectionIndex;
    }

    @Override
    public final Component createPanel() {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        // Building the box once keeps the user's choice across repeated createPanel calls; adding
        // it to the new JPanel removes it from any earlier parent, as Swing does.
        if (this.panel == null) {
            this.panel = Box.createVerticalBox();
            this.panel.add(UiFactory.createLabel(label));
            boolean first = true;
            for (Object option : options) {
                JRadioButton button = new JRadioButton(option.toString());
                button.setModel(new ValueToggleModel(this, option));
                group.add(button);
                this.panel.add(button);
                // The first option starts selected, so getTask finds a selection; an empty options
                // collection adds no buttons and leaves the group without one.
                if (first) {
                    button.setSelected(true);
                    first = false;
                }
            }
        }
        panel.add(this.panel);
        return panel;
    }

    @Override
    public final String getName() {
        return title;
    }

    @Override
    public final String getTitle() {
        return null;
    }

    /**
     * Requires settings to be a TextVectorHolder. It stores the selected option's value at
     * selectionIndex and returns no progress task.
     */
    @Override
    public final ProgressTask getTask() {
        ((TextVectorHolder) this.settings).setCurrentValue(selectionIndex, ((ValueToggleModel) group.getSelection()).value);
        return null;
    }
}
