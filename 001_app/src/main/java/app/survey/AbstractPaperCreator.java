package app.survey;

import com.lowagie.text.BadElementException;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.Barcode128;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfTemplate;
import com.lowagie.text.pdf.PdfWriter;

import de.talvano.common.Stuff;
import de.talvano.zensus.Initializer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * A layouter and printer for evaluation sheets.
 */
public abstract class AbstractPaperCreator extends ProgressTask implements Listable
{
  final static Logger logger = Logger.getLogger(AbstractPaperCreator.class);
  public static final String fillOutInstruction =
      Messages.getMessage("abstractcreatepq.de.filloutinstruction", Messages.getPlainVariant("mark"),
      Messages.getPlainVariant("corr"), Messages.getPlainVariant("tutor"));
  /**
   * The images associated with the signs of the questionnaire.
   */
  private Image[] markImages = new Image[17];
  public static final String justification = TextAlignment.JUSTIFIED.getValue();
  /**
   * The margin around the mark.
   */
  static final float margin = PdfTextFormatter.cmToPoints(0.6f);
  private final static float lineWidth = PdfTextFormatter.cmToPoints(0.5f);
  final private static float offsetY = PdfTextFormatter.cmToPoints(0.48f) + margin;
  final private static float offsetX = PdfTextFormatter.cmToPoints(0.3f) + margin + lineWidth;
  /**
   * Mark sizes are truncated to whole points, which keeps the grid arithmetic in drawSheetMark in
   * integers.
   */
  final private static int markHeight = (int) PdfTextFormatter.cmToPoints(0.6f);
  final private static int markWidth = (int) PdfTextFormatter.cmToPoints(1.35f);
  protected CachedFont font = CachedFont.getInstance("Helvetica", 9.0f, Font.NORMAL);
  /**
   * True, if rectangles should be
   * drawn around the marks of the answers.
   */
  boolean drawMarkBoxes;
  boolean suppressed;
  /**
   * The entity to print.
   */
  protected Evaluation questionnaire;
  /**
   * The sheet describing the questionnaire.
   */
  protected QuestionCatalog sheet;
  /**
   * The file to write to.
   */
  private String filename;
  /**
   * The stored questionnaire record of the created sheet.
   */
  protected Questionnaire pdfHandler;
  PdfTemplate template;
  /**
   * The template of the page number text.
   */
  String pageTemplate;
  boolean pageNumbered = true;
  boolean hasPageTotal;
  private String minLabel;
  private String formatLabel;
  private String maxLabel;
  /**
   * The refuse text
   */
  String defaultText;
  /**
   * True, if the paper is created in bulk mode.
   */
  protected boolean bulkMode;
  /**
   * The settings for the evaluation.
   */
  protected Evaluation2 settings;
  /**
   * Applies the protection to the PDF file.
   */
  protected PdfProtection writer;
  private String errorMessage;
  private static float tinyPadding = PdfTextFormatter.cmToPoints(0.25f);
  private static float[] defaultWidths = { 0.6f, 0.4f };
  public static final String multipleSelectionPossible;
  public static final String answersPublic;
  public static final String pageNumberTemplate;
  public static final String chooseLecturer;
  public static final String chooseTutor;
  public static final String tutor;
  public static final String freeTextMarksInstruction;
  public static final String markNumber;
  public static final String markNumberWithFormat;
  public static final String markNumberWithoutFormat;

  static
  {
    PdfTables.createSpacerTable(110);
    PdfTables.createSpacerTable(95);
    multipleSelectionPossible = Messages.getMessage("abstractcreatepq.multipleselectionpossible");
    answersPublic = Messages.getMessage("abstractcreatepq.answerspublic");
    pageNumberTemplate = Messages.getMessage("abstractcreatepq.pagenumbertemplate", "$$page$$", "$$pagetotal$$");
    chooseLecturer = Messages.getMessage("abstractcreatepq.chooselecturer");
    chooseTutor = Messages.getMessage("abstractcreatepq.choose.tutor");
    tutor = Messages.getMessage("abstractcreatepq.tutor");
    freeTextMarksInstruction = Messages.getMessage("klauspq.freetextmarksinstruction");
    markNumber = MessageFormat.format(Messages.getMessage("abstractcreatepq.marknumber"), "$$min$$", "$$max$$");
    markNumberWithFormat = MessageFormat.format(Messages.getMessage("abstractcreatepq.marknumberwformat"), "$$format$$");
    markNumberWithoutFormat = MessageFormat.format(Messages.getMessage("abstractcreatepq.marknumberwoformat"), "$$min$$",
                                                   "$$max$$");
  }

  /**
   * Creates a paper creator.
   */
  protected AbstractPaperCreator()
  {
    this(false);
  }

  /**
   * Creates a paper creator.
   *
   * @param bulkMode If true the paper should be created batch mode
   */
  protected AbstractPaperCreator(boolean bulkMode)
  {
    super();
    this.bulkMode = bulkMode;
    // Bulk mode takes its settings from the open subject and not from an open evaluation.
    if (!bulkMode)
    {
      settings = MainFrame.requireOpenEvaluation();
    }
    else
    {
      settings = MainFrame.requireOpenFach().getUnpublication();
    }
  }

  public final void setDrawMarkBoxes(boolean drawMarks)
  {
    drawMarkBoxes = drawMarks;
  }

  public final void setQuestionnaire(Evaluation quest)
  {
    questionnaire = quest;
  }

  /**
   * Get a title to put on the sheet.
   *
   * @return The title of the questionnaire.
   */
  protected String getHeading()
  {
    return null;
  }

  /**
   * Shortens the key if too long.
   *
   * @param key The key identifying a question
   * @return The shorted key
   */
  public static String shortenKey(String key)
  {
    // null is returned unchanged, and "ABCDEFG" becomes "ABCDE".
    if (key != null && key.length() > 5)
    {
      return key.substring(0, 5);
    }

    return key;
  }

  /**
   * Initializes the paper creation.
   *
   * @param targetFile The file to write to.
   * @param protection The object handling the protection of the output file
   */
  public final void init(String targetFile, PdfProtection protection)
  {
    filename = targetFile;
    writer = protection;
  }

  @Override
  public final String getActionName()
  {
    return Messages.getMessage("abstractcreatepq.name");
  }

  @Override
  public final int getPriority()
  {
    return 1;
  }

