/*
 * The base for raw-data export tasks. execute first runs a Unicode check and records whether it
 * passed, then calls the subclass's writeBody. buildColumns turns a question list into export
 * columns. The header, value, code, SPSS syntax, raw-data, comment and average writers walk that
 * column list and join fields with the configurable separator. Flags set before execution decide
 * which id columns appear, and optional overrides replace course name, number and lecturer in the
 * course info block. Subclasses supply the courses, the persons of each evaluation and the
 * plain-text formatter.
 */
package app.survey;

import de.talvano.common.Stuff;
import de.talvano.zensus.Initializer;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

public abstract class RawDataExporterBase extends ProgressTask {
  
  private static final Logger LOG = Logger.getLogger(RawDataExporterBase.class);
  
  /**
   * When non-null, these replace the representative evaluation's name, number and lecturer name in
   * writeCourseInfo; setOverrides sets all three together.
   */
  private String nameOverride;
  private String numberOverride;
  private String lecturerOverride;
  
  /**
   * The field separator for every output line; setSeparator stores one character, and the SPSS
   * syntax names it as the delimiter.
   */
  String separator = ";";
  
  /**
   * Controls the course id column, its field in comment lines and its field in average lines.
   */
  private boolean withVlid = true;
  
  /**
   * Controls the person id column and its fields in comment and average lines.
   */
  boolean withPersonId = true;
  
  /**
   * Passed to the question columns as their free-text export flag.
   */
  private boolean withComments = true;
  
  /**
   * When set, buildColumns adds the PCodeFormatter column.
   */
  boolean withCcv;
  
  /**
   * When set, buildColumns adds the SourceStatusColumn.
   */
  boolean withOwners;
  
  /**
   * Enables the open-answer column for multiple-choice questions that allow another entry.
   */
  boolean withExtra;

  boolean withAverage;

  @Override
  public final void execute() {
    // The check runs before writeBody, so isUnicodeOk and getUnicodeWarning reflect it once the
    // body has been written.
    UnicodeCheck check= new UnicodeCheck();
    check.execute();
    unicodeOk = check.passed;
    writeBody();
  }
  
  abstract void writeBody();

  /**
   * Starts true, so no warning is reported before execute runs.
   */
  private boolean unicodeOk = true;
  
  abstract List getCourses();
  
  /**
   * Returns the HTML warning only after a failed check, otherwise null.
   */
  public final String getUnicodeWarning() {
    if (!unicodeOk) {
      return "<h2>Unicode-Kompatibilt\u00e4tspr\u00fcfung fehlgeschlagen</h2>" +
          "<p>Die Pr\u00fcfung auf Kompatibilit\u00e4t mit dem Unicode-Standard ist" +
          " fehlgeschlagen. Das bedeutet, dass in den exportierten Daten Sonderzeichen, wie z.B." +
          " deutsche Umlaute, nicht richtig gespeichert werden konnten.</p>" +
          "<p>Stellen Sie bitte sicher, dass Ihre Betriebssystemumgebung auf Unicode eingestellt" +
          " ist. Linux-Benutzer k\u00f6nnen dies z.B. durch folgende Einstellung sicherstellen:</p>" +
          "<p>" +
          " export LC_CTYPE=\"de_DE.utf8\" \n<br>" +
          " export LC_NUMERIC=\"de_DE.utf8\" <br>" +
          " export LC_TIME=\"de_DE.utf8\" \n<br>" +
          " export LC_COLLATE=\"de_DE.utf8\" <br>" +
          " export LC_MONETARY=\"de_DE.utf8\" \n<br>" +
          " export LC_MESSAGES=\"en_US.utf8\"</p>";
    }
    return null;
  }

