/*
 * Each constant pairs a value type with a default that readers take through the two getters. A
 * constant's default is one object created with the enum and shared by every reader of that
 * constant.
 */
package app.survey;

import java.awt.Color;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.List;

/**
 * The settings a chart renderer reads from {@link ProfileSettings}, each with its value type and
 * the default used while no value is set.
 */
public enum ReportSetting {
    AUTOSCALE(Boolean.class, Boolean.FALSE),
    /**
     * The list defaults are Collections.EMPTY_LIST, which rejects additions, so a caller that
     * needs entries must build its own list.
     */
    CATEGORY_PROFILE_COLORS(List.class, Collections.EMPTY_LIST),
    DETAIL_FILL_COLOR(Color.class, new Color(0x99, 0xb4, 0xd1)),
    DRAW_FORK_STDDEV(Boolean.class, Boolean.FALSE),
    DRAW_PRIMARY_FORK(Boolean.class, Boolean.FALSE),
    DRAW_SECONDARY_FORK(Boolean.class, Boolean.FALSE),
    HISTO_BOLD_ANSWERS(List.class, Collections.EMPTY_LIST),
    /**
     * Used for bars below HISTO_THRESHOLD; while that threshold stays NaN, this colour has no
     * effect.
     */
    HISTO_COLOR_BELOW_THRESHOLD(Color.class, Color.RED),
    HISTO_DRAW_OUTLINES(Boolean.class, Boolean.TRUE),
    HISTO_PRINT_N(Boolean.class, Boolean.FALSE),
    HISTO_PRINT_NZ(Boolean.class, Boolean.FALSE),
    HISTO_PRINT_PERCENT_PER_ANSWER(Boolean.class, Boolean.FALSE),
    HISTO_PRINT_Y_AXIS_CENTER(Boolean.class, Boolean.FALSE),
    /** NaN switches the colouring below a threshold off. */
    HISTO_THRESHOLD(Double.class, Double.valueOf(Double.NaN)),
    HORIZONTAL_FEVER_0_0_IN_UPPER_LEFT(Boolean.class, Boolean.FALSE),
    HORIZONTAL_FEVER_AUTO_SCALE(Boolean.class, Boolean.TRUE),
    /** Equal minimum and maximum make the renderer take the bounds from the data. */
    HORIZONTAL_FEVER_MAX_VAL_Y(Double.class, Double.valueOf(0.0)),
    HORIZONTAL_FEVER_MIN_VAL_Y(Double.class, Double.valueOf(0.0)),
    HORIZONTAL_FEVER_PRINT_VALUES(Boolean.class, Boolean.TRUE),
    HORIZONTAL_FEVER_SECOND_VALUE_PREFIX(String.class, ""),
    HORIZONTAL_FEVER_SHOW_GRID(Boolean.class, Boolean.TRUE),
    HORIZONTAL_FEVER_SHOW_WEIGHT_AS_SECOND_VALUE(Boolean.class, Boolean.FALSE),
    INDI_DRAW_ARROW(Boolean.class, Boolean.TRUE),
    INDI_DRAW_COLOR(Boolean.class, Boolean.TRUE),
    /**
     * Pattern "0.0" shows one decimal place, so 3.14 becomes "3.1"; NUMBER_FORMATTER_2 with "0"
     * shows whole numbers, so 3.6 becomes "4".
     */
    NUMBER_FORMATTER(DecimalFormat.class, new DecimalFormat("0.0")),
    NUMBER_FORMATTER_2(DecimalFormat.class, new DecimalFormat("0")),
    PRIMARY_FORK_COLOR(Color.class, Color.BLACK),
    PROFILE_DRAW_PRIMARY_VALUE(Boolean.class, Boolean.TRUE),
    PROFILE_DRAW_SECONDARY_VALUE(Boolean.class, Boolean.TRUE),
    PROFILE_PRIMARY_LINE_COLOR(Color.class, Color.BLUE),
    PROFILE_PRIMARY_STYLE(ChartType.class, ChartType.LINE),
    PROFILE_SECONDARY_LINE_COLOR(Color.class, Color.RED),
    PROFILE_SECONDARY_STYLE(ChartType.class, ChartType.LINE),
    PROFILE_TEXT_SIZE_FACTOR(Double.class, Double.valueOf(1.0)),
    SCATTER_DO_JITTER(Boolean.class, Boolean.TRUE),
    SCATTER_GRID_DOTS_COLOR(Color.class, Color.LIGHT_GRAY),
    SECONDARY_FORK_COLOR(Color.class, Color.GRAY);

    /**
     * Every default is an instance of this type, so a reader can cast a stored value or the
     * default to it.
     */
    private final Class valueType;

    private final Object defaultValue;

    private ReportSetting(Class valueType, Object defaultValue) {
        this.valueType = valueType;
        this.defaultValue = defaultValue;
    }

    public final Class getValueType() {
        return valueType;
    }

    /**
     * Returns the same object on every call rather than a copy, so changing a mutable default such
     * as a DecimalFormat changes it for all readers.
     */
    public final Object getDefaultValue() {
        return defaultValue;
    }
}
