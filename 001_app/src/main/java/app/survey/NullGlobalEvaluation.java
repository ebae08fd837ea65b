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
	public final void begin()
	{
	}
	
	@Override
	public final String getName()
	{
		return emptyData.getName();
	}
	
	@Override
	public final String getDescription()
	{
		return emptyData.getName();
	}

	@Override
	public final Object createMainPanel()
	{
		return super.getId();
	}
	
}
