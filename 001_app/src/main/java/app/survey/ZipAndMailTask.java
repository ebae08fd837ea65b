/*
 * Mail task that bundles the documents of several other mail tasks into one ZIP and sends it to a
 * category's e-mail contact. execute collects every primary and secondary document of the entries
 * and zips them into a temporary file named after the category. That file then becomes this task's
 * primary document.
 */
package app.survey;

import de.talvano.common.Stuff;
import de.talvano.zensus.Initializer;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import lombok.SneakyThrows;

class ZipAndMailTask extends MailSendTask {

    private static final org.apache.log4j.Logger log = org.apache.log4j.Logger.getLogger(ZipAndMailTask.class);
    private List entries;
    private Category questionnaire;

    ZipAndMailTask(final Category questionnaire, final List tasks,
            final QuestionnaireMailSettings person) {
        super(null, person);
        // Every entry must be a MailSendTask, because execute casts each one.
        this.entries = tasks;
        this.questionnaire = questionnaire;
        // The recipient is the category's EMAIL attribute, added to both recipient collections
        // with a null map value.
        String to = questionnaire.getAttribute(ContactType.EMAIL);

        recipients.add(to);
        recipientAddresses.put(to, null);
    }

    @Override
    @SneakyThrows
	public final void execute() {
        // an entry with a secondary document contributes two files
        int total = entries.size();
        // Example: three entries, one of them with a secondary document, give arrays of four.
        for (final Iterator iterator = entries.iterator(); iterator.hasNext();) {
            if (((MailSendTask) iterator.next()).secondaryDocument != null) {
                total++;
            }
        }
        File[] fileArray = new File[total];
        String[] names = new String[total];
        int count = 0;

        // Files and names are filled in entry order, each primary document followed by its
        // secondary.
        for (final Iterator iterator = entries.iterator(); iterator.hasNext();) {
            final MailSendTask mailSendTask = (MailSendTask) iterator.next();
            fileArray[count] = mailSendTask.primaryDocument.file;
            names[count++] = mailSendTask.primaryDocument.fileName;

            if (mailSendTask.secondaryDocument == null) {
                continue;
            }

            fileArray[count] = mailSendTask.secondaryDocument.file;
            names[count++] = mailSendTask.secondaryDocument.fileName;
        }

        File file = new File(Initializer.getTempDir(), questionnaire.getName() + ".zip");
        // The ZIP sits in the application temp dir and is deleted when the JVM exits.
        file.deleteOnExit();

        try {
            // An IOException is logged and rethrown as ControlledFailureException. @SneakyThrows
            // lets other checked exceptions leave without a throws clause.
            Stuff.zipFiles(file, fileArray, names, null);
        } catch (final IOException exception) {
			log.error("while zipping", exception);
			throw new ControlledFailureException("Konnte ZIP nicht erstellen", exception);
        }

        // Replaces the primary document with the ZIP.
        primaryDocument = new Attachment(file);
    }

    @Override
	public final String getProcessingTitle() {
        return questionnaire.getName() + ": Erstelle ZIP-Archiv";
    }

    @Override
	public final String getMailTitle() {
        return questionnaire.getName() + ": Versende E-Mail";
    }

    @Override
	public final String getDescription() {
        return "Katgorie " + questionnaire.getName();
    }
}
