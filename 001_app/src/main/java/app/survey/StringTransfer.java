/*
 * Offers exactly one flavor, DataFlavor.stringFlavor. getTransferData returns the text for that
 * flavor and null for any other, instead of throwing.
 */
package app.survey;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

/**
 * ermöglicht den Transfer von Texten.
 */
public final class StringTransfer implements Transferable {
    private DataFlavor flavor;
    private String text;

    public StringTransfer(String text) {
        this.flavor = DataFlavor.stringFlavor;
        this.text = text;
    }

    @Override
    public final DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[]{this.flavor};
    }

    @Override
    public final boolean isDataFlavorSupported(DataFlavor requestedFlavor) {
        // Uses DataFlavor.equals, so any flavor equal to the string flavor is accepted.
        return requestedFlavor.equals(this.flavor);
    }

    @Override
    public final Object getTransferData(DataFlavor flavor) {
        return flavor.equals(this.flavor) ? this.text : null;
    }
}
