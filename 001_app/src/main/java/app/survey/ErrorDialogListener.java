package app.survey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

/**
 * Button handler that reports the error and then hides and disposes the dialog. The dialog stays
 * shown until showExtendedInfo returns.
 */
final class ErrorDialogListener implements ActionListener {

  private Throwable error;
  private String localizedError;
  private JDialog dialog;
  private ErrorDialog owner;
  
  ErrorDialogListener(final ErrorDialog owner,
      final Throwable fehler, final String errorLocalized, final JDialog dialog) {
    this.owner = owner;
    this.error = fehler;
    this.localizedError = errorLocalized;
    this.dialog = dialog;
  }

  @Override
  public final void actionPerformed(final ActionEvent arg0) {
    ErrorDialog.showExtendedInfo(owner, error, localizedError);
    dialog.setVisible(false);
    dialog.dispose();
  }

}
