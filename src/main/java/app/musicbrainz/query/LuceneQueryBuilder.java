/*
 * Builds MusicBrainz query strings by joining quoted field phrases with AND and skipping each null
 * argument.
 */
package app.musicbrainz.query;

public class LuceneQueryBuilder {

    /**
     * Example: title Rain, artist null and album Blue give recording:"Rain" AND release:"Blue";
     * all three null give an empty string.
     */
    public static String buildRecordingQuery(String title, String artist, String album) {
        StringBuilder q = new StringBuilder();
        if (title != null) {
            q.append("recording:\"").append(escapePhrase(title)).append("\"");
        }

        if (artist != null) {
            // A separator goes in only when an earlier field was written, so the query never
            // starts with AND.
            if (q.length() > 0) {
                q.append(" AND ");
            }
            q.append("artist:\"").append(escapePhrase(artist)).append("\"");
        }

        if (album != null) {
            if (q.length() > 0) {
                q.append(" AND ");
            }
            q.append("release:\"").append(escapePhrase(album)).append("\"");
        }
        return q.toString();
    }

    /**
     * Takes the artist before the title, the reverse of the order in
     * MusicBrainzSearch.searchReleaseGroups.
     */
    public static String buildReleaseGroupQuery(String artist, String title) {
        StringBuilder q = new StringBuilder();

        if (title != null) {
            q.append("release:\"").append(escapePhrase(title)).append("\"");
        }

        if (artist != null) {
            if (q.length() > 0) {
                q.append(" AND ");
            }
            q.append("artist:\"").append(escapePhrase(artist)).append("\"");
        }

        return q.toString();
    }

    // Escapes backslashes and quotes so the value stays inside its quoted phrase.
    private static String escapePhrase(String value) {
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

}
