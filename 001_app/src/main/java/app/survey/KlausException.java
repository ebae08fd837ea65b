/*
 * Checked exception that carries a message together with its cause.
 */
package app.survey;

public final class KlausException
  extends Exception
{
  public KlausException(String message, Throwable ex)
  {
    super(message, ex);
  }
}
