package com.renvoza.core.ui.page;

/**
 * Marker interface with no members, implemented alongside FxPage by the container view.
 */
public interface FxPageContent {

}
