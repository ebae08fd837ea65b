package app.survey;

/**
 * Receiver of data change events. DataChangeDispatcher hands each registered listener to the
 * event, and the event calls the one method that stands for it.
 */
public interface DataChangeListener {

    void reset();

    void refresh();

    void coursesChanged();

    void save();

    void load();

    void personsChanged();

    void subjectsChanged();

    void evaluationsChanged();

    void categoriesChanged();

    void courseTypesChanged();

    void usersChanged();

    void mailTemplatesChanged();

    void documentsChanged();

    void moveUp();

    void globalEvaluationsChanged();

    void open();

    void display();

    void evaluationLinksChanged();

    /**
     * @return the name of the listener in the debug log
     */
    String getLabel();
}
