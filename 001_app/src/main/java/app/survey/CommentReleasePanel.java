package app.survey;

import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import net.miginfocom.layout.CC;
import net.miginfocom.swing.MigLayout;

/**
 * Shows the comments on public questions of the open evaluation that are not released yet, one at
 * a time. The shown text can be edited before it is released, or the comment is deleted.
 */
public final class CommentReleasePanel extends AbstractView {
    JTextArea commentArea;
    private JLabel infoLabel;
    private JButton releaseButton;
    private JButton deleteButton;
    private Vector pending = new Vector();

    public CommentReleasePanel() {
        // The fields above must be set before createContent runs.
        super(false);
        init();
    }

    @Override
    protected final String getTitle() {
        return "Kommentare freigeben";
    }

    @Override
    protected final JComponent createContent() {
        JPanel panel = new JPanel(new MigLayout("wrap 1", "[grow,fill]"));
        panel.setOpaque(false);
        infoLabel = UiFactory.createLabel("");
        commentArea = new JTextArea(8, 50);
        commentArea.setLineWrap(true);
        commentArea.setWrapStyleWord(true);
        releaseButton = UiFactory.createButton("Freigeben");
        releaseButton.addActionListener(new ReleaseActionListener(this));
        deleteButton = UiFactory.createButton("Löschen");
        deleteButton.addActionListener(new DeleteActionListener(this));
        panel.add(infoLabel);
        panel.add(UiFactory.createScrollPane(commentArea), new CC().grow());
        panel.add(UiFactory.createColumn(releaseButton, deleteButton), new CC().growX(0));
        return panel;
    }

    /**
     * The first comment still waiting for release, null when there is none.
     */
    final Comment getCurrentComment() {
        return pending.isEmpty() ? null : (Comment) pending.firstElement();
    }

    /**
     * Reads the waiting comments again and shows the first one.
     */
    final void updateView() {
        pending = Comment.findPublicByEvaluation(MainFrame.requireOpenEvaluation());
        Comment comment = getCurrentComment();
        boolean any = comment != null;
        releaseButton.setEnabled(any);
        deleteButton.setEnabled(any);
        commentArea.setEnabled(any);
        if (any) {
            infoLabel.setText("Noch " + pending.size() + " Kommentar(e) zur Freigabe. Frage: " + comment.getQuestion().getText());
            commentArea.setText(comment.getText());
        } else {
            infoLabel.setText("Keine Kommentare zur Freigabe vorhanden.");
            commentArea.setText("");
        }
    }

    @Override
    public final String getViewName() {
        return "Kommentarfreigabe";
    }

    @Override
    public final String getHelpText() {
        return "verwalten";
    }

    @Override
    public final String getSubtitle() {
        return "Kommentare zu öffentlichen Fragen freigeben";
    }

    @Override
    public final void onReset() {
        updateView();
    }

    @Override
    public final void onRefresh() {
        updateView();
    }
}
