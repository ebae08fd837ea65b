/*
 * Builds the rows in this order: an optional lecturer selection row and tutor selection row, then
 * for each catalog an optional title row followed by the rows of its block tree, walked depth
 * first. The answer range of the open scale is carried across blocks and catalogs. A scale heading
 * is therefore added only when the range changes, and a closing footer follows the last open
 * scale.
 */
package app.survey;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Flattens the question catalogs of a questionnaire into a list of {@link QuestionnaireRow}s.
 * Only questions that the type helper accepts become question rows.
 */
abstract class MailListBuilder {

    private final QuestionTypeHelper helper;

    /**
     * Puts scale heading and footer rows around runs of questions with the same answer range.
     */
    private final boolean withScales;

    /**
     * When true, the rows start with a lecturer selection row.
     */
    private final boolean parallel;

    /**
     * When true, a tutor selection row is added, after the lecturer row if there is one.
     */
    private final boolean tutors;

    /**
     * When true, catalogs and sub-blocks whose description or name is not blank get title or
     * sub-heading rows.
     */
    private final boolean withHeadlines;

    MailListBuilder(QuestionTypeHelper helper, boolean withScales, boolean parallel, boolean tutors,
            boolean withHeadlines) {
        this.helper = helper;
        this.withScales = withScales;
        this.parallel = parallel;
        this.tutors = tutors;
        this.withHeadlines = withHeadlines;
    }

    /**
     * @return the question catalogs to flatten, in order
     */
    protected abstract List loadItems();

    public final Vector getRows() {
        Vector rows = new Vector();
        if (parallel) {
            rows.add(QuestionnaireRow.dozentSelect());
        }
        if (tutors) {
            rows.add(QuestionnaireRow.tutorSelect());
        }
        // Range of the scale currently open, carried through all catalogs; null when none is open.
        ResultKey range = null;
        for (Object item : loadItems()) {
            QuestionCatalog catalog = (QuestionCatalog) item;
            String title = catalog.getDescription();
            if (withHeadlines && title != null && title.trim().length() > 0) {
                rows.add(QuestionnaireRow.title(title));
            }
            range = addBlock(catalog.getStructure(), rows, range);
        }
        // Closes the scale still open after the last question.
        if (range != null) {
            rows.add(QuestionnaireRow.scaleFooter());
        }
        return rows;
    }

    /**
     * Adds the rows of one block, descending into sub-blocks, and returns the range still open
     * after its last question. It works on a copy of the block's children, which goes with the
     * block to shuffleByType before the walk.
     */
    private ResultKey addBlock(StoredQuestionBlock block, Vector rows, ResultKey range) {
        List children = new ArrayList(block.getChildItems());
        helper.shuffleByType(block, children);
        for (Object child : children) {
            Question question = ((SortableItem) child).getQuestion();
            // A child without a question is a sub-block; its heading comes before its rows, and
            // the open range passes through it.
            if (question == null) {
                StoredQuestionBlock sub = ((SortableItem) child).getOption();
                String name = sub.getName();
                if (withHeadlines && name != null && name.trim().length() > 0) {
                    rows.add(QuestionnaireRow.subHeading(name, null));
                }
                range = addBlock(sub, rows, range);
            } else if (helper.matches(question, null)) {
                if (withScales) {
                    ResultKey key = helper.createRange(question);
                    // Example: ranges A, A, B give heading A, two rows, footer, heading B, row,
                    // with B left open. A question without a range closes an open scale but opens
                    // none.
                    if (!QuestionTypeHelper.rangesEqual(range, key)) {
                        if (range != null) {
                            rows.add(QuestionnaireRow.scaleFooter());
                        }
                        if (key != null) {
                            rows.add(QuestionnaireRow.scaleHeading(key.label, key.description, key.getRefuseText(),
                                    key.sortOrder.intValue()));
                        }
                    }
                    range = key;
                }
                rows.add(QuestionnaireRow.questionRow(question));
            }
        }
        return range;
    }
}
