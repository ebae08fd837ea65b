package app.survey;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * Shows the progress of the running task. A task that can be aborted gets a cancel button.
 */
final class ProgressDialog extends JDialog
{
    /** the bar that the task's progress reports move. */
    final JProgressBar primaryProgress = new JProgressBar(0, 100);

    private final JLabel statusLabel = new JLabel(" ");

    private final JPanel detailPanel = new JPanel(new BorderLayout());

    private final JButton cancelButton;

    /** Set by the runner's last report of the task; the dialog then closes and stays closed. */
    private volatile boolean finished;

    ProgressDialog(ProgressTask action)
    {
        super();
        setTitle(action.title != null ? action.title : action.getActionName());
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

        primaryProgress.setStringPainted(false);
        JPanel content = new JPanel(new BorderLayout(0, 8));
        content.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        content.add(statusLabel, BorderLayout.NORTH);
        content.add(primaryProgress, BorderLayout.CENTER);
        content.add(detailPanel, BorderLayout.SOUTH);

        cancelButton = new JButton(Messages.getMessage("dia.bt.cancel"));
        cancelButton.setEnabled(action.isRunnable());
        cancelButton.addActionListener(new ProgressDialogCancelListener(this, action, cancelButton));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(cancelButton);

        getContentPane().add(content, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        setSize(420, 160);
        setLocationRelativeTo(null);

        action.addListener(new FrameTitleListener(this));
    }

    /** Hides the details and the cancel button, leaving the bar. */
    final void collapse()
    {
        detailPanel.setVisible(false);
        cancelButton.setVisible(false);
    }

    final void updateProgress(StatusMessage message)
    {
        updateProgress(message, primaryProgress);
    }

    /**
     * Shows the text of the message and moves the given bar to its level. Safe to call from the
     * task's thread. The task's own reports are of type 1; the runner's last one, done (type 2) or
     * the text after a failure (type 0), closes the dialog.
     */
    final void updateProgress(final StatusMessage message, final JProgressBar bar)
    {
        if (message.type != 1)
        {
            finished = true;
        }
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                bar.setIndeterminate(false);
                bar.setValue(Math.max(0, Math.min(100, message.level)));
                showMessage(message);
                if (finished)
                {
                    dispose();
                }
            }
        });
    }

    /**
     * A task that ended before its dialog came up leaves it closed. Shown on the event thread, after
     * or before the close that the task's end queues there, never between its check and the show.
     */
    @Override
    public void setVisible(final boolean visible)
    {
        if (!SwingUtilities.isEventDispatchThread())
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    setVisible(visible);
                }
            });
            return;
        }
        super.setVisible(visible && !finished);
    }

    /** Shows the message with a running bar, for work whose amount is unknown. */
    final void setStatus(final StatusMessage message)
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                primaryProgress.setIndeterminate(true);
                showMessage(message);
            }
        });
    }

    final void resetProgress()
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                primaryProgress.setIndeterminate(false);
                primaryProgress.setValue(0);
            }
        });
    }

    private void showMessage(StatusMessage message)
    {
        if (message.text != null)
        {
            statusLabel.setText(message.text.length() == 0 ? " " : message.text);
        }
        if (message.component != null)
        {
            detailPanel.removeAll();
            detailPanel.add(message.component, BorderLayout.CENTER);
            pack();
        }
    }
}
