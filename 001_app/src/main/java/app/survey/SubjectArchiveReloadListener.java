package app.survey;

final class SubjectArchiveReloadListener extends EmptyListenerAdapter {

  private SubjectArchivePage target;

  SubjectArchiveReloadListener(SubjectArchivePage page) {
    super();
    target = page;
  }

  /**
   * The only effect of subjectsChanged is refreshing the wrapped page.
   */
  @Override
  public void subjectsChanged() {
    target.reloadTable();
    
  }

}
