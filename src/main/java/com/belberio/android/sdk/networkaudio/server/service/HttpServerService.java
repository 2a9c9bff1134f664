/*
 * Runs an HTTP server on port 1616 inside an Android service and advertises it over mDNS. onCreate
 * builds the server, hands the service to a background HttpServerRunnable thread and, if no
 * registration is active, starts the registrar and registers the service record. Each start
 * command registers the service's address with the connection manager and refreshes the advertised
 * name, and onDestroy stops mDNS before stopping the server.
 */
package com.belberio.android.sdk.networkaudio.server.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.belberio.android.sdk.networkaudio.mdns.MdnsRegistrar;
import com.belberio.android.sdk.networkaudio.mdns.MdnsServiceInfo;
import com.belberio.android.sdk.networkaudio.connection.ConnectionManager;
import com.belberio.android.sdk.networkaudio.server.utils.DeviceNameHelper;
import com.belberio.android.sdk.networkaudio.server.HttpServer;

public class HttpServerService extends Service {

	HttpServer httpServer = null;
	private static final String TAG = "ServerService";
	protected final IBinder binder = new LocalBinder(this);
	/**
	 * Static, so one registration is shared across service instances; null means none is active,
	 * and onDestroy resets it so the next onCreate registers again.
	 */
	private static MdnsRegistrar mdnsRegistrar;

	@Override
	public void onCreate() {
		super.onCreate();
		Log.d(TAG, "onCreate");
		final int port = 1616;
		httpServer = new HttpServer(this, port);

		new Thread(new HttpServerRunnable(this)).start();
		String serviceName = DeviceNameHelper.getDeviceName(this);
		if (mdnsRegistrar == null) {
			mdnsRegistrar = new MdnsRegistrar(this, serviceName);
			mdnsRegistrar.start();
			MdnsServiceInfo mdnsServiceInfo = new MdnsServiceInfo("DjitAudioNetwork", "_http._tcp.", port);
			mdnsRegistrar.registerService(mdnsServiceInfo);
			
		}

	}

	@Override
	public void onDestroy() {
		mdnsRegistrar.stop();
		mdnsRegistrar = null;

		Log.d(TAG, "onDestroy");
		try {
			httpServer.stop();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d(TAG, "onStartCommand");
		
		// This port is a separate literal and must match the one the server is created with in
		// onCreate.
		ConnectionManager.getInstance(this).register(this, DeviceNameHelper.buildAddress(this, "http", 1616) );
		mdnsRegistrar.setName(DeviceNameHelper.getDeviceName(this));
		
		return Service.START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return binder;
	}

}
