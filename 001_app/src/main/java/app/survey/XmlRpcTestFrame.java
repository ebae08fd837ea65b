/*
 * Test window for the web service's XML-RPC interface. The constructor creates the input fields,
 * status labels and buttons, and wires three buttons to actions that receive the fields they read
 * or fill. It then stacks everything in a vertical box with a caption for each row. The frame
 * keeps no fields of its own; the action objects hold the component references, and packing and
 * showing are left to the code that creates the frame.
 */
package app.survey;

import de.talvano.zensus.Initializer;

import java.awt.Component;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

/**
 * Frame showing some information for testing the Zensus Web Service interface.
 * 
 */
public class XmlRpcTestFrame extends JFrame
{
  static final Logger LOG = Logger.getLogger(XmlRpcTestFrame.class);

  public XmlRpcTestFrame() 
  throws KeyManagementException, NoSuchAlgorithmException
  {
    super("Zensus XML-RPC Test");

    // input fields, buttons and status labels
    final JTextField courseIdField = new JTextField(50);
    // The course id field starts filled in, so a request can be sent without typing one.
    courseIdField.setText("21432");
    final JTextField userIdField = new JTextField(8);
    final JButton sendButton = new JButton(
        "Anfrage senden.");
    final JLabel seminarStatusLabel = new JLabel();
    final JLabel questionnairePreview = new JLabel();
    final JLabel questionnairePrototype = new JLabel();
    final JLabel questionnaireResults = new JLabel();
    final JLabel questionnaireScorePdf = new JLabel();
    final JButton userCreate = new JButton("Mittels obiger KVV-Id gleichnamige StudIP-ID in VAATT anlegen.");
    final JTextField userCreateId = new JTextField(8);
    final JButton loginUrlCreate = new JButton("URL für StudIpStartPage für diese UserId und CourseId erzeugen");
    final JTextField loginUrlDisplay = new JTextField(30);
    final JTextField loginUrlUserIdInput = new JTextField("testuser");
    // The status action gets this field itself, not its starting text.
    final JTextField zensusUrl = new JTextField("http://localhost:8080/remote");    
    // Mode chooser with two entries, the first preselected, which is passed to the status action.
    final JComboBox zensusUrlMode = new JComboBox(new Object[]{"Stud.IP", "KVV"});
    zensusUrlMode.setSelectedIndex(0);

    // getConfig() yields connection info here. Its url fills the database label once, when
    // the frame is built, and is not refreshed afterwards.
    DatabaseConnectionInfo info = Initializer.getDataModel().getConfig();
    final JLabel initDatabase = new JLabel(info.database);
    
    // setup status request button
    sendButton.addActionListener(new CourseStatusAction(this, seminarStatusLabel, questionnairePreview, questionnairePrototype, questionnaireResults, questionnaireScorePdf, zensusUrl, courseIdField, zensusUrlMode, userIdField));

    // setup creation of stud.ip user button
    userCreate.addActionListener(new StudipIdAction(this, userCreateId));

    // setup url display of login user button
    loginUrlCreate.addActionListener(new StudipLoginUrlAction(this, userCreateId, loginUrlDisplay, loginUrlUserIdInput));

    // box for entire content elements
    Box contentBox = Box.createVerticalBox();
    
    // Caption and field pairs go through UiFactory.createColumn and single components through
    // createRow; struts of 5 pixels separate the groups.
    contentBox.add(UiFactory.createColumn(new JLabel("XML-RPC Servlet URL:"), zensusUrl));
    contentBox.add(UiFactory.createColumn(new JLabel("CourseId:"), courseIdField));
    contentBox.add(Box.createVerticalStrut(5));
    contentBox.add(UiFactory.createColumn(new JLabel("UserId:"), userIdField));
    contentBox.add(Box.createVerticalStrut(5));
    contentBox.add(UiFactory.createRow(new Component[]{zensusUrlMode}));    
    contentBox.add(Box.createVerticalStrut(5));
    contentBox.add(UiFactory.createRow(new Component[]{sendButton}));
    contentBox.add(Box.createVerticalStrut(5));
    
    // Two struts in a row make a 10-pixel gap before the status block.
    contentBox.add(Box.createVerticalStrut(5));
    // These five labels start empty and are given to the status action created above.
    contentBox.add(UiFactory.createColumn(new JLabel("Status:"), seminarStatusLabel));
    contentBox.add(UiFactory.createColumn(new JLabel("Vorschau verfügbar:"), questionnairePreview));
    contentBox.add(UiFactory.createColumn(new JLabel("Fragebogen verfügbar:"), questionnairePrototype));
    contentBox.add(UiFactory.createColumn(new JLabel("Ergebnisse verfügbar:"), questionnaireResults));
    contentBox.add(UiFactory.createColumn(new JLabel("PDF Freetext Detail Ergebnisse verfügbar:"), questionnaireScorePdf));
        
    contentBox.add(Box.createVerticalStrut(5));
    
    contentBox.add(Box.createVerticalStrut(5));
    contentBox.add(new JSeparator(SwingConstants.HORIZONTAL));
    contentBox.add(UiFactory.createColumn(new JLabel("Datenbank:"), initDatabase));
    
    contentBox.add(Box.createVerticalStrut(5));
    // userCreateId is passed to both the create-user and the login-URL actions, so one id drives
    // both buttons.
    contentBox.add(UiFactory.createColumn(new JLabel("Aktionen zu folgender Zensus-Veranstaltung:"), userCreateId));
    contentBox.add(Box.createVerticalStrut(5));
    contentBox.add(UiFactory.createColumn(new JLabel("StudIp User Id:"), loginUrlUserIdInput));
    // Both action buttons share one row built by createColumn.
    contentBox.add(UiFactory.createColumn(userCreate, loginUrlCreate));
    contentBox.add(Box.createVerticalStrut(5));
    // loginUrlDisplay is the output field handed to the login URL action.
    contentBox.add(UiFactory.createColumn(new JLabel("URL:"), loginUrlDisplay));
    // The glue takes the spare vertical space at the bottom, which keeps the rows packed at the
    // top.
    contentBox.add(Box.createVerticalGlue());
    // Empty border insets are 20 top, 40 left, 40 bottom and 20 right.
    contentBox.setBorder(BorderFactory.createEmptyBorder(20, 40, 40, 20));
 
    // assemble and display
    getContentPane().add(contentBox);
  }
}
