/*
 * Error page: showError() fetches the page named FehlerPage from the request cycle, stores the
 * throwable on it and activates it, so the cast requires that page to be an ErrorPage.
 */
package app.survey;

import org.apache.tapestry.IRequestCycle;
import org.apache.tapestry.event.PageEvent;
import org.apache.tapestry.event.PageValidateListener;

public abstract class ErrorPage extends org.apache.tapestry.pages.Exception implements
		PageValidateListener {

	public void pageValidate(PageEvent event) {
		new TargetRef();
	}

	public static void showError(final IRequestCycle cycle, final Throwable e) {
		final ErrorPage page = (ErrorPage)cycle.getPage("FehlerPage");
        page.setException(e);
		cycle.activate(page);
	}
}
