package app.survey;

public final class TokenValidator extends TokenExportDialog {

    @Override
    protected final Evaluation2 getTokens() {
    	// Without a value, the evaluation currently open in MainFrame is used.
    	if (value == null) {
    	    return MainFrame.requireOpenEvaluation();
    	}
        return (Evaluation2) value;
    }
    
    @Override
    protected final Evaluation getCourse() {
    	// This dialog never has a course.
    	return null;
    }
    
    /**
     * Returns a message if no tokens have been redeemed for the given evaluation, else null.
     */
    @Override
    public final String getLabel(Object item) {
        // A null result means no message is shown for this evaluation.
        if (AccessToken.listTokensForEvent((Evaluation2) item).isEmpty()) {
        	return "F\u00fcr diese Evaluation wurden noch keine Tokens eingel\u00f6st.";
        } else {
            return null;
        }
    }
}
