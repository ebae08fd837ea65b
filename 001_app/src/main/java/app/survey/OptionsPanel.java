package app.survey;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Options with a preview: a check box that enables the four option fields, and a button that
 * shows the preview component. Nothing in the program creates this panel.
 */
public class OptionsPanel extends JPanel
{
  JComponent previewBox;

  JCheckBox enableBox = new JCheckBox();

  JTextField targetField = new JTextField(20);

  JTextField numberField = new JTextField(5);

  JTextField labelField = new JTextField(20);

  JTextField extraField = new JTextField(20);

  public OptionsPanel(JComponent previewBox)
  {
    this.previewBox = previewBox;
    enableBox.addActionListener(new EnableFieldsListener(this));
    JButton previewButton = UiFactory.createButton("Vorschau");
    previewButton.addActionListener(new ShowComponentListener(this));
    add(enableBox);
    add(targetField);
    add(numberField);
    add(labelField);
    add(extraField);
    add(previewButton);
    reload();
  }

  /**
   * Brings the fields in line with the check box.
   */
  final void reload()
  {
    new EnableFieldsListener(this).actionPerformed(null);
  }
}
