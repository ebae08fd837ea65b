package app.survey;

import de.talvano.common.gui.AbstractDialog;
import de.talvano.zensus.Initializer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Runs a program's main as a user would: every dialog of the start gets the given text in its
 * empty text fields and the given password, then its OK button. Prints "MESSAGE: text" for the
 * first message box and stops, or "WINDOW: class" once the main window shows and ends the program
 * through its own exit. Arguments: main class, text, password, and optionally a Runnable class that
 * then drives the main window in a thread of its own, in place of the exit. The system property
 * "test.features" (FeatureFlag names, comma-separated) switches those features on once the program
 * has read its settings, by test code alone: the licence check stays as it is.
 */
public final class StartDriver
{
    public static void main(final String[] args) throws Exception
    {
        final Set<Window> answered = new HashSet<Window>();
        final Timer timer = new Timer(300, null);
        timer.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                enableTestFeatures();
                for (Window window : Window.getWindows())
                {
                    JOptionPane pane = window.isShowing() ? find(window, JOptionPane.class) : null;
                    if (pane != null)
                    {
                        System.out.println("MESSAGE: " + pane.getMessage());
                        Runtime.getRuntime().halt(0);
                    }
                    else if (window.isShowing() && window instanceof MainFrame)
                    {
                        System.out.println("WINDOW: " + window.getClass().getSimpleName());
                        if (args.length < 4)
                        {
                            MainFrame.exitApplication(0);
                        }
                        timer.stop();
                        try
                        {
                            new Thread((Runnable) Class.forName(args[3]).newInstance()).start();
                        }
                        catch (ReflectiveOperationException f)
                        {
                            f.printStackTrace();
                            Runtime.getRuntime().halt(1);
                        }
                        return;
                    }
                    else if (window.isShowing() && window instanceof AbstractDialog && answered.add(window))
                    {
                        fill((Container) window, args[1], args[2]);
                        // later, as the click may open a modal message box that this timer must see
                        final AbstractDialog dialog = (AbstractDialog) window;
                        SwingUtilities.invokeLater(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                dialog.okButton.doClick();
                            }
                        });
                    }
                }
            }
        });
        timer.start();
        try
        {
            Class.forName(args[0]).getMethod("main", String[].class).invoke(null, (Object) new String[0]);
        }
        catch (Throwable e)
        {
            // a start that fails ends here, not when the test gives up on it
            e.printStackTrace();
            Runtime.getRuntime().halt(1);
        }
    }

    /** Adds the features of "test.features" to the Initializer's set of switched-on features. */
    @SuppressWarnings("unchecked")
    static void enableTestFeatures()
    {
        String names = System.getProperty("test.features", "");
        if (names.isEmpty() || !Initializer.isInitialized())
        {
            return;
        }
        try
        {
            Field field = Initializer.class.getDeclaredField("enabledFeatures");
            field.setAccessible(true);
            for (String name : names.split(","))
            {
                ((Set<FeatureFlag>) field.get(null)).add(FeatureFlag.valueOf(name.trim()));
            }
        }
        catch (ReflectiveOperationException e)
        {
            throw new IllegalStateException(e);
        }
    }

    private static void fill(Container container, String text, String password)
    {
        for (Component c : container.getComponents())
        {
            if (c instanceof JPasswordField)
            {
                ((JPasswordField) c).setText(password);
            }
            else if (c instanceof JTextField && ((JTextField) c).isEditable() && ((JTextField) c).getText().isEmpty())
            {
                ((JTextField) c).setText(text);
            }
            else if (c instanceof Container)
            {
                fill((Container) c, text, password);
            }
        }
    }

    private static <T> T find(Container container, Class<T> type)
    {
        for (Component c : container.getComponents())
        {
            if (type.isInstance(c))
            {
                return type.cast(c);
            }
            T found = c instanceof Container ? find((Container) c, type) : null;
            if (found != null)
            {
                return found;
            }
        }
        return null;
    }
}
