package app.survey;

import java.lang.ref.SoftReference;
import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * <p>
 * 
 * Zwischenspeicher für nachgeladene Objekte, deren Einträge nach einer Minute verfallen.
 * 
 */
public class CachingValueSource implements ValueSource, Callback
{
    /**
     * logger, used to access to log4j backend.
     */
    private static final Logger logger = Logger.getLogger(CachingValueSource.class);
    
    /**
     * 
     * object cache.
     */
    private HashMap cache;
    
    /**
     * 
     * entries expiration date cache.
     */
    private HashMap expiries;
    
    /**
     * 
     * value loader.
     */
    private ItemResolver loader;
    
    /**
     * create new object of type CachingValueSource.
     * 
     * @param loader
     */
    public CachingValueSource(ItemResolver loader)
    {
        this(loader, new HashMap());
    }
    
    /**
     * create new object of type CachingValueSource.
     * 
     * @param loader
     * @param hashmap
     */
    private CachingValueSource(ItemResolver loader, HashMap hashmap)
    {
        this.loader = loader;
        cache = hashmap;
        expiries = new HashMap();
        // Every instance registers itself with CallbackRegistry during construction.
        CallbackRegistry.register(this);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final StepListener lookup(Object obj)
    {
        SoftReference softreference;
        StepListener toInit;
        // A cached entry is returned only if its referent is still reachable, its
        // createMainPanel() is non-null and its expiry lies in the future. Otherwise it is fetched
        // again.
        if ((softreference = (SoftReference) cache.get(obj)) != null)
        {
            toInit = (StepListener) softreference.get();
            if (toInit != null && toInit.createMainPanel() != null)
            {
                Long long1 = (Long) expiries.get(obj);
                if (long1 != null && long1.longValue() > System.currentTimeMillis())
                    return toInit;
            }
        }
        // A fresh fetch always resets the expiry, and the result is cached even when it is null.
        toInit = loader.lookup(obj);
        expiries.put(obj, expiryTime());
        cache.put(obj, new SoftReference(toInit));
        if (logger.isDebugEnabled())
            logger.debug((new StringBuilder()).append("Refetching from db:").append(toInit)
                    .toString());
        return toInit;
    }
    
    /**
     * expiryTime.
     * 
     * @return Long
     */
    private static Long expiryTime()
    {
        // 60000 ms is one minute. For example, an entry fetched at 1000 ms stays valid until 61000
        // ms.
        return new Long(System.currentTimeMillis() + 60000L);
    }
    
    /**
     * Fired through CallbackRegistry; same as clear().
     */
    @Override
    public final void run()
    {
        clear();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void clear()
    {
        StepListener toInit;
        // Only live entries get begin() and a new one-minute expiry. Collected entries are skipped
        // but stay in both maps.
        for (Object key : cache.keySet())
        {
            SoftReference softreference;
            if ((toInit = (StepListener) (softreference = (SoftReference) cache.get(key)).get()) == null)
                continue;
            toInit.begin();
            expiries.put(key, expiryTime());
        }
        
    }
    
}
