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
     * Number of items loaded so far.
     */
    private int itemCount;
    /**
     * Key of the request (query, user, playlist or track id).
     */
    private String url;
    /**
     * Link to the next page of a cursor-paged list; null before the first page.
     */
    private String nextUrl;

    /**
     * Fields start at zero: page 0 with total 0.
     */
    PageState() {
    }

    /**
     * Modify the page total.
     * @param total total number of items.
     */
    public void setTotal(final int total) {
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
    public int getTotal() {
        return total;
    }

    /**
     * Get the page index.
     * @return the page index.
     */
    int getPage() {
        return page;
    }

    /**
     * The request state is the page's result code: 0 loaded, 1 pending, 2 complete, 42 error.
     */
    void setState(final int state) {
        setResultCode(state);
    }

    String getId() {
        return getRequest();
    }

    void setId(final String id) {
        setRequest(id);
    }

    String getUrl() {
        return url;
    }

    void setUrl(final String url) {
        this.url = url;
    }

    String getNextUrl() {
        return nextUrl;
    }

    void setNextUrl(final String nextUrl) {
        this.nextUrl = nextUrl;
    }

    int getItemCount() {
        return itemCount;
    }

    void setItemCount(final int itemCount) {
        this.itemCount = itemCount;
    }
}
