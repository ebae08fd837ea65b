package app.survey;

import de.talvano.common.gui.AbstractDialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

/**
 * Jobs that StartDriver runs in the main window of the central or admin program, and the steps
 * they share; each prints what it sees for the test to read, then ends the program.
 */
public class ViewJobs
{
    static <T> T edt(Callable<T> call)
    {
        FutureTask<T> task = new FutureTask<T>(call);
        EventQueue.invokeLater(task);
        try
        {
            return task.get();
        }
        catch (Exception e)
        {
            throw new IllegalStateException(e);
        }
    }

    static void pause(long millis)
    {
        try
        {
            Thread.sleep(millis);
        }
        catch (InterruptedException e)
        {
            throw new IllegalStateException(e);
        }
    }

    /** All components of the given type under the container, in the order of the tree. */
    static <T> List<T> all(Container container, Class<T> type, List<T> found)
    {
        for (Component c : container.getComponents())
        {
            if (type.isInstance(c))
            {
                found.add(type.cast(c));
            }
            if (c instanceof Container)
            {
                all((Container) c, type, found);
            }
        }
        return found;
    }

    static <T> List<T> showing(Container container, Class<T> type)
    {
        List<T> shown = new ArrayList<T>();
        for (T c : all(container, type, new ArrayList<T>()))
        {
            if (((Component) c).isShowing())
            {
                shown.add(c);
            }
        }
        return shown;
    }

    /** On the event thread: the modal dialog that shows last, else the main window. */
    static Window front()
    {
        Window front = MainFrame.getMainWindow();
        for (Window w : Window.getWindows())
        {
            if (w.isShowing() && w instanceof JDialog && ((JDialog) w).isModal())
            {
                front = w;
            }
        }
        return front;
    }

    /** The showing button of the front window whose text or tooltip is the given one. */
    static AbstractButton button(final String text)
    {
        // the window that holds it may still be opening
        for (int i = 0; i < 25; i++)
        {
            AbstractButton button = findButton(text);
            if (button != null)
            {
                return button;
            }
            pause(200);
        }
        throw new IllegalStateException("no button " + text);
    }

    /** The showing button of the given text or tool tip in the front window, or null. */
    static AbstractButton findButton(final String text)
    {
        return edt(new Callable<AbstractButton>()
        {
            @Override
            public AbstractButton call()
            {
                for (AbstractButton b : showing(front(), AbstractButton.class))
                {
                    String shown = String.valueOf(b.getText()).replaceAll("<br>", " ").replaceAll("<[^>]*>", "").trim();
                    if (text.equals(shown) || text.equals(b.getToolTipText()))
                    {
                        return b;
                    }
                }
                return null;
            }
        });
    }

    /** The item of the given text in the main window's menu of the given text. */
    static AbstractButton menu(final String menu, final String item)
    {
        return edt(new Callable<AbstractButton>()
        {
            @Override
            public AbstractButton call()
            {
                JMenuBar bar = MainFrame.getMainWindow().getJMenuBar();
                for (int m = 0; m < bar.getMenuCount(); m++)
                {
                    for (int i = 0; menu.equals(bar.getMenu(m).getText()) && i < bar.getMenu(m).getItemCount(); i++)
                    {
                        if (bar.getMenu(m).getItem(i) != null && item.equals(bar.getMenu(m).getItem(i).getText()))
                        {
                            return bar.getMenu(m).getItem(i);
                        }
                    }
                }
                throw new IllegalStateException("no menu item " + item);
            }
        });
    }

