/*
 * Lets the user choose an XML target file and exports the bound question catalogue with a reused
 * XmlCatalogExporter. prepare fills in a default file name, getCommand blocks submission without a
 * valid file, and getAction configures the exporter and returns it as the task.
 */
package app.survey;

import de.talvano.common.Stuff;

import javax.swing.JComponent;

/**
 * QuestionnaireExportDialog dient dem Dialog zum Exportieren eines Fragenkataloges.
 *
 */
public final class QuestionnaireExportDialog extends ActionDialogBase {

	private FileSelector fileChooser;
	/**
	 * True after prepare has filled in the name; getAction clears it, so the next prepare derives
	 * the name again.
	 */
	private boolean saved;
	private XmlCatalogExporter exporter = new XmlCatalogExporter();

	public QuestionnaireExportDialog() {
		super("Fragenkatalog exportieren");
		this.buildDialog();
	}

    @Override
    protected final JComponent createMainPanel() {
        GridFormPanel layout = new GridFormPanel(10, 20);
        layout.setAnchor(1, 13);
        layout.setAnchor(2, 17);
        this.fileChooser = new FileSelector(FileDialogMode.SAVE_FILE, "xml", null, "Fragebogen");
        fileChooser.selectable = false;
		layout.add(UiFactory.createLabel("Zieldatei:"));
		layout.add(fileChooser.getLabel());
		layout.addLabel();
		layout.add(fileChooser.getButton());
		return layout;
    }

    @Override
    public final String getDescription() {
    	return "Fragenkatalog exportieren";
    }

	@Override
	public final ProgressTask getAction() {
	    // The bound value must be a QuestionCatalog; the same exporter instance is reconfigured
	    // for each run.
	    exporter.setCatalog((QuestionCatalog) this.value);
	    exporter.setOutputFile(fileChooser.getPath());
	    this.saved = false;
		return exporter;
	}

	@Override
	public final String getTooltip() { return "Fragenkatalog nach XML exportieren"; }

	@Override
	public final String getName() { return "Fragenkatalog exportieren"; }

	@Override
	public final String getLabel(Object source) { return null; }

	@Override
	protected final String getCommand() {
	    // A non-null result is the message shown to the user; null allows submission.
	    if(fileChooser.getValidFile() == null) return "Bitte wählen Sie eine gültige Datei.";

		return null;
	}

	@Override
	protected final void prepare() {
		if(this.saved) return;
		// The default name comes from the catalogue name, converted into a file-name form.
		fileChooser.setFileName(Stuff.toFileName(((QuestionCatalog) this.value).getName()));
	    fileChooser.refreshLabel();
	    fileChooser.reset();
	    this.saved = true;
	}

}
