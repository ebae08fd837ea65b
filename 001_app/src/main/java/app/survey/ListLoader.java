package app.survey;

import de.talvano.common.Stuff;

import java.io.File;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;

import lombok.SneakyThrows;

/**
 * Sends token coupons to the lecturers of a list of courses: the wizard TokenMailPage asks for the
 * coupon texts, the token count and the mail; then each course gets its tokens as a PDF mailed to
 * its lecturers. Subclasses say which courses.
 */
public abstract class ListLoader extends ObjectBoundAction implements Runnable {

    /** The items as handed in, for loaders that keep them. */
    Object tokens;

    /** The items as a collection, for loaders that keep them. */
    Collection entries;

    private TokenMailPage wizard;

    abstract List loadTokens();

    /**
     * The value is kept as handed in and as a one-item collection.
     */
    @Override
    public final void setValue(Object value) {
        super.setValue(value);
        tokens = value;
        entries = Stuff.toSingletonList(value);
    }

    @Override
    public final String getLabel() {
        return "Tokens per E-Mail an DozentInnen senden";
    }

    /**
     * Tokens can be sent for any selection.
     */
    @Override
    public final String getLabel(Object value) {
        return null;
    }

    @Override
    public final String getActionName() {
        return "Tokens an DozentInnen senden";
    }

    @Override
    public final int getPriority() {
        return 0;
    }

    /**
     * Shows the wizard on the event thread; returns when it is closed.
     */
    @Override
    public final void run() {
        wizard.placeDialog();
        wizard.setVisible(true);
    }

    @Override
    @SneakyThrows
    public final void execute() {
        wizard = new TokenMailPage();
        wizard.items = loadTokens();
        SwingUtilities.invokeAndWait(this);
        if (!wizard.submittable) {
            return;
        }
        for (int i = 0; i < wizard.items.size(); i++) {
            Evaluation course = (Evaluation) wizard.items.get(i);
            setProgressPercent(i * 100 / wizard.items.size(), getActionName(), course.getName2());
            TokenMailJob mail = new TokenMailJob(course);
            mail.setFromAddress(MailEditorPanel.getSenderAddress());
            mail.setFromName(MailEditorPanel.getSenderName());
            mail.setSubject(wizard.form.getSubject().trim());
            mail.setBody(wizard.form.getBody());
            if (wizard.form.getCcText().trim().length() > 0) {
                mail.addCcs(wizard.form.getCcText());
            }
            // Parallel courses always go to all their lecturers.
            List lecturers = wizard.isOptionEnabled() && !ParallelCourseUtil.hasParallel(course)
                    ? Stuff.toSingletonList(course.getLecturer()) : course.getAllLecturers();
            for (Iterator it = lecturers.iterator(); it.hasNext();) {
                mail.addRecipient(((Person) it.next()).getEmail());
            }
            if (mail.recipients.isEmpty()) {
                continue;
            }
            TokenListGenerator generator = new TokenListGenerator();
            generator.setDomain(AuthDomain.forVeranstaltung(course), false);
            generator.setUsePercentage(((TokenSettings) wizard.config).tokenOnlyLecturer);
            generator.setPercentage(wizard.getPageSize());
            generator.setOffset(wizard.getMinCount());
            generator.setTokenCount(wizard.getMaxCount());
            generator.setOutputType(ExportFormat.PDF);
            String file = AbstractPaperCreator.createTempFile();
            generator.setFileName(file);
            generator.setTopText(PlaceholderUtil.resolvePlaceholders(wizard.refreshPage(), course, null));
            generator.setMiddleText(PlaceholderUtil.resolvePlaceholders(wizard.getSubtitle(), course, null));
            generator.setBottomText(PlaceholderUtil.resolvePlaceholders(wizard.getFooter(), course, null));
            generator.execute();
            mail.addAttachment(new Attachment(new File(file), "Tokens.pdf"));
            mail.execute();
        }
        setProgressPercent(100, getActionName(), "Fertig.");
    }
}
