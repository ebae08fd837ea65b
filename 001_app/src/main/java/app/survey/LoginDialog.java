/*
 * Login dialog that checks the entered name and password through the data handler and remembers
 * the user. canSubmit validates the name, encrypts the password with DesCipher, calls authenticate
 * on the ZensusClient and turns the returned id into a User. On success it stores the name and, if
 * the checkbox is set, the encrypted password in AppPreferences. createMainPanel fills both fields
 * from those same preferences. prepareShow clears the session, so getSession returns null until a
 * login succeeds.
 */
package app.survey;

import de.talvano.common.Stuff;
import de.talvano.zensus.Initializer;
import de.talvano.zensus.gui.dialogs.ZensusDialog;

import java.awt.Cursor;
import java.io.IOException;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

public class LoginDialog extends ZensusDialog
{

    
    @Override
    protected final boolean canSubmit()
    {
        ZensusClient client;
        String s;
        String s2;
        client = Initializer.getDataHandler();
        s = new String(passwordField.getPassword());
        // The password is encrypted before any check, and this same encrypted form is both sent to
        // authenticate and saved in preferences.
        s2 = DesCipher.encrypt(s);
        // Trimmed, so a name made only of spaces counts as empty.
        String s1 = userField.getText().trim();
        if(s1.length() == 0)
        {
            UiFactory.showErrorMessage("Benutzername darf nicht leer sein.");
            return false;
        }
        char c = s1.charAt(0);
        // A name starting with a digit 0 to 9 is rejected before any server call.
        if(c >= '0' && c <= '9')
        {
            UiFactory.showErrorMessage("Benutzername kann nicht mit einer Zahl anfangen.");
            return false;
        }
        try
        {
            // authenticate returns an id that findById turns into the User kept as the session.
            session = User.findById(client.authenticate(s1, s2));
        }
        catch(CommunicationException exception)
        {
            s = exception.getMessage();
            logger.error(s);
            JOptionPane.showMessageDialog(this, Stuff.formatMessage(s), "Fehler", 0);
            return false;
        }
        catch(AuthenticationException authenticationexception)
        {
            logger.error(authenticationexception.getMessage());
            JOptionPane.showMessageDialog(this, "Benutzername und / oder Passwort falsch.", "Kein Zugang", 0);
            return false;
        }
        catch(ServerConnectionException serverconnectionexception)
        {
            s = serverconnectionexception.getMessage();
            logger.error(s);
            JOptionPane.showMessageDialog(this, Stuff.formatMessage(s), "Fehler", 0);
            return false;
        }
        catch(IOException ioexception)
        {
            s = ioexception.getMessage();
            logger.error(s);
            JOptionPane.showMessageDialog(this, Stuff.formatMessage(s), "Fehler", 0);
            return false;
        }
        // The name is stored on every success; with the box unchecked the stored password is
        // overwritten with an empty string, so an earlier saved one is removed before preferences
        // are saved.
        AppPreferences.setProperty("uz.user.name", s1, false);
        if(savePasswordBox.isSelected())
            AppPreferences.setProperty("uz.user.trashcan", s2, false);
        else
            AppPreferences.setProperty("uz.user.trashcan", "", false);
        AppPreferences.save();
        // loggedIn is set only here, after the preferences have been saved.
        loggedIn = true;
        return true;
    }

    public LoginDialog()
    {
        super("Login");
        addWindowListener(new PasswordWindowListener(this));
        buildDialog();
    }

    @Override
    protected final JComponent createMainPanel()
    {
        Box box;
        Box box1;
        JLabel jlabel;
        JLabel jlabel1;
        Box box2;
        GridFormPanel gridFormPanel;
        String s;
        String s1;
        // Box(1) lays out vertically and Box(0) horizontally: a header row with icon and title
        // sits above the form.
        box = new Box(1);
        box1 = new Box(0);
        jlabel = new JLabel(ImageLoader.loadIcon("log_in.png"));
        box1.add(Box.createHorizontalStrut(5));
        box1.add(jlabel);
        jlabel1 = UiFactory.createLabel("Bitte melden Sie sich an", GuiConstants.mediumBoldFont);
        (box2 = new Box(1)).add(Box.createVerticalGlue());
        box2.add(jlabel1);
        box1.add(Box.createHorizontalStrut(5));
        box1.add(box2);
        box1.add(Box.createHorizontalGlue());
        box.add(box1);
        box.add(Box.createVerticalStrut(10));
        (gridFormPanel = new GridFormPanel(10, 20)).add(UiFactory.createLabel("Benutzerkennung:"));
        userField = UiFactory.createValidatingTextField(20);
        gridFormPanel.add(userField);
        gridFormPanel.add(UiFactory.createLabel("Passwort:"));
        passwordField = UiFactory.createPasswordInput(20, 120, null);
        gridFormPanel.add(passwordField);
        savePasswordBox = UiFactory.createListenerCheckBox();
        Box box3;
        (box3 = Box.createHorizontalBox()).add(Box.createHorizontalGlue());
        box3.add(savePasswordBox);
        gridFormPanel.add(box3);
        gridFormPanel.add(UiFactory.createLabel("Passwort auf diesem Rechner speichern"));
        // An empty stored name is ignored, leaving the field blank.
        if((s = AppPreferences.getProperty("uz.user.name"))!=null && !s.equals(""))
            userField.setText(s);
        // A non-empty stored password is decrypted into the field and the box starts checked;
        // otherwise the box starts unchecked.
        if((s1 = AppPreferences.getProperty("uz.user.trashcan")) != null && !s1.equals(""))
        {
            String s2;
            s2 = DesCipher.decrypt(s1);
            passwordField.setText(s2);
            savePasswordBox.setSelected(true);
        } else
        {
            savePasswordBox.setSelected(false);
        }
        box.add(gridFormPanel);
        return box;
    }

    
    @Override
    protected final void prepareShow()
    {
        session = null;
    }

    
    @Override
    public final String getDialogTitle()
    {
        return "Login";
    }

    public final User getSession()
    {
        return session;
    }

    private static final Logger logger = Logger.getLogger(LoginDialog.class);
    private ValidatingTextField userField;
    PasswordInput passwordField;
    private JCheckBox savePasswordBox;
    /**
     * Set only by a successful canSubmit and reset to null by prepareShow.
     */
    private User session;
    boolean loggedIn;

    /** Shows the wait cursor while busy and the normal one otherwise. */
    final void setBusy(boolean busy) {
        setCursor(Cursor.getPredefinedCursor(busy ? Cursor.WAIT_CURSOR : Cursor.DEFAULT_CURSOR));
    }

}
