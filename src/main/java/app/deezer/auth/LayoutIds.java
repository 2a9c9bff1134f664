package app.deezer.auth;

/**
 * Layout ids used in Deezer sdk.
 */
public final class LayoutIds {

    public static final int activity_connection_deezer = R.layout.activity_connection_deezer;

    private LayoutIds() {
    }
}
