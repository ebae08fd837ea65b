package app.survey;

import de.talvano.common.Stuff;

import java.awt.Component;

import javax.swing.JTextField;

/**
 * Last page of the area report wizard for the individual histories: the target directory and the
 * pattern of the file names.
 */
final class TargetDirPanel extends TabPanel {

    private FileSelector directoryChooser;

    private JTextField patternField;

    @Override
    public Component createPanel() {
        directoryChooser = new FileSelector(FileDialogMode.SAVE_DIR, "historydir");
        GridFormPanel panel = new GridFormPanel(1, 2, 1);
        panel.add(UiFactory.createLabel("Zielverzeichnis"));
        panel.add(directoryChooser.getLabel());
        // Cells are added in threes; addLabel fills the unused cells.
        panel.addLabel();

        panel.addLabel();
        panel.add(directoryChooser.getButton());
        panel.addLabel();

        patternField = UiFactory.createValidatingTextField(20, 100);
        patternField.setText(((StoredSettings) settings).getThirdValue());
        panel.add(UiFactory.createLabel("Dateinamensmuster:"));
        panel.add(patternField);
        panel.add(UiFactory.createButton("Hilfe zu Dateinamen", FileNameTemplate.buildHelpHtml()));
        return panel;
    }

    /**
     * The first problem as a message, or null when the input is valid.
     */
    @Override
    public String getTitle() {
        String directory = directoryChooser.getPath();
        if (directory == null) {
            return "Bitte ein g\u00fcltiges Verzeichnis w\u00e4hlen.";
        }
        if (!Stuff.isWritable(directory)) {
            return "Verzeichnis nicht schreibbar.";
        }
        if (patternField.getText().trim().length() == 0) {
            return "Bitte ein Dateinamensmuster angeben.";
        }
        return null;
    }

    @Override
    public String getName() {
        return "Speicherort w\u00e4hlen";
    }

    /**
     * The directory goes to value, the pattern to the third setting.
     */
    @Override
    public ProgressTask getTask() {
        ((StoredSettings) settings).value = directoryChooser.getPath();
        ((StoredSettings) settings).setThirdValue(patternField.getText());
        return null;
    }
}
