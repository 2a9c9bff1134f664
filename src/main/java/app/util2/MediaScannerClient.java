/*
 * Asks the system media scanner to index one file. The constructor builds a connection with this
 * object as its client, and connect binds it. onMediaScannerConnected then submits the stored path
 * and MIME type, and onScanCompleted disconnects and clears both fields.
 */
package app.util2;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

public class MediaScannerClient implements MediaScannerConnection.MediaScannerConnectionClient{

	 private MediaScannerConnection scannerConnection;	 
	 private String filePath;	 
	 private String mimeType;
	 
	 public MediaScannerClient(Context context,String filePath,String mimeType){
	  scannerConnection = new MediaScannerConnection(context,this);
	  this.filePath = filePath;
	  this.mimeType = mimeType;
	 }
	 
	 public void connect(){
	  scannerConnection.connect();
	 }
	 
	 @Override
	 public void onMediaScannerConnected() {
	  scannerConnection.scanFile(filePath, mimeType); 
	 }
	 
	 @Override
	 public void onScanCompleted(String path, Uri uri) {
	  scannerConnection.disconnect();
	  filePath = null;
	  mimeType = null;
	 }	
}
