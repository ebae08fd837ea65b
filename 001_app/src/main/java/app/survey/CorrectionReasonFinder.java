package app.survey;

import de.talvano.zensus.paper.NeedsCorrectionReason;
import de.talvano.zensus.paper.RecoStrategy;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

/**
 * This class encapsulates the decision making process with respect to the
 * necessity of human correction of a recognized question: it computes the
 * reason why a correction may be necessary.
 */
/* package */ final class CorrectionReasonFinder implements NeedsCorrectionChecker {
    /*
     * (non-Javadoc)
     *
     * @see NeedsCorrectionChecker#evaluate(String, List, HashMap)
     */
    @Override
    public final NeedsCorrectionReason evaluate(final String recoParam, final List markedBoxes, HashMap data) {
        Question q = null;
        boolean mc = false;
        if (SheetUtils.hasColon(recoParam)) {
            mc = false;
        }
        else {
            /*
             * create a question object which represents the question with the
             * specified reco param.
             */
            q = Question.loadFromDatabase(RecoParams.typeInfo.lookupId(recoParam));
            mc = q.allowsMultipleAnswers();
        }
        List triggers = new LinkedList();
        if (mc) {
            Vector counters = q.getAnswerValues();
            List answers = q.getAnswers();
            if (q.isKprim()) {
                // check kprim questions
                List missingPositives = new LinkedList();
                List doublePositives = new LinkedList();
                for (int i = 0; i < counters.size(); i += 2) {
                    boolean pos = markedBoxes.contains(i);
                    boolean neg = markedBoxes.contains(i + 1);
                    if (pos && neg) {
                        doublePositives.add(((String) answers.get(i)).substring(1));
                    }
                    if (!pos && !neg) {
                        missingPositives.add(((String) answers.get(i)).substring(1));
                    }
                }
                if (missingPositives.isEmpty() && doublePositives.isEmpty()) {
                    return null;
                }
                return new KprimCorrectionReason(triggers, missingPositives, doublePositives);
            }
            // evaluate multiple-answer question for other than kprim answer counts

            // step 1: find the number of marked answers
            int numMarked = 0;
            for (int i = 0; i < counters.size(); i++) {
                Integer val = (Integer) counters.get(i);
                numMarked += val.intValue();
                if (val.intValue() > 0) {
                    triggers.add(answers.get(i));
                }
            }

            // step 2: if number of counted answers is not equal to
            // number marked answers, the reason is an incorrect answer count

            if (numMarked != markedBoxes.size()) {
                NeedsCorrectionReason reason = new IncorrectAnswerCountReason(triggers, numMarked, markedBoxes.size());
                return reason;
            }
            return null;
        }
        else {

            // check single-answer questions

            if (markedBoxes.isEmpty()) {
                return RecoParams.needsCorrectionAll;
            }

            if (markedBoxes.size() > 1) {
                // more than one box was marked
                return RecoStrategy.tooManyMarkedSingleSelect;
            }
        }
        return null;
    }

    CorrectionReasonFinder() {
        super();
    }
}
