/*
 * Dialog for the free-text marks instruction of the first open catalog. A checkbox decides whether
 * the text field's content is used. When the dialog is built and again before each showing, the
 * checkbox and text field are filled from the catalog. On submit, the catalog's detail is set to
 * the trimmed text, or to null when the box is unchecked.
 */
package app.survey;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class MarksDialogPanel extends PaperTextDialog {
	@SuppressWarnings("unused")
	private static final Logger LOG = Logger.getLogger(MarksDialogPanel.class);
	private ListenerCheckBox checkBox;
	private ValidatingTextField textField;
    
	/**
	 * Erzeugt den Dialog.
	 */
	public MarksDialogPanel() {
		// Both widgets must exist before buildDialog, because createMainPanel places them.
		this.checkBox = UiFactory.createListenerCheckBox();
		this.textField = UiFactory.createValidatingTextField(25, 100);
		buildDialog();
	}

	@Override
	public final String getTitle() {
		return Messages.get("klausqtdia.ti", new Object[0]);
	}
	
	@Override
	protected final JComponent createMainPanel() {
		// The panel is built once; later calls reuse it but still reload the catalog values.
		if(mainPanel == null) {
			mainPanel = new JPanel();
			mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
			JButton button;
			addOptionRow(checkBox, 
                         textField, 
                         AbstractPaperCreator.freeTextMarksInstruction,
                         Messages.get("klausqtdialog.marks.instruction.he.title", new Object[0]), 
                         button = UiFactory.createButton(
					           Messages.get("klausqtdialog.marks.instruction.he.title", new Object[0]),
					           Messages.get("klausqtdialog.marks.instruction.he", new Object[0])),
					           mainPanel);
		}
		// Loads with def set to true, so the option's second argument is true whatever the catalog
		// holds.
		loadCatalogValues(AbstractCatalogPanel.getFirstCatalog(), true);
        return mainPanel;
	}
	
	@Override
	protected final boolean canSubmit() {
		QuestionCatalogModel catalog;
		// Without an open catalog there is nothing to store, and the dialog still closes.
		if((catalog = AbstractCatalogPanel.getFirstCatalog()) == null) {
			return true;
		}
		// An unchecked box stores null. A checked box stores the trimmed text, which can be empty.
		String x = null;
		if(checkBox.isSelected()) {
			x = textField.getText().trim();
		}
		catalog.setDetail(x);
		return true;
	}
	
    @Override
    protected final void prepareShow() {
        // Loads with def set to false, so the catalog's own detail state decides.
        loadCatalogValues(AbstractCatalogPanel.getFirstCatalog(), false);
    }
    
	@Override
	final void loadCatalogValues(QuestionCatalogModel catalog, 
								 boolean def) {
		// The option's second argument is true when def is set or the catalog's detail is empty.
		if(catalog == null) return;
		
        // Bestimme ob freie Eingabe gesperrt wird 
		updateOption(checkBox, 
                     def || catalog.isDetailEmpty(), 
                     textField, 
                     AbstractPaperCreator.freeTextMarksInstruction, 
                     catalog.getDetailText());
	}
}
