/*
 * Imports participant id numbers and names from CSV lines into the entries of the open evaluation,
 * matched by their KVV id. execute clears all per-run lists, loads the evaluation's entries and
 * the ids that already repeat among them, then calls the inherited execute. parseLine sorts each
 * line into malformed, duplicate, unknown or importable rows and notes overwrites of existing
 * names; importRow writes an accepted row's names onto the matching person. Afterwards execute
 * gathers the lists into one message vector, with a blank line and a heading before each non-empty
 * section.
 */
package app.survey;

import de.talvano.common.Stuff;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

public class ParticipantNameImporter extends CsvImporter
{
  private List existingPersons = new ArrayList();

  /**
   * Ids that occur more than once among the evaluation's entries; parseLine drops rows with these
   * ids and execute lists them in the report.
   */
  private List duplicateInExam = new ArrayList();

  private List duplicateInCsv = new ArrayList();

  /**
   * Ids accepted earlier in the current run, used to spot repeats within the file.
   */
  private List seenIds = new ArrayList();

  private Vector messages = new Vector();

  private List updatedEntries = new ArrayList();

  private List unknownIds = new ArrayList();

  private List malformedLines = new ArrayList();

  /**
   * Counts the blank and heading lines in messages so getErrorCount can subtract them.
   */
  private int messageLineCount = 0;

  private static final Logger log = Logger
      .getLogger(ParticipantNameImporter.class);

  protected final String getProgressTitle()
  {
    return Messages.getMessage("importpartnames.it.writingdata");
  }

  protected final String getProgressText()
  {
    return Messages.getMessage("importpartnames.it.readingdata");
  }

  public final void execute()
  {
    // State from an earlier run is cleared first; duplicateInExam has to be filled before the
    // inherited execute, because parseLine reads it.
    messageLineCount = 0;
    updatedEntries.clear();
    unknownIds.clear();
    seenIds.clear();
    duplicateInExam.clear();
    duplicateInCsv.clear();
    messages.clear();
    malformedLines.clear();

    existingPersons.clear();
    existingPersons = Evaluation.findIdsByEvaluation(MainFrame
    .requireOpenEvaluation());
    duplicateInExam = ParticipantNameImporter.findDuplicates(false);

    super.execute();

    // Example: two malformed lines add a blank line, a heading and the two lines, four messages of
    // which two go to messageLineCount, so getErrorCount yields 2. Updated entries are counted the
    // same way.
    if(!malformedLines.isEmpty())
    {
      messages.add("");
      messages.add(Messages.getMessage("importpartnames.er.toofewelements"));
      messageLineCount += 2;
      messages.addAll(malformedLines);
    }

    if(!duplicateInExam.isEmpty())
    {
      messages.add("");
      messages.add(Messages.getMessage("importpartnames.er.dupidnuminexam"));
      messageLineCount += 2;
      messages.addAll(duplicateInExam);
    }

    if(!duplicateInCsv.isEmpty())
    {
      messages.add("");
      messages.add(Messages.getMessage("importpartnames.er.dupidnumincvs"));
      messageLineCount += 2;
      messages.addAll(duplicateInCsv);
    }
    if(!unknownIds.isEmpty())
    {
      messages.add("");
      messages.add(Messages
          .getMessage("importpartnames.er.nosuchidinresulttable"));
      messageLineCount += 2;
      messages.addAll(unknownIds);
    }

    if(!updatedEntries.isEmpty())
    {
      messages.add("");
      messages.add(Messages.getMessage("importpartnames.it.updatedentries"));
      messageLineCount += 2;
      messages.addAll(updatedEntries);
    }
  }

  /**
   * With excludeMissing false, null and blank ids take part too, so several entries without an id
   * are reported as duplicates. Each repeat after the first sighting is added, so an id found
   * three times appears twice.
   */
  public static List findDuplicates(boolean excludeMissing)
  {
    List duplicateIds = new ArrayList();
    List seenIds = new ArrayList();
    
    List evaluations = Evaluation.findIdsByEvaluation(MainFrame
        .requireOpenEvaluation());
    
    for(Iterator iter = evaluations.iterator(); iter.hasNext();)
    {
      Evaluation eval = (Evaluation) iter.next();
      // check for exam id number duplicates
      String kvvId = eval.getKvvId();
      if(!excludeMissing || kvvId != null && kvvId.trim().length() != 0)
      {
        if(seenIds.contains(kvvId))
        {
          duplicateIds.add(eval.getKvvId());
        }
        else
        {
          seenIds.add(eval.getKvvId());
        }
      }
    }

    return duplicateIds;
  }

