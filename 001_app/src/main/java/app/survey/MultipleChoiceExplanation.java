package app.survey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Export column that lists the rated categories as options of a
 * single-choice question; a person's value is the position of the category.
 */
public final class MultipleChoiceExplanation extends AbstractExportColumn {

    /**
     * List of categories that this question asks about.
     */
    private List distinctKeys = new ArrayList();

    /**
     * Constructs column to represent the given list of evaluations.
     * 
     * @param parent
     *            the extractor this column belongs to
     * @param cats
     *            evaluations whose categories become the options
     * @param key
     *            passed on to the superclass
     */
    protected MultipleChoiceExplanation(PlainTextExtractor parent, List cats, String key) {
        super(parent, key);

        // collect the distinct categories of evaluations with ratings
        for (Iterator i = cats.iterator(); i.hasNext();) {
            Evaluation eval = (Evaluation) i.next();
            Category key0 = eval.getCategory();
            // Evaluations without ratings are skipped. contains uses Category.equals, so each
            // category is listed once.
            if (!eval.hasAnyRatings() || this.distinctKeys.contains(key0)) {
                // no ratings, or category already listed
                continue;
            }
            this.distinctKeys.add(key0);
        }

        // sort ascending by name
        Collections.sort(this.distinctKeys, new ItemNameComparator(this));
    }

    /**
     * Returns the description of the variable and one line per option.
     */
    @Override
    final String getName() {
        StringBuffer out = new StringBuffer();

        // variable name
        out.append("\n");
        // Same variable name as getHeader. Change both together.
        out.append("fr_00");

        // question caption
        out.append(" -- ");
        out.append(encodeRaw("Kategorie", true));

        out.append(": \nTyp: Multiple-Choice Frage, Einfachauswahl.");

        // Code string for each category, starting from 1
        int cnt = 1;
        for (Iterator i = this.distinctKeys.iterator(); i.hasNext();) {
            Category cat = (Category) i.next();
            out.append("\n");
            out.append(cnt);
            out.append(" -- ");
            out.append(encodeRaw(cat.getName(), true));
            out.append(" -- 0");
            cnt++;
        }
        return out.toString();
    }

    @Override
    protected final void begin(TextWrapper codes) {
        // nothing to write
    }

    @Override
    protected final void write(TextWrapper codes, List pr) {
        // nothing to write
    }

    /**
     * Returns the variable name of this question.
     */
    @Override
    protected final String getHeader() {
        return "fr_00";
    }

    @Override
    protected final String getFooter() {
        return null;
    }

    /**
     * Returns code for this question's answer for the given person.
     */
    @Override
    protected final String render(ResultSelector key) {
        StringBuilder result = new StringBuilder();
        result.append("");
        // indexOf returns -1 for a category not in the list, so it renders as 0. Listed categories
        // render as 1..n.
        result.append(this.distinctKeys.indexOf(Evaluation.byId(key.surveyId).getCategory()) + 1);
        return result.toString();
    }

}
