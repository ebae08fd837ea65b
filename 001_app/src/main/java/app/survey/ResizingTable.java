/*
 * A JTable that stretches its columns to the viewport only while the viewport is wider than the
 * table's minimum width. Otherwise it keeps its own width, so an enclosing scroll pane can scroll
 * horizontally. With auto-resize off it never tracks the viewport.
 */
package app.survey;

import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.table.TableModel;

class ResizingTable extends JTable {

    public ResizingTable(TableViewPanel aOuterPanel, TableModel aTableModel) {
        super(aTableModel);

        // commit a running cell edit when the table loses focus
        putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
    }

    @Override
    public boolean getScrollableTracksViewportWidth() {
        if (autoResizeMode != AUTO_RESIZE_OFF) {
            if (getParent() instanceof JViewport) {
                // For example, with a minimum of 600, an 800-wide viewport makes the table track,
                // while a 500-wide one does not.
                if (((JViewport) getParent()).getWidth() > getMinimumSize().width) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return false;
    }

}
