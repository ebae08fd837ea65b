/*
 * Builds a modal-style prompt that offers a software update. The main panel shows release name,
 * formatted size, a fixed message and an optional list of changes as HTML in a scrolling text
 * pane, followed by a question. The button panel has yes and no buttons with their own listeners.
 * canSubmit always returns true, and prepareShow does nothing.
 */
package app.survey;

import de.talvano.common.Stuff;
import de.talvano.zensus.gui.dialogs.ZensusDialog;

import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

import net.miginfocom.layout.CC;
import net.miginfocom.layout.LC;
import net.miginfocom.swing.MigLayout;

public final class UpdateAvailableDialog extends ZensusDialog
{
    private static final Dimension PREFERRED_SIZE =
            new Dimension(600, 350);
    private String releaseName;
    private int sizeBytes;
    private String[] changes;

    public UpdateAvailableDialog(Frame frame, String releaseName, int sizeBytes, String[] changes)
    {
        super("Update verfügbar", frame);
        // createMainPanel reads these three fields, and they are assigned before buildDialog is
        // called.
        this.releaseName = releaseName;
        this.sizeBytes = sizeBytes;
        this.changes = changes;
        addWindowListener(new CloseWindowListener(this));
        buildDialog();
    }

    @Override
    protected final JComponent createMainPanel()
    {
        JPanel panel;
        (panel = new JPanel()).setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        StringBuffer buffer;
        (buffer = new StringBuffer()).append("<html>Release: ");
        buffer.append(releaseName);
        buffer.append("<br>Gr&ouml;&szlig;e: ");
        buffer.append(Stuff.formatSize(sizeBytes));
        buffer.append("<p>");
        buffer.append(Messages.getMessage("updatedialog.nofurtherworking"));
        // Without changes the heading is left out as well. With changes, each string is appended
        // directly after the previous one, with no separator, so any line breaks must come from
        // markup inside the strings.
        if (changes != null)
        {
            buffer.append("<h2>Dieses Update enthält folgende &Auml;nderungen:</h2>");
            String[] lines;
            int length = (lines = changes).length;
            for (int i = 0; i < length; i++)
            {
                String change = lines[i];
                buffer.append(change);
            }

        }
        buffer.append("</html>");
        JTextPane infoPanel;
        (infoPanel = new JTextPane()).setContentType("text/html");
        infoPanel.setText(buffer.toString());
        infoPanel.setFont(GuiConstants.mediumFont);
        infoPanel.setEditable(false);
        infoPanel.setOpaque(false);
        JScrollPane infoScroll;
        (infoScroll = UiFactory.createScrollPane(infoPanel)).setBorder(UiFactory.createTitledLineBorder("Information zum Update"));
        infoScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        infoScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        // The scroll pane asks for 600 by 350 pixels. Longer text scrolls instead of growing the
        // dialog.
        infoScroll.setPreferredSize(PREFERRED_SIZE);
        JLabel questionLabel;
        (questionLabel = new JLabel("Wollen Sie das Update herunterladen?")).setFont(GuiConstants.plainFont);
        panel.add(Box.createVerticalStrut(5));
        panel.add(infoScroll);
        panel.add(Box.createVerticalStrut(5));
        panel.add(questionLabel);
        // The trailing glue takes up extra height, so the content stays at the top.
        panel.add(Box.createVerticalGlue());
        return panel;
    }

    @Override
    protected final JComponent createButtonPanel()
    {
        JPanel buttonPanel = new JPanel(new MigLayout(new LC().alignX("center")));
        JButton noButton, yesButton;
        (noButton = new JButton()).setText("Nein");
        noButton.addActionListener(new UpdateAvailableCloseListener(this));
        (yesButton = new JButton()).setText("Ja");
        yesButton.addActionListener(new UpdateAvailableSubmitListener(this));
        // The tags mark the buttons as yes and no, which lets MigLayout arrange them in the
        // platform's button order instead of the order they were added.
        buttonPanel.add(yesButton, new CC().tag("yes"));
        buttonPanel.add(noButton, new CC().tag("no"));
        return buttonPanel;
    }

    @Override
    protected final boolean canSubmit()
    {
        // Submitting never depends on any input.
        return true;
    }

    
    @Override
    public final void cancel()
    {
        super.cancel();
    }

    @Override
    public final String getDialogTitle()
    {
        return "Update verfügbar";
    }

    @Override
    protected final void prepareShow()
    {
        
    }


}
