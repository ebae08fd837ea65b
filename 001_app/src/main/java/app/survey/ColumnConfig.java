/*
 * Turns a stored column-selection string into an ordered list of visible column titles, and writes
 * a table's current columns back into that format. Entries are separated by "|" and hold header,
 * position, width and visible separated by "#". parseConfig reads them into TableEntry objects
 * sorted by OrderComparator, and computeColumnOrder applies them to the full set of column
 * definitions. applyColumnWidths works on its own and copies widths from a ColumnTableModel onto a
 * JTable's columns.
 */
package app.survey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;

public class ColumnConfig {
    private static Logger log = Logger.getLogger(ColumnConfig.class);

	private String key;

    /**
     * Example: userlevel "admin" gives the key "colsel.admin".
     */
    public ColumnConfig(String userlevel) {
        key = "colsel." + userlevel;
    }

	public final String getKey() {
		return key;
	}

    /**
     * Returns null for a null string, which makes computeColumnOrder fall back to default
     * visibility. Entries that do not split into exactly four "#" tokens are skipped silently, so
     * a header containing "#" drops its entry. Entries with bad numbers are logged and skipped,
     * and any visible token other than "true" in any case parses as false.
     */
    private ArrayList parseConfig(String configString) {
        if (configString == null) return null;
        ArrayList myentries = new ArrayList();
        StringTokenizer tokenizer = new StringTokenizer(configString, "|");
        while(tokenizer.hasMoreTokens()) {
            String entrystring = tokenizer.nextToken();
            StringTokenizer entrytokens = new StringTokenizer(entrystring, "#");
            if (entrytokens.countTokens() == 4) {
                String name = entrytokens.nextToken();
                try {
                	int position = Integer.parseInt(entrytokens.nextToken());
                	int width = Integer.parseInt(entrytokens.nextToken());
                	boolean visible = Boolean.parseBoolean(entrytokens.nextToken());
                	TableEntry entry = new TableEntry(this, name, position, width, visible);
                	myentries.add(entry);
                } catch (NumberFormatException e) {
                    log.error("Could not parse colum config:"+entrystring, e);
                }
            }
        }
        Collections.sort(myentries, new OrderComparator(this));
        return myentries;
    }

    public static String serialize(TableColumnModel columnModel) {
        // Entries are written as header#index#width#visible, each followed by "|".
        StringBuffer configString = new StringBuffer();
        // The position written is the view index i, and visible is always written as true. For
        // example, columns Name at 120 px and Age at 40 px give "Name#0#120#true|Age#1#40#true|".
        for (int i=0; i<columnModel.getColumnCount(); i++) {
        	TableColumn column = columnModel.getColumn(i);
            configString.append(column.getHeaderValue());
            configString.append("#");
            configString.append(i);
            configString.append("#");
            configString.append(column.getWidth());
            configString.append("#");
            configString.append(Boolean.toString(true));
            configString.append("|");
        }
        return configString.toString();
    }

    public final ArrayList computeColumnOrder(ColumnDefinition[] allColumns, String colsel) {
        ArrayList columnNames = new ArrayList();
        ArrayList entries = parseConfig(colsel);
        if (entries != null) {
            for (ColumnDefinition column : allColumns) {
                columnNames.add(column.getTitle());
            }

            ArrayList availableColumns = new ArrayList();
            Iterator j = entries.iterator();
            while (j.hasNext()) {
                TableEntry columnEntry = (TableEntry) j.next();
                if (columnNames.contains(columnEntry.name)) {
                    if (columnEntry.position >= 0 && columnEntry.position < columnNames.size()) {
                        // Example with titles [A, B, C, D] and entry C at position 0: A is removed
                        // and reinserted before the last item, giving [B, C, A, D]. Then C is
                        // removed and inserted at 0, giving [C, B, A, D].
                        if (columnNames.indexOf(columnEntry.name) != columnEntry.position) {
                            Object o = columnNames.remove(columnEntry.position);
                            columnNames.add(columnNames.size()-1, o);
                            columnNames.remove(columnEntry.name);
                            columnNames.add(columnEntry.position, columnEntry.name);
                        }
                    }
                    if (columnEntry.visible) {
                        availableColumns.add(columnEntry.name);
                    }
                }
            }
            // Only titles of visible config entries survive, in the rearranged order; columns
            // missing from the config are dropped.
            columnNames.retainAll(availableColumns);
        }
        // With no config, or with nothing left after filtering, the columns' own isVisible flags
        // choose the titles in definition order.
        if (entries == null || columnNames.isEmpty()) {
            for (ColumnDefinition column : allColumns) {
                if (column.isVisible()) {
                	columnNames.add(column.getTitle());
                }
            }
        }
        return columnNames;
    }

    public static void applyColumnWidths(JTable table, ColumnTableModel catalogTableModel) {
        TableColumnModel columnModel = table.getColumnModel();
        Enumeration enu = columnModel.getColumns();
        while (enu.hasMoreElements()) {
            TableColumn column = (TableColumn) enu.nextElement();

            int columnIndex = catalogTableModel.findColumn(column.getIdentifier().toString());
            if (columnIndex == -1) {
                log.error("could not find column for "+column.getIdentifier());
                continue;
            }
            int columnWidth = catalogTableModel.getColumnWidth(columnIndex);
            column.setPreferredWidth(columnWidth);
            // The minimum width is half the preferred width by integer division, so 75 gives 37.
            column.setMinWidth(columnWidth / 2);
            column.setMaxWidth(catalogTableModel.getColumnMaxWidth(columnIndex));
            log.debug("Setting for column "+column.getIdentifier()+" width:"+columnWidth+" minWidth:"+(columnWidth / 2)+" maxWidth:"+catalogTableModel.getColumnMaxWidth(columnIndex));
        }
    }
}
