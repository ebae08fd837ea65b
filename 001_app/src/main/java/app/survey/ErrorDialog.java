/*
 * Error handler that logs each error and shows a modal dialog with its message, as HTML or plain
 * text. When a Throwable is given, an extra button leads to showExtendedInfo. That second modal
 * dialog adds version, OS and JVM details and the stack trace, plus fields for comments and a
 * sender address, and can send all of it through SendReportListener. One instance is created on
 * first use and shared.
 */
package app.survey;

import de.talvano.common.Stuff;
import de.talvano.zensus.Initializer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

public class ErrorDialog implements ErrorHandler {
  private static final Logger log = Logger.getLogger(ErrorDialog.class);
  private static ErrorDialog instance = null;
  /**
   * Preferred size, 400 by 200, shared by the message and info panes of both dialogs.
   */
  static final Dimension size = new Dimension(400, 200);

  private ErrorDialog() {
  }

  public static ErrorDialog getInstance() {
    if (instance == null) {
      instance = new ErrorDialog();
    }

    return instance;
  }

  @Override
  public final void handleError(String errorMsg, Throwable e, boolean userCauses) {
    // ", probably user" is added to the log text when userCauses is true.
    log.error("Error occured" + (userCauses ? ", probably user" : "") + ".", e);
    String mime = detectContentType(errorMsg);
    JEditorPane area = new JEditorPane(mime, errorMsg);
    area.setEditable(false);
    area.setFont(GuiConstants.plainFont);
    area.setOpaque(false);
    // Caret at 0, so the scroll pane opens at the start of the message.
    area.setCaretPosition(0);
    area.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    JScrollPane scrollPane = new JScrollPane(area);
    scrollPane.setPreferredSize(size);
    JDialog dialog = new JDialog(MainFrame.getMainWindow(), true);
    dialog.getContentPane().setLayout(new BorderLayout());
    dialog.getContentPane().add(scrollPane, "Center");
    Box buttons = Box.createHorizontalBox();
    JButton okButton;
    (okButton = UiFactory.createButton(Messages.getMessage("dia.bt.ok"))).addActionListener(new DialogCloseListener(this, dialog));
    buttons.add(Box.createHorizontalStrut(10));
    buttons.add(okButton);
    buttons.add(Box.createHorizontalGlue());

    // The extended button appears only when a Throwable is given, because the extended view prints
    // its stack trace.
    if (e != null) {
      RolloverButton report;
      (report = UiFactory.createButton(Messages.getMessage("errordialog.bt.extended"))).addActionListener(new ErrorDialogListener(this, e, errorMsg, dialog));
      buttons.add(report);
      buttons.add(Box.createHorizontalStrut(10));
    }

    dialog.setTitle(Messages.getMessage("errordialog.wt"));
    dialog.getContentPane().add(buttons, "South");
    dialog.pack();
    // OK is the default button, so Enter closes the dialog. setVisible(true) blocks until the
    // modal dialog is closed.
    dialog.getRootPane().setDefaultButton(okButton);
    SwingUtil.centerOnScreen((Component) dialog);
    okButton.requestFocusInWindow();
    dialog.setVisible(true);
  }

  /**
   * Returns text/html only if the trimmed target, after Messages.toLowerLocal, starts with
   * "<html>"; otherwise text/plain. A null target throws at trim.
   */
  static String detectContentType(String target) {
    String mime = "text/plain";
    if (Messages.toLowerLocal(target.trim()).startsWith("<html>")) {
      mime = "text/html";
    }

    return mime;
  }

