package app.survey;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Popup menu with one item per action. An action that gives a reason for the selection is shown
 * disabled with the reason as tooltip; a chosen item hands the selection to its action.
 */
final class ContextMenuBuilder {

    private ContextMenuBuilder() {
    }

    static void showMenu(ArrayList actions, final List selection, Point point, Component invoker) {
        JPopupMenu menu = new JPopupMenu();
        for (int i = 0; i < actions.size(); i++) {
            final ValueEditor action = (ValueEditor) actions.get(i);
            JMenuItem item = new JMenuItem(action.getDisplayName());
            String reason = action.format(selection);
            item.setEnabled(reason == null);
            item.setToolTipText(reason);
            item.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    action.setValue(selection);
                }
            });
            menu.add(item);
        }
        menu.show(invoker, point.x, point.y);
    }
}
