/*
 * Exactly one of question and option is set by each constructor. getSortValue reads the question's
 * position when a question is present and the block's place otherwise, and compareTo orders items
 * by that value.
 */
package app.survey;

import org.apache.log4j.Logger;

/**
 * Wraps a question or a question block so that both can be sorted in one list by their position.
 */
public class SortableItem implements Comparable {
    private Question question;
    private StoredQuestionBlock option;

    static {
        Logger.getLogger(SortableItem.class);
    }

    public SortableItem(Question question) {
        this.question = question;
    }

    public SortableItem(StoredQuestionBlock option) {
        this.option = option;
    }

    public final Question getQuestion() {
        return question;
    }

    public final StoredQuestionBlock getOption() {
        return option;
    }

    public final Integer getSortValue() {
        if (question != null) {
            return question.getPosition();
        } else {
            return option.getPlace();
        }
    }

    @Override
    public int compareTo(Object o) {
        SortableItem sia = (SortableItem) o;
        SortableItem sib = this;

        // this minus other sorts in ascending order; for example, positions 2 and 5 give -3, so 2
        // comes first.
        return sib.getSortValue().intValue() - sia.getSortValue().intValue();
    }
}
