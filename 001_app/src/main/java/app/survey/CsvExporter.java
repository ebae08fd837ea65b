/*
 * Exports raw exam results to a semicolon-separated file. The header has two lines. The first
 * holds participant labels, one label per question padded with blanks so that a choice question
 * spans one column per answer, and the scan time label. The second places each answer text under
 * its question's columns. Each evaluation then gets one line with participant fields, the answer
 * cells and one scan time. answer2column ties the two header lines together, and the writer is
 * closed in finally.
 */
package app.survey;

import de.talvano.common.Stuff;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public final class CsvExporter extends ProgressTask {
  public String filePath;

  @Override
  public final void execute() {
    PrintWriter writer;

    try {
      writer = new PrintWriter(new FileWriter(this.filePath));
    } catch (IOException openError) {
      // The error is reported with userCauses true, and nothing is written.
      ListenerRegistry.notifyError(Messages.getMessage("klausexport.er.could.not.open", new Object[]{this.filePath}), openError, true);
      return;
    }

    try {
    Vector dataRow = new Vector();
    Vector questionRow = new Vector();
    Vector answerRow = new Vector();
    Vector timeRow = new Vector();
    Hashtable answer2column = new Hashtable();
    dataRow.add(Messages.getMessage("participants.last.name"));
    dataRow.add(Messages.getMessage("participants.first.name"));
    dataRow.add(Messages.getMessage("participants.idnumber"));
    dataRow.add(Messages.getMessage("participant.alias"));
    dataRow.add(Messages.getMessage("participants.permutation"));
    timeRow.add(Messages.getMessage("klausresult.tc.scantime"));
    Vector questions = ExamPerspective.getSelectableQuestions();
    // Boolean.valueOf is true only for "true" in any case. A missing value gives false, which
    // selects numbered question labels.
    boolean useExtId = Boolean.valueOf(KlausApplication.getExam().getText(MetaKey.USE_EXTID_IN_RAWDATA));

    int i;
    Question question;
    String extId;
    int qnum;
    int ansLen;
    int k;
    for (i = 0; i < questions.size(); ++i) {
      question = (Question) questions.elementAt(i);
      extId = question.getExternalId();
      if (extId != null && useExtId) {
        questionRow.add(extId);
      } else {
        qnum = ExamPerspective.getSelectableQuestionNumber(question);
        questionRow.add(Messages.getMessage("klausexport.question") + "_" + qnum);
      }

      // Index in answerRow where this question's answers start. With five participant labels, the
      // first question gets 5 + 1 - 2 = 4. answerRow is written with a leading separator, so its
      // four blanks fill fields 1 to 4 and the first answer lands in field 5, under the label.
      answer2column.put(question, new Integer(dataRow.size() + questionRow.size() - 2));
      ansLen = question.countAnswers();
      if (!question.isFreeText()) {
        // A choice question with n answers spans n columns: its label plus n - 1 blanks. A
        // free-text question spans one.
        for (k = 0; k < ansLen - 1; ++k) {
          questionRow.add("");
        }
      }
    }

    i = 0;
    Iterator questionIter = questions.iterator();

    while (questionIter.hasNext()) {
      question = (Question) questionIter.next();
      qnum = ((Integer) answer2column.get(question)).intValue();

      // pad up to the first column of this question
      for (; i < qnum; ++i) {
        answerRow.add("");
      }

      List answers;
      String answerText;
      if (!question.isFreeText()) {
        answers = question.getAnswers();

        for (Iterator answerIter = answers.iterator(); answerIter.hasNext(); ++i) {
          String answer = (String) answerIter.next();
          answerText = question.getAnswerText(answer);
          // When there is no answer text, the raw answer key is written.
          if (answerText == null) {
            answerRow.add(answer);
          } else {
            answerRow.add(answerText);
          }
        }
      } else {
        extId = question.getExternalId();
        if (extId != null && useExtId) {
          answerRow.add(extId);
        } else {
          answerRow.add("");
        }

        // A free-text question fills exactly one column.
        ++i;
      }
    }

    // One blank per time label, so the answer line is as long as the first line.
    for (int rowpos = 0; rowpos < timeRow.size(); ++rowpos) {
      answerRow.add("");
    }

    writeRow(dataRow, writer, true);
    writeRow(questionRow, writer, false);
    writeRow(timeRow, writer, false);
    writer.println();
    writeRow(answerRow, writer, false);
    writer.println();
    List something = Evaluation.findIdsByEvaluation(MainFrame.requireOpenEvaluation());

    for (i = 0; i < something.size(); ++i) {
      Evaluation out = (Evaluation) something.get(i);
      // Progress is reported at rows 1, 11, 21 and so on.
      if (i % 10 == 1) {
        this.reportProgress(i, something.size(), Messages.getMessage("klausexport.pr.exporting.rawdata"), Messages.getMessage("klausexport.pr.exporting"));
      }

      Person row = out.getLecturer();
      dataRow = new Vector();
      Vector answer = new Vector();
      Vector timepoint = new Vector();
      // quoteField removes every double quote and wraps the value in quotes. The permutation name
      // below is left unquoted.
      dataRow.add(quoteField(row.getName()));
      dataRow.add(quoteField(row.getVorname()));
      dataRow.add(quoteField(out.getKvvId()));
      dataRow.add(quoteField(row.getTitle()));
      dataRow.add(KlausApplication.getPermutationName(out));
      Iterator scoreIter = questions.iterator();

      while (scoreIter.hasNext()) {
        Question map = (Question) scoreIter.next();
        question = map;
        if (map.isFreeText()) {
          // Free-text questions get their score. Choice questions get 1 or 0 for each answer, in
          // getAnswers order, so the cells match the header columns.
          answer.add(String.valueOf(ScoreCalculator.getQuestionScore(out, question)));
        } else {
          List answers1 = ScoreCalculator.getSelectedAnswers(question, out);
          Iterator iterator = question.getAnswers().iterator();

          while (iterator.hasNext()) {
            String s = (String) iterator.next();
            if (answers1.contains(s)) {
              answer.add("1");
            } else {
              answer.add("0");
            }
          }
        }
      }

      HashMap periodMap = out.getScanMap();
      Iterator keyIter = periodMap.keySet().iterator();
      String test;
      // Only the first period yielded by the map's iterator is written. An empty map gives an
      // empty cell.
      if (keyIter.hasNext()) {
        Object key = keyIter.next();
        TimePeriod period = (TimePeriod) periodMap.get(key);
        test = Stuff.formatDateTime(period.start);
        timepoint.add(test);
      } else {
        timepoint.add("");
      }

      writeRow(dataRow, writer, true);
      writeRow(answer, writer, false);
      writeRow(timepoint, writer, false);
      writer.println();
    }

    } finally {
      writer.close();
    }
  }

  private static String quoteField(String input) {
    String replaced = Stuff.replace(input, "\"", "");
    return "\"" + replaced + "\"";
  }

  /**
   * Prints ";" before every field except the first one when headerFirstLine is true. Calls that
   * continue a line therefore join with single separators, and a line started with true has no
   * leading separator.
   */
  private static void writeRow(Vector line, PrintWriter writer, boolean headerFirstLine) {
    for (int rowPos = 0; rowPos < line.size(); ++rowPos) {
      if (!headerFirstLine || rowPos != 0) {
        writer.print(";");
      }

      writer.print((String) line.elementAt(rowPos));
    }
  }

  @Override
  public final String getActionName() {
    return Messages.getMessage("klausexport.in.exporting.csv");
  }

  @Override
  public final int getPriority() {
    return 1;
  }
}
