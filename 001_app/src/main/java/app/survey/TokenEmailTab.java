/*
 * Token mail task for one event: recipients and the mail panel are built from value cast to
 * Evaluation, and it is read-only and does not send to all.
 */
package app.survey;

public final class TokenEmailTab extends TokenMailTask
{
  @Override
  final String getDialogName()
  {
    return "TokenEmailVlDialog";
  }

  @Override
  final boolean isSendAll()
  {
    return false;
  }

  @Override
  final AuthDomain getRecipients()
  {
    return AuthDomain.forVeranstaltung((Evaluation) value);
  }

  @Override
  final MailSenderBase createPanel()
  {
    return new TokenMailJob((Evaluation) value);
  }

  @Override
  final boolean isReadOnly()
  {
    return true;
  }
}
