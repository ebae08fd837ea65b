package app.survey;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.PageRedirectException;
import org.apache.tapestry.event.PageEvent;
import org.apache.tapestry.event.PageValidateListener;
import org.apache.tapestry.html.BasePage;

/**
 * Superclass of evaluation pages.
 */
public abstract class SurveyPage extends BasePage implements PageValidateListener
{
    /**
     * Returns reference to session object.
     */
    public abstract TargetRef getSession();

    /**
     * Hands the visitor's target to the page before it is activated.
     */
    public abstract void setSession(TargetRef session);

    /**
     * Returns the faculty matching the selected evaluation or course. Returns null if neither is set.
     */
    public Subject getTarget()
    {
        final TargetRef session = getSession();
        Subject target;
        // evalId wins if both ids are set. Through an event, the faculty comes from the event's
        // evaluation. A page without a session (an address called afresh) has no target.
        if (session == null)
            target = null;
        else if (session.evalId != null)
            target = Evaluation2.loadFromDatabase(session.evalId).getFaculty();
        else if (session.eventId != null)
            target = Evaluation.loadFromDatabase(session.eventId).getEvaluation().getFaculty();
        else
            target = null;
        return target;
    }

    /**
     * Address of the page's stylesheet: the session's evaluation's, else its subject's, else the
     * default subject's.
     */
    public String getStylesheet()
    {
        final Integer evalId = getSession() == null ? null : getSession().resolveEvalId();
        final Subject target = evalId == null ? getTarget() : null;
        return evalId != null ? "css?e=" + evalId : target != null ? "css?f=" + target.getId() : "css";
    }

    /**
     * Return the evaluation that is currently selected, or the storage if there is no session.
     */
    public final Evaluation2 getEvaluation()
    {
        // Without a session, this falls back to the storage evaluation.
        if (getSession() == null)
            return Evaluation2.getStorage();
        else
            return getSession().resolveEvaluation();
    }

    /**
     * Return the course that is currently selected.
     */
    public Evaluation getCourse()
    {
        // Unlike getEvaluation, this requires a session.
        return getSession().resolveEvent();
    }

    /**
     * Forwards to superclass.
     */
    @Override
    public void detach()
    {
        super.detach();
    }

    /**
     * Redirect to the error page if the component reports an error.
     * @throws PageRedirectException if an error message key is returned
     */
    public final void redirectOnError(CycleComponent refreshListener)
    {
        String message;
        // Every key leads to the same page, which shows the key's text. That page must be an
        // EvaluationPage, or the cast throws.
        if ((message = refreshListener.getName()) != null)
        {
            EvaluationPage page = (EvaluationPage)refreshListener.getRequestCycle().getPage("ErrorPage");
            page.setMessageText(Messages.getMessage(message));
            throw new PageRedirectException(page);
        }
    }

    /**
     * Override to enable validation.
     * @param event the page event
     */
    public void pageValidate(PageEvent event)
    {
    }

    /**
     * Convert an object to an integer only if it is a string compatible to one.
     */
    public static Integer toInteger(Object key)
    {
        if (key instanceof String)
        {
            final String text = (String)key;
            try
            {
                // "42" gives 42, while " 42" or "4.2" give null; non-strings also give null.
                return new Integer(text);
            }
            catch (NumberFormatException ex)
            {
                return null;
            }
        }
        return null;
    }

    /**
     * Convert an object to a string, or null if it is not a string.
     */
    public static String asString(Object key)
    {
        String result;
        if (key instanceof String)
        {
            // There is no toString conversion, so an Integer 5 gives null.
            result = (String)key;
        }
        else
            result = null;
        return result;
    }
}
