package app.survey;

import de.talvano.zensus.Initializer;
import de.talvano.zensus.gui.dialogs.ZensusDialog;

import java.awt.Frame;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Lets a user with several areas choose the one to work in. An area that another client holds
 * locked cannot be chosen; the status line names the holder.
 */
public final class AreaSelectionDialog extends ZensusDialog {
    JComboBox areaCombo;
    boolean confirmed;
    private User user;
    private JLabel statusLabel;

    public AreaSelectionDialog(Frame parent, User user) {
        super("Bereich wählen", parent);
        this.user = user;
        buildDialog();
        addWindowListener(new FocusOnActivateWindowListener(this));
    }

    /**
     * @return the name of the user holding a lock
     */
    public static String describeArea(User owner) {
        return owner.getDisplayName();
    }

    @Override
    protected final JComponent createMainPanel() {
        Box box = Box.createVerticalBox();
        box.add(UiFactory.createLabel("Bitte wählen Sie den Bereich, in dem Sie arbeiten möchten:"));
        areaCombo = new JComboBox(new Vector(user.getActiveSubjects()));
        areaCombo.addActionListener(new AreaStatusRefreshListener(this));
        box.add(areaCombo);
        statusLabel = UiFactory.createLabel(" ");
        box.add(statusLabel);
        JButton refresh = new JButton("Aktualisieren");
        refresh.addActionListener(new AreaStatusRefreshListener(this));
        box.add(refresh);
        return box;
    }

    final void refreshStatus() {
        refreshStatus(true);
    }

    /**
     * Shows whether the chosen area is locked by another client and enables OK only if not.
     *
     * @param dropExpired first remove locks that have run out
     */
    final void refreshStatus(boolean dropExpired) {
        if (dropExpired) {
            LockManager.deleteExpiredLocks();
        }
        Subject area = getSelectedArea();
        User holder = area != null ? area.getResults() : null;
        boolean locked = holder != null && area.getCount() != Initializer.getClientId();
        statusLabel.setText(locked ? "Gesperrt von " + describeArea(holder) : " ");
        if (okButton != null) {
            okButton.setEnabled(area != null && !locked);
        }
    }

    public final Subject getSelectedArea() {
        return (Subject) areaCombo.getSelectedItem();
    }

    @Override
    protected final boolean canSubmit() {
        refreshStatus(false);
        confirmed = okButton.isEnabled();
        return confirmed;
    }

    @Override
    protected final void prepareShow() {
        confirmed = false;
        refreshStatus(false);
    }

    @Override
    public final String getDialogTitle() {
        return "Bereich wählen";
    }
}
