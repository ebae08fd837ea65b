/*
 * Imports persons for one subject from CSV lines. parseLine turns each line into a CourseRecord,
 * or adds an error or warnings. importRow then creates the person, updates it by external ID, or
 * skips it when the name is already present. The created, updated and ignored lists feed
 * getDescription's HTML report. setSubject must be called before execute.
 */
package app.survey;

import de.talvano.common.Stuff;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

public class PersonImporter extends CsvImporter
{
    private static final Logger log = Logger.getLogger(PersonImporter.class);

    private Subject subject;

    /**
     * Records per outcome of importRow. getDescription reads them after the run.
     */
    private List created = new ArrayList();
    private List updated = new ArrayList();
    private List ignored = new ArrayList();


    public final void setSubject(Subject subject)
    {
        this.subject = subject;
    }


    @Override
    public final void execute()
    {
        // Without a subject, records could not be tied to one, so the run stops before any line is
        // read.
        if (subject == null)
        {
            throw new IllegalStateException("no fach set");
        }

        // Emptied on each run so the report covers only the current import.
        this.created.clear();
        this.updated.clear();
        this.ignored.clear();

        super.execute();
    }


    @Override
    protected final String getProgressText()
    {
        return "Lese Daten";
    }


    @Override
    protected final void parseLine(String line, Vector rows, Vector errors)
    {
        // Columns in order: title, first name, last name, email, and an optional external ID.
        final String[] atoms = Stuff.splitCsvLine(line, getColumnDelimiter(), getTextDelimiter());

        // A line with fewer than four columns throws ArrayIndexOutOfBoundsException on access. It
        // is reported as an error below rather than ending the import.
        try
        {
            final String title = atoms[0].trim();
            final String firstName = atoms[1].trim();
            final String lastName = atoms[2].trim();
            final String email = atoms[3].trim();

            // lastName is already trimmed, so a blank last name is also rejected.
            if (lastName.trim().length() == 0)
            {
                errors.add(line + " (Grund: Kein Nachname)");
                return;
            }

            String shortTitle;

            // If truncate changes the value, a warning names the field with both forms, and the
            // shortened value is what gets stored.
            if (!(shortTitle = Stuff.truncate(title, 30)).equals(title))
            {
                addTruncatedWarning("Titel", title, shortTitle);
            }

            String shortFirstname;

            if (!(shortFirstname = Stuff.truncate(firstName, 100)).equals(firstName))
            {
                addTruncatedWarning("Vorname", firstName, shortFirstname);
            }

            String shortLastname;

            if (!(shortLastname = Stuff.truncate(lastName, 100)).equals(lastName))
            {
                addTruncatedWarning("Nachname", lastName, shortLastname);
            }

            String shortEmail;

            if (!(shortEmail = Stuff.truncate(email, 100)).equals(email))
            {
                addTruncatedWarning("E-Mail", email, shortEmail);
            }

            String externalId = null;

            // The fifth column is optional. Blank or overlong values both become null, which sends
            // importRow to the name-based lookup.
            if (atoms.length > 4)
            {
                externalId = atoms[4].trim();

                if (externalId.length() > 200)
                {
                    String warning =
                        "Externe ID '" + externalId + "' zu lang (Maximum " +
                        200 + "), wird ignoriert.";

                    // Identical warnings are added only once, even when several lines carry the
                    // same overlong ID.
                    if (!this.warnings.contains(warning))
                    {
                        this.warnings.add(warning);
                    }

                    externalId = null;
                }

                else if (externalId.length() == 0)
                {
                    externalId = null;
                }
            }

            Boolean admin = Boolean.FALSE;
            Boolean soloSurvey = Boolean.TRUE;

            // buildHtmlTable and importRow later read this record's salutation as the email,
            // nickname as the title and note as the external ID.
            CourseRecord record =
                new CourseRecord(shortEmail, shortLastname, shortFirstname,
                    Secretariat.NULL_INSTANCE, "", soloSurvey, admin, this.subject,
                    shortTitle, null, externalId);

            rows.add(record);
        }

        catch (ArrayIndexOutOfBoundsException ex)
        {
            log.debug("", ex);
            errors.add(line + " (Grund: zuwenig Elemente)");
        }
    }


    @Override
    protected final String getProgressTitle()
    {
        return "Lade Personen";
    }