  public final Vector getErrorRows()
  {
    return messages;
  }

  protected final void parseLine(String line, Vector parsedRows,
      Vector errorRows)
  {
    String[] split = Stuff.splitLine(line, this.getColumnDelimiter(), this
        .getTextDelimiter());

    // A line with fewer than three fields throws ArrayIndexOutOfBoundsException on the split array
    // and is recorded as malformed; fields past the third are ignored.
    try
    {
      String idNumber = split[0].trim();
      String givenName = split[1].trim();
      String lastName = split[2].trim();

      // Id numbers are cut to 30 characters and names to 100; each cut adds a truncation warning
      // with old and new value, and the cut value is what is compared and imported.
      String newIdNumber = Stuff.truncate(idNumber, 30);
      if(!newIdNumber.equals(idNumber))
      {
        addTruncatedWarning(Messages
            .getMessage("importpartnames.it.idnumber")
            , idNumber, newIdNumber);
      }
      String newGivenName = Stuff.truncate(givenName, 100);
      if(!newGivenName.equals(givenName))
      {
        addTruncatedWarning(Messages
            .getMessage("importpartnames.it.givenname")
            , givenName, newGivenName);
      }
      String newLastName = Stuff.truncate(lastName, 100);
      if(!newLastName.equals(lastName))
      {
        addTruncatedWarning(Messages.getMessage("importpartnames.it.name")
            , lastName, newLastName);
      }

      // skip existing entries with duplicate ids:
      if(duplicateInExam.contains(newIdNumber))
      {
        // No message is added here; execute lists these ids under their own heading from
        // duplicateInExam.
        return;
      }

      // accept new entry
      ParticipantName otherName = new ParticipantName(newIdNumber,
          newGivenName, newLastName);

      // We already found this number in this CSV file:
      if(seenIds.contains(newIdNumber))
      {
        // A repeated id removes every row already accepted with that id and the repeat itself is
        // not added, so none of the conflicting rows is imported; the id goes into duplicateInCsv
        // for the report.
        if(!duplicateInCsv.contains(newIdNumber))
        {
          duplicateInCsv.add(newIdNumber);
        }

        duplicateInCsv.add(newIdNumber);

        // delete all entries with that number
        for(Iterator iter = parsedRows.iterator(); iter.hasNext();)
        {
          ParticipantName element = (ParticipantName) iter.next();
          if(element.idNumber.equals(newIdNumber))
          {
            iter.remove();
          }
        }

        return;
      }

      // Only the first sighting is remembered, so every later row with this id takes the duplicate
      // path above.
      seenIds.add(newIdNumber);

      // Ids with no matching entry are listed as unknown and not imported.
      Evaluation foundEval = findPerson(otherName);
      if(foundEval == null)
      {
        this.unknownIds.add(otherName.toString());
      }
      else
      {
        // a person that already has a name is only imported if the name changes
        if(!hasEmptyName(foundEval))
        {
          // check if no changes in data
          String oldName = getFullName(foundEval);
          // Example: stored given name X and name Y give "X Y"; a row with X and Y builds the same
          // text and is skipped, while a row with Z and Y is imported and recorded as an
          // overwrite.
          String newName;
          if(otherName.givenName != null)
          {
            newName = otherName.givenName + " " + otherName.lastName;
          }
          else
          {
            newName = otherName.lastName;
          }
          if(!oldName.equals(newName))
          {
            this.updatedEntries.add(Messages.getMessage(
                "importpartnames.er.overwrite", new Object[] {
                    getFullName(foundEval), otherName.idNumber,
                    otherName.givenName + " " + otherName.lastName }));
          }
          else
          {
            return;
          }
        }

        // Entries whose name is still empty are imported without any note.
        parsedRows.add(otherName);
      }

    }
    catch(ArrayIndexOutOfBoundsException e)
    {
      malformedLines.add(line);
    }
  }

  private static String getFullName(Evaluation foundEval)
  {
    Person person = foundEval.getLecturer();
    String vorname = person.getVorname();
    String name = person.getName();
    String fullName;
    if(vorname != null)
    {
      fullName = vorname + " " + name;
    }
    else
    {
      fullName = name;
    }

    return fullName;
  }

