package com.renvoza.core.ui.pages;

/**
 * A view that shows one {@link Page} at a time.
 */
public interface PageContainer {
    Page getCurrentPage();

    void setPage(Page page);
}
