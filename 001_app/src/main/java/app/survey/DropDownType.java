/*
 * Enum with a single drop-down kind that carries a key for lookup and a German label used as its
 * display text.
 */
package app.survey;

import org.apache.log4j.Logger;

public enum DropDownType
{

    DROP_DOWN_BOX(0, "drop_down", "Drop-Down-Box", 1, false);

    static {
        Logger.getLogger(app.survey.DropDownType.class);
    }

    public final String getKey()
    {
        return key;
    }

    /**
     * Compares keys one by one with equals, so an unknown key or a null key yields null.
     */
    public static DropDownType fromKey(String key)
    {
        DropDownType types[];
        int len = (types = values()).length;
        for(int i = 0; i < len; i++)
        {
            DropDownType type = types[i];
            if(type.key.equals(key))
                return type;
        }

        return null;
    }

    @Override
    public final String toString()
    {
        return label;
    }

    /**
     * Only the second and third arguments are stored, as key and label.
     */
    private DropDownType(int i, String s, String s1, int j, boolean flag)
    {
        key = s;
        label = s1;
    }

    private String key;
    private String label;
}
