/*
 * Callback that receives an error description, its cause and an abortLock flag.
 */
package app.survey;

public interface ErrorHandler
{

    void handleError(String description, Throwable cause, boolean abortLock);
}
