/*
 * Builds a selector panel: a button column, with optional section labels, on one side and a card
 * area that shows the chosen view. createContent registers every view as a card and wires its
 * button to selectItem. It then picks a default or initial item, shows it, and calls selectItem on
 * the initial item. selectItem is the only path that changes current. Before switching it asks
 * canSwitch, calls onRefresh on the old view and onReset on the new one. Subclasses supply the
 * groups and may override layout, side component, button and constraint hooks.
 */
package app.survey;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

import net.miginfocom.layout.CC;
import net.miginfocom.layout.LC;
import net.miginfocom.swing.MigLayout;

public abstract class AbstractSelectionPanel extends AbstractPerspectivePanel
{

  private CardLayout cardLayout;

  private JComponent cardPanel;

  /**
   * Maps each view's class name to its toggle button; selectItem uses it to mark the active
   * button. It holds no entry for the empty item.
   */
  private Hashtable buttonsByKey = new Hashtable();

  /**
   * Set only when there is exactly one view in total, so that view is shown without a choice being
   * offered.
   */
  private AbstractView defaultItem;
  /**
   * The view whose card is currently shown; it is null until the first selectItem call after
   * createContent.
   */
  public AbstractView current;
  /**
   * Set by addItemButtons when it meets defaultItem; it stays null when no button matches.
   */
  private AbstractButton selectedButton;
  private AbstractView emptyItem;
  private AbstractView initialItem;


  @Override
  public JComponent createContent()
  {
    // createContent can run again, so the map, the current view and the default are reset before
    // the cards are rebuilt.
    buttonsByKey.clear();
    JPanel parent = new JPanel(new BorderLayout());
    cardPanel = new JPanel();
    cardLayout = new CardLayout();
    cardPanel.setLayout(cardLayout);
    parent.add(cardPanel, BorderLayout.CENTER);

    JPanel layoutPanel = createLayoutPanel();
    current = null;
    defaultItem = null;
    selectedButton = null;

    // The empty item is always a card, so it can be shown whatever the groups contain.
    cardPanel.add(getEmptyItem(), getEmptyItem().getViewClassName());

    AbstractView[][] viewGroups = getItemGroups();
    AbstractView[][] extraViewGroups = new AbstractView[0][];
    // In expert mode a lone extra view becomes the default only when there are no normal groups,
    // and a lone normal view only when there are no extra groups. Outside expert mode, having no
    // groups at all makes the empty item the default.
    if (MainFrame.isExpertModeActive()) {
      extraViewGroups = getExtraItemGroups();
      if (viewGroups.length == 0 && extraViewGroups.length == 1
          && extraViewGroups[0].length == 1)
      {

        defaultItem = extraViewGroups[0][0];
      } else if (viewGroups.length == 1 && viewGroups[0].length == 1
          && extraViewGroups.length == 0)
      {
        defaultItem = viewGroups[0][0];
      }
    } else {

      if (viewGroups.length == 0) {
        defaultItem = getEmptyItem();
      } else if (viewGroups.length == 1 && viewGroups[0].length == 1) {
        defaultItem = viewGroups[0][0];
      }
    }

    addItemButtons(layoutPanel, viewGroups);

    if (MainFrame.isExpertModeActive() && extraViewGroups.length > 0) {
      JSeparator separator = new JSeparator(SwingConstants.HORIZONTAL);
      separator.setPreferredSize(new Dimension(100, 10));
      layoutPanel.add(separator, new CC().gapY("10", "").growX());
      addItemButtons(layoutPanel, extraViewGroups);
    }

    // Without a default, a two-entry first group starts on its second entry. The extra groups are
    // used when viewGroups is empty, and the empty item when there are no groups at all.
    if (defaultItem == null) {
      this.initialItem = getInitialItem();

      if (this.initialItem == null) {
        AbstractView[][] groups = (viewGroups.length > 0) ? viewGroups : extraViewGroups;
        if (groups.length == 0) {
          this.initialItem = getEmptyItem();
        } else if (groups[0].length == 2) {
          this.initialItem = groups[0][1];
        } else {
          this.initialItem = groups[0][0];
        }
      }
    } else {
      this.initialItem = defaultItem;
    }

    addFiller(layoutPanel);

    // When no button matched a default, the button column is added and the empty card shows until
    // selectItem runs. When one did, the column is left out, so the single view fills the panel.
    if (selectedButton == null) {
      parent.add(layoutPanel, getMainConstraint());
      cardLayout.show(cardPanel, getEmptyItem().getViewClassName());



    } else cardLayout.show(cardPanel, defaultItem.getViewClassName());

    JComponent sidePanel = createSideComponent();
    if (sidePanel != null) {
      parent.add(sidePanel, getSideConstraint());
    }

    this.invalidate();

    // Runs last so the chosen view gets its onReset call and its button is selected; selectItem
    // returns early if it is already current.
    selectItem(initialItem);
    this.repaint();

    return parent;
  }


  protected JComponent createSideComponent()
  {
    return null;
  }


  protected String getSideConstraint()
  {
    return null;
  }


  protected String getMainConstraint()
  {
    return BorderLayout.WEST;
  }


