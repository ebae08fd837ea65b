/*
 * Groups a name with two untyped lists in public mutable fields; the constructor stores the given
 * references as they are.
 */
package app.survey;

import java.util.ArrayList;

/**
 * Container für einen Namen und zwei Listen.
 */
public final class ImportBundle
{
    public ImportBundle(String context, ArrayList one, ArrayList two)
    {
        this.name = context;
        this.firstList = one;
        this.secondList = two;
    }

    public String name;
    public ArrayList firstList;
    public ArrayList secondList;
}