  protected void writeCourseInfo(PrintWriter writer, Evaluation representative) {
    // Each value falls back to the representative's own when its override is null. Colons are
    // stripped from all three, but only the name also goes through sanitize. The lecturer id
    // always comes from the representative, even with a lecturer override.
    String name= nameOverride != null ? nameOverride : representative.getName2();
    writer.println("Name: " + Stuff.sanitize(Stuff.replace(name, ":", "")));
    String nummer = (numberOverride != null ? numberOverride : representative.getKvvId());
    writer.println("Nummer: " + Stuff.replace(nummer, ":", ""));
    String dozent;
    dozent = lecturerOverride != null ? lecturerOverride : representative.getLecturer().getDisplayName();
    writer.println("Dozent: " + Stuff.replace(dozent, ":", ""));
    writer.println("Dozent-ID: " + representative.getLecturer().getId());
  }
  
  /**
   * Null arguments keep the representative's own values.
   */
  public final void setOverrides(String name, String number, String lecturer) {
    nameOverride= name;
    numberOverride= number;
    lecturerOverride = lecturer;
  }
  
  protected final void writeExport(List columns,
      PrintWriter headerWriter,
      PrintWriter syntaxWriter,
      PrintWriter valueWriter,
      PrintWriter codeWriter,
      PrintWriter commentWriter,
      boolean skipLabels)
  {
    // Output order: column names, optional SPSS syntax, the value header line, an optional code
    // line, then an optional comment header. A null writer for syntax, code or comments skips that
    // part; the header and value writers are always used.
    writeHeaderLines(columns, headerWriter);
    
    if (syntaxWriter != null) {
      makeSpssFile(columns, syntaxWriter);
    }
    
    writeValueLines(columns, valueWriter);
  
    // skipLabels is handed on as writeCodeLines's varlabels argument.
    if (codeWriter != null)
      writeCodeLines(columns, codeWriter, skipLabels);
    
    if (commentWriter != null) {
      // Only the comment file's header row is written here, following the same flags as
      // writeComments; with default settings it is rawid;vlid;frageid;personid;text.
      commentWriter.print("rawid");
      if (withVlid) {
        commentWriter.print(separator + "vlid");
      }
      commentWriter.print(separator + "frageid");
      if (withPersonId) {
        commentWriter.print(separator + "personid");
      }
      commentWriter.println(separator + "text");

      
    }
    
  }
  
  /**
   * Builds SPSS GET DATA syntax for the delimited data file. Columns add text through begin,
   * between VARIABLES and the closing period, and through write after EXECUTE, where they may add
   * recode lines that are printed at the end.
   */
  private void makeSpssFile(List columns, PrintWriter writer) {
    TextWrapper buffer= new TextWrapper();
    buffer.append("* SPSS Syntaxdatei.");
    buffer.newline();
    buffer.append("GET DATA  /TYPE = TXT");
    buffer.newline();
    buffer.append("/FILE = '" + RawDataExporter.dataFileName + "'");
    buffer.newline();
    buffer.append("/DELCASE = LINE");
    buffer.newline();
    buffer.append("/DELIMITERS = \"" + separator + "\"");
    buffer.newline();
    buffer.append("/ARRANGEMENT = DELIMITED");
    buffer.newline();
    // FIRSTCASE 2 makes SPSS skip the first line of the data file.
    buffer.append("/FIRSTCASE = 2");
    buffer.newline();
    buffer.append("/IMPORTCASE = ALL");
    buffer.newline();
    buffer.append("/VARIABLES = ");

    Iterator col= columns.iterator();
    while (col.hasNext()) {
      AbstractExportColumn column= (AbstractExportColumn) col.next();
      column.begin(buffer);
    }
    buffer.append(".");
    buffer.newline();
    buffer.append("EXECUTE.");
    buffer.newline();
    List recodes= new ArrayList();
    col= columns.iterator();
    while (col.hasNext()) {
      AbstractExportColumn column= (AbstractExportColumn) col.next();
      column.write(buffer, recodes);
    }
    writer.println(buffer.content.toString());
    
    StringBuffer fill;
    // The recode block and its explanatory header are written only when some column added a recode
    // line; each line is turned into an SPSS comment.
    if (!recodes.isEmpty()) {
      fill = new StringBuffer();
      fill.append(commentLine("Umkodierung von rechts- und mitteloptimalen Skalen"));
      fill.append(commentLine("---------------------------------------------------"));
      fill.append(commentLine("Manche Fragen haben Skalen mit rechtem, bzw. mittlerem Optimum."));
      fill.append(commentLine("F\u00fcr korrekte Interpretation der Werte, z.B. bei Bildung vergleichender Mittelwerte sind die folgenden Recodierungen der Werte hilfreich:"));
      writer.println();
      writer.println();
      writer.println(fill.toString());
      Iterator recode= recodes.iterator();
      while (recode.hasNext()) {
        String line= (String) recode.next();
        writer.println(commentLine(line));
       
      }
    }
  }
  
