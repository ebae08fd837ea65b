/*
 * Opens the XML-RPC test frame in its own window, packed, centred on the screen and disposed when
 * it is closed.
 */
package app.survey;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.swing.WindowConstants;

final class OpenXmlRpcTestAction implements ActionListener 
{
  OpenXmlRpcTestAction(SupervisorMainFrame frm) { }

  @Override
  public final void actionPerformed(ActionEvent e) 
  {
    XmlRpcTestFrame xmlRpcTestFrame = null;
    
    // The frame's constructor declares both security exceptions. Either one is logged and leaves
    // the reference null, so the method returns without showing a window.
    try
    {
        xmlRpcTestFrame = new XmlRpcTestFrame();
    }
    catch (NoSuchAlgorithmException e1)
    {
        SupervisorMainFrame.log4.error("", e1);
    }
    catch (KeyManagementException e1)
    {
        SupervisorMainFrame.log4.error("", e1);
    }

    if (xmlRpcTestFrame == null) return;
    // assemble, center and display new frame
    xmlRpcTestFrame.pack();
    SwingUtil.centerOnScreen((Component) xmlRpcTestFrame);
    xmlRpcTestFrame.setVisible(true);
    // Set after the frame is shown; it takes effect only when the user closes the window.
    xmlRpcTestFrame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
  }
}
