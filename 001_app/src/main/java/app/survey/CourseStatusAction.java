package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.apache.xmlrpc.client.XmlRpcClient;
import org.apache.xmlrpc.client.XmlRpcClientConfigImpl;

/**
 * Test tool: asks the XML-RPC servlet at the entered URL for the status of the entered course.
 * The mode chooses the handler: "studip" when the id is a Stud.IP id, "kvv" when it is a KVV id.
 * The call is "&lt;handler&gt;.getCourseStatus(courseId, userId)" and answers a struct whose
 * entries "status", "preview", "prototype", "results" and "scorepdf" fill the labels.
 */
final class CourseStatusAction implements ActionListener {
  private static final String[] HANDLERS = { "studip", "kvv" };

  private XmlRpcTestFrame frame;
  private JLabel statusLabel;
  private JLabel previewLabel;
  private JLabel prototypeLabel;
  private JLabel resultsLabel;
  private JLabel scorePdfLabel;
  private JTextField urlField;
  private JTextField courseIdField;
  private JComboBox modeBox;
  private JTextField userIdField;

  CourseStatusAction(XmlRpcTestFrame frame, JLabel statusLabel, JLabel previewLabel, JLabel prototypeLabel,
      JLabel resultsLabel, JLabel scorePdfLabel, JTextField urlField, JTextField courseIdField, JComboBox modeBox,
      JTextField userIdField) {
    this.frame = frame;
    this.statusLabel = statusLabel;
    this.previewLabel = previewLabel;
    this.prototypeLabel = prototypeLabel;
    this.resultsLabel = resultsLabel;
    this.scorePdfLabel = scorePdfLabel;
    this.urlField = urlField;
    this.courseIdField = courseIdField;
    this.modeBox = modeBox;
    this.userIdField = userIdField;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    try {
      XmlRpcClientConfigImpl config = new XmlRpcClientConfigImpl();
      config.setServerURL(new URL(urlField.getText().trim()));
      XmlRpcClient client = new XmlRpcClient();
      client.setConfig(config);
      Map status = (Map) client.execute(HANDLERS[modeBox.getSelectedIndex()] + ".getCourseStatus",
          new Object[] { courseIdField.getText().trim(), userIdField.getText().trim() });
      statusLabel.setText(String.valueOf(status.get("status")));
      previewLabel.setText(String.valueOf(status.get("preview")));
      prototypeLabel.setText(String.valueOf(status.get("prototype")));
      resultsLabel.setText(String.valueOf(status.get("results")));
      scorePdfLabel.setText(String.valueOf(status.get("scorepdf")));
    } catch (Exception ex) {
      XmlRpcTestFrame.LOG.error("while asking for the course status", ex);
      JOptionPane.showMessageDialog(frame, "Fehler: " + ex, "Fehler", JOptionPane.ERROR_MESSAGE);
    }
  }
}
