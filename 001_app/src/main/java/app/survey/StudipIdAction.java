/*
 * Test-frame action: it loads a course by the id typed in the field, stores the course's KVV id as
 * its Stud.IP id, and then confirms the result in a dialog.
 */
package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Test tool: gives the Zensus course with the entered id its KVV id as Stud.IP course id.
 */
final class StudipIdAction implements ActionListener {
  private XmlRpcTestFrame frame;
  private JTextField courseIdField;

  StudipIdAction(XmlRpcTestFrame frame, JTextField courseIdField) {
    this.frame = frame;
    this.courseIdField = courseIdField;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    try {
      // Integer.parseInt throws NumberFormatException, a RuntimeException, on empty or non-numeric
      // text, so a bad id ends in the error dialog.
      Evaluation course = Evaluation.byId(Integer.parseInt(courseIdField.getText().trim()));
      course.setProperty(EventAttribute.STUDIP_VL_ID, course.getKvvId());
      course.finish();
      JOptionPane.showMessageDialog(frame, "Stud.IP-ID " + course.getKvvId() + " angelegt.");
    } catch (RuntimeException ex) {
      XmlRpcTestFrame.LOG.error("while setting the Stud.IP id", ex);
      JOptionPane.showMessageDialog(frame, "Fehler: " + ex, "Fehler", JOptionPane.ERROR_MESSAGE);
    }
  }
}
