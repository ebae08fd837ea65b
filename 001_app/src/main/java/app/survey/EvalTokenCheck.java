package app.survey;

import org.apache.tapestry.IRequestCycle;

/**
 * Ensures that a valid Tan has been provided in EvalId-only modes.
 */
public final class EvalTokenCheck implements CycleComponent
{
    private Evaluation2 evaluation;
    private IRequestCycle requestCycle;
    private TargetRef session;

    /**
     * Create a new EvalTokenCheck for an evaluation.
     */
    public EvalTokenCheck(Evaluation2 evaluation, TargetRef session, IRequestCycle requestCycle)
    {
        this.evaluation = evaluation;
        this.session = session;
        this.requestCycle = requestCycle;
    }

    /**
     * Return an error-message key if some other component on the Webpage should be displayed,
     * or null if no redirection is required.
     */
    @Override
    public final String getName()
    {
        // The checks run in order: mode, then whether a token exists, then whether it fits this
        // evaluation. Null means the page may be shown.
        if (!WebPortalParams.isEvalTokenOnly(evaluation))
            // no token required
            return null;
        AccessToken tan = session.resolveKey();
        if (tan == null)
            return "errorMsg.needToken";
        // A token that exists but is not usable for this evaluation gets its own message key.
        if (!tan.isUsableBy(evaluation))
            return "errorMsg.tokenInvalidForEval";
        return null;
    }

    @Override
    public final IRequestCycle getRequestCycle()
    {
        return requestCycle;
    }
}
