package app.survey;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JRadioButton;

import lombok.SneakyThrows;

/**
 * Lists the tokens already redeemed, for an evaluation (getTokens) or a course (getCourse). The
 * list is shown when the export has run, and is also written to a file when that is chosen.
 */
public abstract class TokenExportDialog extends ActionDialogBase {

    JRadioButton fileRadio;

    private JRadioButton showRadio;

    FileSelector tokenFile;

    final RedeemedTokensExport exporter = new RedeemedTokensExport();

    protected TokenExportDialog() {
        super("Eingel\u00f6ste Tokens exportieren");
        addTaskListener(new RunRedeemedTokensAction(this));
        buildDialog();
    }

    /**
     * The evaluation whose redeemed tokens are listed, or null when a course is.
     */
    protected abstract Evaluation2 getTokens();

    /**
     * The course whose redeemed tokens are listed, or null when an evaluation is.
     */
    protected abstract Evaluation getCourse();

    @Override
    protected final JComponent createMainPanel() {
        showRadio = UiFactory.createRadioButton("Nur anzeigen", null, true);
        fileRadio = UiFactory.createRadioButton("Anzeigen und in eine Datei schreiben", null, false);
        ButtonGroup group = new ButtonGroup();
        group.add(showRadio);
        group.add(fileRadio);
        tokenFile = new FileSelector(FileDialogMode.SAVE_FILE, "txt", "usedtokens", "tokens");
        fileRadio.addChangeListener(new EnableOnCheckListener(this));
        tokenFile.getComponent().setEnabled(false);
        Box box = Box.createVerticalBox();
        box.add(UiFactory.createColumn(showRadio));
        box.add(UiFactory.createColumn(fileRadio));
        box.add(UiFactory.createColumn(tokenFile.getLabel(), tokenFile.getButton()));
        box.add(Box.createVerticalGlue());
        return box;
    }

    @Override
    protected final String getCommand() {
        if (fileRadio.isSelected() && tokenFile.getPath() == null) {
            return "Bitte eine Datei w\u00e4hlen.";
        }
        return null;
    }

    @Override
    public final ProgressTask getAction() {
        exporter.configure(getTokens(), getCourse(), fileRadio.isSelected() ? tokenFile.getPath() : null);
        return exporter;
    }

    @Override
    protected final void prepare() {
    }

    @Override
    public final String getName() {
        return "Eingel\u00f6ste Tokens exportieren";
    }

    @Override
    public final String getDescription() {
        return getName();
    }

    /**
     * Reads the redeemed tokens and writes them to the file, one a line, when one is set.
     */
    static final class RedeemedTokensExport extends ProgressTask {
        private Evaluation2 evaluation;
        private Evaluation course;
        private String fileName;
        private List lines;

        final void configure(Evaluation2 evaluation, Evaluation course, String fileName) {
            this.evaluation = evaluation;
            this.course = course;
            this.fileName = fileName;
        }

        /**
         * The tokens of the last run.
         */
        final Iterator getLines() {
            return lines.iterator();
        }

        @Override
        @SneakyThrows
        public final void execute() {
            lines = course != null ? AccessToken.listTokensFor(course) : AccessToken.listTokensForEvent(evaluation);
            if (fileName != null) {
                PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(fileName), "UTF-8"));
                try {
                    for (Iterator i = lines.iterator(); i.hasNext();) {
                        writer.println(i.next());
                    }
                } finally {
                    writer.close();
                }
            }
        }

        @Override
        public final String getActionName() {
            return "Eingel\u00f6ste Tokens exportieren";
        }

        @Override
        public final int getPriority() {
            return 1;
        }
    }
}
