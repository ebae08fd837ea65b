/*
 * Unchecked exception carrying an error message; toString returns only that message, or an empty
 * string when it is null, without the class name.
 */
package app.survey;

final class ExamException
        extends RuntimeException
{    
    ExamException(QuestionnaireSaver saver, String errorMessage) {
        super(errorMessage);
    }

    @Override
	public final String toString() {
        String msg;
        if ((msg = getMessage()) != null) {
            return msg;
        }
        return "";
    }
}
