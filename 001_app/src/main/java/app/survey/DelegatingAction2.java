package app.survey;

final class DelegatingAction2 extends EmptyListenerAdapter {

  private SubjectArchivePage target;

  DelegatingAction2(SubjectArchivePage page) {
    super();
    target = page;
  }

  /**
   * The only effect of bindNext is refreshing the wrapped page.
   */
  @Override
  public void bindNext() {
    target.reloadTable();
    
  }

}
