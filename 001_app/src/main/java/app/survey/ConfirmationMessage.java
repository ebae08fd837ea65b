package app.survey;

/**
 * Sicherheitsabfrage, deren Aktion als Stapelverarbeitung ausgeführt wird.
 */
public final class ConfirmationMessage extends SecurityQueryDialog
{
  public ConfirmationMessage(ObjectBoundAction cb, String text, String title)
  {
    // The callback is wrapped in a BatchAction before it is handed to the dialog.
    super(new BatchAction(cb), text, title);
  }
}
