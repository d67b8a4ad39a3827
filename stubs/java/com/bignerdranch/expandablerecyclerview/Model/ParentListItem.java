/*
 * Stand-in for bignerdranch ExpandableRecyclerView (com.bignerdranch.expandablerecyclerview.Model.ParentListItem).
 */
package com.bignerdranch.expandablerecyclerview.Model;

import java.util.List;

/**
 * A parent row and the child rows it expands to.
 */
public interface ParentListItem {

    List<?> getChildItemList();

    boolean isInitiallyExpanded();
}