  protected void addFiller(JPanel panel)
  {
    panel.add(Box.createGlue(), new CC().growY());
  }


  protected JPanel createLayoutPanel()
  {
    return new JPanel(new MigLayout(new LC().insets("n", "n", "n", "0")
        .gridGapY("0")));
  }


  protected AbstractView getInitialItem()
  {
    return null;
  }


  private void addItemButtons(JPanel panel, AbstractView[][] viewGroups)
  {
    ButtonGroup group = new ButtonGroup();

    boolean firstGroup = true;

    for (int g = 0; g < viewGroups.length; g++) {
      AbstractView[] groupItems = viewGroups[g];

      if (useSectionLabels()) {

        // A group of exactly two items is treated as advanced: clicking its section label opens
        // the second item, as the initial-item rule does.
        boolean advanced = groupItems.length == 2;
        AbstractView first = (advanced) ? groupItems[1] : groupItems[0];
        // Only the first section label sits flush at the top; later ones get an unrelated gap
        // above them.
        String gap = (firstGroup) ? "0" : "unrel";
        firstGroup = false;
        String label = groupItems[0].getViewName();
        PanelActionListener action = new PanelActionListener(this, first);
        JLabel sectionLabel = UiFactory.createLabel(label, null,
            GuiConstants.smallBoldFont, 0);
        sectionLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        sectionLabel.addMouseListener(new HyperlinkHoverListener(this, action,
            sectionLabel));

        panel.add(sectionLabel, new CC().growX().spanX().wrap().gapY(gap,
            "rel"));
      }

      for (int i = 0; i < groupItems.length; i++) {
        AbstractView view = groupItems[i];
        cardPanel.add(view, view.getViewClassName());
        AbstractButton button = createButton(view);
        group.add(button);
        PanelActionListener action = new PanelActionListener(this, view);
        buttonsByKey.put(view.getViewClassName(), button);
        button.addActionListener(action);
        panel.add(button, buttonConstraints(i == groupItems.length - 1,
            groupItems.length));
        // Matching by identity means the empty item, which has no button, never sets
        // selectedButton.
        if (view == defaultItem) {
          selectedButton = button;
        }
      }
    }
  }


  protected CC buttonConstraints(boolean last, int total)
  {
    // sizeGroupX("bt") gives every button the same width. A one-item group also spans the row, and
    // the last button of a group ends the row.
    CC c = new CC().height("min!").alignX("center").gapX("0", "0").gapY("0",
        "0").sizeGroupX("bt");

    if (last)
      c = c.wrap();
    if (total == 1)
      c = c.spanX();
    return c;

  }


  protected boolean useSectionLabels()
  {
    return true;
  }


  protected AbstractButton createButton(AbstractView view)
  {
    return new IconToggleButton(view.getHelpText(), view.getSubtitle());
  }

  @Override
  public void onReset()
  {
    super.onReset();
    if (current != null)
      current.onReset();
  }

  @Override
  public void onRefresh()
  {
    super.onRefresh();
    if (current != null) {
      current.onRefresh();
    }
  }


  protected abstract AbstractView[][] getItemGroups();


  protected abstract AbstractView[][] getExtraItemGroups();



  protected String getEmptyMessage()
  {
    return Messages.getMessage("viewperspective.ti.nothing.selected", new Object[0]);
  }


  /**
   * Created once, on demand, and reused, so its card name stays stable across rebuilds.
   */
  public final AbstractView getEmptyItem()
  {
    if (emptyItem == null) {
      emptyItem = new ManagePanel(this);
    }
    return emptyItem;
  }


  protected final boolean selectItem(AbstractView item)
  {
    // Re-selecting the current view succeeds without calling onReset or onRefresh again.
    if (this.current == item) {
      return true;
    }

    if (current != null) {
      boolean canSwitch = canSwitch(current, item);

      // If a switch is refused, the old button is selected again and focused, an error is
      // reported, and current stays unchanged.
      if (!canSwitch) {
        AbstractButton button = (AbstractButton) buttonsByKey.get(current
            .getViewClassName());
        button.setSelected(true);
        button.requestFocusInWindow();
        MessageHub.reportError((String) null);
        return false;
      }
      current.onRefresh();
    }
    item.onReset();
    cardLayout.show(cardPanel, item.getViewClassName());
    current = item;
    AbstractButton button = (AbstractButton) buttonsByKey.get(item
        .getViewClassName());

    // The empty item has no entry in buttonsByKey, so there may be no button to mark.
    if (button != null) {
      button.setSelected(true);
      button.requestFocusInWindow();
    }
    return true;
  }


  protected boolean canSwitch(AbstractView view, AbstractView nextView)
  {
    return true;
  }


  @Override
  public final boolean isEnabled()
  {
    return true;
  }


  /**
   * Each element of the list must be an AbstractView[], or the cast throws ClassCastException.
   */
  protected static AbstractView[][] toArray2D(ArrayList list)
  {
    AbstractView[][] result = new AbstractView[list.size()][];
    for (int i = 0; i < list.size(); i++) {
      result[i] = (AbstractView[]) list.get(i);
    }
    return result;
  }

}
