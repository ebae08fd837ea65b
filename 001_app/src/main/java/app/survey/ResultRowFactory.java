package app.survey;

final class ResultRowFactory implements ItemResolver
{
    @Override
    public final void attach(ValueSource valueSource)
    {
    }


    /**
     * Every lookup returns a new, enabled DefaultProperty bound to the key. The key must be a
     * CacheKey, or the cast throws ClassCastException.
     */
    @Override
    public final StepListener lookup(Object key)
    {
        CacheKey mapKey = (CacheKey) key;

        DefaultProperty behavior = new DefaultProperty();
        behavior.key = mapKey;
        behavior.setEnabled(true);
        return behavior;
    }
}
