package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

/**
 * Test tool: shows the portal URL of the Stud.IP start page for the Stud.IP id of the Zensus
 * course with the entered id and for the entered user.
 */
final class StudipLoginUrlAction implements ActionListener {
  private XmlRpcTestFrame frame;
  private JTextField courseIdField;
  private JTextField urlDisplay;
  private JTextField userIdField;

  StudipLoginUrlAction(XmlRpcTestFrame frame, JTextField courseIdField, JTextField urlDisplay, JTextField userIdField) {
    this.frame = frame;
    this.courseIdField = courseIdField;
    this.urlDisplay = urlDisplay;
    this.userIdField = userIdField;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    try {
      Evaluation course = Evaluation.byId(Integer.parseInt(courseIdField.getText().trim()));
      String base = PortalSettingsPanel.getPortalUrl();
      if (base == null || base.length() < 10) {
        base = "http://localhost:8080/";
      }
      urlDisplay.setText(base + "app?service=pex/StudIpStartPage&sp=" + course.getProperty(EventAttribute.STUDIP_VL_ID)
          + "&sp=" + userIdField.getText().trim());
    } catch (RuntimeException ex) {
      XmlRpcTestFrame.LOG.error("while building the login url", ex);
      urlDisplay.setText("Fehler: " + ex);
    }
  }
}
