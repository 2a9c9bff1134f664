/*
 * Runs a small HTTP server for the music network API on Apache HttpCore. The constructor builds a
 * response processor, an HttpService and a resolver that maps each API path to its command
 * handler. start marks the server running and blocks its caller inside acceptLoop, which binds the
 * port and hands every accepted socket to a new thread for one request. stop, called from another
 * thread, clears running and closes the socket, so the blocked accept returns and the loop ends.
 */
package app.music.server;

import android.content.Context;
import android.util.Log;

import app.command.search.SearchAlbumCommandHandler;
import app.command.search.SearchArtistCommandHandler;
import app.command.search.SearchPlaylistCommandHandler;
import app.command.search.SearchTrackCommandHandler;
import app.command.track.TrackAllCommandHandler;
import app.command.track.TrackArtCommandHandler;
import app.command.track.TrackCommandHandler;
import app.command.track.TrackStreamCommandHandler;
import app.http.command.artist.ArtistAllCommandHandler;
import app.http.command.artist.ArtistAlbumsCommandHandler;
import app.http.command.artist.ArtistArtCommandHandler;
import app.http.command.artist.ArtistByIdsCommandHandler;
import app.http.command.artist.ArtistTracksCommandHandler;
import app.http.command.playlist.PlaylistAllCommandHandler;
import app.http.command.playlist.PlaylistArtCommandHandler;
import app.http.command.playlist.PlaylistByIdsCommandHandler;
import app.http.command.playlist.PlaylistTracksCommandHandler;
import app.network.server.command.UserCommandHandler;
import app.network.server.resolver.RequestHandlerResolver;
import http.handler.InvalidQueryCommandHandler;
import http.handler.album.AlbumAllCommandHandler;
import http.handler.album.AlbumArtCommandHandler;
import http.handler.album.AlbumCommandHandler;
import http.handler.album.AlbumTracksCommandHandler;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;

import org.apache.http.HttpException;
import org.apache.http.impl.DefaultConnectionReuseStrategy;
import org.apache.http.impl.DefaultHttpResponseFactory;
import org.apache.http.impl.DefaultHttpServerConnection;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.BasicHttpProcessor;
import org.apache.http.protocol.HttpService;
import org.apache.http.protocol.ResponseConnControl;
import org.apache.http.protocol.ResponseContent;
import org.apache.http.protocol.ResponseDate;
import org.apache.http.protocol.ResponseServer;

public class MusicServer {
	
	/**
	 * Checked by acceptLoop before every accept; start sets it and stop clears it.
	 */
	public boolean running = false;
	
	/**
	 * Port given to the constructor; 0 lets the system pick a free port, but this field still
	 * holds 0.
	 */
	public int port = 0;
	
	/**
	 * Non-null only while acceptLoop holds it open; stop closes it to break a blocked accept.
	 */
	private ServerSocket serverSocket;
	
	private BasicHttpProcessor processor = null;
	
	private BasicHttpContext httpContext = null;
	
	private HttpService httpService = null;
	
	private RequestHandlerResolver router = null;
	
