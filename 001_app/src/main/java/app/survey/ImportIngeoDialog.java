/*
 * Dialog for importing ingeo data. createMainPanel builds a one-column grid form with a subject
 * combo box filled from MainFrame.getIngeoSubjects() and a copy-all checkbox. getAction hands out
 * the ImportIngeoTask created in the constructor, which holds a reference back to this dialog.
 */
package app.survey;

import de.talvano.common.gui.dialogs.ActionDialog;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;

public final class ImportIngeoDialog extends ActionDialog {
	JComboBox subjectBox;
	JCheckBox copyBox;
	private ImportIngeoTask helper;
	
	public ImportIngeoDialog() {
		super("Importiere ingeo-Daten");
		helper = new ImportIngeoTask(this);		
		buildDialog();
	}

	@Override
	public final ProgressTask getAction() {
		return helper;
	}
	
	@Override
	public final String getName() {
		return "Importiere ingeo-Daten";
	}
	
	@Override
	protected final void prepare() {
	}
	
	@Override
	protected final String getCommand() {
		return null;
	}

	@Override
	protected final JComponent createMainPanel() {
		// subjectBox and copyBox stay null until this method runs.
		subjectBox = new JComboBox(MainFrame.getIngeoSubjects());
		copyBox = UiFactory.createListenerCheckBox();
		GridFormPanel panel = new GridFormPanel(1,1);
		panel.add(UiFactory.createLabel("Ingeo-Fach"));
		panel.add(subjectBox);
		panel.add(UiFactory.createLabel("Alle kopieren"));
		panel.add(copyBox);
		return panel;
	}

	@Override
	public final String getDescription() {
		return getName();
	}
}
