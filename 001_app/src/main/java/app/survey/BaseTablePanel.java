package app.survey;

import java.awt.BorderLayout;
import java.util.Iterator;
import java.util.List;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * A table for one entry of an {@link ItemListPanel}: the entry's rows, with optional panels and an
 * extra component below.
 */
public abstract class BaseTablePanel extends JPanel implements ItemHolder {

    /** The entry whose rows the table shows. */
    QuestionCatalogModel model;

    JTable table;

    /**
     * The table model is created here, so subclasses can use it in their own constructors.
     */
    protected BaseTablePanel(QuestionCatalogModel model) {
        super(new BorderLayout());
        this.model = model;
        table = new JTable(getTableModel());
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setToolTipText(getSubtitle());
        Box box = Box.createVerticalBox();
        box.add(table.getTableHeader());
        box.add(table);
        add(box, BorderLayout.CENTER);
        // The sub panels are dialogs on the selected row, offered as buttons.
        List panels = getSubPanels();
        if (panels != null) {
            Box buttons = Box.createHorizontalBox();
            for (Iterator it = panels.iterator(); it.hasNext();) {
                ActionDialogBase dialog = (ActionDialogBase) it.next();
                JButton button = UiFactory.createButton(dialog.getName());
                button.addActionListener(new DialogSubmitListener(null, dialog, this));
                buttons.add(button);
            }
            add(buttons, BorderLayout.NORTH);
        }
        JComponent extra = createExtraComponent();
        if (extra != null) {
            add(extra, BorderLayout.SOUTH);
        }
    }

    public abstract BaseTableModel getTableModel();

    protected abstract String getTitle();

    protected abstract JComponent createExtraComponent();

    public String getSubtitle() {
        return null;
    }

    List getSubPanels() {
        return null;
    }

    protected String getExportName() {
        return getTitle();
    }

    List getExtraActions() {
        return null;
    }

    /** Reloads the rows from the entry. */
    public void refresh() {
        refreshWeights();
    }

    public void refreshWeights() {
    }

    final JTable installRenderers() {
        return table;
    }

    final void selectFirstRow() {
        if (table.getRowCount() > 0) {
            table.getSelectionModel().setSelectionInterval(0, 0);
        }
    }

    @Override
    public final Object getItem() {
        return getSelectedItem();
    }

    /** The row object of the selected row, or null. */
    final Object getSelectedItem() {
        int row = table.getSelectedRow();
        return row < 0 ? null : getTableModel().getRowValue(table.convertRowIndexToModel(row));
    }
}
