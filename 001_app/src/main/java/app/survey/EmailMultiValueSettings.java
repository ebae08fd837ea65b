package app.survey;

import java.util.List;

/**
 * Versand der Tokens für mehrere gewählte Veranstaltungen.
 */
public final class EmailMultiValueSettings extends TokenMailTask
{
  @Override
  final String getDialogName()
  {
    return "TokenEmailMultiVlDialog";
  }

  @Override
  final boolean isSendAll()
  {
    return false;
  }

  /**
   * One token domain for all selected courses, created when they share none.
   */
  @Override
  final AuthDomain getRecipients()
  {
    return AuthDomain.findOrCreateForEvents((List) value);
  }

  @Override
  final MailSenderBase createPanel()
  {
    return new TokenMailJob();
  }

  @Override
  final boolean isReadOnly()
  {
    return true;
  }
}