    @Override
    public final String getDescription()
    {
        final StringBuffer text = new StringBuffer();

        text.append("<html>");

        // Only non-empty groups get a heading and table. With no records at all the result is just
        // "<html></html>".
        if (!this.created.isEmpty())
        {
            text.append("<h2>");
            text.append("Erfolgreich neu angelegt:");
            text.append("</h2>");
            text.append(buildHtmlTable(this.created));
        }

        if (!this.updated.isEmpty())
        {
            text.append("<h2>");
            text.append("Externe ID schon vorhanden, aktualisiert:");
            text.append("</h2>");
            text.append(buildHtmlTable(this.updated));
        }

        if (!this.ignored.isEmpty())
        {
            text.append("<h2>");
            text.append("Mit diesem Vor- und Nachnmen schon vorhanden, ignoriert:");
            text.append("</h2>");
            text.append(buildHtmlTable(this.ignored));
        }

        text.append("</html>");

        return text.toString();
    }


    /**
     * Builds a bordered HTML table with one row per CourseRecord. Every cell is passed through
     * escapeHtml so imported text cannot inject markup.
     */
    public static String buildHtmlTable(List records)
    {
        final StringBuffer description = new StringBuffer();

        description.append("<table border=1>\n");

        description.append("<tr>");
        description.append("<th>Titel</th>");
        description.append("<th>Vorname</th>");
        description.append("<th>Nachname</th>");
        description.append("<th>E-Mail</th>");
        description.append("<th>Externe ID</th>");
        description.append("</tr>\n");

        for (Iterator it = records.iterator(); it.hasNext();)
        {
            CourseRecord record = (CourseRecord) it.next();

            description.append("<tr><td>");
            description.append(escapeHtml(record.nickname));
            description.append("</td><td>");
            description.append(escapeHtml(record.firstName));
            description.append("</td><td>");
            description.append(escapeHtml(record.lastName));
            description.append("</td><td>");
            description.append(escapeHtml(record.salutation));
            description.append("</td>");

            String externalId;

            // A missing external ID is shown as an empty cell.
            if ((externalId = record.note) == null)
            {
                externalId = "";
            }

            description.append("<td>");
            description.append(escapeHtml(externalId));
            description.append("</td></tr>\n");
        }

        description.append("</table>\n");

        return description.toString();
    }


    /**
     * Masks characters with a meaning in HTML so that imported values are
     * shown as plain text.
     */
    private static String escapeHtml(String text)
    {
        // Null is passed through unchanged rather than turned into an empty string.
        if (text == null)
        {
            return null;
        }

        final StringBuffer escaped = new StringBuffer();

        for (int i = 0; i < text.length(); i++)
        {
            char ch = text.charAt(i);

            switch (ch)
            {
                case '<':
                    escaped.append("&lt;");
                    break;

                case '>':
                    escaped.append("&gt;");
                    break;

                // Ampersands are escaped too, so text that already holds entities shows literally;
                // for example, "a<b" becomes "a&lt;b".
                case '&':
                    escaped.append("&amp;");
                    break;

                case '"':
                    escaped.append("&quot;");
                    break;

                default:
                    escaped.append(ch);
            }
        }

        return escaped.toString();
    }


    @Override
    public final String getActionName()
    {
        return "Importiere Personen aus einer CSV-Datei.";
    }


    @Override
    protected final void importRow(Object object)
    {
        final CourseRecord record = (CourseRecord) object;

        String externalId;

        // Records with an external ID are matched only by that ID, never by name.
        if ((externalId = record.note) != null)
        {
            Person person;

            if ((person = Person.findByExtid(externalId)) == null)
            {
                // No person has this ID yet, so a new one is created from the record.
                Person.create(record);
            this.created.add(record);
            }

            else
            {
                // A match is unarchived and overwritten with the record's title, names and email.
                // finish is called after the setters.
                if (person.isArchived())
                {
                    person.unarchive();
                }

                person.setTitle(record.nickname);
                person.setName(record.lastName);
                person.setVorname(record.firstName);
                person.setEmail(record.salutation.trim());
                person.finish();

                this.updated.add(record);
            }
        }

        else
        {
            Person person;

            // Without an external ID, a person is matched by last name, first name and subject
            // together.
            if ((person = Person.findByNameAndFach(record.lastName, record.firstName, this.subject)) == null)
            {
                Person.create(record);
                this.created.add(record);
            }

            else
            {
                if (person.isArchived())
                {
                    // An existing person found by name is only unarchived. Its data is left as is
                    // and the record is listed as ignored.
                    person.unarchive();
                }

                this.ignored.add(record);
            }
        }
    }
}
