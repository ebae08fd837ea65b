package app.survey;

import com.lowagie.text.Document;

/**
 * Writes the machine readable cover sheet of a course that is surveyed with a generic
 * questionnaire: the cover text and the sheet marks, no questions.
 */
public class CoverSheetPdfWriter extends QuestionnairePdfWriter
{
  /**
   * The generic questionnaire handed out with the cover sheet.
   */
  private Evaluation genericQuestionnaire;

  /**
   * @param genericQuestionnaire The generic questionnaire used with the sheet, may be null
   * @param copies The number of copies per file
   * @param duplex Whether each copy starts on a front side
   */
  public final void export(Evaluation genericQuestionnaire, int copies, boolean duplex)
  {
    this.genericQuestionnaire = genericQuestionnaire;
    configure(null, null, copies, false, false, 0, 0, duplex);
  }

  @Override
  protected boolean usesPageLayout()
  {
    return false;
  }

  @Override
  protected QuestionCatalog getFirstSheet()
  {
    Evaluation source = genericQuestionnaire != null ? genericQuestionnaire : questionnaire;

    if (source.getAllCatalogs().isEmpty())
    {
      return null;
    }

    return (QuestionCatalog) source.getAllCatalogs().firstElement();
  }

  /**
   * Writes the cover text, whose placeholders also name the generic questionnaire.
   */
  @Override
  boolean fillHeader(Document document, float introShift)
  {
    String text = EvalProperty.get("cover.sheet.text", MainFrame.requireOpenFach().getUnpublication()).getValue();

    if (genericQuestionnaire != null)
    {
      text = PlaceholderUtil.replaceQuestionnairePlaceholders(genericQuestionnaire, text);
    }

    text = resolve(text);

    if (text.length() == 0)
    {
      return false;
    }

    PdfTextFormatter.addTextWithIndent(document, text, font, 0);

    return true;
  }
}
