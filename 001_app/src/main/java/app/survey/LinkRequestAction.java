/*
 * Requests a link between one or several evaluations and the evaluation currently open in
 * MainFrame, then dispatches a single links-changed notification. The bound value is either one
 * Evaluation or a Vector of them. getLabel(Object) returns a refusal message if any of them refers
 * to the open evaluation, and null otherwise.
 */
package app.survey;

import java.util.Iterator;
import java.util.Vector;

public final class LinkRequestAction extends ObjectBoundAction {

    @Override
    public final void execute() {
    	// Any value that is not an Evaluation is cast to a Vector of them.
    	if (value instanceof Evaluation) {
    		final Evaluation eval = (Evaluation)value;
            
            eval.linkEvaluation (MainFrame.requireOpenEvaluation());
            
        }
        else {
        	@SuppressWarnings("unchecked")
			final Vector<Evaluation> evals = (Vector<Evaluation>)value;
        	
        	final int siz = evals.size();
        	
        	int i = 0;
        	
        	for (final Iterator<Evaluation> it=evals.iterator(); it.hasNext(); ) {
        		// Progress counts from 1, so the last report reads siz of siz.
        		i++;
        		final Evaluation eval = it.next();
        		reportProgress (i, siz, "Verkn\u00fcpfung beantragen", eval.getName2());
        		
        		eval.linkEvaluation (MainFrame.requireOpenEvaluation());
        	}
        }

        // Sent once after all links are requested, not once per evaluation.
        DataChangeDispatcher.dispatch (EvaluationLinksChangedVisitor.getInstance());
    }

    @Override
    public final String getActionName() {
        return "Verkn\u00fcpfung beantragen";
    }

    @Override
    public final String getLabel (final Object value) {
    	if (value instanceof Evaluation) {
            final Evaluation sr = (Evaluation)value;
            // Compares the wrapped getEvaluation() result, not the value itself, with the open
            // evaluation.
            if (sr.getEvaluation().equals (MainFrame.requireOpenEvaluation())) {
                return "Verkn\u00fcpfung mit sich selbst ist nicht erlaubt.";
            }
        }
        else {
        	for (final Iterator it=((Vector)value).iterator(); it.hasNext(); ) {
        		final Evaluation li = (Evaluation)it.next();
        		if (li.getEvaluation().equals (MainFrame.requireOpenEvaluation())) {
        			return "Verkn\u00fcpfung mit sich selbst ist nicht erlaubt.";
        		}
        	}
        }
    	
        return null;
    }

    @Override
    public final String getLabel() {
        return "Verkn\u00fcpfung in diese Evaluation beantragen";
    }
    
    @Override
    public final int getPriority() {
        return 1;
    }

}
