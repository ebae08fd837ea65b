package app.survey;

/**
 * Never locked, and refresh does nothing.
 */
final class NullGlobalEvaluation extends GlobalEvaluation
{

	@Override
	public final boolean isLocked()
	{
		return false;
	}
	
	@Override
	public final boolean isPreset()
	{
		// True only when findPreset returns this very instance.
		if (findPreset() == this)
		{
			return true;
		}
		
		return false;
	}
	
	@Override
	public final void refresh()
	{
	}
	
	@Override
	public final String getName4()
	{
		return TwoPageCopier.get();
	}
	
	@Override
	public final String getDescription()
	{
		return TwoPageCopier.get(); 
	}

	@Override
	public final Object getIdObject()
	{
		return super.getId();
	}
	
}
