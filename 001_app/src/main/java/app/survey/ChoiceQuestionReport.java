/*
 * Exports a single-choice column whose answer options are the distinct course types of the given
 * evaluations. The constructor collects each type once, and only from evaluations that have
 * ratings, then sorts the list. getName lists those types as numbered options. render maps one
 * answer's course type to its 1-based position in that same list. begin and write do nothing, so
 * the column's content comes only from getName, getHeader and render.
 */
package app.survey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Exportspalte für den Veranstaltungstyp als Multiple-Choice-Frage mit Einfachauswahl.
 */
public final class ChoiceQuestionReport extends AbstractExportColumn {
  
  /**
   * Distinct course types, sorted once in the constructor; their order here defines the option
   * numbers used by both getName and render.
   */
  private List choices;

  protected ChoiceQuestionReport(PlainTextExtractor evaluation, List questions) {
    super(evaluation, "");
    this.choices = new ArrayList();
    for (Iterator it = questions.iterator(); it.hasNext(); ) {
      Evaluation eval = (Evaluation)it.next();
      // The contains check keeps each type once, and evaluations without any ratings add no
      // option.
      if (eval.hasAnyRatings() && !this.choices.contains(eval.getType()))
        this.choices.add(eval.getType());
    }
    Collections.sort(this.choices, new ByNameComparator(this));
  }

  /* (non-Javadoc)
   * @see app.survey.AbstractExportColumn#getName()
   */
  @Override
  final String getName() {
    StringBuffer buffer = new StringBuffer();
    buffer.append("\n");
    buffer.append("fr_");
    buffer.append("000"); // number
    buffer.append(" -- ");
    buffer.append(encodeRaw("Typ", true));
    buffer.append(": \nTyp: Multiple-Choice Frage, Einfachauswahl.");
    int index = 1;
    // index starts at 1 and grows with each type, matching render's indexOf + 1; with choices [A,
    // B] the lines are "1 -- A -- 0" and "2 -- B -- 0".
    for (Iterator iter = this.choices.iterator(); iter.hasNext(); index++) {
      EvalType type = (EvalType)iter.next();
      buffer.append("\n");
      buffer.append(index);
      buffer.append(" -- ");
      buffer.append(encodeRaw(type.getName(), true));
      buffer.append(" -- ");
      buffer.append("0"); // value
    }
    return buffer.toString();
  }

  /* (non-Javadoc)
   * @see app.survey.AbstractExportColumn#begin(app.survey.TextWrapper)
   */
  @Override
  final protected void begin(TextWrapper target) {}

  /* (non-Javadoc)
   * @see app.survey.AbstractExportColumn#write(app.survey.TextWrapper, java.util.List)
   */
  @Override
  final protected void write(TextWrapper writer, List ratings) {}
  
  /* (non-Javadoc)
   * @see app.survey.AbstractExportColumn#getHeader()
   */
  @Override
  final protected String getHeader() {
    return "fr_000";
  }
  /* (non-Javadoc)
   * @see app.survey.AbstractExportColumn#getFooter()
   */
  @Override
  protected final String getFooter() {
    return null;
  }
  /* (non-Javadoc)
   * @see app.survey.AbstractExportColumn#render(app.survey.ResultSelector)
   */
  @Override
  final protected String render(ResultSelector answer) {
    // indexOf gives -1 for a type not in choices, so the rendered value is "0"; for the second
    // listed type it is "2".
    return new StringBuilder().append("").append(this.choices.indexOf(Evaluation.byId(answer.surveyId).getType()) + 1).toString();
  }
}
