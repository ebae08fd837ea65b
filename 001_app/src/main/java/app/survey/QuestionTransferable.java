/*
 * Wraps a list of dragged tree node selections for Swing data transfer under one flavor that
 * refers to JVM-local objects, so the list itself is handed over without serialization.
 */
package app.survey;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.List;

public final class QuestionTransferable implements Transferable {

    public final static DataFlavor questionFlavor;

    static{
	    DataFlavor tmpFlav;
	    try {
	        // The flavor's representation class is TreeNodeSelection; if that class cannot be
	        // loaded the flavor is null.
	        tmpFlav = new DataFlavor("application/x-java-jvm-local-objectref;class=\""+TreeNodeSelection.class.getName()+"\"");
	    } catch (ClassNotFoundException e) {
	        tmpFlav = null;
	    }
	    questionFlavor = tmpFlav;
	}

    private List items;
    private DataFlavor[] flavors = { questionFlavor };

    public QuestionTransferable(List items){
		this.items = items;
	}
	
	@Override
	public synchronized Object getTransferData(DataFlavor flavor)
		throws UnsupportedFlavorException {
		// Compared by reference: only the questionFlavor instance itself returns the list, and any
		// other flavor throws.
		if (flavor == questionFlavor) {
			// The stored list is returned as is, so receiver and sender share it.
			return items;
		} else {
			throw new UnsupportedFlavorException(flavor);
		}
	}
	
	/**
	 * Liefert alle unterstützten Flavors
	 */
	@Override
	public DataFlavor[] getTransferDataFlavors() {
		return flavors;
	}

	@Override
	public boolean isDataFlavorSupported(DataFlavor flavor) {
		// Unlike getTransferData, this check uses equals.
		for (int i = 0, n = flavors.length; i < n; i++) {
			if (flavors[i].equals(flavor)) {
				return true;
			}
		}
		return false;
	}
}
