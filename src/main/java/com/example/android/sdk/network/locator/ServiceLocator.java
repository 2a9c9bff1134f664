package com.example.android.sdk.network.locator;

import com.google.gson.Gson;
import com.squareup.okhttp.OkHttpClient;

import app.coverart.client.CoverArtClient;
import app.musicbrainz.client.MusicBrainzClient;

import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.client.OkClient;
import retrofit.converter.Converter;
import retrofit.converter.GsonConverter;

/**
 * The shared converter, HTTP client and clients of the cover-art lookups.
 */
public class ServiceLocator {

    private static ServiceLocator instance;

    private final Converter converter;
    private final Client.Provider clientProvider;
    private CoverArtClient coverArtClient;
    private MusicBrainzClient musicBrainzClient;

    private ServiceLocator() {
        converter = new GsonConverter(new Gson());
        final Client client = new OkClient(new OkHttpClient());
        clientProvider = new Client.Provider() {
            @Override
            public Client get() {
                return client;
            }
        };
    }

    public static synchronized ServiceLocator getInstance() {
        if (instance == null) {
            instance = new ServiceLocator();
        }
        return instance;
    }

    public Converter getConverter() {
        return converter;
    }

    public Client.Provider getClientProvider() {
        return clientProvider;
    }

    public synchronized CoverArtClient getCoverArtClient() {
        if (coverArtClient == null) {
            coverArtClient = new CoverArtClient(converter, clientProvider.get(), RestAdapter.LogLevel.NONE);
        }
        return coverArtClient;
    }

    public synchronized MusicBrainzClient getMusicBrainzClient() {
        if (musicBrainzClient == null) {
            musicBrainzClient = new MusicBrainzClient(converter, clientProvider.get(), RestAdapter.LogLevel.NONE);
        }
        return musicBrainzClient;
    }
}
