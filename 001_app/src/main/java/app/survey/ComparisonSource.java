package app.survey;

import java.util.List;
import java.util.Vector;

/**
 * Answer counts of a user-defined comparison group, one count per answer.
 */
public interface ComparisonSource {

    Vector getCounts(Evaluation course, Question question, List answers, Evaluation exclude);
}
