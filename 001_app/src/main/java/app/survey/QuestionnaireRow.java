/*
 * Holds one row of a paper questionnaire: a title, sub-heading, explanation, scale heading or
 * footer, image, question, tutor or lecturer selection, or manual page break. The private
 * constructor means rows are made only by static factories, and each factory sets the type and
 * only the fields that type uses. equals compares just the fields that matter for the row's type,
 * and hashCode uses the type alone so that equal rows always share a hash. accept passes question
 * rows to the handler and ignores the other known types.
 */
package app.survey;

import java.io.File;
import java.io.Serializable;

/**
 * Models a single row of a questionnaire.
 * Usually rows are backed by a question.
 * 
 */
public final class QuestionnaireRow implements Serializable {
  
  /**
   * Every factory sets this, and equals dereferences it without a null check.
   */
  private PaperElementType type;

  /**
   * Not serialized, so a deserialized row has a null question; equals allows for this on question
   * rows.
   */
  private transient Question question; 

  /**
   * value1
   */
  private String text;
  
  /**
   * value2
   */
  private String subtitle;

  /**
   * a numeric value associated with this row.
   */
  private int scale;
  
  /**
   * the scale label.
   */
  private String scaleLabel;

  private QuestionnaireRow() {
  } 

  public static QuestionnaireRow title(String title) {
    QuestionnaireRow qr = new QuestionnaireRow();
    qr.type = PaperElementType.TITLE;
    qr.text = title;
    return qr;
  }
  
  public static QuestionnaireRow subHeading(String title, Question q) {
    QuestionnaireRow qr = new QuestionnaireRow();
    qr.type = PaperElementType.SUB_HEADING;
    qr.text = title;
    qr.question = q;
    return qr;
  }

  public static QuestionnaireRow explanation(String text, Question q) {
    QuestionnaireRow qr = new QuestionnaireRow();
    qr.type = PaperElementType.EXPLANATION;
    qr.text = text;
    qr.question = q;
    return qr;
  }

  public static QuestionnaireRow pageBreak() {
    QuestionnaireRow qr = new QuestionnaireRow();
    qr.type = PaperElementType.MANUAL_PAPER_PAGE_BREAK;
    return qr;
  }
  
  /**
   * A null label is stored as an empty string, so equals can compare labels without a null check;
   * for example, scaleHeading("A", "B", null, 5) equals scaleHeading("A", "B", "", 5).
   */
  public static QuestionnaireRow scaleHeading(String scaleName, String s1, String label, int scale2) {
    QuestionnaireRow qr = new QuestionnaireRow();
    qr.type = PaperElementType.SCALE_HEADING;
    qr.text = scaleName;
    qr.subtitle = s1;
    if (label == null) {
      qr.scaleLabel = "";
    } else {
    qr.scaleLabel = label;
    }
    qr.scale = scale2;
    return qr;
  }
  /**
   * @param q question that this image is associated to.
   * @param imgFile2
   * @return
   */
  public static QuestionnaireRow imageFullWidth(Question q, File imgFile2) {
    QuestionnaireRow qr = new QuestionnaireRow();
    qr.type = PaperElementType.IMAGE_FULL_WIDTH;
    // The absolute image path is stored in text, and equals compares image rows by this path.
    qr.text = imgFile2.getAbsolutePath();
    qr.question = q;
    return qr;
  }
  
  public static QuestionnaireRow questionRow(Question f) {
    QuestionnaireRow qr = new QuestionnaireRow();
    qr.type = PaperElementType.QUESTION;
    qr.question = f;
    return qr;
  }

  public static QuestionnaireRow tutorSelect() {
    QuestionnaireRow qr = new QuestionnaireRow();
    qr.type = PaperElementType.TUTOR_SELECT;
    return qr;
  }

  public static QuestionnaireRow dozentSelect() {
    QuestionnaireRow qr = new QuestionnaireRow();
    qr.type = PaperElementType.DOZENT_SELECT;
    return qr;
  }

