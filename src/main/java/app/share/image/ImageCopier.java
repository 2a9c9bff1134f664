/*
 * Copies an image from a file, content or http(s) Uri into a new timestamped .jpg file under a
 * folder on external storage, and reports progress to a CopyFileListener. copyImage builds a
 * CopyTask, whose builder names the destination file and sorts the source by scheme. It then runs
 * the task as an AsyncTask: doInBackground opens the source and streams it to the destination, and
 * onPostExecute reports success with the destination Uri, or failure. CameraHelper also calls
 * createImageFile directly to name camera output.
 */
package app.share.image;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageCopier
{
	private static final String TAG = "b.c.a.l0.a0.d.b";

	// --------------------------------------------------------------- //
	// ---------------Copy images from uri to app folder-------------- //
	// --------------------------------------------------------------- //
	public static File createImageFile(String folderName)
	{
		// The folder sits under the external storage root and is created with any missing parents;
		// null is returned only when it is missing and mkdirs fails.
		File folderFile = new File(Environment.getExternalStorageDirectory(), folderName);
		if(!folderFile.exists() && !folderFile.mkdirs())
		{
			Log.d(TAG, "failed to create directory");
			return null;
		}

		// Names have one-second resolution, so two files named within the same second get the same
		// path, and the later write replaces the earlier one.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		String imageFileName = "IMG_" + timeStamp + ".jpg";

		return new File(folderFile.getPath() + File.separator + imageFileName);
	}

	public static void copyImage(Context context, String coverRealPath, String folderName, CopyFileListener listener)
	{
		// A null or empty path is ignored, with no listener callback.
		if(coverRealPath != null && !coverRealPath.isEmpty())
		{
			Uri coverRealUri = Uri.parse(coverRealPath);

			try
			{
				CopyTask copyTask = (new CopyTask.CopyTaskBuilder()).setContext(context).setSourceUri(coverRealUri).setDstFolder(folderName).setCopyFileListener(listener).build();
				copyTask.getDestUri();
				copyTask.execute();
			}
			catch(IllegalArgumentException e)
			{
				// Build failures, such as an empty Uri, a folder that cannot be made, a bad URL or
				// a content Uri without a context, are only printed; the listener hears nothing.
				e.printStackTrace();
			}
		}
	}

	private static class CopyTask extends AsyncTask<Void, Void, Boolean>
	{
		// 1 = file, 2 = content, 3 = http(s)
		private int sourceType;
		/**
		 * Set for file and content sources; http(s) sources read from sourceUrl instead.
		 */
		private Uri sourceUri;
		private URL sourceUrl;
		private Context context;
		private File destFile;
		private CopyFileListener listener;

		private InputStream openSource() throws IOException
		{
			InputStream is = null;
			switch(sourceType)
			{
				case 1:
					File fileSrc = new File(sourceUri.getPath());
					// A file source must be an existing regular file outside this app's data
					// directory; anything else throws FileNotFoundException, which doInBackground
					// turns into a failed copy.
					if(fileSrc.exists() && fileSrc.isFile() && !isInAppDataDir(fileSrc))
					{
						is = new FileInputStream(fileSrc);
					}
					else
					{
						throw new FileNotFoundException("uriSrcFile is invalide : " + sourceUri.toString());
					}
					break;
				case 2:
					is = context.getContentResolver().openInputStream(sourceUri);
					break;
				case 3:
					is = sourceUrl.openStream();
					break;
				default:
					break;
			}

			return is;
		}

		private boolean isInAppDataDir(File file) throws IOException
		{
			// With no context the check cannot run, and the file counts as outside the data
			// directory.
			if(context == null || context.getApplicationInfo().dataDir == null)
			{
				return false;
			}
			// Canonical paths resolve symlinks and '..' segments before the prefix comparison.
			String dataDir = new File(context.getApplicationInfo().dataDir).getCanonicalPath();
			String path = file.getCanonicalPath();
			// The added separator stops sibling folders from matching: with dataDir
			// /data/data/app, /data/data/app/files/a.jpg is inside but /data/data/app2/a.jpg is
			// not.
			return path.equals(dataDir) || path.startsWith(dataDir + File.separator);
		}

		private Uri getDestUri()
		{
			return Uri.fromFile(destFile);
		}

		@Override
		protected Boolean doInBackground(Void... params)
		{
			// onStart runs on the background thread; onCopySucceeded and onCopyFailed run later on
			// the main thread through onPostExecute.
			listener.onStart();

			boolean succeeded = false;

			InputStream is = null;
			OutputStream os = null;
			try
			{
				is = openSource();
				os = new FileOutputStream(destFile);

				byte[] buffer = new byte[1024];
				int rb = 0;
				// Copies in 1024-byte chunks until read returns -1 at the end of the stream.
				while((rb = is.read(buffer)) > 0)
				{
					os.write(buffer, 0, rb);
				}

				// Reached only after every chunk is written; an IOException while opening, reading
				// or writing leaves this false.
				succeeded = true;
			}
			catch(FileNotFoundException e)
			{
				e.printStackTrace();
			}
			catch(IOException e)
			{
				e.printStackTrace();
			}
			finally
			{
				// Each stream is closed in its own try, so a failure closing the input still lets
				// the output close.
				if(is != null)
				{
					try
					{
						is.close();
					}
					catch(IOException e)
					{
						e.printStackTrace();
					}
				}
				if(os != null)
				{
					try
					{
						os.close();
					}
					catch(IOException e)
					{
						e.printStackTrace();
					}
				}
			}

			return succeeded;
		}

		@Override
		protected void onPostExecute(Boolean result)
		{
			// The Boolean is null-checked before unboxing; null counts as failure.
			if(result != null && result)
			{
				listener.onCopySucceeded(getDestUri());
			}
			else
			{
				listener.onCopyFailed();
			}
		}

		public static class CopyTaskBuilder
		{
			private CopyTask task;
			private String dstFolder;
			private Uri srcUri;
			private Context context;

			public CopyTaskBuilder()
			{
				task = new CopyTask();
			}

			public CopyTaskBuilder setContext(Context context)
			{
				this.context = context;
				return this;
			}

			public CopyTaskBuilder setSourceUri(Uri uri)
			{
				this.srcUri = uri;
				return this;
			}

			public CopyTaskBuilder setDstFolder(String folderName)
			{
				this.dstFolder = folderName;
				return this;
			}

			public CopyTaskBuilder setCopyFileListener(CopyFileListener listener)
			{
				task.listener = listener;
				return this;
			}

			public CopyTask build()
			{
				if(srcUri == null || srcUri.toString().isEmpty())
				{
					throw new IllegalArgumentException("use setSrcUri(Uri)");
				}
				else if(dstFolder == null || dstFolder.isEmpty())
				{
					throw new IllegalArgumentException("use setDstFolder(String)");
				}
				else if(task.listener == null)
				{
					throw new IllegalArgumentException("use setCopyFileListener(CopyFileListener)");
				}

				// The destination name is fixed at build time, before the copy starts.
				task.destFile = createImageFile(dstFolder);
				if(task.destFile == null)
				{
					throw new IllegalArgumentException("failed to create folder");
				}

				// Scheme checks use equals, so they are case-sensitive; http and https share the
				// URL stream path.
				if(srcUri.getScheme().equals("http") || srcUri.getScheme().equals("https"))
				{
					task.sourceType = 3;
					try
					{
						task.sourceUrl = new URL(srcUri.toString());
					}
					catch(MalformedURLException e)
					{
						e.printStackTrace();
						throw new IllegalArgumentException("malfomed url : " + srcUri.toString());
					}
				}
				else if(srcUri.getScheme().equals("content"))
				{
					task.sourceType = 2;
					if(context != null)
					{
						task.context = context.getApplicationContext();
					}
					else
					{
						// A content source needs a context for its ContentResolver; a file source
						// uses the context only for the data-directory check, so there it is
						// optional.
						throw new IllegalArgumentException("use with(Context)");
					}
					task.sourceUri = srcUri;
				}
				else if(srcUri.getScheme().equals("file"))
				{
					task.sourceType = 1;
					if(context != null)
					{
						task.context = context.getApplicationContext();
					}
					task.sourceUri = srcUri;
				}

				return task;
			}
		}
	}

	/**
	 * Callbacks for one copy: onStart first, then onCopySucceeded with the destination Uri or
	 * onCopyFailed.
	 */
	public interface CopyFileListener
	{
		void onStart();

		void onCopySucceeded(Uri outputUri);

		void onCopyFailed();
	}
}
