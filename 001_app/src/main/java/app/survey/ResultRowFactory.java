package app.survey;

final class ResultRowFactory implements ItemResolver
{
    @Override
    public final void attach(ValueSource valueSource)
    {
    }


    /**
     * Every lookup returns a new DefaultProperty bound to the key, read from the database on first
     * use. The key must be a CacheKey, or the cast throws ClassCastException.
     */
    @Override
    public final StepListener lookup(Object key)
    {
        CacheKey mapKey = (CacheKey) key;

        DefaultProperty behavior = new DefaultProperty();
        behavior.key = mapKey;
        behavior.begin();
        return behavior;
    }
}
