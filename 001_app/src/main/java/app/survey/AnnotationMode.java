package app.survey;

/**
 * What the paper viewer draws over a scanned page.
 */
public enum AnnotationMode {
    NO_ANNOTATIONS,
    QUESTION_FRAME,
    ALL_ANNOTATIONS
}
