/*
 * Empty common supertype of the recording and release-group search results.
 */
package app.musicbrainz.model;

public class SearchResult {

}
