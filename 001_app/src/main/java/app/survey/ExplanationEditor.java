/*
 * Editor for explanation text blocks: it shows the block's text read-only, an optional info line
 * and a text-alignment selector. setModel loads a TextBlock into these fields between
 * disableUpdates and enableUpdates. bindModel writes only the chosen alignment back and calls
 * notifyChange with the block and its parent. createModel always throws, so the editor works only
 * on existing blocks. initComponents must run before addHeader, setModel or setInitialized,
 * because it creates the fields they use.
 */
package app.survey;

import de.talvano.zensus.Initializer;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.apache.log4j.Logger;

public class ExplanationEditor extends AbstractEditor {
	static {
		Logger.getLogger(ExplanationEditor.class);
	}

    public ExplanationEditor(boolean withInfoLabel, boolean returnExisting) {
        super(withInfoLabel, false, false);
    }

    /**
     * Each label row is followed by the component it names, in the order text, info, alignment.
     */
    @Override
    protected final void addHeader(JPanel panel) {
		super.addHeader(panel);

		addTextRow(panel, "Text");
		addScrollPane(panel, scrollPane);
        addTextRow(panel, "Eigenschaften");
        panel.add(infoLabel);
        addTextRow(panel, "Textausrichtung");
        panel.add(groupSelector);
    }

    @Override
    public final void initComponents() {
		super.initComponents();
        textArea = UiFactory.createUndoableTextArea(2, 20, null);
        textArea.setEditable(false);
        scrollPane = createScrollPane(textArea);
        infoLabel = createLabel("");
        groupSelector = UiFactory.createAlignmentComboBox(selfEditor);
    }

    private UndoableTextArea textArea;
    private JScrollPane scrollPane;
    private JLabel infoLabel;
    private DefaultComboBox groupSelector;


    @Override
    public final String getTitle() {
        return null;
    }


    @Override
    protected final ImageIcon getIcon() {
        return QuestionBlockType.EXPLANATION.getIcon();
    }


	@Override
	public final String getTypeLabel() {
		return QuestionBlockType.EXPLANATION.getLabel();
	}

	@Override
	public final void refreshFields() {
        disableUpdates();
        textArea.setText(null);
        infoLabel.setText(null);
        enableUpdates();
	}


	@Override
	public final void setInitialized(boolean initialized) {
		super.setInitialized(initialized);
        // setModel sets the text area to read-only again, so this flag applies only until the next
        // model is loaded.
        textArea.setEditable(initialized);
        groupSelector.setEnabled(initialized);
	}

	@Override
	public final void clearFields() {
	}

	@Override
	public final void bindModel(CatalogItem model) {
		// The model must be a TextBlock, or the cast throws ClassCastException.
		TextBlock bg = (TextBlock) model;
        bg.setScheme((TextAlignment) groupSelector.getValue());
        notifyChange(bg, bg.getParent());
	}


	@Override
	public final void setModel(CatalogItem model) {
        TextBlock bg = (TextBlock) model;
        super.setModel(bg);
        disableUpdates();
        textArea.setText(bg.getText());
        textArea.setEditable(false);
        // The combo box receives both the block's default scheme and its current scheme.
        groupSelector.selectItem(bg.getDefaultScheme(), bg.getScheme());

        String info = null;

        // When the feature is off, info stays null and the label is cleared.
        if(Initializer.isFeatureEnabledForUser(FeatureFlag.UEBUNGSGRUPPEN)){
            StringBuilder infoSb = new StringBuilder("<html>Frage ist ");

            // For a block that is not required, the extra letter turns the sentence into its
            // negative form.
            if(!bg.isRequired()){
                infoSb.append("k");
            }

            infoSb.append("eine Frage zu \u00dcbungsgruppen.</html>");
            info = infoSb.toString();
        }

        infoLabel.setText(info);
		enableUpdates();
	}


	@Override
	public final CatalogItem createModel() {
		throw new UnsupportedOperationException("Cannot produce a explanation");
	}

}
