/*
 * Status line that shows one message at a time, with a button that opens a message history.
 * MessageHub feeds messages into addMessage, which keeps pending ones in recentMessages and calls
 * showNextMessage. A message is shown only after 3 seconds have passed since the last one, and a
 * tooltip stays until a TOOLTIP_OFF message arrives. After 10 seconds with nothing pending, the
 * application title is shown. The constructor also adds a ScoreHolder for this panel to a shared
 * ScheduledTaskRunner. Methods that touch the lists or timing fields are synchronized on the
 * panel.
 */
package app.survey;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;

public final class MessagePanel extends JPanel {

    private JLabel messageLabel;

    private LinkedList recentMessages;

    /**
     * Not used inside this class.
     */
    static final Dimension DEFAULT_SIZE = new Dimension(500, 300);

    /**
     * Holds shown messages of every type except TOOLTIP, TOOLTIP_OFF and NON_HISTORY_INFO; it is
     * never trimmed here.
     */
    LinkedList messageQueue;

    HistoryDialog messageListener;

    /**
     * While true, showNextMessage changes nothing, so the current tooltip stays on screen.
     */
    private boolean tooltipActive;

    private long lastShownTime;

    public MessagePanel() {
        messageLabel = UiFactory.createLabel("", GuiConstants.headingFont);
        recentMessages = new LinkedList();
        messageQueue = new LinkedList();
        messageListener = new HistoryDialog(this);
        setLayout(new BorderLayout());
        messageLabel.setOpaque(false);
        setBackground(GuiConstants.lightGray);
        add(messageLabel, BorderLayout.CENTER);
        final RolloverButton button = UiFactory.createButton("...");
        button.setToolTipText(Messages.getMessage("mainscreen.history"));
        button.addActionListener(new MessageHistoryListener(this));
        add(Box.createHorizontalStrut(5), BorderLayout.WEST);
        add(button, BorderLayout.EAST);

        MessageHub.addListener(this);
        // periodically check whether a new message should be shown
        final ActionHolder task = new ActionHolder(this);
        final ScoreHolder scoreHolder = new ScoreHolder(1, task);
        // Without a runner one is created and started on a new thread; otherwise this panel's task
        // is only added to the existing runner's list.
        if (ScheduledTaskRunner.instance == null) {
            ScheduledTaskRunner.instance = new ScheduledTaskRunner();
            final Thread thread = new Thread(ScheduledTaskRunner.instance);
            thread.start();
        }
        ScheduledTaskRunner.instance.tasks.add(scoreHolder);
    }

    public final synchronized void addMessage(final StatusLineMessage message) {

        // empty message
        if (!message.hasText()) {
            return;
        }

        // limit the number of pending messages
        if (recentMessages.size() > 5) {
            recentMessages.removeFirst();
        }

        // dont show the same message twice in a row
        if (recentMessages.isEmpty() || !((StatusLineMessage) recentMessages.getLast()).equals(message)) {

            final MessageType messageType = message.getLevel();
            // A new tooltip removes pending tooltips and goes to the front, so it is shown before
            // the ordinary messages.
            if (messageType == MessageType.TOOLTIP) {
                removeTooltips();
                recentMessages.addFirst(message);
            } else if (messageType == MessageType.TOOLTIP_OFF) {
                // TOOLTIP_OFF queues nothing; it ends the tooltip and drops any pending ones, so
                // the next call can show a queued message.
                tooltipActive = false;
                removeTooltips();
            } else {
                if (messageType != MessageType.NON_HISTORY_INFO) {
                    messageQueue.add(message);
                }
                recentMessages.addLast(message);
            }
        }

        // Runs for duplicates and ignored messages too, so every incoming message also serves as a
        // timing check.
        showNextMessage();
    }

    private synchronized void removeTooltips() {
        final Iterator iterator = recentMessages.iterator();
        while (iterator.hasNext()) {
            final StatusLineMessage entity = (StatusLineMessage) iterator.next();
            if (entity.getLevel() == MessageType.TOOLTIP) {
                iterator.remove();
            }
        }
    }

    private synchronized void showNextMessage() {
        // With lastShownTime at 0, the difference is far above 3000 ms, so the next pending
        // message shows at once.
        if (!tooltipActive && System.currentTimeMillis() - lastShownTime > 3000L) {
            if (!recentMessages.isEmpty()) {
                final StatusLineMessage message = (StatusLineMessage) recentMessages.removeFirst();

                final MessageType messageType = message.getLevel();
                updateColor(messageType);
                messageLabel.setText(message.getText());

                if (messageType != MessageType.TOOLTIP) {
                    lastShownTime = System.currentTimeMillis();
                    return;
                }
                // A tooltip sets the time to 0, so the first message after TOOLTIP_OFF is not held
                // back by the 3-second gap.
                lastShownTime = 0L;
                tooltipActive = true;

            } else if (System.currentTimeMillis() - lastShownTime > 10000L) {
                updateColor(MessageType.INFO);
                messageLabel.setText(GuiConstants.appTitle);
                lastShownTime = 0L;
            }
        }
    }

    /**
     * ERROR also beeps; any type other than ERROR, INFO and TOOLTIP keeps the previous colour.
     */
    private void updateColor(final MessageType messageType) {
        if (messageType == MessageType.ERROR) {
            UiFactory.beep();
            messageLabel.setForeground(GuiConstants.redColor);
        }
        else if (messageType == MessageType.INFO) {
            messageLabel.setForeground(GuiConstants.grayColor);
        }
        else if (messageType == MessageType.TOOLTIP) {
            messageLabel.setForeground(GuiConstants.orangeColor);
        }
    }

    /**
     * Lets code outside the class run the same timed check on a given panel.
     */
    public static void refreshMessages(final MessagePanel instance) {
        instance.showNextMessage();
    }
}
