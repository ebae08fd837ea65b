/*
 * Resolver turning a NamedValue into a new MailTemplate carrying its value and name, marked not
 * loaded; attach ignores the cache.
 */
package app.survey;

final class ItemFactory implements ItemResolver {

	@Override
	public final StepListener lookup(Object fvItem) {
		NamedValue mitem = (NamedValue) fvItem;

		MailTemplate zm = new MailTemplate();

		zm.data.details.value = mitem.value;

		zm.data.setDetailsName(mitem.name);

		zm.state = LoadState.NOT_LOADED;

		return zm;
	}

	@Override
	public final void attach(ValueSource cache) {
		
	}
}
