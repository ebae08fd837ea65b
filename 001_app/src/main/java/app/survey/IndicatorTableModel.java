/*
 * Three-column table model over the indicators in an IndicatorSelectionPanel's settings: a tick
 * box, the indicator name and its catalog. Column 0 reads and writes the panel's
 * selectedIndicators set, and only that column is editable. Any column index other than 0, 1 or 2
 * throws IllegalArgumentException.
 */
package app.survey;

import javax.swing.table.AbstractTableModel;

final class IndicatorTableModel extends AbstractTableModel {

  private IndicatorSelectionPanel filter;

  IndicatorTableModel(IndicatorSelectionPanel owner) {
    filter = owner;
  }

  @Override
  public final int getRowCount() {
    // The count is read from the settings on every call, so it follows the current indicators
    // list.
    return ((EvalResultSettings) filter.settings).indicators.size();
  }

  @Override
  public final int getColumnCount() {
    return 3;
  }

  @Override
  public final Object getValueAt(int rowIndex, int columnIndex) {
    switch (columnIndex) {
      case 0:
        // Checked means the indicator is absent from filter.selectedIndicators, so the set holds the
        // unticked indicators.
        return !filter.selectedIndicators.contains(((EvalResultSettings) filter.settings).indicators.get(rowIndex));
      case 1:
        return ((StoredIndicator) ((EvalResultSettings) filter.settings).indicators.get(rowIndex)).toString();
      case 2:
        StoredIndicator indicator = (StoredIndicator) ((EvalResultSettings) filter.settings).indicators.get(rowIndex);
        // The catalog name comes from the block data of the first question; an indicator with no
        // questions shows an empty string.
        if (indicator.countQuestions() == 0) {
          return "";
        } else {
          return indicator.getQuestion(0).getBlockData().getDisplayName();
        }
      default :
        throw new IllegalArgumentException("unknown column " + columnIndex);
    }
  }

  @Override
  public final boolean isCellEditable(int rowIndex, int columnIndex) {
    if (columnIndex == 0) {
      return true;
    } else {
      return false;
    }
  }

  @Override
  public final Class getColumnClass(int columnIndex) {
    switch (columnIndex) {
      case 0:
        return Boolean.class;
      case 1:
      case 2:
        return String.class;
      default :
        throw new IllegalArgumentException("unknown column " + columnIndex);
    }
  }

  @Override
  public final String getColumnName(int column) {
    switch (column) {
      case 0:
        return "Auswählen";
      case 1:
        return "Indikatorname";
      case 2:
        return "Katalog";
      default :
        throw new IllegalArgumentException("unknown column " + column);
    }
  }

  @Override
  public final void setValueAt(Object aValue, int rowIndex, int colIndex) {
    switch (colIndex) {
      case 0: {
        // Ticking removes the indicator from the set and unticking adds it, matching the read in
        // getValueAt: unticking row 2 adds indicator 2, and that row then reads false.
        if ((Boolean) aValue) {
          filter.selectedIndicators.remove(((EvalResultSettings) filter.settings).indicators.get(rowIndex));
        } else {
          filter.selectedIndicators.add(((EvalResultSettings) filter.settings).indicators.get(rowIndex));
        }
        break;
      }
      default :
        throw new IllegalArgumentException("unknown column " + colIndex);
    }
  }
}
