package app.util2;

import android.content.Context;

import app.cache.LocalSource;
import app.deezer.auth.DeezerProvider;
import app.device.MixTrackSource;
import app.media.library.MediaLibrary;
import app.resources.ColorIds;
import app.resources.DrawableIds;
import app.resources.ResourceIds;
import app.soundcloud.auth.SoundcloudSource;
import music.provider.MusicSource;
import com.belberio.android.sdk.multisource.playlistmultisource.DjitPlaylistMultisource;

/**
 * This class use ResourceIds to get resources linked to required musicSource.
 */
public final class MusicSourceHelper {

    /**
     * This method return a String representing the name of the source.
     * @param context   the context used to access ressource (string)
     * @param source    the source you want the string.
     * @return string representing the source.
     */
    public static String getSourceName(Context context, MusicSource source) {
        // Id 0 is always treated as the local source, whatever its class.
        if (source.getId() == 0) {
            return context.getString(ResourceIds.music_source_name_local);
        }else if(source instanceof SoundcloudSource){
            return context.getString(ResourceIds.music_source_name_soundcloud);
        }else if(source instanceof DeezerProvider){
            return context.getString(ResourceIds.music_source_name_deezer);
        }else if(source instanceof MixTrackSource){
            return context.getString(ResourceIds.music_source_name_edjingmix);
        }else if (source instanceof DjitPlaylistMultisource){
            return context.getString(ResourceIds.music_source_name_multisource_playlist);
        }else{
            // Unknown source types fail fast instead of returning an empty name.
            throw new IllegalArgumentException("Unsupported music source. Found: " + source);
        }
    }

    /**
     * Looks up the source by id; a missing id gives a null source and getSourceName then throws a
     * NullPointerException.
     */
    public static String getSourceNameById(Context context, int sourceId) {
        MusicSource source = MediaLibrary.getInstance().getItem(sourceId);
        return getSourceName(context, source);
    }

    /**
     * This method return a int representing drawable icon for this source
     * @param source    the source you want the icon of.
     * @return int representing the drawable icon.
     */
    public static int getSourceIcon(MusicSource source){
        // Unlike getSourceName, the local source is detected by class here, not by id 0.
        if(source instanceof LocalSource)
            return DrawableIds.ic_local;
        else if(source instanceof SoundcloudSource)
            return DrawableIds.ic_soundcloud;
        else if(source instanceof DeezerProvider)
            return DrawableIds.ic_deezer;
        else if(source instanceof MixTrackSource){
            return DrawableIds.ic_my_mixs;
        }
        else if(source instanceof DjitPlaylistMultisource)
            return DrawableIds.ic_multisource;
        else
            throw new IllegalArgumentException("Unsupported music source. Found: " + source);
    }

    /**
     * return the color of the source
     * @param context   the context to use
     * @param sourceId  the id of the source
     * @return          int representing color of the source.
     */
    public static int getSourceColor(Context context, int sourceId){
        // Ids 0, 2 and 3 map to local, Deezer and SoundCloud colours, and every other id gets the
        // default colour.
        if(sourceId == 0)
            return context.getResources().getColor(ColorIds.selector_color_local);
        else if(sourceId == 2)
            return context.getResources().getColor(ColorIds.selector_color_deezer);
        else if(sourceId == 3)
            return context.getResources().getColor(ColorIds.selector_color_soundcloud);
        else
            return context.getResources().getColor(ColorIds.selector_color_default);
    }
}
