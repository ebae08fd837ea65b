/*
 * Builds a one-column panel of radio buttons, one per option. Each button's model carries its
 * option object, so getSelectedValue can return the chosen object. setOptions must run before
 * createPanel. With fixed false the panel is built once and reused; with fixed true it is rebuilt
 * on every call.
 */
package app.survey;

import java.awt.Component;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import net.miginfocom.layout.CC;
import net.miginfocom.layout.LC;
import net.miginfocom.swing.MigLayout;

public abstract class RadioChoicePanel extends TabPanel {
	private ButtonGroup group = new ButtonGroup();
    private Collection items;
	private String caption;
	private String htmlText;
	private List helpTexts;
	private JPanel panel;
	private boolean fixed = false;

	public RadioChoicePanel(boolean fixed) {
		this.fixed = fixed;
	}

	public RadioChoicePanel(String caption, Collection options, boolean fixedChoice) {
		this.fixed = fixedChoice;
		setOptions(caption, options, null);
	}

	public final void setOptions(String caption, Collection options, List helpTexts) {
		this.items = options;
		this.caption = caption;
		this.helpTexts = helpTexts;
	}

	@Override
	public final Component createPanel() {
		if (fixed || panel == null) {
			panel = new JPanel(new MigLayout(new LC().wrapAfter(1)));
			boolean first = true;
			int index = 0;
			Iterator iterator = items.iterator();
			while (iterator.hasNext()) {
				Object object = iterator.next();

				JRadioButton button = new JRadioButton(object.toString());
				button.setModel(new ObjectToggleButtonModel(RadioChoicePanel.this, object));
				group.add(button);

				// helpTexts is read by the same index as items, so it must run parallel to the
				// options. An entry with text splits the cell to place a help button on the right.
				if (helpTexts != null && helpTexts.get(index) != null) {
					panel.add(button, new CC().split(2));
					JButton help = UiFactory.createButton(object.toString(), (String) helpTexts.get(index));
					panel.add(help, new CC().tag("right"));
				} else {
					panel.add(button, new CC());
				}

				// The first option starts selected, so a selection exists once the panel is built.
				if (first) {
					button.setSelected(true);
					first = false;
				}

				index++;
			}
		}
		return panel;
	}

	@Override
	public final String getName() {
		return caption;
	}

	@Override
	public String getTitle() {
		return null;
	}

	public final Object getSelectedValue() {
		ObjectToggleButtonModel model = (ObjectToggleButtonModel) group.getSelection();
		return model.value;
	}

	@Override
	public final String getHelpId() {
		return htmlText;
	}

	/**
	 * Example: "Hi" becomes "<html>Hi<p>&nbsp;</p></html>", which getHelpId returns; it is null
	 * until set.
	 */
	public final void setHtmlText(String text) {
		htmlText = "<html>" + text + "<p>&nbsp;</p></html>";
	}
}