	public MusicServer(Context context, final int port) {
		// Runs before the port and handlers are set, so an override still sees port as 0.
		initContext(context);
		this.port = port;
		// set up the HTTP protocol processor
		processor = new BasicHttpProcessor();
		
		httpContext = new BasicHttpContext();
		// These interceptors add the Date, Server, Content-Length or chunked encoding, and
		// Connection headers to every response.
		processor.addInterceptor(new ResponseDate());
		processor.addInterceptor(new ResponseServer());
		processor.addInterceptor(new ResponseContent());
		processor.addInterceptor(new ResponseConnControl());
		
		// set up the HTTP service
		httpService = new HttpService(processor, new DefaultConnectionReuseStrategy(), new DefaultHttpResponseFactory());
		// The art patterns are the same templates the entity classes pass to HttpUtils.buildPath
		// for their cover paths, so a change to one needs the same change to the other; "*" is
		// given InvalidQueryCommandHandler.
		router = new RequestHandlerResolver();
		router.register("/musicnetwork/v1/user/", new UserCommandHandler(context));
		router.register("/musicnetwork/v1/track/{id}/stream", new TrackStreamCommandHandler(context));
		router.register("/musicnetwork/v1/track/{id}/art", new TrackArtCommandHandler(context));
		router.register("/musicnetwork/v1/track/tracks", new TrackAllCommandHandler(context));
		router.register("/musicnetwork/v1/track/", new TrackCommandHandler(context));
		router.register("/musicnetwork/v1/artist/{id}/albums", new ArtistAlbumsCommandHandler(context));
		router.register("/musicnetwork/v1/artist/{id}/tracks", new ArtistTracksCommandHandler(context));
		router.register("/musicnetwork/v1/artist/{id}/art", new ArtistArtCommandHandler(context));
		router.register("/musicnetwork/v1/artist/artists", new ArtistAllCommandHandler(context));
		router.register("/musicnetwork/v1/artist/", new ArtistByIdsCommandHandler(context));
		router.register("/musicnetwork/v1/album/{id}/tracks", new AlbumTracksCommandHandler(context));
		router.register("/musicnetwork/v1/album/{id}/art", new AlbumArtCommandHandler(context));
		router.register("/musicnetwork/v1/album/albums", new AlbumAllCommandHandler(context));
		router.register("/musicnetwork/v1/album/", new AlbumCommandHandler(context));
		router.register("/musicnetwork/v1/playlist/{id}/tracks", new PlaylistTracksCommandHandler(context));
		router.register("/musicnetwork/v1/playlist/{id}/art", new PlaylistArtCommandHandler(context));
		router.register("/musicnetwork/v1/playlist/playlists", new PlaylistAllCommandHandler(context));
		router.register("/musicnetwork/v1/playlist/", new PlaylistByIdsCommandHandler(context));
		router.register("/musicnetwork/v1/search/track", new SearchTrackCommandHandler(context));
		router.register("/musicnetwork/v1/search/album", new SearchAlbumCommandHandler(context));
		router.register("/musicnetwork/v1/search/artist", new SearchArtistCommandHandler(context));
		router.register("/musicnetwork/v1/search/playlist", new SearchPlaylistCommandHandler(context));
		router.register("*", new InvalidQueryCommandHandler(context));
		httpService.setHandlerResolver(router);
	}
	
	private void acceptLoop() {
		try {
			serverSocket = new ServerSocket();
			// Must be set before bind to take effect; it lets a restart rebind the port while old
			// connections linger.
			serverSocket.setReuseAddress(true);
			serverSocket.bind(new InetSocketAddress(port));
			Log.d("Server", "server start : " + this);
			while (running) {
				// a failed accept is logged and the loop goes on until running is cleared
				try {
					Socket socket = serverSocket.accept();
					// One thread per connection; each serves a single request through
					// handleRequest and then shuts the connection down, and all of them share the
					// one httpContext.
					new Thread() {
						@Override
						public void run() {
							try {
								DefaultHttpServerConnection connection = new DefaultHttpServerConnection();
								connection.bind(socket, new BasicHttpParams());
								httpService.handleRequest(connection, httpContext);
								connection.shutdown();
							} catch (HttpException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}.start();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Reached once stop clears running; if stop has already closed the socket, closing it
			// again has no effect.
			serverSocket.close();
		} catch (SocketException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Cleared on every exit path, so stop does not try to close a socket this loop has
			// finished with.
			serverSocket = null;
		}
		Log.d("Server", "server stop : " + this);
	}
	
	public void initContext(Context context) {};
	
	/**
	 * Blocks the calling thread until stop is called from elsewhere, so call it from a background
	 * thread.
	 */
	public void start() {
		Log.d("Server", "startServer");
		running = true;
		acceptLoop();
	}
	
	public void stop() {
		Log.d("Server", "stopServer");
		// Clearing running first makes the loop exit after the accept that closing the socket
		// interrupts, instead of waiting again.
		running = false;
		if (serverSocket != null) {
			Log.d("Server", "server should stop : " + this);
			try {
				serverSocket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		Log.d("Server", "server stop (2) : " + this);
	}
}
