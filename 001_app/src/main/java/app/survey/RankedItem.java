/*
 * Tree node that carries a position, a child list and optional min and max bounds, and is ordered
 * only by its tree depth.
 */
package app.survey;

import java.util.ArrayList;
import java.util.List;

public final class RankedItem implements Comparable {
    public int position;
    public List children;
    private int depth;

    public Integer minValue, maxValue;

    public RankedItem(int treeDepth, int value, Integer min, Integer max) {
        depth = treeDepth;
        position = value;
        children = new ArrayList();
        minValue = min;
        maxValue = max;
    }

    @Override
    public int compareTo(Object o) {
        RankedItem item = (RankedItem)o;
        // Sorts ascending by depth alone: depths 2 and 5 give -3, and equal depths compare as 0
        // whatever the positions.
        if (item == null) throw new NullPointerException();
        // ascending by depth
        return depth - item.depth;
    }
}
