package app.survey;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Result e-mail dialog; usable when one of the selected evaluations has ratings.
 */
public final class ResultEmailDialog extends AbstractEvaluationCheck {
    @Override
    final String getDialogName() {return "ResultEmailMultiVaDialog";}    
    @Override
    final List getEvaluations() {
        // Returns a new list, so callers may change it without touching the selection.
        return new ArrayList((Collection) value);
    }

    @Override
    public final String checkInput(Object selection) {
        final List l = (List) selection;
        // The first evaluation with ratings accepts the selection. An empty list gets the message.
        // Elements must be Evaluation.
        for (final Iterator it = l.iterator(); it.hasNext();) {            
            final Evaluation eval = (Evaluation)it.next();
            if (eval.hasAnyRatings())
                return null;
        }
        return "Es existieren keine Bewertungen.";
    }
}
