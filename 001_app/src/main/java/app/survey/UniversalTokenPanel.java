/*
 * Builds the view for the open evaluation's single universal access token. It shows the token
 * text, its expiry date and a participant link with the encrypted token, plus buttons to change
 * it, activate, deactivate or set its validity. Radio buttons choose whether participants may rate
 * again after submitting. createContent reads the token once and sets the button states from
 * whether it has expired. The static helpers read the token again from the open evaluation on each
 * call. The fields have package visibility so the static helpers can reach them through a panel
 * reference.
 */
package app.survey;

import de.talvano.common.Stuff;

import java.awt.Component;
import java.awt.Dimension;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Date;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Definition des Universaltokens zur Evaluation
 * Es ist nur ein einziges Token pro Evaluation anzugeben.
 */
public final class UniversalTokenPanel extends AbstractView {
    // identifies Universaltoken
    // Universalpasswort
    JLabel tokenLabel;
    // Aufruflink für Teilnehmer mit angehängtem, verschlüsseltem Token
    JTextField linkField;
    // Ablaufdatum des Tokens oder "nicht aktiv"
    JLabel statusLabel;
    JButton activateButton;
    JButton deactivateButton;
    JButton validityButton;
    /**
     * Kept as a field because storeFurtherRatingChoice reads its selection state.
     */
    JRadioButton furtherRatingRadio;

    @Override
    protected final JComponent createContent() {
        tokenLabel = new JLabel();
        linkField = new JTextField("nicht aktiv");
        // A large maximum width with a 20-pixel maximum height lets the field widen in the box
        // layout without growing taller.
        linkField.setMaximumSize(new Dimension(10000, 20));
        linkField.setEditable(false);
        AccessToken token = AccessToken.getUniversalToken(MainFrame.requireOpenEvaluation());
        statusLabel = new JLabel("nicht aktiv");
        deactivateButton = new JButton("Token deaktivieren");
        activateButton = new JButton("Token aktivieren");
        JButton changeButton = new JButton("Token ändern");
        validityButton = new JButton("Gültigkeit ändern");
        // An expiry before the current time counts as inactive. Then only activate is enabled, and
        // the link and status show "nicht aktiv"; otherwise the expiry date and the link are
        // shown.
        if (token.getExpires() < System.currentTimeMillis()) {
            statusLabel.setText("nicht aktiv");
            activateButton.setEnabled(true);
            deactivateButton.setEnabled(false);
            validityButton.setEnabled(false);
        } else {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(token.getExpires());
            String expiryText = Stuff.formatDate(cal.getTime());
            statusLabel.setText(expiryText);
            // The link is built only for an active token.
            linkField.setText(buildTokenUrl());
            activateButton.setEnabled(false);
            deactivateButton.setEnabled(true);
            validityButton.setEnabled(true);
        }
        activateButton.addActionListener(new ActivateDateListener(this));
        deactivateButton.addActionListener(new DeactivateDateListener(this));
        String tokenString = token.getText();
        tokenLabel.setText(tokenString);
        changeButton.addActionListener(new UniversalTokenAction(this));
        validityButton.addActionListener(new ValidityDateAction(this));
        final ButtonGroup buttons = new ButtonGroup();
        furtherRatingRadio = new JRadioButton("Weitere Bewertungen abgeben.");
        furtherRatingRadio.addItemListener(new UniversalTokenFurtherRatingListener(this));
        JRadioButton stoppingRadio = new JRadioButton("Keine weitere Bewertung abgeben.");
        stoppingRadio.addItemListener(new UniversalTokenNoFurtherRatingListener(this));
        buttons.add(furtherRatingRadio);
        buttons.add(stoppingRadio);
        // The item listeners are already attached, so this preselection fires them whenever it
        // changes the button state.
        stoppingRadio.setSelected(!WebPortalParams.isUniShowVisible(MainFrame.requireOpenEvaluation()));
        JButton helpButton = UiFactory.createButton("Universaltoken", "<html><h2>Universaltoken</h2>Ein Universaltoken ist " +
                "ein unbegrenzt nutzbares Passwort für den Zugang zu den Fragebögen im Portal.<p>Sie legen hier fest," +
                " wie das Passwort lauten soll und ob es aktiviert oder deaktiviert sein soll.<p>Ein Universaltoken wird aus " +
                "Sicherheitsgründen initial 30 Tagen aktiviert.</html>");
        Box panel = Box.createVerticalBox();
        // Spacer labels above and below, with a preferred height of 300, and the final glue pad
        // the content vertically.
        JLabel spacerLabel = new JLabel("");
        spacerLabel.setMinimumSize(new Dimension(300, 10));
        spacerLabel.setPreferredSize(new Dimension(300, 300));
        panel.add(spacerLabel);
        panel.add(UiFactory.createColumn(new JLabel("Universaltoken:"), tokenLabel));
        panel.add(Box.createVerticalStrut(10));
        panel.add(UiFactory.createColumn(new JLabel("Gültig bis:"), statusLabel));
        panel.add(Box.createVerticalStrut(10));
        panel.add(UiFactory.createColumn(new JLabel("Aufruflink:"), linkField));
        panel.add(Box.createVerticalStrut(10));
        panel.add(UiFactory.createColumn(changeButton, validityButton));
        panel.add(UiFactory.createColumn(activateButton, deactivateButton, helpButton));
        panel.add(Box.createVerticalStrut(10));
        panel.add(UiFactory.createColumn(new Component[]{new JLabel("Was soll der/die Teilnehmer/in nach Absenden einer Bewertung tun?")}));
        panel.add(UiFactory.createColumn(stoppingRadio, furtherRatingRadio));
        panel.add(Box.createVerticalStrut(10));
        spacerLabel = new JLabel("");
        spacerLabel.setMinimumSize(new Dimension(300, 10));
        spacerLabel.setPreferredSize(new Dimension(300, 300));
        panel.add(spacerLabel);
        panel.add(Box.createVerticalGlue());
        return panel;
    }

