/*
 * Settings section that lays out the owner's field editors, a button that opens a test-mail dialog
 * and a note that changes apply after a restart, all in a scrollable grid. setValue and reset do
 * nothing, so the values live only in the field editors it shows.
 */
package app.survey;

import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;

final class MailServerSettingsPanel extends AbstractFormSection
{
    final GlobalSettings owner;

    MailServerSettingsPanel(GlobalSettings dialog)
    {
        owner = dialog;
    }

    @Override
    public final void setValue(Object value)
    {
        ;
    }

    @Override
    public final JComponent createComponent()
    {
        GridFormPanel panel = new GridFormPanel(10, 20, 5);
        panel.setAnchor(1, 13);
        panel.setAnchor(2, 17);
        panel.setAnchor(3, 17);

        for (ConfigFieldEditor fieldEditor : (Vector<ConfigFieldEditor>) owner.fieldEditors)
        {
            panel.add(fieldEditor.getLabel());
            panel.add(fieldEditor.component);
            JButton helpButton = fieldEditor.helpButton;
            // An editor without help button gets an empty label in its place, so every editor
            // fills the same number of grid cells and the rows stay aligned.
            if (helpButton != null)
            {
                panel.add(helpButton);
            }
            else
            {
                panel.addLabel();
            }
        }

        final MailServerTestMailDialog dialog = new MailServerTestMailDialog();
        RolloverButton button = new RolloverButton("<html><center>" + dialog.
                                                   getDescription() + "</center>"
                                                   + "</html>");
        button.setToolTipText(dialog.getTooltip());
        // The listener gets this panel and the one dialog created here, so every click works with
        // the same dialog instance.
        button.addActionListener(new TestMailListener(this, dialog));
        panel.add(button);
        panel.addLabel();

        panel.addLabel();
        panel.add(UiFactory.createLabel(Messages.getMessage(
            "preferencesdialog.ti.note")));
        panel.add(UiFactory.createLabel(Messages.getMessage(
            "preferencesdialog.it.changes.become.effective.after.restart")));

        return UiFactory.createScrollPane(panel);
    }

    @Override
    public final String getTitle()
    {
        return Messages.getMessage("preferencesdialog.server");
    }

    @Override
    public final String getKey()
    {
        return Messages.getMessage("preferencesdialog.tt.mailserversettings");
    }

    @Override
    public final void reset()
    {
        ;
    }
}
