/*
 * Lets a type expose a single title string.
 */
package app.survey;

public interface Titled
{
	String getTitle();
}
