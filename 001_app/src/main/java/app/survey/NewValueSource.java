/*
 * Memory-sensitive cache of StepListener objects: lookup returns the cached object while its
 * SoftReference holds, otherwise asks the ItemResolver and caches the result. clear keeps every
 * entry but calls begin() on each object still alive, and registering in the constructor lets
 * CallbackRegistry reach run().
 */
package app.survey;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Cache for loaded objects whose entries stay until memory runs short. clear() (also fired through
 * CallbackRegistry) marks every held object for reloading.
 */
public final class NewValueSource implements ValueSource, Callback
{
    private final HashMap cache = new HashMap();

    private final ItemResolver loader;

    public NewValueSource(ItemResolver loader)
    {
        this.loader = loader;
        CallbackRegistry.register(this);
    }

    @Override
    public final synchronized StepListener lookup(Object key)
    {
        SoftReference reference = (SoftReference) cache.get(key);
        // A reference the garbage collector has cleared counts as a miss, as does a null cached
        // from the loader, so both lead to a new load.
        StepListener item = reference == null ? null : (StepListener) reference.get();
        if (item == null)
        {
            item = loader.lookup(key);
            cache.put(key, new SoftReference(item));
        }
        return item;
    }

    @Override
    public final synchronized void clear()
    {
        for (Iterator it = cache.values().iterator(); it.hasNext();)
        {
            StepListener item = (StepListener) ((SoftReference) it.next()).get();
            if (item != null)
            {
                item.begin();
            }
        }
    }

    @Override
    public final void run()
    {
        clear();
    }
}
