package app.survey;

/** Type of column parameters */
public class ParamType
{
    /**
     * constant for string columns
     */
    public static final ParamType STRING = new ParamType(0);

    /**
     * A text of several lines.
     */
    public static final ParamType MULTILINE_TEXT = new ParamType(1);

    /**
     * The boolean type, with localized yes/no labels.
     */
    public static final ParamType YES_NO = new I18nChoices(3, new String[ ] {
            "ja", "nein" },
            new String[ ] {
            Messages.getMessage("paramtype.bool.true"),
            Messages.getMessage("paramtype.bool.false") });

    /**
     * A count, 0 or more.
     */
    public static final ParamType NUMBER = new ParamType(4);

    /**
     * A whole number, also negative.
     */
    public static final ParamType INTEGER = new ParamType(6);

    /**
     * A colour.
     */
    public static final ParamType COLOR = new ParamType(5);

    /**
     * A decimal number.
     */
    public static final ParamType DECIMAL = new ParamType(7);


    /**
     * Numeric code of the type. The codes are fixed per constant (COLOR is 5, INTEGER is 6), so
     * compare by code, not by declaration order. The YES_NO labels are resolved once, when the class
     * loads.
     */
    private int value;

    /**
     * Package-private, so only this package can add types.
     */
    ParamType(int value)
    {
        this.value = value;
    }

    public final int getValue()
    {
        return value;
    }

}
