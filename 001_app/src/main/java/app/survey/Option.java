package app.survey;

/**
 * Stored data of a question (table frage). minValue and maxValue hold what the type needs: the
 * multiple-answer flag of a multiple choice question, the digits and width of a number question, the
 * size of a picture or of a free text field.
 */
public final class Option {
    Integer id;

    Integer weight;

    AnswerRange scale;

    String text;

    QuestionType type;

    StoredQuestionBlock block;

    Integer position;

    Boolean tutor;

    Boolean compulsory;

    Integer minValue;

    Integer maxValue;

    Boolean publicRep;

    String noteLabel;

    String note;

    public Option() {
    }

    public Option(Integer weight, AnswerRange scale, String text, QuestionType type,
            StoredQuestionBlock block, Integer position, Boolean tutor, Boolean compulsory,
            Integer minValue, Integer maxValue, Boolean publicRep, String noteLabel, String note) {
        this.weight = weight;
        this.scale = scale;
        this.text = text;
        this.type = type;
        this.block = block;
        this.position = position;
        this.tutor = tutor;
        this.compulsory = compulsory;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.publicRep = publicRep;
        this.noteLabel = noteLabel;
        this.note = note;
    }

    /**
     * Two records of the same stored question are equal; a record without an id only equals
     * itself.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Option) || id == null) {
            return false;
        }
        return id.equals(((Option) obj).id);
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : System.identityHashCode(this);
    }
}
