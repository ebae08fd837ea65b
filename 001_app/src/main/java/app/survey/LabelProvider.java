package app.survey;

/**
 * A report setting whose text is worked out for the evaluation it is shown for.
 */
interface LabelProvider {

    String label(Evaluation2 evaluation);
}