  /**
   * The main run point.
   */
  @Override
  public void execute()
  {
    File file;
    ArrayList<PropertyStore> extraFiles = getExtraFiles();
    String nextFile;

    // With no extra files the PDF is written straight to the target. Otherwise it goes to a
    // temporary file, and each PropertyStore turns the previous file into the next, the last one
    // writing the target: temp1, then temp2, then filename.
    if (extraFiles.isEmpty())
    {
      nextFile = filename;
    }
    else
    {
      nextFile = createTempFile();
    }

    errorMessage = null;

    Document document = new Document();
    Vector<NamedItem> fields = new Vector<NamedItem>();
    Vector<CellMetrics> textPositions = new Vector<CellMetrics>();
    int page = 0;
    FileOutputStream outputStream = null;
    defaultText = WebPortalParams.getQuestAlter(questionnaire.getEvaluation());
    // A blank default refuse text becomes null, so scaled questions without their own refuse text
    // get no refuse column. getQuestAlter must not return null.
    if (defaultText.trim().length() == 0)
    {
      defaultText = null;
    }

    // Create the questionnaire
    setProgressPercent(20, Messages.getMessage("abstractcreatepq.name"), Messages.getMessage("abstractcreatepq.pr.openfile"));

    try
    {
      sheet = getFirstSheet();

      String pageDescription = "";

      if (sheet != null)
      {
        pageDescription = sheet.getPageCountTextOrDefault();
      }

      // "$$page$$" becomes the MessageFormat slot {0}. The $$pagetotal$$ check runs afterwards, so
      // this replacement must leave that marker intact.
      pageTemplate = Stuff.replaceVariable(pageDescription, "page", "{0}");
      hasPageTotal = pageTemplate.contains("$$pagetotal$$");

      if (hasPageTotal)
      {
        pageTemplate = Stuff.replaceVariable(pageTemplate, "pagetotal", "");
      }

      // Page numbers stay on only if they were requested and the template is not blank.
      pageNumbered = pageNumbered && !pageTemplate.trim().isEmpty();

      if (sheet != null)
      {
        minLabel = sheet.getNumberQuestionTextOrDefault();
        minLabel = Stuff.replaceVariable(minLabel, "min", "{0}");
        minLabel = Stuff.replaceVariable(minLabel, "max", "{1}");

        formatLabel = sheet.getNumberRecoTextWithFormat();
        formatLabel = Stuff.replaceVariable(formatLabel, "format", "{0}");
        maxLabel = sheet.getNumberRecoTextWithoutFormat();
        maxLabel = Stuff.replaceVariable(maxLabel, "min", "{0}");
        maxLabel = Stuff.replaceVariable(maxLabel, "max", "{1}");
      }
      else
      {
        minLabel = "";
        formatLabel = "";
        maxLabel = "";
      }

      // Protection and the page event are attached before document.open(). iText applies
      // encryption settings only before opening, and the page event must be registered to see the
      // pages started afterwards.
      outputStream = new FileOutputStream(nextFile);
      PdfWriter pdfWriter = PdfWriter.getInstance(document, outputStream);

      // writeBody runs before open, as it prepares settings that must be in place when the first
      // page starts.
      writeBody(document);
      writer.protect(pdfWriter, document);
      pdfWriter.setPageEvent(new PdfPageDecorator(this, fields, textPositions));
      document.open();

      // Generate a new questionnaire record
      if (isActive())
      {
        QuestionnaireType type = QuestionnaireType.TYPE_NORMAL;

        if (bulkMode)
        {
          type = QuestionnaireType.TYPE_GENERIC;
        }

        ExamRecord event = new ExamRecord(questionnaire, "", type);
        pdfHandler = Questionnaire.loadByData(event);
      }

      Paragraph intro = createIntro();
      float introShift = addLogo(document, intro, questionnaire.getEvaluation().getFaculty());

      document.add(intro);
      boolean subjectPresent = fillHeader(document, introShift);

      if (usesPageLayout())
      {
        // Ordering information
        QuestionTypeHelper orderer = createOrderer();
        SurveyPlanner layout = new SurveyPlanner(questionnaire.getData(), orderer);
        // Page to write
        ItemList currentPage = (ItemList) layout.getPages().get(0);

        /*
         * If we have no label and no questions,
         * add a short message.
         */
        if (!subjectPresent && currentPage.isEmpty())
        {
          String key = Messages.getMessage("questionnairerow.emptypage");
          SurveyItem emptyInfo = new SurveyItem();
          emptyInfo.label = key;
          emptyInfo.type = PaperElementType.EXPLANATION;
          currentPage.add(emptyInfo);
        }

        // Write layout
        PdfSectionWriter sectionWriter = new PdfSectionWriter(this, document, pdfWriter);
        List rows = currentPage.entries;

        for (int r = 0;r < rows.size();r++)
        {
          // The progress runs from 30 up to at most 88 in integer steps. With 4 rows it reports
          // 30, 44, 59 and 74.
          setProgressPercent(30 + 59 * r / rows.size(), Messages.getMessage("abstractcreatepq.pr.createpdf"),
                             Messages.getMessage("abstractcreatepq.pr.creating"));

          SurveyItem row = (SurveyItem) rows.get(r);

          switch (row.type)
          {
            case DOZENT_SELECT:
            {
              sectionWriter.addQuestionsSection();

              break;
            }
            case EXPLANATION:
            {
              sectionWriter.addCellRow(row);

              break;
            }
            case IMAGE_FULL_WIDTH:
            {
              sectionWriter.addImage(row);

              break;
            }
            case MANUAL_PAPER_PAGE_BREAK:
            {
              // The open table is flushed first so its rows land on the page being left, not the
              // new one.
              sectionWriter.flushTable(true);
              sectionWriter.document.newPage();

              break;
            }
            case QUESTION:
            {
              sectionWriter.ensureTable(true);

              Question question = row.getQuestion();

              if (question.isScaled())
              {
                addCodeRow(row, sectionWriter.currentTable);
              }
              else if (question.isMChoice())
              {
                addQuestionRow(row, sectionWriter.currentTable);
              }
              else if (question.isFreeText())
              {
                addRecordRow(row, sectionWriter.currentTable);
              }
              else if (question.isNumber())
              {
                addNumberCell(row, sectionWriter.currentTable);
              }

              break;
            }
            case SCALE_FOOTER:
            {
              sectionWriter.flushTable(false);
              sectionWriter.ensureTable(false);
              break;
            }
            case TITLE:
            {
              sectionWriter.addSection(row);

              break;
            }
            case SCALE_HEADING:
            {
              sectionWriter.addAnswerTable(row);
              break;
            }
            case SUB_HEADING:
            {
              sectionWriter.addParagraphBlock(row);
              break;
            }
            case TUTOR_SELECT:
            {
              sectionWriter.addTutorsSection();

              break;
            }
            default:
            {
              throw new DocumentException("unknown qr-type " + row.type);
            }
          }
        }

        // The hook runs before the final flush, so it can still see and extend the current table.
        beforeClose(document, pdfWriter);
        sectionWriter.flushTable(false);

        addFooter(document);
      }

      // The page count is read before the finally block closes the document.
      page = pdfWriter.getPageNumber();
    }
    catch (DocumentException e)
    {
      logger.error("while creating paper", e);
      throw new ControlledFailureException(Messages.getMessage("abstractcreatepq.er.couldnotcreatequest"), e);
    }
    catch (IOException e)
    {
      logger.error("while creating paper", e);
      throw new ControlledFailureException(Messages.getMessage("abstractcreatepq.er.couldnotcreatequest"), e);
    }
    catch (Exception e)
    {
      ListenerRegistry.notifyError(Messages.getMessage("abstractcreatepq.er.couldnotcreatequest"), e, false);
      throw new ControlledFailureException(Messages.getMessage("abstractcreatepq.er.couldnotcreatequest"), e);
    }
    finally
    {
      // Don't leave the file open on error
      if (document.isOpen())
      {
        document.close();
      }
      else if (outputStream != null)
      {
        try
        {
          outputStream.close();
        }
        catch (IOException e)
        {
          logger.error("while closing paper file", e);
        }
      }

      // This runs inside finally, so the EvaluationException thrown below replaces any exception
      // already being thrown. The record is deleted only when active, because only then was
      // pdfHandler created.
      if (errorMessage != null)
      {
        Connection connection = null;
        SQLException error = null;

        try
        {
          connection = Initializer.getDataModel().getConnection();

          if (isActive())
          {
            Questionnaire.deleteByEvent(connection, pdfHandler.getEvent());
          }
        }
        catch (SQLException e)
        {
          ListenerRegistry.notifySqlException(e);
          error = e;
          logger.error("Could not delete questionnare with id" + pdfHandler.getId(), e);
        }
        finally
        {
          // The connection is released even if getting it or deleting failed, and the
          // SQLException, if any, is passed along. connection may still be null here.
          Initializer.getDataModel().releaseConnection(connection, error);
        }

        file = new File(nextFile);

        if (!file.delete())
        {
          // If the file cannot be removed, its path is added to the message so it can be deleted
          // by hand.
          errorMessage = errorMessage + Messages.getMessage("abstractcreatepq.er.deletemanual", nextFile);
        }

        throw new EvaluationException(errorMessage);
      }
    }

    // Save the PDF file to the database
    if (isActive())
    {
      setProgressPercent(90, Messages.getMessage("abstractcreatepq.pr.createpdf"),
                         Messages.getMessage("abstractcreatepq.pr.savingtodb"));

      try
      {
        if (shouldStoreFile())
        {
          pdfHandler.storePdf(new File(nextFile));
        }
      }
      catch (SQLException e)
      {
        // A failure to store the PDF is only logged, and generation continues with the extra files
        // and the XML.
        logger.error("Could not save PDF file to database", e);
      }
    }
    /*
     * Create the secondary files if required.
     */
    setProgressPercent(91, Messages.getMessage("abstractcreatepq.pr.createpdf"),
                       Messages.getMessage("abstractcreatepq.pr.creating"));

    if (!extraFiles.isEmpty())
    {
      int index = 0;
      Iterator<PropertyStore> iterator = extraFiles.iterator();

      while (iterator.hasNext())
      {
        PropertyStore store = iterator.next();

        reportRangeProgress(index++, extraFiles.size(), 92, 96, store.get(), store.get());

        String targetFile;

        // Only the final store writes to filename; every store before it writes to a fresh
        // temporary file.
        if (iterator.hasNext())
        {
          targetFile = createTempFile();
        }
        else
        {
          targetFile = filename;
        }

        store.put(nextFile, targetFile);
        nextFile = targetFile;
      }
    }

    mergeTextBounds(fields);

    if (isActive())
    {
      finishGeneration(document, fields, textPositions, page);
    }
  }

  /**
   * Test if the questions should be laid out.
   *
   * @return True, if the questions should be laid out.
   */
  protected boolean usesPageLayout()
  {
    return true;
  }

  protected QuestionCatalog getFirstSheet()
  {
    // If there are no results, firstElement throws, and execute reports this as a failure to
    // create the questionnaire.
    return (QuestionCatalog) questionnaire.getAllCatalogs().firstElement();
  }

  protected void finishGeneration(Document document, Vector<NamedItem> fields, Vector<CellMetrics> textPositions, int page)
  {
    writeXml(fields, textPositions, document.getPageSize());
    questionnaire.resetStats();

    for (QuestionCatalog sheet: (Vector<QuestionCatalog>) questionnaire.getAllCatalogs())
    {
      sheet.refreshPrinted();
    }

    questionnaire.getType().refreshChecks();
    questionnaire.setPaperPages(page);
    questionnaire.setPaperPrintDate(new Date());
    questionnaire.finish();
  }

  /**
   * Test if the pdf file should be stored in the database.
   *
   * @return True, if the pdf should be saved in the database
   */
  boolean shouldStoreFile()
  {
    return true;
  }

  @Override
  public final ArrayList list()
  {
    ArrayList<String> result = new ArrayList<String>();

    result.add(filename);

    return result;
  }

  /**
   * Executed after all pages have been written.
   *
   * @param document The document to use
   * @param pdfWriter The writer to use
   */
  protected void beforeClose(Document document, PdfWriter pdfWriter)
  {
  }

  /**
   * Create a temporary file to write to.
   *
   * @return The path to the file
   */
  public static String createTempFile()
  {
    try
    {
      return Initializer.createTempFile("quest", "pdf", true).getAbsolutePath();
    }
    catch (Exception e)
    {
      logger.error("while creating paper", e);
      throw new ControlledFailureException(Messages.getMessage("abstractcreatepq.er.notempfile"), e);
    }
  }

  /**
   * Return further files that should be created.
   *
   * @return A list of file properties
   */
  protected ArrayList<PropertyStore> getExtraFiles()
  {
    return new ArrayList<PropertyStore>();
  }

  /**
   * Test if the generation should happen.
   *
   * @return True, if the file should be generated
   */
  protected boolean isActive()
  {
    return !suppressed;
  }

  /**
   * Test if support for the type is enabled.
   *
   * @return True
   */
  protected boolean isEnabled()
  {
    return true;
  }

  /**
   * Create the object that orders and filters the questions.
   *
   * @return The orderer
   */
  protected QuestionTypeHelper createOrderer()
  {
    return new PermissionFilter(questionnaire.hasTutors());
  }

  /**
   * Draws the icon on the sheet.
   *
   * @param document The document to write to.
   * @param paragraph The paragraph the available space is reserved from
   * @param faculty The faculty for which the logo should be drawn
   * @return The width consumed by the logo
   * @throws DocumentException If the logo cannot be added
   * @throws IOException If the logo cannot be read
   */
  float addLogo(Document document, Paragraph paragraph, Subject faculty) throws DocumentException, IOException
  {
    float width = 0.0f;

    String imagename = getLogoKey();
    boolean useLogo;
    DefaultProperty property = DefaultProperty.getProperty(getLogoConfigKey(),
                                                           MainFrame.requireOpenFach());

    useLogo = property.isEnabled();

    if (useLogo && StoredDocument.existsFor(imagename, faculty))
    {
      StoredDocument logo = StoredDocument.load(imagename, faculty);
      Image icon = Image.getInstance(logo.getValue().getAbsolutePath());

      // Scale logo
      icon.scaleToFit(PdfTextFormatter.cmToPoints(3.0f), PdfTextFormatter.cmToPoints(2.0f));
      icon.setAbsolutePosition(PdfTextFormatter.cmToPoints(17.1f), PdfTextFormatter.cmToPoints(26.0f));
      icon.setAlignment(Image.RIGHT);
      // Add transformed icon to document
      document.add(icon);
      // Adjust the new line indentation
      width = PdfTextFormatter.cmToPoints(4.0f);
      paragraph.setIndentationRight(width);
      paragraph.setSpacingAfter(PdfTextFormatter.cmToPoints(0.2f));
    }

    return width;
  }