  protected abstract PlainTextExtractor createFormatter();
  
  
  


  /**
   * Writes one line per evaluation with id, kvvid, name, type and category, passing the text
   * fields through a new formatter for each row. Progress covers 0 to 10 percent: for example,
   * course 3 of 6 gives 30 / 6 = 5.
   */
  protected final void writeCourseDefinitions(PrintWriter courseWriter, List courses, ProgressTask progress) {
    courseWriter.print("vlid"+separator+"kvvid"+separator+"name"+separator+"typ"+separator+"kategorie");
    courseWriter.println();
    
    Iterator course= courses.iterator();
    int count= 0;
    while (course.hasNext()) {
      Evaluation ev= (Evaluation) course.next();
      count++;
      progress.setProgressPercent((count * 10) / courses.size(), "Rohdatenexport", "Exportiere Veranstaltungsdefinitionen...");
      
      PlainTextExtractor formatter = createFormatter();
      
      courseWriter.print(ev.getId()+separator+ev.getKvvId()+
                         separator + formatter.getPlainText(ev.getName2(), true) + 
                         separator + formatter.getPlainText(ev.getType().getName(), true) + 
                         separator + formatter.getPlainText(ev.getCategory().getName(), true));
      courseWriter.println();
      checkAborted();
    }
  }

  /**
   * Collects the persons of every course once each, in first-seen order, then writes personid and
   * name lines; progress runs from just above 10 up to 30 percent.
   */
  protected final void writePersonDefinitions(PrintWriter teacherWriter, List courses, ProgressTask progress) {
    Vector teachers= new Vector();
    Iterator course= courses.iterator();
    int count= 0;
    while (course.hasNext()) {
      Evaluation ev= (Evaluation)course.next();
      checkAborted();
      count++;
      progress.setProgressPercent(10 + (count * 20) / courses.size(), "Rohdatenexport", "Exportiere Personendefinitionen...");
      Vector current= getPersons(ev);
      // Removing persons already collected before addAll keeps each person once, matched by
      // equals.
      current.removeAll(teachers);
      teachers.addAll(current);
    }
    
    
    teacherWriter.println("personid"+separator+"name");
    Iterator teacher= teachers.iterator();
    while (teacher.hasNext()) {
      Person pers= (Person) teacher.next();
      teacherWriter.println(pers.getId() + 
                            separator + createFormatter().getPlainText(pers.getDisplayName(), true));
    }
    
  }

  /**
   * Writes one line per comment of the evaluation whose question appears as a question item in
   * columns. Each line holds the raw id, the optional course id, the question key, the optional
   * person and the plain text, in the same order as the header built in writeExport.
   */
  protected final void writeComments(List columns, PrintWriter dataWriter, Evaluation ev, int lowProgr, int highProgr, ProgressTask progress) {
    ResultReader comments= Comment.queryByEvent(ev);
    progress.reportRangeProgress(1, 2, 75, 99, "Exportiere Kommentare", "Exportiere Kommentare");
    while(comments.next()) {
      Question question= Question.loadFromDatabase(comments.getInt("frageid"));
      if (containsQuestion(columns, question)) {
        dataWriter.print(comments.getString("rawdataid"));
        if (withVlid) {
          dataWriter.print(separator + comments.getString("veranstaltungid"));
        }
        // The key is the question's code-plan value, or fr_ plus the id when that is null. A
        // multiple-choice comment gets _text appended, for example fr_42_text.
        String key= question.getCodeplanValue();
        if (key == null) {
          key= "fr_" + question.getId();
        }
        dataWriter.print(separator + key);
        if (question.isMChoice()) {
          dataWriter.print("_text");
        }
        if (withPersonId) {
          dataWriter.print(separator + comments.getString("person"));
        }
        dataWriter.println(separator + createFormatter().getPlainText(comments.getString("textrep"), false));
      }
    }
    progress.reportRangeProgress(2, 2, 75, 99, "Exportiere Kommentare", "Exportiere Kommentare");
    
  }

