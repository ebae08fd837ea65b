package app.survey;

import de.talvano.common.Stuff;

import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.apache.log4j.Logger;

/**
 * Panel that shows an explanation text block with its text alignment; the
 * text itself is display only.
 */
public class TextExplanationPanel extends AbstractEditor {

    /**
     * Log4j logger for this class
     */
    private static final Logger LOG = Logger.getLogger(TextExplanationPanel.class);

    /**
     * The form row that displays the text.
     */
    private UndoableTextArea textArea;

    /**
     * The form row that displays the properties.
     */
    private JLabel infoLabel;

    /**
     * Scroll pane that contains the textArea.
     */
    private JScrollPane scrollPane;

    /**
     * Checkbox that enables choosing the text alignment.
     */
    ListenerCheckBox explanationCheckBox;

    /**
     * Combobox with the text alignments.
     */
    AutoWidthComboBox alignmentBox;

    /**
     * Constructs new instance of this class.
     */
    public TextExplanationPanel(boolean readOnly, boolean embedded) {
        // The embedded flag is not passed on. The two false flags are the same for every instance.
        super(readOnly, false, false);
    }

    /**
     * Creates the form field in the header.
     */
    @Override
    protected final void addHeader(JPanel form) {
        // Each addTextRow label is followed by the component it describes, so the order must stay
        // paired.
        super.addHeader(form);
        addTextRow(form, "Text");
        addScrollPane(form, scrollPane);
        addTextRow(form, "Eigenschaften");
        form.add(infoLabel);
        addTextRow(form, "Textausrichtung selbst wählen");
        form.add(explanationCheckBox);
        addTextRow(form, "Textausrichtung");
        form.add(alignmentBox);
    }

    @Override
    public final void initComponents() {
        super.initComponents();
        // addHeader adds these fields, so initComponents must run before addHeader.
        textArea = UiFactory.createUndoableTextArea(2, 20, null);
        // The text is display only. setModel sets it read-only again after every load.
        textArea.setEditable(false);
        scrollPane = createScrollPane(textArea);
        infoLabel = createLabel("");
        alignmentBox = UiFactory.createAlignmentComboBox(selfEditor);
        // Fixed 250-pixel width. The height keeps the combo box's own preferred height.
        alignmentBox.setPreferredSize(new Dimension(250, alignmentBox
                .getPreferredSize().height));
        alignmentBox
                .setMaximumSize(new Dimension(250, Integer.MAX_VALUE));
        explanationCheckBox = UiFactory.createListenerCheckBox(selfEditor);
        explanationCheckBox.addActionListener(new AlignmentCheckBoxListener(this));
    }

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

    /**
     * Clears the text and the properties label.
     */
    @Override
    public final void refreshFields() {
        // Clearing happens between disableUpdates and enableUpdates, the same pairing as in
        // setModel.
        disableUpdates();
        textArea.setText(null);
        infoLabel.setText(null);
        enableUpdates();
    }

    @Override
    public final void setEditable(boolean edit) {
        super.setEditable(edit);
        textArea.setEditable(edit);
        explanationCheckBox.setEnabled(edit);
        // The alignment box is enabled only while editing is on and the checkbox is checked.
        alignmentBox.setEnabled(edit && explanationCheckBox.isSelected());
    }

    @Override
    public final void clearFields() {
    }

    @Override
    public final void bindModel(CatalogItem m) {
        TextBlock blk = (TextBlock) m;

        // Update the text alignment choice
        if (!this.explanationCheckBox.isSelected()) {
            blk.setScheme((TextAlignment) null);
        } else {
            blk.setScheme((TextAlignment) this.alignmentBox.getSelectedItem());
        }

        // The change is reported with both the block and its parent.
        notifyChange(blk, blk.getParent());
    }

    @Override
    public final void setModel(CatalogItem m) {
        TextBlock blk = (TextBlock) m;
        super.setModel(blk);
        disableUpdates();
        textArea.setText(blk.getText());
        // Forced read-only here, whatever setEditable did before.
        textArea.setEditable(false);

        // Adjust the text alignment preferences
        boolean hasScheme = !blk.hasNoScheme();
        explanationCheckBox.setSelected(hasScheme);
        // A block without a scheme still shows the default scheme, but the box stays disabled.
        alignmentBox.setSelectedItem(blk.getSchemeOrDefault());
        Stuff.setEnabled(alignmentBox, hasScheme);

        // Tell whether this is a question about exercise groups
        StringBuilder options = new StringBuilder();
        options.append("<html>Frage ist ");
        // Adding "k" turns "eine" into "keine" for blocks that are not required.
        if (!blk.isRequired())
            options.append("k");
        options.append("eine Frage zu Übungsgruppen.</html>");
        this.infoLabel.setText(options.toString());
        enableUpdates();
    }

    @Override
    public final CatalogItem createModel() {
        // Explanation blocks cannot be created from this panel.
        throw new UnsupportedOperationException("Cannot produce a explanation");
    }

}
