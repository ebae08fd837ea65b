/*
 * Gives a panel where SQL typed into a text area is run line by line on its own JDBC connection.
 * Results appear in a table, and row counts or errors appear in a status label. createContent
 * builds the widgets and wires listeners that call executeInput. That method opens the connection
 * on first use from the data model's settings, and onRefresh closes it so the next run opens a new
 * one. updateMode records whether the last statement was an update, and each executed line is
 * appended to a history combo capped at 100 items.
 */
package app.survey;

import de.talvano.zensus.Initializer;

import java.awt.Dimension;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.StringTokenizer;

import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;

import org.apache.log4j.Logger;

/**
 * Panel for executing SQL statements directly.
 */
public class SqlConsolePanel extends AbstractView {
    /** Logger */
    static final Logger log = Logger.getLogger(SqlConsolePanel.class);
    
    /**
     * Central panel
     */
    private JPanel resultPanel;
    
    /** 
     * SQL connection 
     */
    Connection connection;
    
    /**
     * Drop-down with previously executed statements
     */
    JComboBox history;
    
    /**
     * Where to enter sql queries
     */
    JTextArea input;
    
    /**
     * Display results
     */
    JTable resultTable;
    
    /**
     * Used to display sql exceptions or OK messages
     */
    JLabel statusLabel;
    
    /**
     * Flag, indicates whether we had an update or insert statement
     */
    boolean updateMode = true;
    
    /**
     * @return title
     */
    @Override
	protected final String getTitle() {
        return "SQL CLI";
    }

    @Override
	protected final JComponent createContent() {
        // initialize
        resultTable = new JTable();
        resultPanel = new JPanel();
        statusLabel = new JLabel("", JLabel.CENTER);
        
        // Index 0 holds a placeholder; executed statements follow it.
        history = new JComboBox((Object[])new String[] {"History"});
        history.addActionListener(new HistorySelectionListener(this));
        history.setBorder(UiFactory.createTitledLineBorder("History"));
        history.setMinimumSize(new Dimension(80, 50));
        history.setPreferredSize(new Dimension(80, 50));
        
        input = new JTextArea("", 7, 80);
        input.addKeyListener(new SqlInputKeyListener(this));
        input.setEditable(true);
        input.setLineWrap(true);
        
        input.setBorder(UiFactory.createTitledLineBorder("SQL Eingabe"));
        JScrollPane sp1 = UiFactory.createScrollPane(input);
        
        JScrollPane sp2 = UiFactory.createScrollPane(resultTable);
        
        // layout
        resultPanel.setLayout(new BoxLayout(resultPanel, BoxLayout.Y_AXIS));
        resultPanel.add(history);
        resultPanel.add(sp1);
        resultPanel.add(statusLabel);
        resultPanel.add(sp2);
        
        statusLabel.setEnabled(true);
        // Starts in update mode: the status label is active and the table is disabled.
        resultTable.setEnabled(false);
        
        updateMode = true;
        return resultPanel;
    }

    /**
     * @return <code>"Spezial"</code>
     */
    @Override
	public final String getViewName() {
        return "Spezial";
    }

    @Override
	public final String getSubtitle() {
        return "Direkt SQL-Anweisungen eintippen";
    }

    @Override
	public final void onReset() {
        // nothing to do
    }

    /**
     * Closes the SQL connection at refresh
     */
    @Override
	public final void onRefresh() {
        // Closing here makes executeInput open a fresh connection next time.
        if (connection != null) {
            try {
                connection.close();
            } catch (SQLException e) {
                log.error("closing conn", e);
            }
        
            connection = null;
        }
    }
    
    @Override
	public final String getHelpText() {
        return "verwalten";
    }

    /**
     * Executes each line of the input as a separate statement and adds it to the history.
     */
    static void executeInput(final SqlConsolePanel panel) {
        try {
            if (panel.connection == null) {
                final DatabaseConnectionInfo settings = Initializer.getDataModel().getConfig();
                // Connects through DriverManager with the configured database URL and properties,
                // not through the application pool.
                panel.connection = DriverManager.getConnection(settings.database, settings.toProperties());
            }
            // Each line is a separate statement, so a statement spread over several lines is
            // split. Blank lines are skipped because StringTokenizer returns no empty tokens.
            final StringTokenizer tokenizer = new StringTokenizer(panel.input.getText(), "\n");
            while (tokenizer.hasMoreTokens()) {
                final String sql = tokenizer.nextToken();
                // Any line not starting with SELECT after trimming, in any letter case, goes to
                // executeUpdate.
                if (!sql.trim().toUpperCase().startsWith("SELECT")) {
                    final Statement stmt = panel.connection.createStatement();
                    final int count;
                    try {
                        count = stmt.executeUpdate(sql);
                    } finally {
                        stmt.close();
                    }
                    // The widgets are switched only when coming from a query.
                    if (!panel.updateMode) {
                        panel.resultTable.setEnabled(false);
                        panel.statusLabel.setEnabled(true);
                        panel.updateMode = true;
                    }
                    panel.statusLabel.setText(count + " Zeilen ver\u00e4ndert");
                } else {
                    // A scroll-insensitive, read-only result lets the table model move through
                    // rows.
                    final ResultSet rs = panel.connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
                            ResultSet.CONCUR_READ_ONLY).executeQuery(sql);
                    panel.resultTable.setModel(new ResultSetTableModel(rs));
                    if (panel.updateMode) {
                        panel.statusLabel.setText("");
                        panel.resultTable.setEnabled(true);
                        panel.updateMode = false;
                    }
                }
                // The tokenizer holds its own copy of the text, so clearing the input does not
                // stop the remaining lines.
                panel.input.setText("");
                int itemCount = panel.history.getItemCount();
                // Caps the combo at 100 items by dropping the oldest entry at index 1 and keeping
                // the placeholder. With 100 items, index 1 goes, itemCount becomes 99, and the new
                // entry lands at 99, giving 100 again.
                if (itemCount == 100) {
                    panel.history.removeItemAt(1);
                    itemCount--;
                }
                panel.history.insertItemAt(new HistoryEntry(panel, sql), itemCount);
                panel.history.setSelectedIndex(itemCount);
            }
        } catch (SQLException e) {
            log.error("while executing custom stmt", e);
            ListenerRegistry.notifySqlException(e);
            panel.statusLabel.setText(e.getMessage());
        }
    }
}
