package app.survey;

import de.talvano.zensus.gui.dialogs.ZensusDialog;

import java.awt.FlowLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * This class represents a small dialog. It lets the user select a
 * template.
 *
 */
final class TemplateDialog extends ZensusDialog {

    /**
     * The editor panel which owns this dialog box.
     */
    final MailEditorPanel owner;

    /**
     * Creates a new template dialog.
     * @param editor The mail editor panel.
     */
    public TemplateDialog(MailEditorPanel editor) {
        super();
        this.owner = editor;
        buildDialog();
    }

    /* (non-Javadoc)
     * @see de.talvano.zensus.gui.dialogs.ZensusDialog#getDialogTitle()
     */
    @Override
    public final String getDialogTitle() {
        return "Vorlage verwenden";
    }

    /* (non-Javadoc)
     * @see de.talvano.zensus.gui.dialogs.ZensusDialog#canSubmit()
     */
    @Override
    protected final boolean canSubmit() {
        return true;
    }

    /* (non-Javadoc)
     * @see de.talvano.zensus.gui.dialogs.ZensusDialog#createMainPanel()
     */
    @Override
    protected final JComponent createMainPanel() {
        JPanel content = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
        content.add(UiFactory.createLabel("Vorlage"));
        content.add(owner.recipientCombo);
        return content;
    }

    /**
     * The template chosen in the combo box.
     */
    final MailTemplate getTemplate() {
        return (MailTemplate) owner.recipientCombo.getSelectedItem();
    }

    /**
     * The recipients of the editor this dialog belongs to.
     */
    final String[] getValue() {
        return owner.getRecipients();
    }

    /**
     * Called right before the dialog is shown. Adjusts the size
     * to fit the Template name.
     */
    @Override
    protected final void prepareShow() {
        // reset the preferred size so that it is computed again
        setPreferredSize(null);
        owner.recipientCombo.repaint();
        setPreferredSize(super.getPreferredSize());
        setSize(getPreferredSize());
    }

}