  String getLogoKey()
  {
    return "papercatpic";
  }

  String getLogoConfigKey()
  {
    return "quest.use.logo";
  }

  /**
   * Write the header.
   *
   * @param document The document to write to.
   * @param introShift The shift of the text caused by the logo.
   */
  abstract boolean fillHeader(Document document, float introShift);

  /**
   * Write the footer.
   *
   * @param document The document to write to.
   */
  void addFooter(Document document)
  {
  }

  /**
   * Creates the intro paragraph.
   *
   * @return The paragraph to draw
   */
  abstract Paragraph createIntro();

  /**
   * Prepares the document before it is opened.
   *
   * @param document The document to write to
   */
  protected abstract void writeBody(Document document);

  /**
   * Add a cell block to the table
   *
   * @param row The row representing the question
   * @param parent The table to write to
   */
  private void addNumberCell(SurveyItem row, PdfPTable parent)
  {
    Question question = row.getQuestion();
    String prefix = getItemText(question);
    int digits = getDigitCount(question);
    long max = getMaxValue(question);

    PdfPTable layer = null;
    Phrase cellContents = null;
    String label = null;
    int padding = 0;

    NumberQuestionLayout layout = question.getEffectiveNumberLayout();

    if (Initializer.isFeatureEnabled(FeatureFlag.NUMBER_RECOGNITION) &&
        layout == NumberQuestionLayout.RECO)
    {
      label = prefix + formatRecognized(digits, max, question.getFormatPreview(), formatLabel, maxLabel);
      String formatString = question.getFormatString();

      if (formatString == null)
      {
        cellContents = createBoxPhrase(row, question);
      }
      else
      {
        cellContents = createTextPhrase(row, formatString);
      }

      padding = 3;
    }
    else
    {
      label = prefix + formatBox(digits, max, minLabel);
      layer = createDigitTable(row, digits, max);
    }

    // The left column is the textual representation
    parent.addCell(createCell(getLabel(question), label, question));
    PdfPCell fieldCell;

    // Insert the matrix into a cell
    if (layer != null)
    {
      fieldCell = new PdfPCell(layer);
    }
    else
    {
      fieldCell = new PdfPCell(cellContents);
    }

    fieldCell.setPadding(padding);
    fieldCell.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);

    PdfPTable refusalTable = null;
    String refuseText = question.getRefuseText();

    // getRefuseText must not return null; an empty text means the refusal box is not added.
    if (!refuseText.isEmpty())
    {
      // The refusal mark uses position ":0" and field -2, so it cannot collide with the digit
      // boxes, which start at ":1".
      Chunk mark = createSymbolChunk(getKeyPrefix(row) + ":0", -2, "mc", 0);
      Paragraph refuseParagraph = new Paragraph();
      refuseParagraph.add(mark);
      PdfTextFormatter.addTextToParagraph("  ", font, refuseParagraph);

      Vector<Chunk> chunks = PdfTextFormatter.parseStyledChunks(refuseText, font);

      for (Chunk chunk: chunks)
      {
        refuseParagraph.add(chunk);
      }

      // This is a hanging indent. The mark hangs left by 1.25 times the font size, 11.25 points at
      // 9 points, and wrapped lines line up with the text. The leading is 1.2 times the font size.
      float indentation = font.getSize() * 1.25f;

      refuseParagraph.setIndentationLeft(indentation);
      refuseParagraph.setFirstLineIndent(-indentation);
      refuseParagraph.setLeading(font.getSize() * 1.2f);

      PdfPCell refuseCell = new PdfPCell();

      refuseCell.setVerticalAlignment(PdfPCell.ALIGN_TOP);
      refuseCell.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
      refuseCell.setBorder(PdfPCell.NO_BORDER);
      refuseCell.setBorderColor(Color.GRAY);
      refuseCell.enableBorderSide(PdfPCell.TOP);
      refuseCell.addElement(refuseParagraph);

      fieldCell.setBorder(PdfPCell.NO_BORDER);
      fieldCell.setPaddingBottom(5);

      refusalTable = new PdfPTable(1);
      refusalTable.addCell(fieldCell);
      refusalTable.addCell(refuseCell);
    }

