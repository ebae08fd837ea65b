package app.survey;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.apache.log4j.Logger;

/**
 * This panel displays the text and the properties of
 * an explanation.
 *
 */
public class ExplanationPanel extends AbstractEditor {

    /**
     * The logger for this class.
     */
    static final Logger logger = Logger.getLogger(ExplanationPanel.class);

    /**
     * Stores the explanation.
     */
    private UndoableTextArea textArea;

    /**
     * Scrolls the explanation text.
     */
    private JScrollPane scrollPane;

    /**
     * Stores flags.
     */
    private JLabel infoLabel;

    /**
     * Create a new explanation panel.
     * @param ro Passed on to the super class.
     * @param inline Not used.
     */
    public ExplanationPanel(boolean ro, boolean inline) {
        super(ro, false, false);
    }

    /* (non-Javadoc)
     * @see app.survey.AbstractEditor#addHeader(javax.swing.JPanel)
     */
    @Override
    protected final void addHeader(JPanel panel) {
        addTextRow(panel, "Text");
        addScrollPane(panel, scrollPane);
        addTextRow(panel, "Eigenschaften");
        panel.add(infoLabel);
    }

    /* (non-Javadoc)
     * @see app.survey.AbstractEditor#initComponents()
     */
    @Override
    public final void initComponents() {
        super.initComponents();
        textArea = UiFactory.createUndoableTextArea(2, 20, null);
        textArea.setEditable(false);
        scrollPane = createScrollPane(textArea);
        infoLabel = createLabel("");

    }

    /* (non-Javadoc)
     * @see app.survey.AbstractEditor#getTitle()
     */
    @Override
    public final String getTitle() {
        return null;
    }

    /* (non-Javadoc)
     * @see app.survey.AbstractEditor#getIcon()
     */
    @Override
    protected final ImageIcon getIcon() {
        return QuestionBlockType.EXPLANATION.getIcon();
    }

    /* (non-Javadoc)
     * @see app.survey.AbstractEditor#getTypeLabel()
     */
    @Override
    public final String getTypeLabel() {
        return QuestionBlockType.EXPLANATION.getLabel();
    }

    /* (non-Javadoc)
     * @see app.survey.AbstractEditor#refreshFields()
     */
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
        textArea.setEditable(initialized);
    }

    /* (non-Javadoc)
     * @see app.survey.AbstractEditor#clearFields()
     */
    @Override
    public final void clearFields() {
    }

    /* (non-Javadoc)
     * @see app.survey.AbstractEditor#bindModel(app.survey.CatalogItem)
     */
    @Override
    public final void bindModel(CatalogItem item) {
    }

    /* (non-Javadoc)
     * @see app.survey.AbstractEditor#setModel(app.survey.CatalogItem)
     */
    @Override
    public final void setModel(CatalogItem item) {
        TextBlock explanation = (TextBlock) item;
        super.setModel(explanation);
        disableUpdates();
        textArea.setText(explanation.getText());
        textArea.setEditable(false);
        StringBuilder info = new StringBuilder();
        info.append("<html>Frage ist ");
        if (!explanation.isRequired()) {
            info.append("k");
        }
        info.append("eine Frage zu Übungsgruppen.</html>");
        infoLabel.setText(info.toString());
        enableUpdates();
    }

    @Override
    public final CatalogItem createModel() {
        throw new UnsupportedOperationException("Cannot produce a explanation");
    }

}
