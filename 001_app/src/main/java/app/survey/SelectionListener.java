/*
 * Callback interface whose only method, onSelected, receives a StatusMessage.
 */
package app.survey;

public interface SelectionListener
{
    void onSelected(StatusMessage statusMessage);
}
