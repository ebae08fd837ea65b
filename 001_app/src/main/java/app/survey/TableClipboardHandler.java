/*
 * Adds Copy and Paste keyboard actions to a JTable that exchange cell blocks with the system
 * clipboard as tab-separated rows, each ended by a newline. Copy accepts only a rectangular,
 * contiguous selection and appends each cell value as text, so a null cell becomes "null". Paste
 * starts at the first selected row and column. It drops cells beyond the last column and, unless
 * allowNewRows is set, rows beyond the last row.
 */
package app.survey;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.util.StringTokenizer;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;

import org.apache.log4j.Logger;

/** Kopieren und Einfügen zusammenhängender Zellblöcke einer Tabelle über die Zwischenablage. */
public class TableClipboardHandler implements ActionListener{
	
	private static final Logger logger = Logger.getLogger(TableClipboardHandler.class);
	private Clipboard clipboard;
	private JTable table;
	private boolean allowNewRows;

	public TableClipboardHandler(JTable table, boolean allowNewRows){
		this.table = table;
		this.allowNewRows = allowNewRows;
		// Both keystrokes use the modifiers in SwingUtil.spacing and only act while the table has
		// focus.
		KeyStroke c = KeyStroke.getKeyStroke(KeyEvent.VK_C, SwingUtil.spacing, false);
		KeyStroke v = KeyStroke.getKeyStroke(KeyEvent.VK_V, SwingUtil.spacing, false);
		this.table.registerKeyboardAction(this, "Copy", c, JComponent.WHEN_FOCUSED);
		this.table.registerKeyboardAction(this, "Paste", v, JComponent.WHEN_FOCUSED);
		clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
	}

	@Override
	public void actionPerformed(ActionEvent e){
		// The two branches are checked independently, each by its action command.
		if (e.getActionCommand().compareTo("Copy") == 0){
			StringBuffer sbf = new StringBuffer();
			// Check to ensure we have selected only a contiguous block of
			// cells
			int numcols = table.getSelectedColumnCount();
			int numrows = table.getSelectedRowCount();
			int[] rowsselected = table.getSelectedRows();
			int[] colsselected = table.getSelectedColumns();
			// An empty selection is rejected before any index is read. The span test catches gaps:
			// for selected rows 2, 3 and 5 the count is 3 but 5 − 2 = 3 ≠ 2, so the copy is
			// refused.
			if (rowsselected.length == 0 || colsselected.length == 0 || !(numrows - 1 == rowsselected[rowsselected.length - 1] - rowsselected[0] && numrows == rowsselected.length && (numcols - 1 == colsselected[colsselected.length - 1]
					- colsselected[0] && numcols == colsselected.length))){
				JOptionPane.showMessageDialog(null, "Invalid Copy Selection", "Invalid Copy Selection",
						JOptionPane.ERROR_MESSAGE);
				return;
			}
			for (int i = 0; i < numrows; i++){
				for (int j = 0; j < numcols; j++){
					sbf.append(table.getValueAt(rowsselected[i], colsselected[j]));
					// Tabs go only between cells, while every row, including the last, ends with a
					// newline.
					if (j < numcols - 1)
						sbf.append("\t");
				}
				sbf.append("\n");
			}
			StringSelection stsel = new StringSelection(sbf.toString());
			clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			clipboard.setContents(stsel, stsel);
		}
		if (e.getActionCommand().equals("Paste")){
			logger.debug("Trying to Paste");
			// With nothing selected, paste does nothing.
			if (table.getSelectedRows().length == 0 || table.getSelectedColumns().length == 0){
				return;
			}
			int startRow = table.getSelectedRows()[0];
			int startCol = table.getSelectedColumns()[0];
			String trstring = "";
			try{
				// Empty clipboard contents raise a NullPointerException, which is caught like the
				// other two failures: it is logged and the paste is dropped.
				trstring = clipboard.getContents(this).getTransferData(DataFlavor.stringFlavor).toString();
			}catch (UnsupportedFlavorException ex){
				logger.error("While pasting: ", ex);
				return;
			}catch (IOException ex){
				logger.error("While pasting: ", ex);
				return;
			}catch (NullPointerException ex){
				logger.error("While pasting: ", ex);
				return;
			}
			if (logger.isDebugEnabled()){
				logger.debug("String is:" + trstring);
			}
			// StringTokenizer returns no empty tokens, so blank lines are skipped. Cells are split
			// on every tab, so an empty cell between two tabs keeps its column.
			StringTokenizer st1 = new StringTokenizer(trstring, "\n");
			for (int i = 0; st1.hasMoreTokens(); i++){
				String rowstring = st1.nextToken();
				// The limit of -1 keeps trailing empty cells, so "a\t\t" yields three cells and
				// clears two columns.
				String[] cells = rowstring.split("\t", -1);
				for (int j = 0; j < cells.length; j++){
					String value = cells[j];
					if (startCol + j < table.getColumnCount()){
						// With allowNewRows, rows past getRowCount are passed to setValueAt as
						// they are.
						if (allowNewRows || startRow + i < table.getRowCount()){
							table.setValueAt(value, startRow + i, startCol + j);
							if (logger.isDebugEnabled()){
								logger.debug("Putting " + value + "at row = " + (startRow + i) + " column = " + (startCol + j));
							}
						}
					}
				}
			}
		}
	}
}