  public static QuestionnaireRow scaleFooter() {
    QuestionnaireRow qr = new QuestionnaireRow();
    qr.type = PaperElementType.SCALE_FOOTER;      
    return qr;
  }

  /**
   * @return the type of this row
   */
  public final PaperElementType getType() {
    return this.type;
  }

  /**
   * @return the question
   */
  public final Question getQuestion() {
    return this.question;
  }

  /**
   * Visitor pattern for alternatives...
   * @param itemHandler
   */
  public final void accept(ItemHandler itemHandler) {
    
    // Only question rows reach the handler. Every other known type is silently skipped, and a type
    // missing from this list throws IllegalStateException.
    if (type == PaperElementType.QUESTION) {
      itemHandler.handle(this);
    } else if (
        type == PaperElementType.EXPLANATION
        || type == PaperElementType.SCALE_FOOTER
        || type == PaperElementType.SCALE_HEADING 
        || type == PaperElementType.SUB_HEADING
        || type == PaperElementType.TITLE
        || type == PaperElementType.TUTOR_SELECT
        || type == PaperElementType.DOZENT_SELECT
        || type == PaperElementType.IMAGE_FULL_WIDTH
        || type == PaperElementType.MANUAL_PAPER_PAGE_BREAK
        ) {
    } else {
      throw new IllegalStateException("unknown QuestionnaireRowType: " + type); //$NON-NLS-1$
    }
  }
  

  @Override
  public final String toString() {
    // The scale and scale label are left out of this text.
    return "type = " + type + "; s1 = " + text + "; string2 = " + subtitle  
      + "; f = " + question;
  }

  /**
   * @see java.lang.Object#equals(java.lang.Object)
   */
  @Override
  public final boolean equals(Object o) {
    if (!(o instanceof QuestionnaireRow)) {
      return false;
    }
    QuestionnaireRow qr = (QuestionnaireRow) o;
    // Rows of different types are never equal, whatever their texts.
    if (!qr.type.equals(type)) {
      return false;
    }
    next: {
      // only if everything is okay
      if (type == PaperElementType.QUESTION) {
        // A row read back from its serialized form has no question (transient).
        return question == null ? qr.question == null : question.equals(qr.question);
      }
      if (type == PaperElementType.EXPLANATION) {
        return text.equals(qr.text);
      }
      if (type == PaperElementType.SCALE_FOOTER) {
        return true;
      }
      if (type == PaperElementType.SCALE_HEADING) {
        // Scale headings must match in name, subtitle, label and number; for example, two headings
        // that differ only in scale 5 versus 7 are not equal.
        if (text.equals(qr.text)
            && subtitle.equals(qr.subtitle)
            && scaleLabel.equals(qr.scaleLabel)
            && scale == qr.scale) {
          return true;
        }
        return false;
      }
      if (type == PaperElementType.SUB_HEADING) {
        return text.equals(qr.text);
      }
      if (type == PaperElementType.TITLE) {
        return text.equals(qr.text);
      }
      if (type == PaperElementType.IMAGE_FULL_WIDTH) {
        return text.equals(qr.text);
      }
      if (type == PaperElementType.TUTOR_SELECT
          || type == PaperElementType.DOZENT_SELECT
          || type == PaperElementType.MANUAL_PAPER_PAGE_BREAK) {
        // Rows of these types carry no data, so they are all equal to each other.
        return true;
      }
      // Reached only by a type that none of the branches above handles, such as a new one.
      throw new IllegalStateException("unknown QuestionnaireRowType: " + type); //$NON-NLS-1$
    }
  }

  @Override
  public final int hashCode() {
    // Hashing on the type alone keeps the equals contract, because equal rows always have the same
    // type.
    return type.hashCode();
  }

  /**
   * A fixed explanation row whose text comes from the message bundle, set up once when the class
   * loads.
   */
  private static QuestionnaireRow EMPTY_PAGE;

  static {
    EMPTY_PAGE = new QuestionnaireRow();
    EMPTY_PAGE.type = PaperElementType.EXPLANATION;
    EMPTY_PAGE.text = Messages.getMessage("questionnairerow.emptypage");
  }
}
