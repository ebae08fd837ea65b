package app.survey;

import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.apache.log4j.Logger;

/**
 * This class displays a question block.
 *
 */
public class QuestionBlockPanel extends AbstractEditor {

    /**
     * The logger for this class.
     */
    static final Logger l = Logger.getLogger(QuestionBlockPanel.class);

    /**
     * Scrolls and displays the text of this block.
     */
    private JScrollPane scrollPane;

    /**
     * Allows viewing and editing the text of this block.
     */
    private UndoableTextArea textArea;

    /**
     * Stores flags associated with this block.
     */
    private JLabel infoLabel;

    /**
     * Creates a new QuestionBlockPanel.
     */
    public QuestionBlockPanel(boolean allowEditing, boolean inline, boolean db) {
        super(allowEditing, inline, db);
    }

    /* (non-Javadoc)
     * @see app.survey.AbstractEditor#addHeader(javax.swing.JPanel)
     */
    @Override
    protected void addHeader(JPanel panel) {
        super.addHeader(panel);
        addTextRow(panel, Messages.getMessage("qbeditor.heading", new Object[0]));
        addScrollPane(panel, scrollPane);
        addTextRow(panel, "Eigenschaften");
        panel.add(infoLabel);
    }

    /* (non-Javadoc)
     * @see app.survey.AbstractEditor#initComponents()
     */
    @Override
    public void initComponents() {
        super.initComponents();
        textArea = UiFactory.createUndoableTextArea(3, 20, 30000, selfEditor);
        textArea.setEditable(false);
        scrollPane = createScrollPane(textArea);
        infoLabel = createLabel("");
        infoLabel.setMaximumSize(new Dimension(250, Integer.MAX_VALUE));
    }

    /**
     * Displays loaded data in this panel.
     *
     * @param block The block to be displayed. Must be a question block.
     * @see app.survey.QuestionBlock
     */
    public void showBlock(QuestionBlock block) {
        super.setModel(block);
        disableUpdates();
        textArea.setText(block.getOwnTitle());
        textArea.setEditable(false);

        StringBuilder info = new StringBuilder();
        info.append("<html>");
        if (block.isMandatory()) {
            appendText(info, "Die Überschrift wird im Bogen angezeigt.");
        }
        else {
            appendText(info, "Die Überschrift wird nicht im Bogen angezeigt.");
        }
        info.append("<br/>");
        if (block.isRandomized()) {
            appendText(info, "Die Elemente dieses Frageblockes erscheinen im Bogen in zufälliger Reihenfolge.");
        }
        else {
            appendText(info, "Die Elemente dieses Frageblockes erscheinen im Bogen in der hier angegebenen Reihenfolge.");
        }
        info.append("</html>");

        infoLabel.setText(info.toString());

        enableUpdates();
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
        return QuestionBlockType.QUESTION_BLOCK.getIcon();
    }

    /* (non-Javadoc)
     * @see app.survey.AbstractEditor#getTypeLabel()
     */
    @Override
    public final String getTypeLabel() {
        return QuestionBlockType.QUESTION_BLOCK.getLabel();
    }

    /*
     * (non-Javadoc)
     *
     * @see app.survey.AbstractEditor#refreshFields()
     */
    @Override
    public final void refreshFields() {
    }

    /**
     * Does nothing for question blocks.
     *
     * @param b The block.
     */
    public void clearBlock(QuestionBlock b) {
    }

    /*
     * (non-Javadoc)
     * @see app.survey.AbstractEditor#setInitialized(boolean)
     */
    @Override
    public void setInitialized(boolean initialized) {
        super.setInitialized(initialized);
        textArea.setEditable(initialized);
    }

    /* (non-Javadoc)
     * @see app.survey.AbstractEditor#clearFields()
     */
    @Override
    public void clearFields() {
    }

    /*
     * (non-Javadoc)
     *
     * @see app.survey.AbstractEditor#bindModel(app.survey.CatalogItem)
     */
    @Override
    public void bindModel(CatalogItem item) {
        clearBlock((QuestionBlock) item);
    }

    /*
     * (non-Javadoc)
     *
     * @see app.survey.AbstractEditor#setModel(app.survey.CatalogItem)
     */
    @Override
    public void setModel(CatalogItem item) {
        showBlock((QuestionBlock) item);
    }

    /*
     * (non-Javadoc)
     *
     * @see app.survey.AbstractEditor#createModel()
     */
    @Override
    public final CatalogItem createModel() {
        throw new UnsupportedOperationException("Cannot produce a new question block.");
    }

}
