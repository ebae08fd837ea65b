/*
 * Moves or copies code names between rows of the JTable of an AnswerPanel by drag and drop. The
 * name in column 0 of the selected row is exported as a string. A drop either inserts a uniquely
 * renamed copy or writes the name into the target row, depending on the drop action.
 */
package app.survey;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.TransferHandler;

import org.apache.log4j.Logger;

/**
 * Diese Klasse übernimmt das Drag&Drop für eine JTable im AnswerPanel.
 */
public class TableRowTransferHandler extends TransferHandler {

	private static final Logger log = Logger.getLogger(TableRowTransferHandler.class);

	private AnswerPanel model;

	public TableRowTransferHandler(AnswerPanel model) {
		this.model = model;
	}

	@Override
	public int getSourceActions(JComponent c) {
		return COPY_OR_MOVE;
	}

	@Override
	public Transferable createTransferable(JComponent c) {
		JTable table = (JTable) c;
		int row = table.getSelectedRow();
		// Only a String in column 0 can be dragged; for any other cell value the method returns
		// null and no drag starts.
		Object codeName = table.getValueAt(row, 0);

		if (codeName instanceof String) {
			return new StringTransfer((String) codeName);
		} else {
			return null;
		}
	}

	@Override
	public boolean canImport(TransferHandler.TransferSupport support) {
		// Nur Drops werden angenommen.
		if (!support.isDrop()) {
			return false;
		}

		// Wir übernehmen nur einfache Codename-Strings.
		if (!support.isDataFlavorSupported(DataFlavor.stringFlavor)) {
			return false;
		}

		// Die übertragenen Daten müssen lesbar sein.
		if (readString(support) == null) {
			return false;
		} else {
			return true;
		}
	}

	private static String readString(TransferHandler.TransferSupport support) {
		try {
			// Either transfer failure gives null, which canImport and importData treat as "not
			// importable".
			return (String) support.getTransferable().getTransferData(DataFlavor.stringFlavor);
		} catch (UnsupportedFlavorException e1) {
			return null;
		} catch (IOException e2) {
			return null;
		}
	}

	@Override
	public boolean importData(TransferHandler.TransferSupport support) {
		// The data is checked again here because the transfer can change between canImport and the
		// drop.
		if (!canImport(support)) {
			return false;
		}

		JTable.DropLocation dropLocation = (JTable.DropLocation) support.getDropLocation();
		int row = dropLocation.getRow();
		String codeName;

		if ((codeName = readString(support)) == null) {
			return false;
		}

		if (support.getDropAction() == COPY) {
			log.debug("Copying");

			// A copy gets a new name from the model so that it does not clash with existing names.
			// It keeps the integer value that the map holds for the original name, so the map must
			// contain codeName.
			String copyName = this.model.uniqueCopyName(codeName);

			this.model.insertRow(row, copyName, ((Integer) this.model.getMap().get(codeName)).intValue());
		} else {
			log.debug("Moving");
			// Any action other than COPY, including MOVE, overwrites the name in the target row.
			this.model.setValue(row, codeName);
		}

		return true;
	}
}
