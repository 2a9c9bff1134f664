package com.renvoza.core.ui.page;

/**
 * A view that shows one {@link Page} at a time.
 */
public interface PageHolder {
    Page getCurrentPage();

    void showPage(Page page);
}
