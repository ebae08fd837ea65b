package app.survey;

/**
 * Creates the result parameter cached under a key; it loads its value on first access.
 */
final class ResultParamFactory implements ItemResolver
{
    @Override
    public final void attach(ValueSource valueSource)
    {
    }

    /**
     * The key must be a CompositeKey of evaluation, name and result type.
     */
    @Override
    public final StepListener lookup(Object key)
    {
        ResultParam param = new ResultParam();
        param.key = (CompositeKey) key;
        param.stale = true;
        return param;
    }
}
