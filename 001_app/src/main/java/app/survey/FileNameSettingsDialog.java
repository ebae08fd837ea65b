/*
 * Dialog for editing the file name pattern of each NamePattern in items, with one text field per
 * item at the same index. A further field appears for a pattern stored as an evaluation property
 * under settingsKey, but only when namePrefix and settingsKey are both non-null. prepareShow
 * refills the fields from the items. canSubmit rejects duplicate texts, removes a trailing ".pdf"
 * and writes the results back to the items and, for the extra field, to the open evaluation.
 * collectPatterns then reads the stored patterns per evaluation type.
 */
package app.survey;

import de.talvano.zensus.gui.dialogs.ZensusDialog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

public final class FileNameSettingsDialog extends ZensusDialog {

    private List items;

    private JTextField[] fields;

    private String namePrefix;

    private String settingsKey;

    boolean readOnly;

    public FileNameSettingsDialog(final List items, final String namePrefix, final String settingsKey, final boolean readonly) {
        super("Erweiterte Namenseinstellungen");
        this.items = items;
        readOnly = readonly;
        this.namePrefix = namePrefix;
        this.settingsKey = settingsKey;
        buildDialog();
    }

    @Override
    public final String getDialogTitle() {
        return "Erweiterte Namenseinstellungen für Dateinamen";
    }

    @Override
    protected final boolean canSubmit() {
        // Every pair of fields is compared once, ignoring case, so "Report" and "report" block
        // submitting and no value is written.
        for (int i = 0; i < fields.length; i++) {
            final JTextField field = fields[i];
            final String text = field.getText();
            for (int j = i + 1; j < fields.length; j++) {
                final JTextField field2 = fields[j];
                final String text2 = field2.getText();
                if (text.toLowerCase().equals(text2.toLowerCase())) {
                    UiFactory.showErrorMessage("Die Muster für Dateinamen müssen unterschiedlich sein.");
                    return false;
                }
            }
        }

        // fields[i] belongs to items.get(i), so items must keep the order they had when the fields
        // were built.
        for (int i = 0; i < items.size(); i++) {
            final NamePattern item = (NamePattern) items.get(i);
            String text = fields[i].getText();
            // A trailing suffix is removed in any letter case, once: "Report.PDF" becomes
            // "Report", "a.pdf.pdf" becomes "a.pdf".
            if (text.toLowerCase().endsWith(".pdf")) {
                text = text.substring(0, text.length() - ".pdf".length());
            }
            item.setPattern(text);

        }

        // The extra field is always the last array slot, after the one field per item.
        if (namePrefix != null && settingsKey != null) {
            // store the pattern of the additional field
            String text = fields[fields.length - 1].getText();
            if (text.toLowerCase().endsWith(".pdf")) {
                text = text.substring(0, text.length() - ".pdf".length());
            }

            EvalProperty.set(settingsKey, MainFrame.requireOpenEvaluation(), text);
        }

        return true;
    }

    @Override
    protected final JComponent createMainPanel() {

        final GridFormPanel builder = new GridFormPanel(1, 2);

        // One extra slot is reserved for the evaluation-level pattern; with 3 items the array has
        // 4 fields, otherwise 3.
        if (isDefaultPatternAvailable()) {
            fields = new JTextField[items.size() + 1];
        } else {
            fields = new JTextField[items.size()];
        }
        for (int i = 0; i < items.size(); i++) {
            final NamePattern item = (NamePattern) items.get(i);
            final JLabel label = UiFactory.createLabel(item.getLabel());
            builder.add(label);

            final JTextField field = new JTextField(40);
            fields[i] = field;

            final String pattern = item.getPattern();
            field.setText(pattern);
            builder.add(field);
        }

        if (isDefaultPatternAvailable()) {
            builder.add(UiFactory.createLabel(namePrefix));

            final JTextField field = new JTextField(40);
            fields[fields.length - 1] = field;

            // The extra field starts with the value currently stored for settingsKey in the open
            // evaluation.
            final String value = EvalProperty.get(settingsKey, MainFrame.requireOpenEvaluation()).getValue();
            field.setText(value);
            builder.add(field);
        }

        builder.addLabel();

        builder.add(UiFactory.createButton("Namenseinstellungen", FileNamePattern.getEventHelpText()));

        return builder;
    }
    private boolean isDefaultPatternAvailable() {
        return namePrefix != null && settingsKey != null;
    }

    @Override
    protected final void prepareShow() {

        // Each showing refills the item fields from the patterns stored in the items, so text
        // typed before but never accepted by canSubmit is replaced.
        for (int i = 0; i < items.size(); i++) {
            final NamePattern item = (NamePattern) items.get(i);
            final JTextField field = fields[i];
            final String pattern = item.getPattern();
            field.setText(pattern);

            // Only when the extra field exists does readOnly control the item fields; otherwise
            // their enabled state is left unchanged.
            if (isDefaultPatternAvailable()) {
                field.setEnabled(!readOnly);
            }
        }

        if (isDefaultPatternAvailable()) {
            fields[fields.length - 1].setEditable(readOnly);
        }
    }

    /**
     * Maps each item's evaluation type to its stored pattern, not to the text currently in the
     * fields. With duplicate types, the later item wins.
     */
    public final HashMap collectPatterns() {
        final HashMap result = new HashMap();
        for (final Iterator iterator = items.iterator(); iterator.hasNext();) {
            final NamePattern item = (NamePattern) iterator.next();
            final String pattern = item.getPattern();
            result.put(item.getType(), pattern);
        }
        return result;
    }
}
