/*
 * Builds the view for the hand token of the open evaluation: the token text, its expiry state, and
 * three buttons that each receive this panel in their action. createContent fetches or creates the
 * token once, fills the two labels, and stacks everything in a vertical box with a spacer on top
 * and glue below. The refresh and reset hooks do nothing, so the labels keep the state that was
 * read when the content was built.
 */
package app.survey;

import de.talvano.common.Stuff;

import java.awt.Dimension;
import java.util.Calendar;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * The hand token of the evaluation: one token that is typed by hand, active for 14 days at a time.
 * validUntilLabel shows the token, tokenLabel its expiry date or "nicht aktiv".
 */
public final class HandTokenPanel extends AbstractView {
    JLabel validUntilLabel;
    JLabel tokenLabel;
    /**
     * Reused to turn the expiry in milliseconds into a Date for formatting.
     */
    final Calendar calendar = Calendar.getInstance();

    @Override
    protected final JComponent createContent() {
        AccessToken token = AccessToken.getOrCreateHandToken(MainFrame.requireOpenEvaluation());
        validUntilLabel = new JLabel(token.getText());
        tokenLabel = new JLabel("nicht aktiv");
        // Three outcomes: a null expiry reads as unlimited, an expiry at or after now shows its
        // date, and an expiry in the past leaves the initial text in place; for example, an expiry
        // one second ago keeps "nicht aktiv".
        Long expires = token.getExpires();
        if (expires == null) {
            tokenLabel.setText("unbegrenzt");
        } else if (expires.longValue() >= System.currentTimeMillis()) {
            calendar.setTimeInMillis(expires.longValue());
            tokenLabel.setText(Stuff.formatDate(calendar.getTime()));
        }
        JButton changeButton = new JButton("Token \u00e4ndern");
        changeButton.addActionListener(new ManualTokenAction(this));
        JButton extendButton = new JButton("F\u00fcr 14 Tage aktivieren");
        extendButton.addActionListener(new ExtendTokenAction(this));
        JButton expireButton = new JButton("Token deaktivieren");
        expireButton.addActionListener(new ExpireTokenAction(this));

        Box panel = Box.createVerticalBox();
        JLabel spacerLabel = new JLabel("");
        spacerLabel.setMinimumSize(new Dimension(300, 10));
        spacerLabel.setPreferredSize(new Dimension(300, 300));
        panel.add(spacerLabel);
        panel.add(UiFactory.createColumn(new JLabel("Handtoken:"), validUntilLabel));
        panel.add(Box.createVerticalStrut(10));
        panel.add(UiFactory.createColumn(new JLabel("G\u00fcltig bis:"), tokenLabel));
        panel.add(Box.createVerticalStrut(10));
        panel.add(UiFactory.createColumn(changeButton, extendButton, expireButton));
        panel.add(Box.createVerticalGlue());
        return panel;
    }

    @Override
    public final void onRefresh() {
    }

    @Override
    protected final String getTitle() {
        return "Handtoken festlegen";
    }

    @Override
    public final String getViewName() {
        return "Handtoken";
    }

    @Override
    public final String getHelpText() {
        return "verwalten";
    }

    @Override
    public final String getSubtitle() {
        return "Handtoken festlegen";
    }

    @Override
    public final void onReset() {
    }
}