  // Shows the message together with version, system info and stack trace, and offers to send a report.
  static void showExtendedInfo(ErrorDialog owner, Throwable e, String errorMsg) {
    String mime = detectContentType(errorMsg);
    JEditorPane area = new JEditorPane(mime, errorMsg);
    area.setEditable(false);
    area.setFont(GuiConstants.plainFont);
    area.setOpaque(false);
    area.setCaretPosition(0);
    area.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    // Policy 20 shows the vertical bar as needed and 31 never shows a horizontal one. The info and
    // comment panes below use 30, a horizontal bar as needed, because the info area does not wrap
    // lines.
    JScrollPane messagePane = new JScrollPane(area, 20, 31);
    messagePane.setPreferredSize(size);
    // The same builder is handed to SendReportListener, so the report carries the text shown here.
    StringBuilder info = new StringBuilder(Messages.getMessage("errordialog.de.program.version", new Object[]{Initializer.getVersionString()}));
    info.append("\n");
    info.append(Messages.getMessage("errordialog.de.os", System.getProperty("os.name"), System.getProperty("os.version"),
        System.getProperty("os.arch")));
    info.append("\n");
    info.append(Messages.getMessage("errordialog.de.jvm",
        new Object[]{System.getProperty("java.runtime.version"), System.getProperty("java.vm.vendor")}));
    info.append("\n\n");
    info.append(Stuff.getStackTrace(e));
    JTextArea infoArea = new JTextArea(info.toString());
    infoArea.setLineWrap(false);
    infoArea.setEditable(false);
    infoArea.setFont(GuiConstants.plainFont);
    JScrollPane infoPane = new JScrollPane(infoArea, 20, 30);
    infoPane.setPreferredSize(size);
    JDialog dialog = new JDialog(MainFrame.getMainWindow(), true);
    RolloverButton closeButton;
    (closeButton = UiFactory.createButton(Messages.getMessage("errordialog.bt.closewindow"))).addActionListener(new DialogCloseListener(owner, dialog));
    JTextArea commentArea = new JTextArea();
    commentArea.setLineWrap(true);
    JScrollPane commentPane = new JScrollPane(commentArea, 20, 30);
    commentPane.setPreferredSize(new Dimension(300, 100));
    JTextField fromField = new JTextField(15);
    String mailAddress;
    // The sender field is prefilled from the bugreport.mailaddress preference when it is set.
    if ((mailAddress = AppPreferences.getProperty("bugreport.mailaddress")) != null) {
      fromField.setText(mailAddress);
    }
    RolloverButton sendButton;
    (sendButton = UiFactory.createButton(Messages.getMessage("errordialog.sendemail")))
        .addActionListener(new SendReportListener(owner, fromField, commentArea, errorMsg, info, dialog));
    Container contentPane = dialog.getContentPane();
    // Components stack top to bottom in the order they are added.
    contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.PAGE_AXIS));
    contentPane.add(Box.createVerticalStrut(3));
    contentPane.add(UiFactory.createLabel(Messages.getMessage("errordialog.erroroccured")));
    contentPane.add(Box.createVerticalStrut(3));
    contentPane.add(messagePane);
    contentPane.add(Box.createVerticalStrut(3));
    contentPane.add(UiFactory.createLabel(Messages.getMessage("errordialog.sentfollowinginfo")));
    contentPane.add(Box.createVerticalStrut(3));
    contentPane.add(infoPane);
    contentPane.add(UiFactory.createRow(new Component[]{UiFactory.createLabel(Messages.getMessage("errordialog.instruction"))}));
    contentPane.add(Box.createVerticalStrut(3));
    contentPane.add(UiFactory.createRow(UiFactory.createLabel(Messages.getMessage("errordialog.annotations")), commentPane));
    contentPane.add(Box.createVerticalStrut(3));
    contentPane.add(UiFactory.createRow(UiFactory.createLabel(Messages.getMessage("errordialog.from")), fromField));
    contentPane.add(Box.createVerticalStrut(3));
    contentPane.add(UiFactory.createSpacedColumn(new Component[]{closeButton, Box.createHorizontalGlue(), sendButton}, 4));
    dialog.setTitle(Messages.getMessage("errordialog.extendedinfo"));
    dialog.pack();
    SwingUtil.centerOnScreen((Component) dialog);
    dialog.setVisible(true);
  }
}