    @Override
    public final void onRefresh() {
    }

    @Override
    protected final String getTitle() {
        return "Universaltoken festlegen";
    }

    @Override
    public final String getViewName() {
        return "Universaltoken";
    }

    @Override
    public final String getHelpText() {
        return "verwalten";
    }

    @Override
    public final String getSubtitle() {
        return "Universaltoken festlegen";
    }

    @Override
    public final void onReset() {
    }

    /**
     * Builds the link from the portal URL, a slash if it lacks one, the service path, the
     * evaluation id and the DES-encrypted token URL-encoded as UTF-8. The portal URL must not be
     * empty, because its last character is read.
     */
    static String buildTokenUrl() {
        StringBuffer link = new StringBuffer();
        AccessToken token = AccessToken.getUniversalToken(MainFrame.requireOpenEvaluation());
        link.append(PortalSettingsPanel.getPortalUrl());
        if (link.toString().charAt(link.toString().length() - 1) != '/') {
            link.append("/");
        }
        link.append("app?service=pex/EvalPage&sp=");
        link.append(MainFrame.requireOpenEvaluation().getId().toString());
        link.append("&sp=");
        try {
            link.append(URLEncoder.encode(DesCipher.encrypt(token.getText()), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // On an encoding failure it shows an error and returns the same "nicht aktiv" text
            // used for an inactive token.
            UiFactory.showErrorMessage("Das angegebene Token kann nicht in eine URL kodiert werden. Verwenden Sie bitte ein anderes.");
            return "nicht aktiv";
        }
        return link.toString();
    }

    // speichert das neue Ablaufdatum des Universaltokens und zeigt es an
    static void applyValidity(UniversalTokenPanel panel, long validUntil) {
        AccessToken token = AccessToken.getUniversalToken(MainFrame.requireOpenEvaluation());
        AccessToken.updateExpiry(token.getText(), Long.valueOf(validUntil));
        panel.statusLabel.setText(Stuff.formatDate(new Date(validUntil)));
    }

    // speichert, ob nach dem Absenden weitere Bewertungen abgegeben werden dürfen
    static void storeFurtherRatingChoice(UniversalTokenPanel panel) {
        // Only the further-rating button is read; the other radio in the group is taken as its
        // opposite.
        WebPortalParams.setUniShowVisible(panel.furtherRatingRadio.isSelected(), MainFrame.requireOpenEvaluation());
    }
}
