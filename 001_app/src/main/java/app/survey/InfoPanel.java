/*
 * Transparent panel with a heading over either a one-line label or a read-only, word-wrapped text
 * area; setText updates whichever of the two was built.
 */
package app.survey;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public final class InfoPanel extends JPanel {
  
  private JLabel label;
  private String text;
  
  private JTextArea textArea;

  public InfoPanel(String title, String content) {
    this(title, content, false);
  }

  /**
   * Preferred and maximum size are both set to size, so the panel does not grow beyond it.
   */
  public InfoPanel(String title, String content, boolean multiLine, Dimension size) {
    this(title, content, multiLine);
    setPreferredSize(size);
    setMaximumSize(size);

  }

  /**
   * A true boolean builds the text area, false builds the label; the panel itself is non-opaque in
   * both cases.
   */
  private InfoPanel(String title, String content, boolean isOpaque) {
    text = title;
    setOpaque(false);
    Box box = Box.createVerticalBox();
    box.add(UiFactory.createLabel(text, GuiConstants.headingFont));
    if (!isOpaque) {
      label = UiFactory.createLabel(content, GuiConstants.plainFont);
        box.add(label);
    } else {
      textArea = UiFactory.createUndoableTextArea(3, 20, null);
      textArea.setText(content);
      textArea.setEditable(false);
      textArea.setLineWrap(true);
      textArea.setWrapStyleWord(true);
      textArea.setOpaque(false);
      box.add(textArea);
    }
    box.setBorder(BorderFactory.createEmptyBorder(2,5,2,5));
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    add(box);
  }
  
  /**
   * Exactly one of label and textArea is set by the constructor, so the else branch always has a
   * text area.
   */
  public final void setText(String t) {
    if (label != null) {
      label.setText(t);
    } else {
      textArea.setText(t);
    }
  }
}
