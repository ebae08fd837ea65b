/*
 * Swing panel contract: component, data input, header, tooltip and label texts, refresh.
 */
package app.survey;

import javax.swing.JComponent;

public interface PanelContract {

  JComponent getComponent();
  void setData(Object object);
  String getHeader();
  String getTooltip();
  String getLabel();
  void refresh();
}
