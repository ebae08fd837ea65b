/*
 * Handles presses and releases on a ScoringWidget by working through its edit modes in order,
 * where each stage can consume the click. ADD inserts a new step value at the clicked position,
 * DEL removes the hovered marker, and NORMAL selects or deselects a marker. Otherwise any EDIT in
 * progress is committed and a hit name rectangle starts a name edit. values and names are offset
 * by one: names[i + 1] belongs to values[i], and names[0] to the start value 0. mouseReleased
 * clears hoverIndex when it is set.
 */
package app.survey;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ScoringMouseListener
    extends MouseAdapter
{
  /**
   * Widget whose lists, indexes and mode are read and changed directly.
   */
  private ScoringWidget widget;

  ScoringMouseListener(ScoringWidget widget)
  {
    this.widget = widget;
  }

  public final void mousePressed(MouseEvent e)
  {
    // A non-editable widget ignores presses; releases are still handled.
    if (!widget.editable)
    {
      return;
    }

    // Once set, handled stops all later stages for this click.
    boolean handled = false;

    if (widget.mode == EditMode.ADD)
    {
      // Klick fügt an dieser Position eine neue Notenstufe ein
      int newVal = ScoringWidget.valueAt(widget, e.getX());

      // Values of zero or less or above maxValue are consumed without change, and the widget stays
      // in ADD mode.
      if (newVal <= 0)
      {
        if (ScoringWidget.logger.isDebugEnabled())
        {
          ScoringWidget.logger.debug("State ADD, pts 0, exiting");
        }
        handled = true;
      }
      else if (newVal > widget.maxValue)
      {
        if (ScoringWidget.logger.isDebugEnabled())
        {
          ScoringWidget.logger.debug("State ADD, pts maxpoints, exiting");
        }
        handled = true;
      }
      else
      {
        // Suche Position in values
        int i;
        // Finds the first index whose value is at least newVal, so values stay ascending; with
        // values [2, 5, 8], newVal 6 gives i = 2 and newVal 9 gives i = 3, an append.
        for (i = 0; i < widget.values.size(); i++)
        {
          int val = (Integer) widget.values.get(i);

          if (val < newVal)
          {
            continue;
          }
          else
          {
            break;
          }
        }
        if (ScoringWidget.logger.isDebugEnabled())
        {
          ScoringWidget.logger.debug("State ADD, pts = " + newVal + "; idx = " + i);
        }
        // An equal value already present is not inserted again; the auto-unboxed comparison
        // compares numbers.
        if (i >= widget.values.size() || (Integer) widget.values.get(i) != newVal)
        {
          widget.values.add(i, newVal);

          String defaultName = Messages.getMessage("scoringwidget.new");
          String newName = defaultName;
          int newNameIdx = 2;

          // A unique name gets a counter from 2 appended: default, then default2, default3 and so
          // on.
          while (widget.names.contains(newName))
          {
            newName = defaultName + (newNameIdx++);
          }

          widget.names.add(i + 1, newName);

          // An insertion at or before the selected entry moves the selection up by one so the same
          // entry stays selected.
          if (i + 1 <= widget.selectedIndex)
          {
            widget.selectedIndex++;
          }

          widget.updateComboBox();

          // auf hovered stellen
          widget.hoverIndex = i + 1;
          // The new entry becomes the hovered and pending-edit entry, and the cached x positions
          // are cleared.
          widget.positionsX.clear();
          widget.pendingEditIndex = i + 1;

          widget.cancelAddDelete();

          ScoringWidget.notifyListeners(widget, "mousePressedAdd");
          handled = true;
        }
        else
        {
          if (ScoringWidget.logger.isDebugEnabled())
          {
            ScoringWidget.logger.debug("already exists");
          }
          handled = true;
        }
      }
    }

    if (handled)
    {
      return;
    }

    // Marker anklicken zum Löschen
    Point click = e.getPoint();

    // hoveredIndex is recomputed from the click before the DEL check reads it.
    ScoringWidget.updateHover(widget, click);

    if (widget.mode == EditMode.DEL)
    {
      // Index 0, the start entry, and -1 (nothing hovered) are never deleted.
      if (widget.hoveredIndex >= 1)
      {
        // wg. Startwert 0 mit Index verschoben
        widget.values.remove(widget.hoveredIndex - 1);
        widget.names.remove(widget.hoveredIndex);

        // The selection is clamped to the last name if it now lies past the end, or moved down one
        // if an earlier entry was removed; with 4 names left, selectedIndex 4 becomes 3.
        if (widget.selectedIndex >= widget.names.size())
        {
          widget.selectedIndex = widget.names.size() - 1;
        }
        else
        {
          if (widget.hoveredIndex < widget.selectedIndex)
          {
            widget.selectedIndex--;
          }
        }

        widget.updateComboBox();
        // A single deletion ends DEL mode.
        widget.mode = EditMode.NORMAL;
        widget.positionsX.clear();
        ScoringWidget.clearHover(widget, -1);
        widget.statusText = null;
        ScoringWidget.clearHint(widget, null);
        widget.repaint();

        ScoringWidget.notifyListeners(widget, "mousePressedDel");

        handled = true;
      }
    }

    if (handled)
    {
      return;
    }

    // Hit test against markerRects; the first rectangle containing the point wins, and -1 means
    // none.
    int hovered = indexAt(click);

    if (widget.mode == EditMode.NORMAL)
    {
      // Klick auf Marker, 'selektiere' ihn
      if (hovered != -1)
      {
        widget.hoverIndex = hovered;
        widget.statusText = "Sie können die markierte Notenstufe jetzt verschieben.";
        widget.repaint();

        handled = true;
      }
      else
      {
        // A click beside all markers clears an existing marker selection; with none selected the
        // click falls through to the name check.
        if (widget.hoverIndex != -1)
        {
          // deselektieren
          widget.hoverIndex = -1;
          widget.statusText = null;
          widget.repaint();

          handled = true;
        }
      }
    }

    if (handled)
    {
      return;
    }

    // A running edit is committed first, so clicking another name commits and then starts a new
    // edit.
    if (widget.mode == EditMode.EDIT)
    {
      widget.commitEdit();
    }

    // Klick Namen anklicken zum Ändern
    for (int i = 0; i < widget.nameRects.size(); i++)
    {
      // The first name rectangle containing the click starts an edit of that name.
      Rectangle nameRect = (Rectangle) widget.nameRects.get(i);
      if (nameRect.contains(click))
      {
        widget.startEdit(i, nameRect);
        widget.showEditHints();
        widget.repaint();
        return;
      }
    }
  }

  private int indexAt(Point p)
  {
    for (int i = 0; i < widget.markerRects.size(); i++)
    {
      Rectangle rec = (Rectangle) widget.markerRects.get(i);
      if (rec.contains(p))
      {
        return i;
      }
    }
    return -1;
  }

  public final void mouseReleased(MouseEvent e)
  {
    // Releasing ends any marker selection; in EDIT mode the status text and hint stay in place.
    if (widget.hoverIndex != -1)
    {
      widget.hoverIndex = -1;
      if (widget.mode != EditMode.EDIT)
      {
        widget.statusText = null;
        ScoringWidget.clearHint(widget, null);
      }
      widget.repaint();
    }
  }
}
