package com.renvoza.core.ui.page;

/**
 * Marker interface with no members, used as the type for pages.
 */
public interface FxPage {

}
