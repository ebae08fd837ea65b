package app.survey;

/**
 * Settings that a wizard collects on its pages and hands to its task.
 */
public interface ImportModel
{
}