  // true if one of the items is a question item for the given question
  private static boolean containsQuestion(List items, Question question) {
    Iterator iter= items.iterator();
    while (iter.hasNext()) {
      SurveyItem item= (SurveyItem) iter.next();
      if (item.type == PaperElementType.QUESTION && item.getQuestion().equals(question)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Writes one line per raw id of the course, joining each column's rendering with the separator.
   * A column that returns null is left out rather than written as an empty field. A raw id with no
   * answers produces no line.
   */
  protected final void writeRawData(List columns, PrintWriter dataWriter, Evaluation course, int progrStart, int progrEnd, ProgressTask progress) {
    StringBuffer sb= new StringBuffer();
    Vector rawIds= Rating.getRawIds(course);
    int counter= 0;
    Iterator ids= rawIds.iterator();
    while (ids.hasNext()) {
      Integer id= (Integer) ids.next();
      counter++;
      // Progress is reported for every raw id, including those that produce no line, with counter
      // running from 1 to the number of ids.
      progress.reportRangeProgress(counter, rawIds.size(), progrStart, progrEnd, "Exportiere Rohdaten", "Exportiere Rohdaten");
      HashMap answerSelectors = new HashMap();
      ResultSelector answers= Rating.getRawDataVl(id);
      answerSelectors.put("", answers);
      
      if (!answers.getAnswers().isEmpty()) {
        boolean first= true;
        Iterator items= columns.iterator();
        while (items.hasNext()) {
          String element;
          AbstractExportColumn column= (AbstractExportColumn) items.next();
          if ((element = column.renderFor(answerSelectors)) != null) {
            if (!first) {
              sb.append(separator);
            } else {
              first= false;
            }
            sb.append(element);
          }
        }
        sb.append("\n");
        dataWriter.print(sb);
        // A fresh buffer for each line keeps earlier lines from being printed again.
        sb= new StringBuffer();
      }
      
    }
    
  }
  
  /**
   * Column order is fixed. The raw id comes first, then the optional course id, person id, tutor
   * id, source status, submission timestamp and person code columns. Subclass extras from
   * addExtraColumns follow, then the question columns. The person id column receives the persons
   * of all courses combined.
   */
  protected final List buildColumns(List questions) {
    List columns= new ArrayList();
    PlainTextExtractor formatter= createFormatter();
    columns.add(new RawIdColumn(formatter,""));
    if (withVlid) {
      columns.add(new VeranstaltungExporter(formatter, getCourses()));
    }
    if (withPersonId) {
      // The HashSet keeps a person shared by several courses only once.
      Collection persons= new HashSet();
      Iterator scope= getCourses().iterator();
      while (scope.hasNext()) {
        Evaluation evaluation= (Evaluation) scope.next();
        persons.addAll(getPersons(evaluation));
      }
      columns.add(new PersonIdExporter(formatter, persons));
    }
    // The tutor id column appears when any course has tutors.
    if (hasAnyHint()) {
      columns.add(new TutorIdColumn(formatter));
    }
    
    if (withOwners) {
      columns.add(new SourceStatusColumn(formatter, ""));
    }
    
    if (Initializer.isFeatureEnabled(FeatureFlag.SAVE_SUBMISSION_TIMESTAMP)) {
      columns.add(new DateTimeColumn(formatter, ""));
    }

    if (withCcv) {
      columns.add(new PCodeFormatter(formatter));
    }
    
    addExtraColumns(columns);
    
    addQuestionColumns(questions, formatter, "", withComments, withExtra, columns);
    return columns;
  }

  /**
   * A multiple-answer multiple-choice question gets one column per answer, plus one more if it allows
   * another entry. A single-answer one gets a single column. The open-answer column appears only
   * when exportOpenQuestion is set. Person-code free-text questions and other question types add
   * nothing.
   */
  private static void addQuestionColumns(List questions,
                                         PlainTextExtractor formatter,
                                         String prefix,
                                         boolean exportFreetext, boolean exportOpenQuestion,
                                         List columns)
  {
    Iterator items= questions.iterator();
    while (items.hasNext()) {
      SurveyItem item = (SurveyItem) items.next();
      Question question= item.getQuestion();
      // Item types without a case here are logged and add no column.
      switch (item.type) {
        case SUB_HEADING:
        columns.add(new HeadingItem(formatter, item));
        break;
        case EXPLANATION:
          columns.add(new ExplanationItem(formatter, item));
          break;
        case QUESTION:
          switch (question.getType()) {
          case SCALED:
            columns.add(new ScaledQuestionExporter(formatter, item, prefix, exportFreetext));
            break;
            // For example, a multi-answer question with 4 answers and an other-entry gives 4
            // answer columns plus one ExamStatusItem. It also gets an open-answer column when
            // exportOpenQuestion is set: 5 or 6 columns in all.
            case MCHOICE:
              if (question.allowsMultipleAnswers()) {
                for (int i= 0; i < question.countAnswers(); i++) {
                  columns.add(new McAnswerItem(formatter, item, prefix, exportFreetext, i));
                }
                if (question.hasEnterOther()) {
                  columns.add(new ExamStatusItem(formatter, item, prefix, exportFreetext));
                }
              } else {
                columns.add(new SingleChoiceExport(formatter, item, exportFreetext, prefix));
              }
              if (question.hasEnterOther() && exportOpenQuestion) {
                columns.add(new OpenAnswerQuestion(formatter, item, prefix));
              }
            break;
            case FREETEXT:
              if (!question.isPersonCode()) {
                columns.add(new OpenQuestionItem(formatter, item, prefix));
              }
            break;
            case NUMBER:
              columns.add(new NumericQuestionExport(formatter, item, prefix));
            break;
          }
        break;
        case IMAGE_FULL_WIDTH:
          columns.add(new ImageNode(formatter, item));
          break;
        case TITLE:
          columns.add(new HeadingNode(formatter, item));
          break;
        default:
          LOG.error("unhandled question type " + item.type);
          break;
      }

    }
  }

  /**
   * A hook that buildColumns calls after the fixed columns and before the question columns; the
   * default adds nothing.
   */
  protected void addExtraColumns(List columns) {
    
  }

  /**
   * Writes one line for each person of the evaluation who has at least one rating under either
   * value of the boolean flag. The line holds the optional course id and person id, then, when
   * persons is non-null, that person's value from this evaluation's map (0.0 if absent). After
   * that comes one average for each non-free-text question item.
   */
  protected final void writeAverages(List columns, PrintWriter averageWriter, Evaluation ev, HashMap persons,
                                     int lowProgr, int highProgr,
                               ProgressTask progress)
  {
    String evId= ev.getId()+"";

    Vector teachers= getPersons(ev);
    Iterator iter= teachers.iterator();
    int count= 0;
    // Progress counts columns across all persons: with 3 persons and 10 columns there are 30
    // steps, and the second person's fourth column is step 14.
    final int max = teachers.size() * columns.size();
    while (iter.hasNext()) {
      count++;
      Person dozent= (Person) iter.next();
      String persId= dozent.getId() + "";
      if (ev.countPersonRatings(dozent, true) + ev.countPersonRatings(dozent, false) > 0) {
        if (withVlid) {
          averageWriter.print(evId + separator);
        }
        if (withPersonId) {
          averageWriter.print(persId + separator);
        }
        if (persons != null) {
          HashMap personMap= (HashMap)persons.get(ev);
          Double persOwnRating = null;
          if (personMap != null) {
            persOwnRating = (Double)personMap.get(dozent);
          }
          if (persOwnRating != null) {
            averageWriter.print(Stuff.formatNumber(persOwnRating.doubleValue()));
          } else {
            averageWriter.print(Stuff.formatNumber(0.0));
          }
          averageWriter.print(separator);
        }
        
        int skipped = 0;
        // Every entry is cast to SurveyItem here, so the list must hold items of that type.
        List questions= columns; 
        boolean first= true;
        Iterator quest= questions.iterator();
        while (quest.hasNext()) {
          SurveyItem item= (SurveyItem) quest.next();
          skipped++;
          progress.reportRangeProgress((count -1) * columns.size() + skipped, max, lowProgr, highProgr, "Exportiere Durchschnitte", "Exportiere Durchschnitte");
          if (item.type == PaperElementType.QUESTION) {
            Question question= item.getQuestion();
            if (!question.isFreeText()) {
              // The separator goes before every value except the first, even when no rating
              // exists, so each question keeps its field position.
              if (!first) {
                averageWriter.print(separator);
              } else {
                first = false;
              }
              if (Rating.hasRating(ev, dozent, question)) {
                averageWriter.print(Stuff.formatNumber(Rating.averageRating(ev, dozent, question)));
              }
            }
          }
        }
        averageWriter.println();
      }
    }
    
  }
  
  abstract Vector getPersons(Evaluation ev);

  /**
   * Prints each non-null column name on its own line; a leading newline is removed only from the
   * first name printed.
   */
  protected static void writeHeaderLines(List sheet, PrintWriter writer) {
    boolean first= true;
    Iterator col= sheet.iterator();
    while (col.hasNext()) {
      AbstractExportColumn column= (AbstractExportColumn) col.next();
      String name;
      if ((name = column.getName()) != null) {
        if (first) {
          first= false;
          if (name.startsWith("\n")) {
            name= name.substring(1);
          }
        }
        writer.println(name);
      }
    }
  }
  
  
  
  /**
   * Writes one separator-joined line of the non-null column headers.
   */
  protected final void writeValueLines(List sheet, PrintWriter writer) {
    boolean first= true;
    Iterator iterator = sheet.iterator();
    while (iterator.hasNext()) {
      AbstractExportColumn column= (AbstractExportColumn) iterator.next();
      String pos;
      if ((pos = column.getHeader()) != null) {
        if (!first) {
          writer.print(separator);
        } else {
          first= false;
        }
        writer.print(pos);
        
      }
    }
    writer.println();
  }
  
  public final void setWithPersonId(boolean withDozId) {
    withPersonId= withDozId;
  }
  
  public final void setWithVlid(boolean withVlid) {
    this.withVlid= withVlid;
  }
  
  public final void setWithComments(boolean withComments) {
    this.withComments = withComments;
  }

  /**
   * Writes one separator-joined line of the non-null column footers.
   */
  protected final void writeCodeLines(List sheet, PrintWriter writer, boolean varlabels) {
    
    
    boolean first = true;
    Iterator set = sheet.iterator();
    while (set.hasNext()) {
      AbstractExportColumn column= (AbstractExportColumn) set.next();
      String footer;
      if ((footer = column.getFooter()) != null) {
        if (!first) {
          writer.print(separator);
          first = false;
        } else { 
          first= false; 
        }
        writer.print(footer);
      }
    }
    
    writer.println();
  }
  
  
  
  @Override
  public final String getActionName() {
    return "Rohdaten exportieren";
  }
  
  @Override
  public boolean isRunnable() {
    return true;
  }

  /**
   * Formats text as an SPSS comment line: an asterisk, the text, a space and a period, then a
   * newline.
   */
  private static String commentLine(String s) {
    return "* "+s+" .\n";
  }

  /**
   * Stored as a one-character string that every writer here uses to join fields.
   */
  public final void setSeparator(char separator) {
    this.separator= String.valueOf(separator);
  }

  public final boolean isUnicodeOk() {
    return unicodeOk;
  }

  /**
   * True as soon as one non-null course has tutors; null entries in the course list are skipped.
   */
  private boolean hasAnyHint() {
    Collection courses= getCourses();
    Iterator iter= courses.iterator();
    while (iter.hasNext()) {
      Evaluation ev= (Evaluation) iter.next();
      if (ev != null) {
        if (ev.hasTutors()) {
          return true;
        }
      }
    }
    return false;
  }
}
