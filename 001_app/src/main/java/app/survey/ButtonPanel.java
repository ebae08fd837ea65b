package app.survey;

import java.util.Arrays;
import java.util.List;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;

/**
 * Lays out the buttons of a view one below the other, 10 pixels apart, at the top of the view.
 */
public final class ButtonPanel {

    private List<? extends JButton> buttons;

    public ButtonPanel(JButton[] buttons) {
        this(Arrays.asList(buttons));
    }

    public ButtonPanel(List<? extends JButton> buttons) {
        this.buttons = buttons;
    }

    public final JComponent buildPanel() {
        Box box = Box.createVerticalBox();
        for (JButton button : buttons) {
            box.add(Box.createVerticalStrut(10));
            box.add(UiFactory.createColumn(button));
        }
        box.add(Box.createVerticalGlue());
        return box;
    }
}
