package app.survey;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.List;

/**
 * Adapts a list of objects to Swing's drag-and-drop API.
 */
public final class TransferableList implements Transferable
{
    /**
     * Flavor for data within the current JVM.
     */
    public static final DataFlavor LOCAL_FLAVOR;
    /**
     * Class initialisation finishes before any instance exists, so this always holds the flavor
     * built in the static block, or null.
     */
    private DataFlavor[] flavors = new DataFlavor[]{LOCAL_FLAVOR};
    private List items;

    /*
     * Create LOCAL_FLAVOR in a static block because the DataFlavor constructor
     * may throw ClassNotFoundException.
     */
    static
    {
        DataFlavor tmp;
        try
        {
            tmp = new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class=\""
                                 + TreeNodeSelection.class.getName() + "\"");
        }
        catch (ClassNotFoundException ex)
        {
            // If the class cannot be resolved, LOCAL_FLAVOR is null.
            tmp = null;
        }
        LOCAL_FLAVOR = tmp;
    }

    /**
     * Create a new TransferableList for items.
     * This is a wrapper for the given list, no data is copied.
     * @param selectedNodes the objects managed by this transferable
     */
    public TransferableList(final List selectedNodes)
    {
        // The caller's list is shared, so later changes to it are visible to the drop target.
        this.items = selectedNodes;
    }

    /** {@inheritDoc} */
    @Override
    public final synchronized Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException
    {
        // Any flavor equal to LOCAL_FLAVOR returns data, matching isDataFlavorSupported.
        if (flavor == LOCAL_FLAVOR || (flavor != null && flavor.equals(LOCAL_FLAVOR)))
            return items;
        throw new UnsupportedFlavorException(flavor);
    }

    /** {@inheritDoc} */
    @Override
    public final DataFlavor[] getTransferDataFlavors()
    {
        return flavors;
    }

    /** {@inheritDoc} */
    @Override
    public final boolean isDataFlavorSupported(DataFlavor flavor)
    {
        for (DataFlavor f: flavors)
            if (f.equals(flavor))
                return true;
        return false;
    }
}
