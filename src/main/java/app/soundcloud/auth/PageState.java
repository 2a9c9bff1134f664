package app.soundcloud.auth;

import music.provider.MusicSource;

/**
 * State of a page request.
 *
 * @param <T> the items type
 */
public class PageState<T> extends MusicSource.MusicSourceSearchCallback<T> {
    /**
     * Page total number of items.
     */
    private int total;
    /**
     * Page index.
     */
    private int page;

    /**
     * Fields start at zero: page 0 with total 0.
     */
    PageState() {
    }

    /**
     * Modify the page total.
     * @param total total number of items.
     */
    void setTotal(final int total) {
        // No range check is done; callers own consistency between page and total.
        this.total = total;
    }

    /**
     * Modify the page index.
     * @param page the page index.
     */
    void setPage(final int page) {
        this.page = page;
    }

    /**
     * Get the page total.
     * @return the page total.
     */
    int getTotal() {
        return total;
    }

    /**
     * Get the page index.
     * @return the page index.
     */
    int getPage() {
        return page;
    }
}
