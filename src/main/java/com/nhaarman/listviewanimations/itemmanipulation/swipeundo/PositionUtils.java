package com.nhaarman.listviewanimations.itemmanipulation.swipeundo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Utility class for positions.
 */
class PositionUtils {

    /**
     * Adjusts the given positions for the given deletions.
     *
     * @param positions   the positions to adjust.
     * @param deletions the deleted items.
     * @return a collection of adjusted positions.
     */
    static Collection<Integer> adjustPositions(final Collection<Integer> positions, final int[] deletions) {
        // Copied into a new list because the other overload sorts its list in place; the caller's
        // array is left untouched.
        List<Integer> deletionsList = new ArrayList<>();
        for (int deletion : deletions) {
            deletionsList.add(deletion);
        }

        return adjustPositions(positions, deletionsList);
    }

    /**
     * Adjusts the given positions for the given deletions.
     *
     * @param positions   the positions to adjust.
     * @param deletions the deleted items.
     * @return a collection of adjusted positions.
     */
    static Collection<Integer> adjustPositions(final Collection<Integer> positions, final List<Integer> deletions) {
        // The input collection is copied and not changed.
        Collection<Integer> result = new ArrayList<>(positions);
        // Sorts the caller's list in place. Descending order applies every deletion against the
        // original indices. Example: position 4 with deletions 1 and 3 becomes 3, then 2.
        // Ascending order would shift 4 to 3 and then wrongly drop it. A duplicate deletion is
        // applied twice.
        Collections.sort(deletions, Collections.reverseOrder());
        Collection<Integer> newList = new ArrayList<>();
        for (int deletion : deletions) {

            for (int pendingPosition : result) {
                // A position equal to a deletion is dropped.
                if (pendingPosition > deletion) {
                    newList.add(pendingPosition - 1);
                } else if (pendingPosition == deletion) {
                    //Do nothing
                } else {
                    newList.add(pendingPosition);
                }
            }
            result.clear();
            result.addAll(newList);
            newList.clear();
        }
        return result;
    }
}
