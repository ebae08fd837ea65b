/*
 * Implements an arithmetic challenge. refresh draws a random sum or difference of two numbers and
 * shows it in labels, and validateInput checks the typed answer against that task. createInput
 * must run before refresh, because refresh writes into the labels and the answer field that
 * createInput creates. A configured bypass answer is accepted without any arithmetic.
 */
package app.survey;

import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public final class MathCaptchaField extends CaptchaChallenge {
    private JTextField answerField;
    private int firstValue;
    private int secondValue;
    private boolean minus;
    private JLabel firstLabel;
    private JLabel secondLabel;
    private JLabel operatorLabel;

    @Override
    public final String validateInput() {
        // The bypass check runs before parsing, so a non-numeric bypass text is still accepted. A
        // null bypassAnswer never matches, since equalsIgnoreCase returns false for null.
        if (this.answerField.getText().equalsIgnoreCase(this.bypassAnswer)) {
            return null;
        } else {
            int answer;
            try {
                answer = Integer.parseInt(this.answerField.getText());
            } catch (NumberFormatException e) {
                return "Bitte geben Sie eine Zahl ein.";
            }

            // Example: 1000 minus 300 expects 700, and 1000 plus 300 expects 1300. A wrong number
            // yields the mistake message, and null means the answer passed.
            return answer == (this.minus ? this.firstValue - this.secondValue : this.firstValue + this.secondValue) ? null : "Sie haben sich vertan.";
        }
    }

    @Override
    final Component createInput() {
        JPanel pane = new JPanel(new FlowLayout(FlowLayout.LEFT));
        this.answerField = new JTextField(8);
        this.firstLabel = UiFactory.createLabel("", GuiConstants.largeBoldFont);
        this.secondLabel = UiFactory.createLabel("", GuiConstants.largeBoldFont);
        this.operatorLabel = UiFactory.createLabel("", GuiConstants.largeBoldFont);
        pane.add(Box.createHorizontalStrut(this.gap));
        pane.add(this.firstLabel);
        pane.add(Box.createHorizontalStrut(this.gap));
        pane.add(this.operatorLabel);
        pane.add(Box.createHorizontalStrut(this.gap));
        pane.add(this.secondLabel);
        pane.add(Box.createHorizontalStrut(this.gap));
        pane.add(UiFactory.createLabel("=", GuiConstants.largeBoldFont));
        pane.add(Box.createHorizontalStrut(this.gap));
        pane.add(this.answerField);
        return pane;
    }

    @Override
    public final void refresh() {
        // Each call draws a fresh task, so an answer to the previous task fails afterwards. The
        // answer field is cleared to match the new task.
        this.minus = RandomUtil.randomBoolean();
        this.firstValue = RandomUtil.randomInt(799, 1234);
        this.secondValue = RandomUtil.randomInt(27, 678);
        this.firstLabel.setText(String.valueOf(this.firstValue));
        this.secondLabel.setText(String.valueOf(this.secondValue));
        this.operatorLabel.setText(this.minus ? "minus" : "plus");
        this.answerField.setText((String) null);
    }

    @Override
    public final String getCardName() {
        return "math";
    }
}
