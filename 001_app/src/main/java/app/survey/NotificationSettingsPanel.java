/*
 * View with a single button that sends notifications through a NotificationSendListener given this
 * panel; its reset and refresh hooks do nothing.
 */
package app.survey;

import javax.swing.JButton;
import javax.swing.JComponent;

public final class NotificationSettingsPanel extends AbstractView {

    public NotificationSettingsPanel() {
    }


    @Override
    protected final JComponent createContent() {

        JComponent buttonPanel = null;

        RolloverButton sendButton = UiFactory.createButton("Benachrichtigung versenden", GuiConstants.buttonSize);
        sendButton.addActionListener(new NotificationSendListener(this));
        buttonPanel = new ButtonPanel(new JButton[] { sendButton }).buildPanel();
        return buttonPanel;
    }

    @Override
    protected final String getTitle() {
        return "Versand von Benachrichtigungen";
    }

    @Override
    public final String getViewName() {
        return "Benachrichtigungen";
    }

    @Override
    public final String getSubtitle() {
        return "Versand von Benachrichtigungen";
    }

    /**
     * Both hooks are empty, so resetting or refreshing the view changes nothing on it.
     */
    @Override
    public final void onReset() {

    }

    @Override
    public final void onRefresh() {

    }

    @Override
    public final String getHelpText() {
        return "verwalten";
    }

    /**
     * Created by the field initializer, once per panel instance, before the constructor body runs.
     */
    EmailNotificationDialog notifications = new EmailNotificationDialog();

}
