package app.survey;

import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A view that shows the views from getChildren() as tabs, titled by their view names. The tab
 * being left is refreshed and the tab chosen is reset.
 */
public abstract class TabbedGroup extends AbstractView {

    private JTabbedPane tabs;

    private AbstractView current;

    /**
     * The views shown as tabs, in tab order.
     */
    public abstract List getChildren();

    @Override
    protected JComponent createContent() {
        tabs = new JTabbedPane();
        List children = getChildren();
        for (int i = 0; i < children.size(); i++) {
            AbstractView view = (AbstractView) children.get(i);
            tabs.addTab(view.getViewName(), view);
        }
        current = children.isEmpty() ? null : (AbstractView) children.get(0);
        tabs.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                AbstractView next = (AbstractView) tabs.getSelectedComponent();
                if (next == current) {
                    return;
                }
                if (current != null) {
                    current.onRefresh();
                }
                current = next;
                if (next != null) {
                    next.onReset();
                }
            }
        });
        return tabs;
    }

    @Override
    public String getHelpText() {
        return "aendern";
    }

    @Override
    public void onReset() {
        if (current != null) {
            current.onReset();
        }
    }

    @Override
    public void onRefresh() {
        if (current != null) {
            current.onRefresh();
        }
    }
}
