package app.survey;

/**
 * Edits the value of one report parameter ({@link ResultParam}) in the field that matches its
 * type.
 */
public final class ParamEditorPanel extends ParamEditor {

    public ParamEditorPanel() {
    }

    /**
     * @param compact only the editor field, without name label and help button
     */
    public ParamEditorPanel(final boolean compact) {
        compactLayout = compact;
    }

    public final void setParam(final ResultParam param) {
        setValue(param);
    }

    @Override
    public final String getTitle() {
        return "Wert";
    }

    @Override
    protected final String toDisplayValue(final Object model) {
        return ((ResultParam) model).getValue();
    }

    @Override
    protected final String getLabelText(final Object model) {
        return MessageBundle.getDefaultValue(((ResultParam) model).getKey());
    }

    @Override
    protected final ParamType getValueType(final Object model) {
        return MessageBundle.getType(((ResultParam) model).getKey());
    }

    @Override
    protected final String getHelpText(final Object model) {
        return MessageBundle.getParamName(((ResultParam) model).getKey());
    }
}
