/*
 * Holds report setting values in a map keyed by ReportSetting. Typed getters first check the
 * setting's declared value type and then cast the value from getValue. getValue falls back to the
 * setting's default when nothing was stored. setValue accepts only values whose class fits the
 * declared type.
 */
package app.survey;

import java.awt.Color;
import java.text.DecimalFormat;
import java.util.HashMap;

/**
 * A HashMap-based container class with type-safe accessors for
 * {@link ReportSetting} instances.
 */
public final class ProfileSettings {
    /**
     * Get a setting value.
     * 
     * @param reportSetting
     *            the setting's object representation
     * @return the setting value or the default value.
     */
    public final Object getValue(ReportSetting reportSetting) {
        Object retval;
        // A stored value wins. Otherwise the default is used, and if that is also null an
        // IllegalArgumentException is thrown.
        if ((retval = this.values.get(reportSetting)) == null) {
            if ((retval = reportSetting.getDefaultValue()) == null) {
                throw new IllegalArgumentException("No default value: "
                        + reportSetting);
            }
        }

        return retval;
    }

    /**
     * Get a setting value if its type is a {@link Color}.
     * 
     * @param reportSetting
     *            the setting's object representation
     * @return the setting value or the default value.
     */
    public final Color getColor(ReportSetting reportSetting) {
        // The check uses the setting's declared type, not the stored object. A setting declared as
        // Boolean therefore fails here even before any value is read.
        if (!Color.class.isAssignableFrom(reportSetting.getValueType())) {
            throw new IllegalArgumentException("Not a color: " + reportSetting);
        }

        return (Color) getValue(reportSetting);
    }

    public final ChartType getProfileStyle(ReportSetting reportSetting) {
        if (!ChartType.class
                .isAssignableFrom(reportSetting.getValueType())) {
            throw new IllegalArgumentException("Not a profile style: "
                    + reportSetting);
        }

        return (ChartType) getValue(reportSetting);
    }

    public final boolean getBoolean(ReportSetting reportSetting) {
        if (!Boolean.class.isAssignableFrom(reportSetting.getValueType())) {
            throw new IllegalArgumentException("Not a boolean: "
                    + reportSetting);
        }

        return ((Boolean) getValue(reportSetting)).booleanValue();
    }

    public final Double getDouble(ReportSetting reportSetting) {
        if (!Double.class.isAssignableFrom(reportSetting.getValueType())) {
            throw new IllegalArgumentException("Not a double: " + reportSetting);
        }

        return (Double) getValue(reportSetting);
    }

    public final void setValue(ReportSetting reportSetting, Object value) {
        // The value's runtime class must be assignable to the declared type; for example, an
        // Integer for a Double setting is rejected. A null value fails at getClass with
        // NullPointerException.
        if (!reportSetting.getValueType()
                .isAssignableFrom(value.getClass())) {
            throw new IllegalArgumentException("Wrong type "
                    + value.getClass() + " for " + reportSetting);
        }

        this.values.put(reportSetting, value);
    }

    public final void setBoolean(ReportSetting reportSetting, boolean value) {
        // Boxes the primitive so it passes the Boolean type check in setValue.
        setValue(reportSetting, Boolean.valueOf(value));
    }

    /**
     * Raw map from ReportSetting to value. It holds only entries set through setValue; defaults
     * are never written here.
     */
    private HashMap values = new HashMap();

    public final DecimalFormat getDecimalFormat(ReportSetting reportSetting) {
        if (!DecimalFormat.class.isAssignableFrom(reportSetting
                .getValueType())) {
            throw new IllegalArgumentException("Not a decimal formatter: "
                    + reportSetting);
        }

        return (DecimalFormat) getValue(reportSetting);
    }
}
