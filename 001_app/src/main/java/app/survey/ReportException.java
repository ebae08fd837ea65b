/*
 * Checked exception that carries only a message, passed unchanged to Exception.
 */
package app.survey;

import org.apache.log4j.Logger;

public class ReportException extends Exception
{
    static
    {
        Logger.getLogger(ReportException.class);
    }

    public ReportException(String message)
    {
        super(message);
    }
}
