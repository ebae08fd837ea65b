/*
 * Checks a course for redeemed tokens: the course comes from the inherited value, and the label is
 * a notice only when no token is listed for it, otherwise null.
 */
package app.survey;

/**
 * Checks whether tokens have been redeemed for an evaluation.
 */
public final class TokenCheckStep extends TokenExportDialog {

    /**
     * {@inheritDoc}
     */
    @Override
    protected final Evaluation2 getTokens() {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final Evaluation getCourse() {
        return (Evaluation)value;
    }

    @Override
    public final String getLabel(Object evalObj) {
        if (AccessToken.listTokensFor((Evaluation)evalObj).size()==0)
             return "F\u00fcr diese Veranstaltung wurden noch keine Tokens eingel\u00f6st.";
        else return null;
    }
}
