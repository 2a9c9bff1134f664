package app.core.common;

import app.resources.ResourceIds;

/**
 * Strings of the SoundCloud library screens, under the numbers app.resources.ResourceIds holds.
 */
public final class StringIds {
    public static final int dialog_streaming_source_limited_content = ResourceIds.dialog_streaming_source_limited_content;
    public static final int dialog_streaming_source_limited_continue = ResourceIds.dialog_streaming_source_limited_continue;
    public static final int dialog_streaming_source_limited_soundcloud_freetrial = ResourceIds.dialog_streaming_source_limited_soundcloud_freetrial;
    public static final int dialog_streaming_source_limited_title = ResourceIds.dialog_streaming_source_limited_title;
    public static final int fragment_all_tracks_empty_view = ResourceIds.fragment_all_tracks_empty_view;
    public static final int fragment_authentification_connection_failed = ResourceIds.fragment_authentification_connection_failed;
    public static final int fragment_connection_soundcloud_learn_more = ResourceIds.fragment_connection_soundcloud_learn_more;
    public static final int music_source_name_soundcloud = ResourceIds.music_source_name_soundcloud;
    public static final int streaming_source_soundcloud_account_required = ResourceIds.streaming_source_soundcloud_account_required;
    public static final int streaming_source_soundcloud_name = ResourceIds.streaming_source_soundcloud_name;
}