    /** Clicks later on the event thread, as a modal dialog may follow, then waits a little. */
    static void click(final AbstractButton button)
    {
        EventQueue.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                button.doClick();
            }
        });
        pause(700);
    }

    /** The showing text field after the label with the given text, in the front window. */
    static JTextComponent field(final String label)
    {
        // the window that holds it may still be opening
        for (int i = 0; i < 50; i++)
        {
            JTextComponent field = findField(label);
            if (field != null)
            {
                return field;
            }
            pause(200);
        }
        throw new IllegalStateException("no field " + label);
    }

    /** The showing text field after the label with the given text in the front window, or null. */
    static JTextComponent findField(final String label)
    {
        return edt(new Callable<JTextComponent>()
        {
            @Override
            public JTextComponent call()
            {
                for (JLabel l : showing(front(), JLabel.class))
                {
                    if (label.equals(l.getText()))
                    {
                        Container parent = l.getParent();
                        for (int i = parent.getComponentZOrder(l) + 1; i < parent.getComponentCount(); i++)
                        {
                            if (parent.getComponent(i) instanceof JTextComponent)
                            {
                                return (JTextComponent) parent.getComponent(i);
                            }
                            // the field of a scroll pane or a spinner
                            List<JTextComponent> inner = parent.getComponent(i) instanceof Container
                                    ? all((Container) parent.getComponent(i), JTextComponent.class, new ArrayList<JTextComponent>())
                                    : new ArrayList<JTextComponent>();
                            if (!inner.isEmpty())
                            {
                                return inner.get(0);
                            }
                        }
                    }
                }
                return null;
            }
        });
    }

    static void type(String label, final String text)
    {
        final JTextComponent field = field(label);
        edt(new Callable<Void>()
        {
            @Override
            public Void call() throws Exception
            {
                field.setText(text);
                if (field instanceof JFormattedTextField)
                {
                    ((JFormattedTextField) field).commitEdit();
                }
                return null;
            }
        });
    }

    /** The modal dialog that shows last, waited for up to ten seconds, or null. */
    static JDialog dialog()
    {
        for (int i = 0; i < 50; i++)
        {
            Window front = edt(new Callable<Window>()
            {
                @Override
                public Window call()
                {
                    return front();
                }
            });
            if (front instanceof JDialog)
            {
                return (JDialog) front;
            }
            pause(200);
        }
        return null;
    }

    /**
     * Answers the modal dialog that shows: a message box is printed as "MESSAGE: text" and
     * closed, another dialog gets its OK button.
     */
    static void answer()
    {
        final JDialog dialog = dialog();
        if (dialog == null)
        {
            throw new IllegalStateException("no dialog");
        }
        EventQueue.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                List<JOptionPane> panes = all(dialog, JOptionPane.class, new ArrayList<JOptionPane>());
                if (!panes.isEmpty())
                {
                    // the first option: OK, or yes to a question
                    System.out.println("MESSAGE: " + panes.get(0).getMessage());
                    all(panes.get(0), JButton.class, new ArrayList<JButton>()).get(0).doClick();
                }
                else if (dialog instanceof AbstractDialog)
                {
                    System.out.println("DIALOG: " + dialog.getTitle());
                    ((AbstractDialog) dialog).okButton.doClick();
                }
                else
                {
                    System.out.println("DIALOG: " + dialog.getTitle() + ": " + all(dialog, JLabel.class, new ArrayList<JLabel>()).get(0).getText());
                    dialog.dispose();
                }
            }
        });
        pause(700);
    }

    /** Answers the modal dialogs that show, if any. */
    static void answerAll()
    {
        while (edt(new Callable<Window>()
        {
            @Override
            public Window call()
            {
                return front();
            }
        }) instanceof JDialog)
        {
            answer();
        }
    }

    /** Shows the view of the given class through its button in the perspective on display. */
    static void view(final Class<? extends AbstractView> type)
    {
        click(button(edt(new Callable<String>()
        {
            @Override
            public String call()
            {
                return ((AbstractView) all(MainFrame.getMainWindow(), (Class) type, new ArrayList()).get(0)).getSubtitle();
            }
        })));
    }

    /** The rows of the showing table, each as its cells' text joined by "|". */
    static List<String> rows()
    {
        return edt(new Callable<List<String>>()
        {
            @Override
            public List<String> call()
            {
                JTable table = showing(MainFrame.getMainWindow(), JTable.class).get(0);
                List<String> rows = new ArrayList<String>();
                for (int r = 0; r < table.getRowCount(); r++)
                {
                    StringBuilder row = new StringBuilder();
                    for (int c = 0; c < table.getColumnCount(); c++)
                    {
                        row.append(table.getValueAt(r, c)).append('|');
                    }
                    rows.add(row.toString());
                }
                return rows;
            }
        });
    }

    /** Selects the last row of the showing table, or the first that holds the given cell. */
    static void select(final String cell)
    {
        // the view may still be building its table
        for (int i = 0; i < 50 && edt(new Callable<Boolean>()
        {
            @Override
            public Boolean call()
            {
                return showing(MainFrame.getMainWindow(), JTable.class).isEmpty();
            }
        }); i++)
        {
            pause(200);
        }
        edt(new Callable<Void>()
        {
            @Override
            public Void call()
            {
                JTable table = showing(MainFrame.getMainWindow(), JTable.class).get(0);
                int r = table.getRowCount() - 1;
                for (int i = 0; cell != null && i < table.getRowCount(); i++)
                {
                    for (int c = 0; c < table.getColumnCount(); c++)
                    {
                        if (cell.equals(table.getValueAt(i, c)))
                        {
                            r = i;
                        }
                    }
                }
                table.setRowSelectionInterval(r, r);
                return null;
            }
        });
        pause(500);
    }

    /** Shows the tab of the given title in the showing tabbed pane of the front window. */
    static void tab(final String title)
    {
        // the window that holds it may still be opening
        CentralJobs.await(new Callable<Boolean>()
        {
            @Override
            public Boolean call()
            {
                List<JTabbedPane> tabs = showing(front(), JTabbedPane.class);
                if (tabs.isEmpty() || tabs.get(0).indexOfTab(title) < 0)
                {
                    return false;
                }
                tabs.get(0).setSelectedIndex(tabs.get(0).indexOfTab(title));
                return true;
            }
        }, "tab " + title);
        pause(500);
    }

    /** On the event thread: the subtitles of the perspective's views that have a button. */
    static List<String> items(Container perspective)
    {
        List<String> tips = new ArrayList<String>();
        for (AbstractButton b : showing(perspective, AbstractButton.class))
        {
            tips.add(b.getToolTipText());
        }
        List<String> items = new ArrayList<String>();
        for (AbstractView view : all(perspective, AbstractView.class, new ArrayList<AbstractView>()))
        {
            // nested views may repeat a subtitle
            if (view.getSubtitle() != null && tips.contains(view.getSubtitle()) && !items.contains(view.getSubtitle()))
            {
                items.add(view.getSubtitle());
            }
        }
        return items;
    }

    static Describable perspective(String label)
    {
        for (Describable perspective : perspectives())
        {
            if (perspective.getLabel().equals(label))
            {
                return perspective;
            }
        }
        throw new IllegalStateException("no perspective " + label);
    }

    static List<Describable> perspectives()
    {
        return edt(new Callable<List<Describable>>()
        {
            @Override
            public List<Describable> call()
            {
                MainFrame frame = MainFrame.getMainWindow();
                List<Describable> all = new ArrayList<Describable>();
                all.addAll(frame.getMainPerspectives());
                all.addAll(frame.getSubordinatePerspectives());
                all.addAll(frame.getSpecialPerspectives());
                return all;
            }
        });
    }

    static void open(final Describable perspective)
    {
        edt(new Callable<Void>()
        {
            @Override
            public Void call()
            {
                System.out.println("VIEW: " + perspective.getLabel());
                MainFrame.getMainWindow().switchPerspective(perspective);
                return null;
            }
        });
        pause(500);
    }

    /** A job that ends the program when done or failed. */
    abstract static class Job implements Runnable
    {
        @Override
        public final void run()
        {
            try
            {
                // the start's refresh of the perspectives runs on; a view opened meanwhile is built twice at once
                MailJobsTest.waitForActions();
                drive();
                System.out.println("DONE");
            }
            catch (Throwable e)
            {
                e.printStackTrace(System.out);
            }
            MainFrame.exitApplication(0);
        }

        abstract void drive() throws Exception;
    }

    /**
     * Stammdaten: adds three course types, categories, people and courses (each first with an
     * empty name), renames the first of each in its list and deletes the last.
     */
    public static class MasterData extends Job
    {
        @Override
        void drive()
        {
            open(perspective("Stammdaten"));
            if (dialog() != null)
            {
                answer();
            }
            manage(CreateEventTypeAction.class, EventTypeManager.class, "Veranstaltungstyp anlegen", "Name:", "Typ");
            manage(CategoryCreationStep.class, CategoryEditor2.class, "Kategorie anlegen", "Name:", "Kategorie");
            manage(PersonEditor.class, PersonAdminPage.class, "Person anlegen", "Nachname:", "Person");
            manage(CreateCourseTask.class, EventManager.class, "Veranstaltung anlegen", "Name:", "Kurs");
        }

        private static void manage(Class<? extends AbstractView> creator, Class<? extends AbstractView> list,
                String add, String nameLabel, String name)
        {
            view(creator);
            click(button(add));
            answer();
            for (int i = 1; i <= 3; i++)
            {
                if (creator == PersonEditor.class)
                {
                    type("Vorname:", "Vor" + i);
                }
                type(nameLabel, name + i);
                click(button(add));
            }
            view(list);
            System.out.println("LIST " + name + ": " + rows());
            select(name + 1);
            type(nameLabel, name + "X");
            select(name + 2);
            System.out.println("EDITED " + name + ": " + rows());
            select(null);
            tab(Messages.getMessage("generic.ti.actions"));
            int before = rows().size();
            click(button("L\u00f6schen"));
            answer();
            // the deletion runs as an action; the list shows it once done
            for (int i = 0; i < 150 && rows().size() == before; i++)
            {
                pause(200);
            }
            System.out.println("DELETED " + name + ": " + rows());
        }
    }

    /**
     * Admin program: creates and opens a second evaluation ("Zweite") through Datei > Evaluation
     * oeffnen, then sets the first one to the analysis phase in Evaluationen.
     */
    public static class ChangePhase extends Job
    {
        @Override
        void drive() throws Exception
        {
            click(menu("Datei", "Evaluation \u00f6ffnen..."));
            click(button(Messages.getMessage("evalseldia.bt.createeval")));
            CentralJobs.dialog("Neue Evaluation anlegen");
            type("Name der Evaluation", "Zweite");
            answer();
            // the title shows the evaluation opened, whose perspectives are then rebuilt in the background
            CentralJobs.await(new Callable<Boolean>()
            {
                @Override
                public Boolean call()
                {
                    return MainFrame.getMainWindow().getTitle().endsWith(" - Zweite");
                }
            }, "title of the evaluation opened");
            MailJobsTest.waitForActions();
            System.out.println("TITLE: " + MainFrame.getMainWindow().getTitle());
            open(perspective("Evaluationen"));
            select("zensus");
            edt(new Callable<Void>()
            {
                @Override
                public Void call()
                {
                    for (JComboBox box : showing(MainFrame.getMainWindow(), JComboBox.class))
                    {
                        if (box.getSelectedItem() instanceof EvaluationPhase)
                        {
                            box.setSelectedItem(EvaluationPhase.ANALYZE);
                        }
                    }
                    return null;
                }
            });
            select("Zweite");
            System.out.println("LIST: " + rows());
        }
    }

    /**
     * Opens every perspective of the window in turn and in it each view through its button
     * ("ITEM: subtitle"; a message that a view shows is answered), then the start screen.
     */
    public static class OpenEveryView extends Job
    {
        @Override
        void drive()
        {
            for (final Describable perspective : perspectives())
            {
                open(perspective);
                answerAll();
                for (String item : edt(new Callable<List<String>>()
                {
                    @Override
                    public List<String> call()
                    {
                        return items((Container) perspective);
                    }
                }))
                {
                    click(button(item));
                    System.out.println("ITEM: " + item);
                    answerAll();
                }
            }
            open(edt(new Callable<Describable>()
            {
                @Override
                public Describable call()
                {
                    return MainFrame.getMainWindow().createDefaultPerspective();
                }
            }));
        }
    }
}
