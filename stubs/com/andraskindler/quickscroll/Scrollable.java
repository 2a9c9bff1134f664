// Stand-in for the QuickScroll fast-scroll library (com.andraskindler.quickscroll, not served on
// Maven Central): only the members the code calls, written from its callers.
package com.andraskindler.quickscroll;

/**
 * What a list adapter tells the fast-scroll bar: the label shown for a row and the row to jump to.
 */
public interface Scrollable {
    String getSectionTitle(int position, int section);

    int getSectionForPosition(int position, int section);
}
