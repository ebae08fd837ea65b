/*
 * Abstract MessageBundle subclass that declares no members of its own.
 */
package app.survey;

public abstract class AbstractSection
extends MessageBundle
{
}