  /**
   * True only when both the given name and the name are blank after trimming.
   */
  private static boolean hasEmptyName(Evaluation evaluation)
  {
    boolean isEmpty = true;
    Person person = evaluation.getLecturer();
    isEmpty = (isEmpty && person.getVorname().trim().length() == 0)
        && person.getName().trim().length() == 0;
    return isEmpty;
  }

  /**
   * Linear search returning the first entry whose KVV id equals the row's id, or null.
   */
  private Evaluation findPerson(ParticipantName otherName)
  {
    for(Iterator iter = existingPersons.iterator(); iter.hasNext();)
    {
      Evaluation eval = (Evaluation) iter.next();
      if(otherName.idNumber.equals(eval.getKvvId()))
      {
        return eval;
      }
    }
    return null;
  }

  public final String getActionName()
  {
    return Messages.getMessage("importpartnames.ti");
  }

  /**
   * Looks the entry up again by id and writes both names; rows without a match change nothing.
   */
  protected final void importRow(Object row)
  {
    ParticipantName ourRow = (ParticipantName) row;

    Evaluation foundEval = findPerson(ourRow);
    if(foundEval != null)
    {
      Person p = foundEval.getLecturer();
      p.setVorname(ourRow.givenName);
      p.setName(ourRow.lastName);
      p.finish();
    }
  }

  /**
   * Heading row with three localized column names, then one row per ParticipantName with the
   * values inserted as they are.
   */
  static String buildHtmlTable(Vector parsedRows)
  {
    StringBuffer text = new StringBuffer();
    text.append("<table border=1>\n");
    text.append("<tr>");
    text.append("<th>");
    text
        .append(Messages
            .getMessage("participantnameimport.col.participantidnumber"));
    text.append("</th>");
    text.append("<th>");
    text.append(Messages
        .getMessage("participantnameimport.col.forename"));
    text.append("</th>");
    text.append("<th>");
    text.append(Messages
        .getMessage("participantnameimport.col.lastname"));
    text.append("</th>");
    text.append("</tr>");
    for(Iterator iter = parsedRows.iterator(); iter.hasNext();)
    {
      ParticipantName ourRow = (ParticipantName) iter.next();
      text.append("<tr><td>");
      text.append(ourRow.idNumber);
      text.append("</td><td>");
      text.append(ourRow.givenName);
      text.append("</td><td>");
      text.append(ourRow.lastName);
      text.append("</td>");
      text.append("</tr>\n");
    }

    text.append("</table>\n");
    return text.toString();
  }

  /**
   * One line per row with id, given name and last name separated by " | ".
   */
  static String buildTextTable(Vector parsedRows)
  {
    StringBuffer text = new StringBuffer();
    for(Iterator iter = parsedRows.iterator(); iter.hasNext();)
    {
      ParticipantName ourRow = (ParticipantName) iter.next();
      text.append(ourRow.idNumber);
      text.append(" | ");
      text.append(ourRow.givenName);
      text.append(" | ");
      text.append(ourRow.lastName);
      text.append("\n");
    }
    return text.toString();
  }

  public final String getDescription()
  {
    StringBuffer text;
    List personsWithoutName = new ArrayList();
    List allPersons = null;

    // lookup persons without a name in the current exam
    allPersons = Evaluation.findIdsByEvaluation(MainFrame
    .requireOpenEvaluation());

    
    for(Iterator iter = allPersons.iterator(); iter.hasNext();)
    {
      Evaluation person = (Evaluation) iter.next();
      if(ParticipantNameImporter.hasEmptyName(person))
      {
        personsWithoutName.add(person.getKvvId());
      }
    }

    // null means every entry already has a name, so there is nothing to describe.
    if(personsWithoutName.isEmpty())
    {
      return null;
    }

    text = new StringBuffer();
    text.append("<html>");
    text.append("<h3>");
    text.append(Messages.getMessage("importpartnames.er.noname"));
    text.append("</h3>");
    text.append("<table border=1>\n");

    for(Iterator iter = personsWithoutName.iterator(); iter.hasNext();)
    {
      String evaluation = (String) iter.next();
      text.append("<tr><td>");
      text.append(evaluation);
      text.append("</td>");
      text.append("</tr>\n");
    }

    text.append("</table>\n");
    text.append("</html>");
    return text.toString();
  }

  public final int getErrorCount()
  {
    return messages.size() - messageLineCount;
  }

}
