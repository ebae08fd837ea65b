/*
 * Builds a form page for choosing an output directory, file name patterns and result formats, and
 * writes those choices back into the shared settings object. createPanel must run before getTitle
 * or getTask, because both read fields that only createPanel assigns. getTitle returns an error
 * message while the input is unusable and null once it is acceptable. getTask copies the inputs
 * into the settings and returns no task.
 */
package app.survey;

import de.talvano.common.Stuff;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

final class RankingDirPanel extends TabPanel {

	private FileSelector directoryChooser;
    private JTextField patternField, graphicPatternField;
	private JCheckBox pdfCheckBox;
	private JCheckBox csvCheckBox;

    @Override
	public Component createPanel() {

	    directoryChooser = new FileSelector(FileDialogMode.SAVE_DIR, "rankingdir");
	    // settings is cast to StoredSettings throughout, so this page works only with settings of
	    // that type. isActive decides whether the two format check boxes are placed on the panel
	    // at all.
	    final boolean exist = ((StoredSettings) settings).isActive();

		final GridFormPanel panel = new GridFormPanel(1, 2, 1);
		panel.add(UiFactory.createLabel("Zielverzeichnis"));
	    panel.add(directoryChooser.getLabel());
	    panel.addLabel();

		panel.addLabel();
	    panel.add(directoryChooser.getButton());
	    panel.addLabel();

	    patternField = UiFactory.createValidatingTextField(20, 100);
	    patternField.setText(((StoredSettings) settings).getValue());

	    panel.add(UiFactory.createLabel("Dateinamensmuster:"));
        panel.add(patternField);

        // The second pattern row appears only when the settings carry a second key. Otherwise
        // graphicPatternField stays null, and getTask checks for that before writing a second
        // value.
        if (((StoredSettings) settings).getSecondKey() != null) {
        	graphicPatternField = UiFactory.createValidatingTextField(20, 100);
        	graphicPatternField.setText(((StoredSettings) settings).getSecondValue());
        	panel.addLabel();
            panel.add(UiFactory.createLabel("Dateinamensmuster für die grafische Auswertung:"));
        	panel.add(graphicPatternField);
        }

        panel.add(UiFactory.createButton("Hilfe zu Dateinamen", FileNameTemplate.buildHelpHtml()));

        // The PDF box starts selected. When the settings are inactive it is never added to the
        // panel, so the user cannot clear it and getTask stores PDF as enabled.
        pdfCheckBox = new JCheckBox();
        pdfCheckBox.setSelected(true);
        
		if (exist) {
		    panel.add(this.pdfCheckBox);
		    panel.add(UiFactory.createLabel("PDF erzeugen"));
		    panel.addLabel();
		}
		
		csvCheckBox = new JCheckBox();
        // CSV starts selected exactly when the settings are active. When they are inactive the box
        // stays hidden and unselected, and the format check in getTitle passes through the hidden,
        // selected PDF box.
        csvCheckBox.setSelected(exist);
		
		if (exist) {
		    panel.add(this.csvCheckBox);
            panel.add(UiFactory.createLabel("CSV erzeugen"));
            panel.addLabel();
		}
		
		return panel;
	}

    @Override
    public String getTitle() {
    	
        final String directory;
        // A null path means no directory has been chosen. The checks run in order, and the first
        // one that fails supplies the message.
        if ((directory = this.directoryChooser.getPath()) == null) {
            return "Bitte ein gültiges Verzeichnis wählen.";
        }
        if (!Stuff.isWritable(directory)) {
            return "Verzeichnis nicht schreibbar.";
        }
        // This check can fail only when the settings are active, because only then are both boxes
        // visible and able to be cleared.
        if (!csvCheckBox.isSelected() && !pdfCheckBox.isSelected()) {
            return "Bitte mindestens ein Ergebnisformat auswählen.";
        }
        return null;
    }
    
    @Override
	public String getName() {
		return "Speicherort wählen";
	}

    @Override
    public ProgressTask getTask() {
        ((StoredSettings) settings).value = this.directoryChooser.getPath();
        ((StoredSettings) settings).setValue(this.patternField.getText());
        // The field is null when createPanel skipped the second pattern row, so the second value
        // is left as it was.
        if (this.graphicPatternField != null) {
            ((StoredSettings) settings).setSecondValue(this.graphicPatternField.getText());
        }
        ((StoredSettings) settings).enabled = pdfCheckBox.isSelected();
        ((StoredSettings) settings).visible = true;
        ((StoredSettings) settings).modified = csvCheckBox.isSelected();
        // Returns no task; this method only writes the choices back into the settings.
        return null;
    }

}
