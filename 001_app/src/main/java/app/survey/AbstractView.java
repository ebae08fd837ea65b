/*
 * Base panel for views. init() installs a filling MigLayout with a zero left inset, sets the
 * border from createBorder() and adds the one component returned by createContent(), grown to fill
 * the panel. Subclasses supply the title, name, help text and subtitle, and how the view resets
 * and refreshes. bindEnterAndEscape lets subclasses wire Enter and Escape to actions.
 */
package app.survey;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;

import net.miginfocom.layout.CC;
import net.miginfocom.layout.LC;
import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

public abstract class AbstractView extends JPanel implements Refreshable {

	private static final Logger LOGGER = Logger.getLogger(AbstractView.class);

	private boolean initialized = false;

	public AbstractView() { this(true); }

	/**
	 * Passing false defers init(), so a subclass can first set up fields that createContent()
	 * reads and then call init() itself. With true, createContent() runs inside this constructor,
	 * before the subclass field initializers.
	 */
	public AbstractView(boolean b1) {
		if (b1) init();
	}

	public void init() {
		// A second call throws only in expert mode; otherwise it logs the message and still
		// rebuilds the panel.
		if (initialized) {
			String s2 = "AbstractView.init() called more than once in " + getClass().getName() + ". Presumably you should call super(false) in the constructor.";
			if (MainFrame.isExpertModeActive()) {
				throw new RuntimeException(s2);
				}
			else LOGGER.error(s2);
			}
		else initialized = true;

        setLayout(new MigLayout(new LC().fill().insets("n", "0", "n", "n")));
		// removeAll() keeps a rebuild from stacking a second content component beside the first.
		removeAll();
		setBorder(createBorder());
		add(createContent(), new CC().grow());
		}

	protected Border createBorder() { return UiFactory.createEmptyBorder(); }

	protected abstract String getTitle();

	/**
	 * WHEN_IN_FOCUSED_WINDOW makes the keys fire while any component in c1's window has focus, not
	 * only c1 itself.
	 */
	protected static void bindEnterAndEscape(JComponent c1, AbstractAction a2, AbstractAction a3) {
		c1.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(GuiConstants.enterKey, "ENTER");
		c1.getActionMap().put("ENTER", a2);

		c1.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(GuiConstants.escapeKey, "ESCAPE");
		c1.getActionMap().put("ESCAPE", a3);
		}

	protected abstract JComponent createContent();

	public abstract String getViewName();

	public String getViewClassName() { return getClass().getName(); }

	public abstract String getHelpText();
	public abstract String getSubtitle();

	public abstract void onReset();

	public abstract void onRefresh();
	}