    if (refusalTable == null)
    {
      parent.addCell(fieldCell);
    }
    else
    {
      parent.addCell(refusalTable);
    }
  }

  private Phrase createTextPhrase(SurveyItem row, String formatString)
  {
    String start = Stuff.getFormatStart(formatString);
    String format = Stuff.getFormatPattern(formatString);
    String end = Stuff.getFormatEnd(formatString);

    Phrase pad = new Phrase();

    if (start != null)
    {
      pad.add(createParagraph(start));
    }

    StringBuffer pending = new StringBuffer();

    int position = 1;

    for (int index = 0;index < format.length();index++)
    {
      String character = format.substring(index, index + 1);

      // Every '#' becomes a numbered text box, and other characters are gathered into raised text.
      // "##.#" gives box 1, box 2, ".", box 3.
      if (Messages.equalsLocalized(character, "#"))
      {
        if (pending.length() > 0)
        {
          pad.add(createParagraph(pending.toString()));
          pending.setLength(0);
        }

        pad.add(createSymbolParagraph(getKeyPrefix(row) + ":" + (position++), 0, "text", 16));
      }
      else
      {
        pending.append(character);
      }
    }

    if (end != null)
    {
      pad.add(createParagraph(end));
    }

    return pad;
  }

  private Phrase createBoxPhrase(SurveyItem row, Question parent)
  {
    Phrase pad = new Phrase();
    // There is one box per digit of the maximum, as this writer takes it, numbered from 1.
    int digits = Stuff.countDigits(getMaxValue(parent));

    for (int index = 1;index <= digits;index++)
    {
      pad.add(createSymbolParagraph(getKeyPrefix(row) + ":" + index, 0, "text", 16));
    }

    return pad;
  }

  private static Paragraph createParagraph(String start)
  {
    Paragraph paragraph = new Paragraph();

    PdfTextFormatter.addTextToParagraph(start, PdfTextFormatter.fontLarge, paragraph);

    for (Object object: paragraph.getChunks())
    {
      Chunk chunk = (Chunk) object;

      // Each literal chunk is raised 7 points above the baseline it shares with the boxes.
      chunk.setTextRise(7.0f);
    }

    return paragraph;
  }

  protected String getItemText(Question question)
  {
    return translate(question.getText());
  }

  /**
   * Create a table representing the digits.
   *
   * @param row The row of the question to represent
   * @param min The minimum value
   * @param max The maximum value
   * @return The table showing all represented digits
   */
  private PdfPTable createDigitTable(SurveyItem row, int min, long max)
  {
    Question question = row.getQuestion();

    // Digits start at 1 instead of 0 if requested
    int base = question.isNumqStartsWith1() ? 1 : 0;
    // One label column and ten digit columns
    PdfPTable layer = new PdfPTable(new float[] { 3, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2 });

    PdfPCell cell = new PdfPCell();
    cell.setBorder(PdfPCell.RIGHT | PdfPCell.BOTTOM);
    layer.addCell(cell);

    for (int index = 0;index < 10;index++)
    {
      // With base 1 the header reads 1 to 9 and then 0, and the loop below uses the same position
      // % 10 mapping, so the boxes stay under their headers.
      int digit = (index + base) % 10;

      cell = new PdfPCell();
      PdfTextFormatter.addTextToCellAligned(cell, "" + digit, font, PdfPCell.ALIGN_CENTER);
      cell.setBorder(PdfPCell.BOTTOM);
      cell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
      layer.addCell(cell);
    }

    // This is the first divisor
    int digits = Stuff.countDigits(max);
    long power = 1;

    // power ends as 10 to the power (digits - 1), the place value of the leading row. With three
    // digits it is 100, and rows follow for 100, 10 and 1. With zero or one digit it stays 1,
    // which gives a single units row.
    for (int index = 1;index < digits;index++)
    {
      power *= 10;
    }

    // Go through the number
    for (long divider = power;divider > 0;divider /= 10)
    {
      cell = new PdfPCell();
      PdfTextFormatter.addTextToCellAligned(cell, formatNumber(divider), font, PdfPCell.ALIGN_RIGHT);
      cell.setBorder(PdfPCell.RIGHT);
      cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
      cell.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
      layer.addCell(cell);

      for (int position = base;position < base + 10;position++)
      {
        Paragraph symbol;
        boolean enableSymbol;
        int realDigit = position % 10;
        long value = realDigit * divider;

        // On the leading position only digits within the range are enabled
        if (divider == power)
        {
          if (realDigit == 0)
          {
            // A zero on the leading position is offered only when min is below divider, because
            // min / divider * divider is then 0. Integer division drops the remainder: with min 3
            // and divider 100 this is 0, so the box is shown.
            enableSymbol = min / divider * divider == 0;
          }
          else
          {
            // The leading digit is enabled only between min and max, both rounded down to the
            // divider. With max 250 and divider 100 the maximum is 200, so 1 and 2 get boxes and 3
            // to 9 stay blank.
            long minimum = (min / divider) * divider;
            long maximum = (max / divider) * divider;

            enableSymbol = !(value < minimum || value > maximum);
          }
        }
        else
        {
          enableSymbol = true;
        }

        // Create the contents
        if (enableSymbol)
        {
          // Each box is tagged "prefix:divider", for example "17:100", with the digit as field
          // number. The units row always ends in ":1", and writeXml keys its NUMQ element on that
          // suffix.
          symbol = createSymbolParagraph(getKeyPrefix(row) + ":" + divider, realDigit, "mc", 0);
          cell = new PdfPCell(symbol);
        }
        else
        {
          cell = new PdfPCell();
        }

        // Adjust the cell
        cell.setBorder(PdfPCell.NO_BORDER);
        cell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
        cell.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
        layer.addCell(cell);
      }
    }

    return layer;
  }

  /**
   * Create a readable representation of a number.
   *
   * @param number The number to process
   * @return The sigificant digits
   */
  protected abstract String formatNumber(long number);

  /**
   * Create a readable, empty field.
   *
   * @param digits The number of digits
   * @param max The maximum permitted integer.
   * @param unit The textual representation of the unit
   * @return The string representing the digit
   */
  protected abstract String formatBox(int digits, long max, String unit);

  /**
   * Create a readable, empty number.
   *
   * @param digits The number of digits
   * @param max The maximum permitted integer.
   * @param unit The textual representation of the unit
   * @param format The label used with a format
   * @param maxLabel The label used without a format
   * @return The string representing the digit
   */
  protected abstract String formatRecognized(int digits, long max, String unit, String format, String maxLabel);

  /**
   * Get the maximum permissible value.
   *
   * @param question The question to analyze.
   * @return The maximum value
   */
  protected abstract long getMaxValue(Question question);

  /**
   * Get largest number of digits that should be needed to draw
   * all numbers in the range.
   *
   * @param question The question to analyze.
   * @return The number of digits
   */
  protected abstract int getDigitCount(Question question);

  /**
   * Create a table row containing a request for a text which cannot be
   * captured.
   *
   * @param row The row to write
   * @param parent The table to create
   */
  void addRecordRow(SurveyItem row, PdfPTable parent)
  {
    Question question = row.getQuestion();
    int spacerRows = question.getPosition();
    PdfPTable layer = new PdfPTable(getColumnWidths(question));

    String questionText = translate(question.getText());

    if (question.isPublicRep())
    {
      questionText = questionText + " " + sheet.getFreetextAnswersPublicTextOrDefault();
    }

    questionText = decorate(questionText, question);

    PdfPCell textCell = createCell(getLabel(question), questionText, question);

    textCell.setBorder(PdfPCell.NO_BORDER);
    layer.addCell(textCell);

    addSpacerRows(row, layer, spacerRows);
    addAnswerCells(question, layer);
    addNestedTable(layer, parent);
  }

  /**
   * Calculate the column widths of the next table.
   *
   * @param question The question producing the width
   * @return The column widths
   */
  float[] getColumnWidths(Question question)
  {
    return new float[] { 1 };
  }

  /**
   * Adds a nested table as a cell spanning three columns.
   *
   * @param images The table to add
   * @param parent The table to add to
   */
  protected void addNestedTable(PdfPTable images, PdfPTable parent)
  {
    PdfPCell textCell;

    textCell = new PdfPCell(images);
    textCell.setColspan(3);
    parent.addCell(textCell);
  }

  /**
   * @param row The row containing the key prefix
   * @param layer The table to write to
   * @param number The number of lines to insert
   */
  void addSpacerRows(SurveyItem row, PdfPTable layer, int number)
  {
    // A negative count adds no row at all.
    if (number < 0)
    {
      return;
    }

    StringBuffer br = new StringBuffer();

    for (int index = 0;index < number;index++)
    {
      // Non-breaking spaces keep each line from being empty, so every requested line takes up
      // height.
      br.append("\u00a0 \u00a0\n");
    }

    Paragraph paragraph = new Paragraph();

    PdfTextFormatter.addTextToParagraph(br.toString(), this.font, paragraph);

    Chunk chunk = (Chunk) paragraph.get(0);

    // A single tag with field 0 covers the whole block, and the justified-all alignment stretches
    // it across the cell.
    chunk.setGenericTag("" + getKeyPrefix(row) + "_0_" + "text");

    Phrase phrase = new Phrase(chunk);
    PdfPCell cell = new PdfPCell(phrase);

    cell.setHorizontalAlignment(PdfPCell.ALIGN_JUSTIFIED_ALL);
    cell.setBorder(PdfPCell.TOP);
    cell.setBorderColor(Color.gray);

    layer.addCell(cell);
  }

  String decorate(String questionText, Question question)
  {
    return questionText;
  }

  protected String getLabel(Question question)
  {
    String prefix = getAnswerLabel(question);

    // null means there is no label. Otherwise a trailing space separates it from the question
    // text.
    if (prefix != null)
    {
      prefix += " ";
    }

    return prefix;
  }

  protected String getPrefix(Question question)
  {
    String prefix = getAnswerLabel(question);

    if (prefix != null)
    {
      prefix += " ";
    }

    return prefix;
  }

  protected abstract void addAnswerCells(Question question, PdfPTable parent);

  /**
   * Create the region of a question. This region contains a text sector to
   * display the text and one or more rectangle for the answers.
   *
   * @param row The question to write
   * @param parent The table to write to
   */
  void addQuestionRow(SurveyItem row, PdfPTable parent)
  {
    Question question = row.getQuestion();
    String display1 = decorate(translate(row.getText()), question);
    String source = row.getQuestion().getQuestionNotePaper();
    String multiple = getPaperLabel();

    if (question.allowsMultipleAnswers() && multiple != null && multiple.trim().length() > 0)
    {
      display1 = display1 + " " + multiple;
    }

    PdfPCell textCell = createCell(getLabel(question), display1, question);

    textCell.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);

    String prefix = getKeyPrefix(row);

    // Create a table used to display the possible answers.
    List<String> elements = new ArrayList<String>(question.getAnswers());
    // Add the refuse answer
    String refuse = getDefaultText(question);

    if (refuse != null)
    {
      elements.add(refuse);
    }

    // Add the OTHER answer
    String otherText = question.getEnterOtherText();
    String other = null;

    // getEnterOtherText must not return null; an empty string means there is no "other" entry.
    if (otherText.length() > 0)
    {
      elements.add(otherText);
      other = otherText;
    }

    ContentType contentMode = question.getNormalType();
    AnswerLayout layout = question.getMcPaperLayout();

    if (layout == null)
    {
      // When no layout is stored, it is chosen from all entries, including refuse and other.
      layout = AnswerLayout.chooseLayout(elements, display1, contentMode, question.isKprim(), false);
    }

    PdfPTable mcCells = createAnswerTable(question, question.getAnswers(), refuse, other, prefix, layout.getColumns());
    PdfPCell cell;

    if (source == null)
    {
      cell = new PdfPCell(mcCells);
    }
    else
    {
      PdfPCell comment = new PdfPCell();

      comment.setBorder(PdfPCell.NO_BORDER);
      comment.setBorderColor(Color.GRAY);
      comment.enableBorderSide(PdfPCell.TOP);

      PdfTextFormatter.addTextToCellAligned(comment, source, font,
                                            question.getEffectivePaperAlignment().getCode());

      PdfPTable newCell = new PdfPTable(1);

      PdfPCell add = new PdfPCell(mcCells);

      add.setBorder(PdfPCell.NO_BORDER);
      add.setPaddingBottom(5);
      newCell.addCell(add);
      newCell.addCell(comment);
      cell = new PdfPCell(newCell);
    }

    cell.setPadding(3);
    cell.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);

    // Either the text and the answers sit side by side, or they are stacked in one cell spanning
    // two columns.
    if (!layout.isBelow())
    {
      parent.addCell(textCell);
      parent.addCell(cell);
    }
    else
    {
      PdfPTable layer = new PdfPTable(1);

      textCell.setBorder(PdfPCell.NO_BORDER);
      textCell.setPaddingBottom(3);

      layer.addCell(textCell);

      cell.setBorder(PdfPCell.TOP);
      cell.setBorderColor(Color.GRAY);

      layer.addCell(cell);

      PdfPCell outerCell = new PdfPCell(layer);

      outerCell.setPadding(0);
      outerCell.setColspan(2);
      parent.addCell(outerCell);
    }
  }

  /**
   * Adds an explanatory line.
   *
   * @param document The current document
   * @param contents The text to add, nothing is added if null
   */
  protected final void addTextLine(Document document, String contents)
  {
    if (contents == null)
    {
      return;
    }

    PdfTextFormatter.addText(document, contents, font);
  }

  /**
   * Adds the text for a row.
   *
   * @param document The current document
   * @param row The row to add
   */
  protected void addItemText(Document document, SurveyItem row)
  {
    PdfTextFormatter.addText(document, row.getText(), PdfTextFormatter.fontHeading);
  }

  /**
   * Gets the prefix that makes the field unique.
   *
   * @param row The row to use
   * @return The prefix used in a tag
   */
  protected static String getKeyPrefix(SurveyItem row)
  {
    String prefix;

    // Multiple-answer questions get a "*" after the key, so "7" becomes "7*", and every tag of that
    // question carries it.
    if (row.getQuestion().allowsMultipleAnswers())
    {
      prefix = row.getKey() + "*";
    }
    else
    {
      prefix = row.getKey();
    }

    return prefix;
  }

  /**
   * Create the question text to show in multiple selections.
   *
   * @return The label to show in multiple selections
   */
  String getPaperLabel()
  {
    return sheet.getMultipleSelectTextOrDefault();
  }

  /**
   * The result is used as the mark style: 1 draws a square outline for multiple-answer questions, 0 a
   * circle otherwise.
   */
  protected int getColumnCount(Question question, String label)
  {
    int columns = 0;
    boolean multiple = question.allowsMultipleAnswers();

    if (multiple)
    {
      columns = 1;
    }

    return columns;
  }

  protected PdfPTable createAnswerTable(Question question, List<String> elements, String refuse,
                                        String enterOther, String marker, int numberColumns)
  {
    PdfPTable table = new PdfPTable(numberColumns);

    table.setExtendLastRow(false);

    String text;
    Chunk symbol;
    Paragraph paragraph;
    Vector<Chunk> chunks;
    int cellIndex;

    // Add all
    ArrayList<String> options = new ArrayList<String>(elements);

    if (refuse != null && !refuse.trim().isEmpty())
    {
      options.add(refuse);
    }

    if (enterOther != null && !enterOther.trim().isEmpty())
    {
      options.add(enterOther);
    }

    cellIndex = -1;

    for (String option: options)
    {
      /*
       * Create the contents.
       */
      int columnCount = getColumnCount(question, option);

      cellIndex++;

      int key;

      key = cellIndex;

      // Keys come from comparing text, not position: any option whose text equals the refuse text
      // gets -2, and the enter-other text gets -3.
      if (Messages.equalsLocalized(option, refuse))
      {
        key = -2;
      }

      if (Messages.equalsLocalized(option, enterOther))
      {
        key = -3;

        // The "other" entry always starts a new row. With 3 columns and two answers before it, one
        // blank cell is inserted, and "other" lands in the first column at index 3.
        while (cellIndex % numberColumns != 0)
        {
          PdfPCell blankCell = new PdfPCell();

          blankCell.setBorder(PdfPCell.NO_BORDER);
          table.addCell(blankCell);

          cellIndex++;
        }
      }

      symbol = createSymbolChunk(marker, key, "mc", columnCount);
      // Set label
      paragraph = new Paragraph();
      paragraph.add(symbol);
      PdfTextFormatter.addTextToParagraph("  ", font, paragraph);
      text = translateKey(option);
      // Add text of label
      chunks = PdfTextFormatter.parseFormattedText(text, font);

      for (Chunk chunk: chunks)
      {
        paragraph.add(chunk);
      }

      // Set indentation
      float indentation = font.getSize() * 1.25f;

      paragraph.setIndentationLeft(indentation);
      paragraph.setFirstLineIndent(-indentation);
      paragraph.setLeading(font.getSize() * 1.2f);

      // Create and align the cell
      PdfPCell cell = new PdfPCell();
      cell.setVerticalAlignment(PdfPCell.ALIGN_TOP);
      cell.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
      cell.setBorder(PdfPCell.NO_BORDER);
      cell.addElement(paragraph);
      table.addCell(cell);

      if (Messages.equalsLocalized(option, enterOther))
      {
        Chunk mark = new Chunk("\u00a0 \u00a0");

        // This tag uses the question id, not the key prefix the answer marks use.
        mark.setGenericTag(question.getId() + "_" + -3 + "_" + "text");

        Phrase phrase = new Phrase(mark);
        PdfPCell requestCell = new PdfPCell(phrase);

        requestCell.setHorizontalAlignment(PdfPCell.ALIGN_JUSTIFIED_ALL);
        requestCell.setColspan(numberColumns);
        requestCell.setBorder(PdfPCell.NO_BORDER);
        table.addCell(requestCell);

        // The spanning request cell counts as numberColumns cells, less the one the next increment
        // adds.
        cellIndex = cellIndex + numberColumns - 1;
      }
    }

    // The table is padded until the last cell sits in the last column. With 3 columns and 4
    // options two blanks are added. With no options, Java's -1 % 3 is -1, so three blanks form one
    // empty row.
    while (cellIndex % numberColumns != (numberColumns - 1))
    {
      PdfPCell blankCell = new PdfPCell();

      blankCell.setBorder(PdfPCell.NO_BORDER);
      table.addCell(blankCell);

      cellIndex++;
    }

    return table;
  }

  /**
   * Create a table cell in a table representing a text field.
   *
   * @param label The label of the cell
   * @param text The text to store in the row
   * @param question The question to write
   * @return The top-level cell to write
   */
  abstract protected PdfPCell createCell(String label, String text, Question question);

  /**
   * Adds a table row used to capture scaled questions to a table.
   *
   * @param row The query row to use
   * @param parent The table to write to
   */
  private void addCodeRow(SurveyItem row, PdfPTable parent)
  {
    Question question = row.getQuestion();
    AnswerRange scale = question.getScale();
    String cellText = translate(question.getText());
    PdfPCell cell = createCell(getLabel(question), cellText, question);

    cell.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
    cell.setPaddingBottom(5);
    cell.setPaddingTop(2);
    parent.addCell(cell);
    // Use a table to display the values to mark
    int numFields = scale.getSteps();
    String refuse = getDefaultText(question);
    PdfPTable table = createSplitTable(numFields, refuse);

    for (int index = 0;index < numFields;index++)
    {
      Paragraph par = createSymbolParagraph(getKeyPrefix(row), index, "mc", 0);

      cell = new PdfPCell(par);
      cell.setBorder(PdfPCell.NO_BORDER);
      cell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
      cell.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
      table.addCell(cell);
    }

    // Write a mark for the refuse element into the last cell.
    if (refuse != null)
    {
      Paragraph par = createSymbolParagraph(getKeyPrefix(row), -2, "mc", 0);

      cell = new PdfPCell(par);
      cell.setBorder(PdfPCell.LEFT);
      cell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
      cell.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
      table.addCell(cell);
    }

    cell = new PdfPCell(table);
    cell.setPadding(0);
    cell.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
    parent.addCell(cell);
  }

  /**
   * Get the fill-out text defined by the user.
   *
   * @param question The question to interrogate
   * @return The text or null
   */
  private String getDefaultText(Question question)
  {
    return getText(question, defaultText);
  }

  /**
   * Get the fill-out text defined by the user.
   *
   * @param question The question to interrogate
   * @param defaultText The default value to set
   * @return The text or null
   */
  public static String getText(Question question, String defaultText)
  {
    String refuse = null;

    if (question.isMChoice())
    {
      refuse = question.getRefuseText();
    }
    else if (question.isScaled())
    {
      refuse = question.getScale().getRefuseText();

      // Only scaled questions fall back to the default refuse text; for multiple choice an empty
      // refuse text is returned as it is.
      if (refuse == null || refuse.length() == 0)
      {
        refuse = defaultText;
      }
    }

    return refuse;
  }

  /**
   * Create a cell that will capture a group entry.
   *
   * @param numChecks The number of cells
   * @param refuse The refuse text, or null if there is none
   * @return The created table
   */
  static PdfPTable createSplitTable(int numChecks, String refuse)
  {
    PdfPTable parent;

    if (refuse == null)
    {
      parent = new PdfPTable(numChecks);
    }
    else
    {
      float[] widths = new float[numChecks + 1];
      // The check columns share a weight of 8 and the refuse column gets 1, so refuse takes a
      // ninth of the width. With 5 checks each gets 1.6.
      float numberWidth = 8f / (float) numChecks;

      for (int index = 0;index < widths.length - 1;index++)
      {
        widths[index] = numberWidth;
      }

      // Fill out column
      widths[numChecks] = 1f;
      parent = new PdfPTable(widths);
    }

    return parent;
  }

  void addImage(Question question, String path, PdfPTable parent) throws DocumentException, IOException
  {
    PdfPCell imgCell = createImageCell(path, question);

    parent.addCell(imgCell);
  }

  /**
   * Adds an image to the cell.
   *
   * @param path The path of the image to add
   * @param question The question to write
   * @return The cell containing the image
   * @throws DocumentException If the image cannot be used
   * @throws IOException If the image cannot be read
   */
  PdfPCell createImageCell(String path, Question question) throws DocumentException, IOException
  {
    Image img;

    img = Image.getInstance(path);
    img.setAlignment(Image.MIDDLE);
    // Scale image
    img.scaleToFit(PdfTextFormatter.cmToPoints(question.getMinValue().floatValue() / 10f),
                   PdfTextFormatter.cmToPoints(question.getMaxValue().floatValue() / 10f));
    PdfPCell imgCell = new PdfPCell(img);

    imgCell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
    imgCell.setPadding(PdfTextFormatter.cmToPoints(0.3f));
    imgCell.setColspan(2);

    return imgCell;
  }

  /**
   * Adds a mark to the current sheet.
   *
   * @param writer The writer to use for drawing
   * @param pageSize The page size
   * @param orgId The organizational unit id
   * @param pageId The page to mark
   * @param description List populated with the non-graphic sheet description
   */
  void drawSheetMark(PdfWriter writer, Rectangle pageSize, Integer orgId, int pageId,
                     Vector<NamedItem> description)
  {
    PdfContentByte cb;
    Graphics2D g2;

    // Check page number
    if (pageId > getMaxPages())
    {
      // Setting errorMessage makes execute delete the questionnaire record and the output file
      // after the document is closed, and then throw.
      errorMessage = Messages.getMessage("abstractcreatepq.er.toomanypages", getMaxPages());

      return;
    }

    // Draw the mark for each page.
    cb = writer.getDirectContent();

    float width = pageSize.getWidth();
    float height = pageSize.getHeight();

    g2 = cb.createGraphics(width, height);
    g2.setColor(Color.black);

    // Draw a rectangle in which the mark will be set
    int markX = (int) (width - offsetX - markWidth);
    // Graphics2D from createGraphics counts y downward from the top, so this puts the mark near
    // the bottom edge. The text and the CellMetrics below convert back to PDF's upward y with
    // height - markY - markHeight.
    int markY = (int) (height - offsetY);

    g2.draw(new Rectangle2D.Double(markX, markY, markWidth, markHeight));

    // The the marking bits that should be visible
    boolean[] bits = getMarkBits(orgId.intValue(), pageId);

    for (int col = 0;col < 9;col++)
    {
      for (int row = 0;row < 4;row++)
      {
        // The last cell is never filled.
        if (row == 3 && col == 8)
        {
          break;
        }

        // Bits are read column-major, four per column (index = col * 4 + row). Because the last
        // cell is skipped, getMarkBits must return at least 35 entries, the highest index being
        // 34.
        if (bits[(col << 2) + row])
        {
          // The int fields make col * markWidth / 9 integer arithmetic. If markWidth is 38, column
          // 8 starts at 33 and every cell is 4 wide. The extra 0.5 and 0.1 let neighbouring filled
          // cells overlap slightly.
          g2.fill(new Rectangle2D.Double(markX + col * markWidth / 9 + 0.5, markY + row *
                                 markHeight / 4 + 0.5, markWidth / 9 + 0.1, markHeight / 4 + 0.1));
        }
      }
    }

    g2.dispose();
    // Draw the text page number
    cb.beginText();

    String pageName = orgId + "." + pageId;

    BaseFont bf;
    // Courier is a standard font and is not embedded (the false flag), so the page label needs no
    // font file.
    final String CODEPAGE = "Cp1250";

    try
    {
      bf = BaseFont.createFont("Courier", CODEPAGE, false);
    }
    catch (DocumentException e)
    {
      logger.error("font not creatable", e);

      return;
    }
    catch (IOException e)
    {
      logger.error("font not readable", e);

      return;
    }

    cb.setFontAndSize(bf, 15.0f);
    // The page label "org.page", for example "12.3", is right-aligned just left of the mark, on
    // its bottom line.
    cb.showTextAligned(PdfContentByte.ALIGN_RIGHT, pageName, markX -
                       PdfTextFormatter.cmToPoints(0.2f) - 1.35f, pageSize.getHeight() -
                       markY - markHeight, 0);
    cb.endText();

    NamedItem current = new NamedItem(this, "id", pageName);
    // The page id is passed as the row argument; writeXml reads it back as the page.
    CellMetrics detail = new CellMetrics(this, 0, markX, pageSize.getHeight() -
                                         markY - markHeight, markWidth, markHeight, pageId);

    current.items.add(detail);
    description.add(current);

    if (drawMarkBoxes)
    {
      cb.setColorStroke(new Color(180, 40, 40));
      cb.rectangle(PdfTextFormatter.cmToPoints(detail.left), PdfTextFormatter.cmToPoints(detail.top), PdfTextFormatter.cmToPoints(detail.right),
                   PdfTextFormatter.cmToPoints(detail.bottom));
      cb.stroke();
    }
  }

  /**
   * Write a bar code near the bottom left corner.
   *
   * @param code The value to store in the barcode
   * @param pdfComment The alternative text shown with the barcode.
   * @param title Not used.
   * @param cb The target to write to
   * @return True, if the operation was successful
   */
  public static boolean placeBarcode(String code, String pdfComment, String title, PdfContentByte cb)
  {
    if (code == null)
    {
      return false;
    }

    // Codes longer than 5 characters are rejected. Any non-null result from AccessToken.find
    // is treated as an error and appended to the message.
    if (code.length() > 5 || AccessToken.find(code) != null)
    {
      MessageHub.reportError(Messages.getMessage("abstractcreatepq.er.couldnotsetbarcode") + AccessToken.find(code));
      logger.error("Barcode 128 not placeable");

      return false;
    }

    Barcode128 code128 = new Barcode128();
    code128.setCode(code);

    if (pdfComment != null)
    {
      code128.setAltText(pdfComment);
    }

    code128.setX(1.6f);
    Image barCodeImg = code128.createImageWithBarcode(cb, null, null);

    try
    {
      float barHeight = PdfTextFormatter.cmToPoints(0.8f);
      float width = PdfTextFormatter.cmToPoints(1.6f);
      float height = PdfTextFormatter.cmToPoints(0.4f);
      // The six numbers are the image matrix: 3.5 cm wide and 0.8 cm high, with its lower left
      // corner 1.6 cm from the left and 0.4 cm from the bottom.
      cb.addImage(barCodeImg, PdfTextFormatter.cmToPoints(3.5f), 0, 0, barHeight, width, height);
    }
    catch (DocumentException e1)
    {
      logger.error("Could not place barcode", e1);

      return false;
    }

    return true;
  }

  /**
   * Create a table with out any manual choice boxes.
   *
   * @param option Teh name of the question to display
   * @param answers The answers to draw
   * @param markStyle Teh style of marking, e.g. text or box
   */
  protected final PdfPTable createPlainTable(String option, List<String> answers, int markStyle)
  {
    int[] styles = new int[answers.size()];

    for (int index = 0;index < styles.length;index++)
    {
      styles[index] = 0;
    }

    return createListTable(option, answers, 3, styles);
  }

  /**
   * Create a table with some manual choice boxes.
   *
   * @param option Teh name of the question to display
   * @param answers The answers to draw
   * @param numberColumns The number of columns to draw
   * @param markStyles The style of the boxes to write
   */
  protected final PdfPTable createListTable(String option, List<String> answers, int numberColumns, int[] markStyles)
  {
    PdfPTable parent = new PdfPTable(numberColumns);

    // Add all
    int numberOfAnswers = answers.size();

    for (int index = 0;index < numberOfAnswers;index++)
    {
      PdfPCell cell;
      Paragraph paragraph = new Paragraph();

      // A single answer gets no mark symbol, only its text.
      if (numberOfAnswers > 1)
      {
        // Create the symbol
        paragraph = createSymbolParagraph(option, index, "mc", markStyles[index]);
      }

      // Create the contents.
      String text = answers.get(index);

      // Add the label
      PdfTextFormatter.addTextToCellAligned(cell = new PdfPCell(paragraph), "  " + text,
                                            font, PdfPCell.ALIGN_LEFT);
      cell.setBorder(PdfPCell.NO_BORDER);
      cell.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
      cell.setPaddingLeft(10);
      cell.setPaddingBottom(5);
      // Store the created field.
      parent.addCell(cell);
    }

    // Fill the empty cells of the table.
    for (int index = 0;index < (numberColumns - numberOfAnswers % numberColumns) %
         numberColumns;index++)
    {
      PdfPCell cell;

      cell = new PdfPCell();
      cell.setBorder(PdfPCell.NO_BORDER);
      parent.addCell(cell);
    }

    return parent;
  }

  /**
   * Adds an custom action that is executed when a table is finished.
   *
   * @param currentTable The current table
   */
  protected void beforeAddTable(PdfPTable currentTable)
  {
  }

  /**
   * Gets the maximum number of pages.
   */
  abstract int getMaxPages();

  /**
   * Test which marking bits are visible.
   *
   * @param orgUnit The id of the subject in which the organizational unit is hosted
   * @param pageId The page to mark
   * @return An array of booleans representing the mark values
   */
  abstract boolean[] getMarkBits(int orgUnit, int pageId);

  /**
   * Writes the xml description of the questionnaire for automated reading.
   *
   * @param fields The fields containing positions to be marked
   * @param entries The supplementary marks
   * @param pageSize Dimensions of the printable area.
   */
  protected final void writeXml(Vector<NamedItem> fields, Vector<CellMetrics> entries, Rectangle pageSize)
  {
    StringWriter stringWriter = new StringWriter();
    PrintWriter writer = new PrintWriter(stringWriter);

    writer.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
    writer.println("<!DOCTYPE EVALUATION [");
    // Evaluation
    writer.println("  <!ELEMENT EVALUATION (MARKS, SUPPMARKS?, QUESTIONNAIRE+)>");
    writer.println("  <!ATTLIST EVALUATION ID CDATA #REQUIRED>");
    // Sheet Marks
    writer.println("    <!ELEMENT MARKS (MARK+)>");
    writer.println("      <!ELEMENT MARK EMPTY>");
    writer.println("      <!ATTLIST MARK POS (BottomLeft|BottomRight|TopRight|TopLeft) #REQUIRED>");
    writer.println("      <!ATTLIST MARK X CDATA #REQUIRED>");
    writer.println("      <!ATTLIST MARK Y CDATA #REQUIRED>");
    writer.println("      <!ATTLIST MARK W CDATA #REQUIRED>");
    writer.println("      <!ATTLIST MARK H CDATA #REQUIRED>");
    // Supp Marks
    writer.println("    <!ELEMENT SUPPMARKS (SUPPMARK+)>");
    writer.println("      <!ELEMENT SUPPMARK EMPTY>");
    writer.println("      <!ATTLIST SUPPMARK X1 CDATA #REQUIRED>");
    writer.println("      <!ATTLIST SUPPMARK X2 CDATA #REQUIRED>");
    writer.println("      <!ATTLIST SUPPMARK Y CDATA #REQUIRED>");
    writer.println("      <!ATTLIST SUPPMARK W CDATA #REQUIRED>");
    // Questionnaire
    writer.println("    <!ELEMENT QUESTIONNAIRE (MCQUESTION|FREEQUESTION|ID|BC128)*>");
    writer.println("    <!ATTLIST QUESTIONNAIRE ID CDATA #REQUIRED>");
    // Questionnaire - Number question
    writer.println("      <!ELEMENT NUMQ EMPTY>");
    writer.println("        <!ATTLIST NUMQ ID CDATA #REQUIRED>");
    writer.println("        <!ATTLIST NUMQ TYPE CDATA #REQUIRED>");
    writer.println("        <!ATTLIST NUMQ MIN CDATA #IMPLIED>");
    writer.println("        <!ATTLIST NUMQ MAX CDATA #IMPLIED>");
    writer.println("        <!ATTLIST NUMQ FORMAT CDATA #IMPLIED>");
    // Questionnaire - Multiple choice question
    writer.println("      <!ELEMENT MCQUESTION (ACTIVE+)>");
    writer.println("      <!ATTLIST MCQUESTION ID CDATA #REQUIRED>");
    writer.println("      <!ATTLIST MCQUESTION PAGE CDATA #REQUIRED>");
    // Questionnaire - Multiple choice answer
    writer.println("        <!ELEMENT ACTIVE (POSITION)>");
    writer.println("        <!ATTLIST ACTIVE ID CDATA #REQUIRED>");
    writer.println("          <!ELEMENT POSITION EMPTY>");
    writer.println("          <!ATTLIST POSITION X CDATA #REQUIRED>");
    writer.println("          <!ATTLIST POSITION Y CDATA #REQUIRED>");
    writer.println("          <!ATTLIST POSITION W CDATA #REQUIRED>");
    writer.println("          <!ATTLIST POSITION H CDATA #REQUIRED>");
    // Questionnaire - Free question
    writer.println("      <!ELEMENT FREEQUESTION (CAPTURE)>");
    writer.println("      <!ATTLIST FREEQUESTION ID CDATA #REQUIRED>");
    writer.println("      <!ATTLIST FREEQUESTION PAGE CDATA #REQUIRED>");
    // Questionnaire - Free answer
    writer.println("        <!ELEMENT CAPTURE (POSITION)>");
    writer.println("        <!ATTLIST CAPTURE ID CDATA #IMPLIED>");
    // Questionnaire - ID
    writer.println("      <!ELEMENT ID (POSITION)>");
    writer.println("      <!ATTLIST ID PAGE CDATA #REQUIRED>");
    // Questionnaire - BC128
    writer.println("      <!ELEMENT BC128 (POSITION)>");
    writer.println("      <!ATTLIST BC128 PAGE CDATA #REQUIRED>");
    writer.println("]>");

    // Write header
    writer.println("<EVALUATION ID=\"" + questionnaire.getEvaluation().getId() + "\">");
    writer.println("<MARKS>");

    // All XML coordinates are in centimetres. markSize equals the 3.5 point offset drawCornerMarks
    // uses, so each MARK box is the corner L widened by 3.5 points outward. With a 0.6 cm margin
    // that gives X ≈ 0.48 cm for the left marks.
    float marginX = PdfTextFormatter.pointsToCm(margin);
    float markSize = PdfTextFormatter.pointsToCm(3.5f);
    float dimension = PdfTextFormatter.pointsToCm(lineWidth) + markSize;

    float pageHeight = PdfTextFormatter.pointsToCm(pageSize.getHeight());
    float pageWidth = PdfTextFormatter.pointsToCm(pageSize.getWidth());

    writer.println(markXml("BottomLeft", marginX - markSize, marginX - markSize, dimension, dimension));
    writer.println(markXml("BottomRight", pageWidth - marginX - dimension + markSize,
                           marginX - markSize, dimension, dimension));
    writer.println(markXml("TopRight", pageWidth - marginX - dimension + markSize,
                           pageHeight - marginX - dimension + markSize, dimension, dimension));
    writer.println(markXml("TopLeft", marginX - markSize, pageHeight - marginX - dimension +
                           markSize, dimension, dimension));

    writer.println("</MARKS>");

    if (!entries.isEmpty())
    {
      writer.println("<SUPPMARKS>");

      for (int index = 0;index < entries.size();index++)
      {
        CellMetrics firstEntry = entries.elementAt(index);

        // Only supplementary marks on page 1 are written. CellMetrics.row carries the page, and
        // bottom carries the width here.
        if (firstEntry.row == 1)
        {
          float left = firstEntry.left;
          float y = firstEntry.top;
          float right = firstEntry.right;
          float width = firstEntry.bottom;

          writer.println("  <SUPPMARK X1=\"" + left + "\" " + "Y" + "=\"" + y + "\" " +
                         "X" + "2=\"" + right + "\" " + "W" + "=\"" + width + "\" />");
        }
      }

      writer.println("</SUPPMARKS>");
    }

    // Write questionnaire
    writer.println("<QUESTIONNAIRE ID=\"" + questionnaire.getId() + "\">");

    for (NamedItem currentItem: fields)
    {
      // The first item's row field is used as the page number of the whole group.
      CellMetrics cell1 = (CellMetrics) currentItem.items.firstElement();
      int page = cell1.row;

      // Write mc question
      if (currentItem.name.equals("mc"))
      {
        String p = currentItem.description;

        // Only the group whose description ends in ":1" is followed up, so a number question gets
        // one NUMQ element and not one per row or box. Keys that do not parse as integers, such as
        // those carrying the '*' multiple-answer marker, are logged and get no NUMQ element.
        if (p.endsWith(":1"))
        {
          p = p.substring(0, p.indexOf(":"));

          try
          {
            int id = Integer.parseInt(p);
            Question currentQuestion = Question.loadFromDatabase(Integer.valueOf(id));

            if (currentQuestion != null)
            {
              writer.println("  <NUMQ ID=\"" + p + "\" " + "TYPE" + "=\"" +
                             currentQuestion.getEffectiveNumberLayout().getValue() + "\" " + "MIN" + "=\"" + currentQuestion.getMinValue() + "\" " + "MAX" + "=\"" +
                             getMaxValue(currentQuestion) + "\"/>");
            }
          }
          catch (NumberFormatException e)
          {
            logger.error("Could not parse id", e);
          }
        }

        writer.println("  <MCQUESTION ID=\"" + currentItem.description + "\" " + "PAGE" + "=\"" +
                       page + "\">");

        for (CellMetrics answer: (Vector<CellMetrics>) currentItem.items)
        {
          writer.println("    <ACTIVE ID=\"" + answer.column + "\">");
          writePosition(writer, answer);
          writer.println("    </ACTIVE>");
        }

        writer.println("  </MCQUESTION>");
      }
      else if (currentItem.name.equals("text"))
      {
        String p = currentItem.description;

        // In text boxes ":1" is the first '#' or the first digit box, so the NUMQ element is
        // written once per number question.
        if (p.endsWith(":1"))
        {
          p = p.substring(0, p.indexOf(":"));

          try
          {
            int id = Integer.parseInt(p);
            Question currentQuestion = Question.loadFromDatabase(Integer.valueOf(id));

            if (currentQuestion != null)
            {
              String formatString = currentQuestion.getFormatString();

              if (formatString != null)
              {
                // The format string comes from user input and is escaped before going into the
                // attribute.
                formatString = Stuff.escapeXml(formatString);

                writer.println("  <NUMQ ID=\"" + p + "\" " + "TYPE" + "=\"" +
                               currentQuestion.getEffectiveNumberLayout().getValue() + "\" " + "FORMAT" + "=\"" + formatString + "\"/>");
              }
              else
              {
                writer.println("  <NUMQ ID=\"" + p + "\" " + "TYPE" + "=\"" +
                               currentQuestion.getEffectiveNumberLayout().getValue() + "\" " + "MIN" + "=\"" + currentQuestion.getMinValue() + "\" " + "MAX" + "=\"" +
                               getMaxValue(currentQuestion) + "\"/>");
              }
            }
          }
          catch (NumberFormatException e)
          {
            logger.error("Could not parse id", e);
          }
        }

        writer.println("  <FREEQUESTION ID=\"" + currentItem.description + "\" " + "PAGE" + "=\"" +
                       page + "\">");

        for (CellMetrics cell: (Vector<CellMetrics>) currentItem.items)
        {
          writer.print("    <CAPTURE");

          // Column 0 means the capture has no sub-id, so the attribute is left out, as CAPTURE ID
          // is #IMPLIED.
          if (cell.column != 0)
          {
            writer.print(" ID=\"" + cell.column + "\"");
          }

          writer.println(">");

          writePosition(writer, cell);
          writer.println("    </CAPTURE>");
        }

        writer.println("  </FREEQUESTION>");
      }
      else if (currentItem.name.equals("id"))
      {
        CellMetrics cell = (CellMetrics) currentItem.items.firstElement();

        writer.println("  <ID PAGE=\"" + page + "\">");
        writePosition(writer, cell);
        writer.println("  </ID>");
      }
      else if (currentItem.name.equals("bc128"))
      {
        CellMetrics cell = (CellMetrics) currentItem.items.firstElement();

        writer.println("  <BC128 PAGE=\"" + page + "\">");
        writePosition(writer, cell);
        writer.println("  </BC128>");
      }
    }

    writer.println("</QUESTIONNAIRE>");
    writer.println("</EVALUATION>");
    writer.close();

    // Write as result
    String data = stringWriter.getBuffer().toString();

    pdfHandler.setXml(data);
    pdfHandler.finish();
  }

  /**
   * Create XML data for a rectangle positioned in the page.
   *
   * @param position The position of the rectangle
   * @param x0 The x-coordinate of the rectangle
   * @param y0 The y-coordinate of the rectangle
   * @param width The width of the rectangle
   * @param height The height of the rectangle
   * @return The root element
   */
  private static String markXml(String position, float x0, float y0, float width, float height)
  {
    return "  <MARK POS=\"" + position + "\" " + "X" + "=\"" + x0 + "\" " + "Y" + "=\"" +
        y0 + "\" " + "W" + "=\"" + width + "\" " + "H" + "=\"" + height + "\" />";
  }

  /**
   * Write the position of an entry to an XML file.
   *
   * @param writer The writer of the XML file which appends this entry
   * @param cell The cell to write
   */
  private static void writePosition(PrintWriter writer, CellMetrics cell)
  {
    // right and bottom are written as W and H, because CellMetrics carries width and height in
    // those fields.
    writer.println("      <POSITION X=\"" + cell.left + "\" " + "Y" + "=\"" + cell.top +
                   "\" " + "W" + "=\"" + cell.right + "\" " + "H" + "=\"" + cell.bottom + "\" />");
  }

  /**
   * Draw the the four corner marks used for automatic recognition. They indicate
   * the margins of the sheet area.
   *
   * @param writer The writer used to write to the PDF file
   * @param pageSize The page size
   * @param drawMarkRectangles If the corner markers are marker with a rectangle.
   *        This is a debug option
   */
  public static void drawCornerMarks(PdfWriter writer, Rectangle pageSize, boolean drawMarkRectangles)
  {
    PdfContentByte cb = writer.getDirectContent();
    cb.setColorStroke(Color.black);
    // The 7 point stroke is centred on the path, so each L-shaped corner extends about 3.5 points
    // to either side of its lines.
    cb.setLineWidth(7);
    // Bottom left
    cb.moveTo(margin, margin + lineWidth);
    cb.lineTo(margin, margin);
    cb.lineTo(margin + lineWidth, margin);
    cb.stroke();
    // Bottom right
    cb.moveTo(pageSize.getWidth() - margin, margin + lineWidth);
    cb.lineTo(pageSize.getWidth() - margin, margin);
    cb.lineTo(pageSize.getWidth() - margin - lineWidth, margin);
    cb.stroke();
    // Top right
    cb.moveTo(pageSize.getWidth() - margin - lineWidth, pageSize.getHeight() - margin);
    cb.lineTo(pageSize.getWidth() - margin, pageSize.getHeight() - margin);
    cb.lineTo(pageSize.getWidth() - margin, pageSize.getHeight() - margin - lineWidth);
    cb.stroke();
    // Top left
    cb.moveTo(margin, pageSize.getHeight() - margin - lineWidth);
    cb.lineTo(margin, pageSize.getHeight() - margin);
    cb.lineTo(margin + lineWidth, pageSize.getHeight() - margin);
    cb.stroke();

    /*
     * Frame the markup.
     */
    if (drawMarkRectangles)
    {
      cb.setColorStroke(new Color(10, 180, 200));
      cb.setLineWidth(1);

      float x = margin;
      float y = margin;
      float offset = 3.5f;
      // size equals the dimension writeXml reports for the MARK boxes, so these debug frames show
      // the areas the reader searches.
      float size = offset + lineWidth;
      float hi = pageSize.getHeight();
      float lo = pageSize.getWidth();

      // Bottom left
      cb.rectangle(x - offset, y - offset, size, size);
      // Bottom right
      cb.rectangle(lo - x - size + offset, y - offset, size, size);
      // Top right
      cb.rectangle(lo - x - size + offset, hi - y - size + offset, size, size);
      // Top left
      cb.rectangle(x - offset, hi - y - size + offset, size, size);
      cb.stroke();
    }
  }

  /**
   * Combine the bounding rectangles of input groups.
   *
   * @param fields The fields to process
   */
  private void mergeTextBounds(Vector<NamedItem> fields)
  {
    CellMetrics first, last;

    for (NamedItem currentItem: fields)
    {
      // Only groups with several items are merged, and the result has one item, so calling this
      // again, as drawTextBounds does for each page, changes nothing.
      if (currentItem.name.equals("text") && currentItem.items.size() > 1)
      {
        first = (CellMetrics) currentItem.items.firstElement();
        last = (CellMetrics) currentItem.items.lastElement();

        float left = PdfTextFormatter.cmToPoints(first.left);
        float top = PdfTextFormatter.cmToPoints(last.top);
        float width = PdfTextFormatter.cmToPoints(first.right);
        // The merged box runs from the last cell's top to the first cell's top plus its height.
        // With tops 20 and 15 and a height of 1 it is 6 high.
        float height = PdfTextFormatter.cmToPoints(first.top - last.top + first.bottom);
        CellMetrics entry = new CellMetrics(this, first.column, left, top, width, height, first.row);

        currentItem.items.removeAllElements();
        currentItem.items.add(entry);
      }
    }
  }

  /**
   * Creates a text paragraph for a question series.
   *
   * @param text The text to insert
   * @return The heading of the row
   */
  protected Paragraph createTextParagraph(String text)
  {
    Paragraph paragraph = new Paragraph();

    CachedFont font = CachedFont.withStyle(PdfTextFormatter.fontSubheading, Font.BOLD);

    PdfTextFormatter.addTextToParagraph(text, font, paragraph);

    return paragraph;
  }

  /**
   * Gets  a cell used as heading. The row has the caption and the label of the
   * row and the note explaining the answers.
   *
   * @param row The row to use
   * @return The heading of the row
   */
  protected PdfPCell createLabelCell(SurveyItem row)
  {
    String prefix;

    prefix = getLabel(row.getQuestion());

    if (prefix == null)
    {
      prefix = "";
    }

    String heading = prefix + row.getText();

    Question question = row.getQuestion();

    PdfPCell cell = new PdfPCell();

    if (question != null)
    {
      int alignment = question.getEffectivePaperAlignment().getCode();

      PdfTextFormatter.addTextToCellAligned(cell, heading, font, alignment);
    }
    else
    {
      PdfTextFormatter.addTextToCell(cell, heading, font);
    }

    cell.setColspan(2);
    cell.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
    cell.setPaddingTop(0);
    cell.setPaddingBottom(5);

    return cell;
  }

  /**
   * Create a graphic label.
   *
   * @param key The key of the field
   * @param fieldNumber The number of the field. This parameter is relevant for
   *        multiple choice questions.
   * @param suffix The suffix appended to the ID
   * @param style The style to create
   * @return The symbol paragraph
   */
  protected final Paragraph createSymbolParagraph(String key, int fieldNumber, String suffix, int style)
  {
    Chunk symbol = createSymbolChunk(key, fieldNumber, suffix, style);
    Paragraph paragraph = new Paragraph(symbol);

    paragraph.setAlignment(Paragraph.ALIGN_TOP);

    return paragraph;
  }

  /**
   * Create a symbol chunk.
   *
   * @param key The key of the field
   * @param fieldNumber The number of the field. This parameter is relevant for
   *        multiple choice questions.
   * @param suffix The suffix appended to the ID
   * @param style The style to create
   * @return The symbol paragraph
   */
  private Chunk createSymbolChunk(String key, int fieldNumber, String suffix, int style)
  {
    // Symbols are drawn once per style and cached. The style must be in 0 to 16, the size of
    // markImages; any larger value fails on this lookup before the unsupported-style check.
    if (markImages[style] == null)
    {
      float size = tinyPadding;
      BufferedImage cellImage;

      cellImage = new BufferedImage(100, 100, BufferedImage.TYPE_INT_ARGB);

      Graphics2D g2 = cellImage.createGraphics();
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      g2.setColor(new Color(0x1, 0x1, 0x1));
      g2.setStroke(new BasicStroke(10, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_ROUND));

      if (style == 0)
      {
        g2.drawOval(5, 5, 89, 89);
      }
      else if (style == 2)
      {
        g2.fillOval(5, 5, 89, 89);
      }
      else if (style == 3)
      {
        g2.fillRect(5, 5, 89, 89);
      }
      else if (style == 1)
      {
        g2.drawRect(5, 5, 89, 89);
      }
      else if (style == 4)
      {
        g2.drawOval(5, 5, 89, 89);
        drawCross(g2, 20, 100);
      }
      else if (style == 7)
      {
        g2.fillOval(5, 5, 89, 89);
        drawCross(g2, 20, 100);
      }
      else if (style == 5)
      {
        g2.drawRect(14, 14, 71, 71);
        drawCross(g2, 20, 100);
      }
      else if (style == 6)
      {
        g2.fillRect(14, 14, 71, 71);
        drawCross(g2, 20, 100);
      }
      else if (style == 9)
      {
        g2.drawRect(14, 14, 71, 71);
      }
      else if (style == 8)
      {
        g2.fillRect(14, 14, 71, 71);
      }
      else if (style == 10)
      {
        drawStar(g2, 100, 10, false);
      }
      else if (style == 11)
      {
        drawStar(g2, 100, 10, true);
      }
      else if (style == 12)
      {
        drawOctagon(g2, 100, 10, false);
      }
      else if (style == 13)
      {
        drawOctagon(g2, 100, 10, true);
      }
      else if (style == 14)
      {
        drawCross(g2, 20, 100);
      }
      else if (style == 16)
      {
        final float pattern[] = { 1, 9 };

        g2.setStroke(new BasicStroke(2, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_BEVEL, 1, pattern, 5));
        g2.drawRect(17, 10, 66, 80);
        size = PdfTextFormatter.cmToPoints(0.9f);
      }
      else if (style == 15)
      {
        // Empty
      }
      else
      {
        throw new IllegalArgumentException("O-Type:" + style + ", is not supported");
      }

      g2.dispose();

      try
      {
        markImages[style] = Image.getInstance(cellImage, null);
        // The 100 by 100 pixel drawing is scaled to tinyPadding, 0.25 cm, or to 0.9 cm for the
        // dotted style 16 text box.
        markImages[style].scaleAbsolute(size, size);
      }
      catch (BadElementException e)
      {
        logger.error("", e);
      }
      catch (java.io.IOException e)
      {
        logger.error("", e);
      }
    }

    Chunk symbol = new Chunk(markImages[style], 0, 0);

    // The tag joins key, field number and suffix with underscores, for example "12*_-2_mc" or
    // "12:100_3_mc". iText reports every tagged chunk's rectangle to the page event.
    symbol.setGenericTag(key + "_" + fieldNumber + "_" + suffix);

    if (drawMarkBoxes)
    {
      symbol.setBackground(new Color(150, 150, 0));
    }

    return symbol;
  }

  /**
   * Draws a cross.
   *
   * @param g2 The graphics context
   * @param strokeWidth The lines width
   * @param size The size to draw
   */
  private static void drawCross(Graphics2D g2, int strokeWidth, int size)
  {
    g2.setStroke(new BasicStroke(strokeWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

    // The 0.55 factor keeps the round caps inside the image. With stroke 20 the lines run from 11
    // to 89, and the caps of radius 10 reach 1 and 99.
    float offset = strokeWidth * 0.55f;

    g2.draw(new Line2D.Float(offset, offset, size - offset, size - offset));
    g2.draw(new Line2D.Float(offset, size - offset, size - offset, offset));
  }

  /**
   * Draw a star onto the canvas.
   *
   * @param graphics The graphics instance
   * @param strokeWidth Thickness of the lines
   * @param filled Draw the star solid if true
   */
  private static void drawStar(Graphics graphics, int strokeWidth, int sideLength, boolean filled)
  {
    Polygon starimage = new Polygon();

    starimage.addPoint(50, 5);
    starimage.addPoint(95, 37);
    starimage.addPoint(78, 95);
    starimage.addPoint(22, 95);
    starimage.addPoint(5, 37);
    starimage.addPoint(50, 5);

    if (filled)
    {
      graphics.fillPolygon(starimage);
    }
    else
    {
      graphics.drawPolygon(starimage);
    }
  }

  /**
   * Draw an octagon onto the canvas.
   *
   * @param graphics The graphics instance
   * @param strokeWidth Thickness of the lines
   * @param filled Draw the star solid if true
   */
  private static void drawOctagon(Graphics graphics, int strokeWidth, int sideLength, boolean filled)
  {
    int size = 90;
    // This is the side of a regular octagon fitted into a 90 pixel square: 90 / (2 + √2) ≈ 26.4,
    // truncated to 26. All points are shifted by 5 to leave a border.
    int sideSize = (int) (size / (2 + Math.sqrt(2)));
    Polygon starimage = new Polygon();

    starimage.addPoint(sideSize + 5, 5);
    starimage.addPoint(size + 5 - sideSize, 5);
    starimage.addPoint(size + 5, sideSize + 5);
    starimage.addPoint(size + 5, size + 5 - sideSize);
    starimage.addPoint(size + 5 - sideSize, size + 5);
    starimage.addPoint(sideSize + 5, size + 5);
    starimage.addPoint(5, size + 5 - sideSize);
    starimage.addPoint(5, sideSize + 5);
    starimage.addPoint(sideSize + 5, 5);

    if (filled)
    {
      graphics.fillPolygon(starimage);
    }
    else
    {
      graphics.drawPolygon(starimage);
    }
  }

  /**
   * Translates a text of a question.
   *
   * @param key The key to translate
   * @return The translated text
   */
  abstract String translate(String key);

  public final boolean isSuppressed()
  {
    return suppressed;
  }

  /**
   * Hook for subclasses receiving the PDF writer.
   *
   * @param writer The writer to use
   */
  abstract void beforeWrite(PdfWriter writer) throws DocumentException;

  /**
   * Translates the key of an answer.
   *
   * @param key The key to translate
   * @return The text
   */
  abstract String translateKey(String key);

  /**
   * Gets the label placed in front of a question.
   *
   * @param question The question to label
   * @return The text
   */
  abstract String getAnswerLabel(Question question);

  public final void setSuppressed(boolean suppressed)
  {
    this.suppressed = suppressed;
  }

  public final void setPageNumbered(boolean pageNumbered)
  {
    this.pageNumbered = pageNumbered;
  }

  float[] getDefaultWidths()
  {
    return defaultWidths;
  }

  /**
   * Gets the subject text.
   *
   * @return null by default
   */
  String getSubject()
  {
    return null;
  }

  /**
   * Combines the text field bounds and frames the text fields of the current page.
   *
   * @param writer The writer of the current page
   * @param fields The fields to process
   */
  void drawTextBounds(PdfWriter writer, Vector<NamedItem> fields)
  {
    mergeTextBounds(fields);

    PdfContentByte cb = writer.getDirectContent();

    cb.setColorStroke(new Color(40, 180, 30));

    for (NamedItem currentItem: fields)
    {
      // Only groups on the page now being written are framed.
      if (currentItem.name.equals("text") &&
          ((CellMetrics) currentItem.items.firstElement()).row == writer.getPageNumber())
      {
        CellMetrics cell = (CellMetrics) currentItem.items.firstElement();

        cb.rectangle(PdfTextFormatter.cmToPoints(cell.left), PdfTextFormatter.cmToPoints(cell.top),
                     PdfTextFormatter.cmToPoints(cell.right), PdfTextFormatter.cmToPoints(cell.bottom));
        cb.stroke();
      }
    }
  }
}
