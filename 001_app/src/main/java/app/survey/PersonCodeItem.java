/*
 * Free-text question that holds a personal code. It is created as a single-line item with answers
 * not public. It flags each question attached to it as a person code. createChild builds a copy
 * under a new parent with the same settings.
 */
package app.survey;

import de.talvano.common.Stuff;

/**
 * Free-text question in which the participant enters a personal code. The stored question is
 * marked with the person-code flag.
 */
public class PersonCodeItem extends FreetextQuestion {

    public PersonCodeItem(Integer id, String text, String solutionText, String sampleText) {
        // One line, answers not public.
        super(id, text, false, false, false, false, 1, solutionText, sampleText);
    }

    public PersonCodeItem(Question question) {
        super(question);
    }

    @Override
    public final void attachChild(Question question) {
        super.attachChild(question);
        // The flag is set only after the superclass has attached the question.
        question.setPersonCode();
    }

    @Override
    public final QuestionBlockType getDescriptor() {
        return QuestionBlockType.PERSON_CODE;
    }

    @Override
    public final CatalogItem createChild(String pattern, AbstractQuestionBlock parent) {
        // The copy starts with a null id. The flags that this constructor fixes are then copied
        // one by one from this item, so the copy matches it rather than the constructor's
        // defaults.
        PersonCodeItem copy = new PersonCodeItem(null, Stuff.joinLimited(pattern, getQuestionText(), 30000),
                getSolutionText(), getSampleText());
        copy.setParentLink(parent);
        copy.setRequired(isRequired());
        copy.setMultiline(isMultiline());
        copy.setHasAnswerSheet(hasAnswerSheetFlag());
        copy.setPublicAnswers(isPublicAnswers());
        copy.setMaxLength(getMaxLength());
        copy.setAnswerAreaSettings(getAnswerAreaSettings());
        return copy;
    }
}
