/*
 * Availability check tied to a tree panel and its detail view. A non-null current name marks the
 * tree active, disables the view, shows that name as an error and reports true. A null name clears
 * the flag, enables the view and reports false.
 */
package app.survey;

final class ResultCheck implements Availability
    {

        @Override
        public final boolean isAvailable()
        {
            String s = treeDetail.getCurrentName();
            tree.active = s != null;
            treeDetail.setEnabledState(!tree.active);
            if(tree.active)
                UiFactory.showErrorMessage(s);
            return tree.active;
        }

        ResultCheck(ElementTreePanel elementtreepanel, TreeDetailView treedetailview)
        {
            tree = elementtreepanel;
            treeDetail = treedetailview;
        }

        private TreeDetailView treeDetail;
        private ElementTreePanel tree;
    }
