package app.survey;

import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import de.talvano.zensus.Initializer;

import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * Writes the machine readable paper questionnaire of a course (or, in bulk mode, the generic
 * questionnaire) as PDF, with heading, page header, copies and two pages per sheet.
 */
public class QuestionnairePdfWriter extends AbstractPaperCreator
{
  /**
   * Page header line, with placeholders.
   */
  private String subHeadingText;

  /**
   * Heading of the first page, with placeholders.
   */
  private String headingText;

  private int copies = 1;

  private boolean twoPerPage;

  private boolean participantCountUsed;

  private int percentReserve;

  private int absoluteReserve;

  private boolean duplex;

  public QuestionnairePdfWriter()
  {
    super();
  }

  protected QuestionnairePdfWriter(boolean bulkMode)
  {
    super(bulkMode);
  }

  /**
   * Takes the settings of the print dialog.
   *
   * @param subHeadingText The page header line
   * @param headingText The heading above the questions
   * @param copies The fixed number of copies per file
   * @param twoPerPage Whether two pages are put on one sheet
   * @param participantCountUsed Whether the number of copies follows the participants of the course
   * @param percentReserve Reserve copies in percent of the participants
   * @param absoluteReserve Reserve copies added to those
   * @param duplex Whether each copy starts on a front side
   */
  public final void configure(String subHeadingText, String headingText, int copies, boolean twoPerPage,
                              boolean participantCountUsed, int percentReserve, int absoluteReserve, boolean duplex)
  {
    this.subHeadingText = subHeadingText;
    this.headingText = headingText;
    this.copies = copies;
    this.twoPerPage = twoPerPage;
    this.participantCountUsed = participantCountUsed;
    this.percentReserve = percentReserve;
    this.absoluteReserve = absoluteReserve;
    this.duplex = duplex;
  }

  /**
   * Number of copies to print: the fixed count, or the participants of the course plus the
   * percentage and then the absolute reserve (100 participants, 10 % and 10 give 120).
   */
  public static int computeCount(int copies, boolean participantCountUsed, Evaluation evaluation, int percentReserve,
                                 int absoluteReserve)
  {
    if (!participantCountUsed)
    {
      return copies;
    }

    int participants = evaluation.getParticipants();

    return participants + (int) Math.ceil(participants * percentReserve / 100.0) + absoluteReserve;
  }

  /**
   * Replaces the placeholders of the course, or of the questionnaire in bulk mode.
   */
  protected final String resolve(String text)
  {
    if (bulkMode)
    {
      return PlaceholderUtil.replaceQuestionnairePlaceholders(questionnaire, text);
    }

    return PlaceholderUtil.replaceSurveyPlaceholders(questionnaire, text);
  }

  @Override
  protected ArrayList<PropertyStore> getExtraFiles()
  {
    ArrayList<PropertyStore> files = new ArrayList<PropertyStore>();

    if (twoPerPage)
    {
      files.add(new TwoPageCopier());
    }

    int count = computeCount(copies, participantCountUsed, questionnaire, percentReserve, absoluteReserve);

    if (count > 1)
    {
      files.add(new ParticipantCountOption(count, duplex, writer));
    }

    return files;
  }

  @Override
  String getSubject()
  {
    String subject = resolve(subHeadingText);

    return subject.length() == 0 ? null : subject;
  }

  @Override
  Paragraph createIntro()
  {
    Paragraph intro = new Paragraph();

    PdfTextFormatter.addTextToParagraph(resolve(headingText), PdfTextFormatter.fontHeading, intro);

    return intro;
  }

  /**
   * Writes the fill-out instruction below the heading.
   */
  @Override
  boolean fillHeader(Document document, float introShift)
  {
    String text = resolve(EvalProperty.get(getInstructionKey(), settings).getValue());

    if (text.length() == 0)
    {
      return false;
    }

    PdfTextFormatter.addTextWithIndent(document, text, font, 0);

    return true;
  }

  String getInstructionKey()
  {
    return "fillout.instruction";
  }

  @Override
  protected void writeBody(Document document)
  {
  }

  @Override
  protected final String formatNumber(long number)
  {
    return NumberFormat.getIntegerInstance().format(number);
  }

  @Override
  protected final String formatBox(int digits, long max, String unit)
  {
    return MessageFormat.format(unit, Integer.valueOf(digits), Long.valueOf(max));
  }

  @Override
  protected final String formatRecognized(int digits, long max, String unit, String format, String maxLabel)
  {
    if (unit != null && unit.length() > 0)
    {
      return MessageFormat.format(format, unit);
    }

    return MessageFormat.format(maxLabel, Integer.valueOf(digits), Long.valueOf(max));
  }

  @Override
  protected final long getMaxValue(Question question)
  {
    return question.getMaxValue().longValue();
  }

  /**
   * The smallest permitted value; the digit table offers the leading digits from it on.
   */
  @Override
  protected final int getDigitCount(Question question)
  {
    return question.getMinValue().intValue();
  }

  /**
   * Course questionnaires add nothing below the lines of a free text.
   */
  @Override
  protected void addAnswerCells(Question question, PdfPTable parent)
  {
  }

  @Override
  protected PdfPCell createCell(String label, String text, Question question)
  {
    PdfPCell cell = new PdfPCell();

    if (label != null)
    {
      text = label + text;
    }

    PdfTextFormatter.addTextToCellAligned(cell, text, font, question.getEffectivePaperAlignment().getCode());

    return cell;
  }

  @Override
  int getMaxPages()
  {
    return isWideMarks() ? 127 : 7;
  }

  @Override
  boolean[] getMarkBits(int orgUnit, int pageId)
  {
    // Same layouts as PageRecognizer reads back.
    if (isWideMarks())
    {
      return HammingCoder.encodeBlockWide(orgUnit, pageId);
    }

    return HammingCoder.encodeBlock(orgUnit, pageId);
  }

  private static boolean isWideMarks()
  {
    return Initializer.isExtendedEdition() || Initializer.isQuestorPro();
  }

  @Override
  String translate(String key)
  {
    return key;
  }

  @Override
  void beforeWrite(PdfWriter writer)
  {
  }

  @Override
  String translateKey(String key)
  {
    return key;
  }

  @Override
  String getAnswerLabel(Question question)
  {
    String label = question.getQuestionNumberPaper();

    return label == null || label.trim().length() == 0 ? null : label;
  }
}
