/*
 * Holds a fixed text and returns it from toString, so the object is shown as exactly that text.
 */
package app.survey;

final class ConstantLabel
{

	private String text;

	ConstantLabel (SqlConsolePanel panel, String text)
	{
		this.text = text;
	}

	public final String toString ()
	{
		ConstantLabel _this = this;
		return _this.text;
	}
}
