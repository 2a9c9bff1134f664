/*
 * Integer type codes, grouped in blocks of one hundred, with one block per source named in the
 * section comments.
 */
package com.sdk.android.djit.datamodels;

public class DataTypes {

    //LOCAL

    public static final int LOCAL_TRACK = 100;
    /**
     * Within a block the kind is the offset from its base, so LOCAL_ALBUM is 100 plus 2.
     */
    public static final int LOCAL_ARTIST = 101;
    public static final int LOCAL_ALBUM = 102;
    public static final int LOCAL_PLAYLIST = 103;

    //DEEZER

    public static final int DEEZER_TRACK = 200;
    public static final int DEEZER_ARTIST = 201;
    public static final int DEEZER_ALBUM = 202;
    public static final int DEEZER_PLAYLIST = 203;
    public static final int DEEZER_RADIO = 204;
    public static final int DEEZER_GENRE = 205;

    /**
     * User codes in the Deezer, SoundCloud, network and Mixcloud blocks sit at offset 10, set
     * apart from the other kinds.
     */
    public static final int DEEZER_USER = 210;


    //SPOTIFY
    public static final int SPOTIFY_TRACK = 300;
    public static final int SPOTIFY_ARTIST = 301;
    public static final int SPOTIFY_ALBUM = 302;
    public static final int SPOTIFY_PLAYLIST = 303;
    public static final int SPOTIFY_GENRE = 304;
    /**
     * Here the user code follows the other kinds directly, at offset 5 rather than 10.
     */
    public static final int SPOTIFY_USER = 305;

    //SOUNDCLOUD
    public static final int SOUNDCLOUD_TRACK = 400;
    public static final int SOUNDCLOUD_PLAYLIST = 401;
    public static final int SOUNDCLOUD_GENRE = 402;
    public static final int SOUNDCLOUD_USER = 410;


    //NETWORK

    public static final int NETWORK_TRACK = 500;
    public static final int NETWORK_ARTIST = 501;
    public static final int NETWORK_ALBUM = 502;
    public static final int NETWORK_PLAYLIST = 503;
    public static final int NETWORK_USER = 510;

    //MIXCLOUD
    public static final int MIXCLOUD_MIX = 600;
    /**
     * This block has no track code; it starts with a mix at 600 and places the user at offset 10.
     */
    public static final int MIXCLOUD_USER = 610;


    //RENVOZA

    public static final int EDJINGMIX_MIX = 700;


    //GOOGLE DRIVE

    public static final int GOOGLE_DRIVE_TRACK = 800;
    /**
     * Google Drive and Dropbox share one layout: track, artist, album and user at offsets 0 to 3.
     */
    public static final int GOOGLE_DRIVE_ARTIST = 801;
    public static final int GOOGLE_DRIVE_ALBUM = 802;
    public static final int GOOGLE_DRIVE_USER = 803;


    //DROPBOX

    public static final int DROPBOX_TRACK = 900;
    public static final int DROPBOX_ARTIST = 901;
    public static final int DROPBOX_ALBUM = 902;
    public static final int DROPBOX_USER = 903;

    //VIMEO

    public static final int VIMEO_TRACK = 1000;
    /**
     * From here on the bases have four digits, and Vimeo's user takes offset 2.
     */
    public static final int VIMEO_PLAYLIST = 1001;
    public static final int VIMEO_USER = 1002;

    //DJIT

    public static final int DJIT_TRACK = 1100;
    public static final int DJIT_PLAYLIST = 1101;


}
