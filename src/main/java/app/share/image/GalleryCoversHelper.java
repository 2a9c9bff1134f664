/*
 * Opens GalleryCoversActivity with a list of web cover strings. When it returns, the picked image
 * is copied into the given folder on external storage, and the copy's Uri goes to the
 * CoverListener. The copy runs through ImageCopier, so the listener is called later, after the
 * background copy ends, and not at all if the copy fails. Instances come only from the builder,
 * which needs a context, a request code of at least 1, a non-empty folder name and a listener.
 */
package app.share.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.renvoza.core.activities.share.GalleryCoversActivity;

import java.util.List;

public class GalleryCoversHelper
{
	private static final String TAG = "b.c.a.l0.a0.d.e";
	private Context context;
	private int requestCode;
	private String folderName;
	private CoverListener listener;

	private GalleryCoversHelper()
	{
	}

	public boolean handleActivityResult(int receivedRequestCode, int resultCode, Intent data)
	{
		if(receivedRequestCode == requestCode)
		{
			if(resultCode == Activity.RESULT_OK)
			{
				// On RESULT_OK the returned Intent's data Uri is the copy source; ImageCopier
				// parses its string form back to choose file, content or http(s) handling.
				String coverRealPath = data.getData().toString();

				final ImageCopier.CopyFileListener copyFileListener = new ImageCopier.CopyFileListener()
				{
					public void onStart()
					{
						Log.d(TAG, "Start to copy image");
					}

					public void onCopySucceeded(Uri outputUri)
					{
						Log.d(TAG, "Image saved to: " + outputUri.toString());
						listener.onCoverSelected(outputUri);
					}

					public void onCopyFailed()
					{
						Log.d(TAG, "Fail to copy image");
					}
				};

				// If ImageCopier rejects the source, for example an empty Uri string or a folder
				// that cannot be created, it only prints the error and makes no listener callback.
				ImageCopier.copyImage(context, coverRealPath, folderName, copyFileListener);
			}
			else if(resultCode == Activity.RESULT_CANCELED)
			{
				Log.d(TAG, "User go back");
			}
			else
			{
				Log.d(TAG, "Open gallery failed");
			}

			// True for any result code that carries this request code, including cancel and
			// failure, which are only logged.
			return true;
		}

		return false;
	}

	public void startCoversGallery(Activity activity, List<String> webCovers)
	{
		// The intent is built from the stored application context; the activity is used only to
		// start it and receive the result.
		Intent intent = GalleryCoversActivity.createIntent(context, webCovers);
		activity.startActivityForResult(intent, requestCode);
	}

	public static class GalleryCoversHelperBuilder
	{
		private GalleryCoversHelper helper;
		private Context context;

		public GalleryCoversHelperBuilder()
		{
			helper = new GalleryCoversHelper();
		}

		public GalleryCoversHelperBuilder setContext(Context context)
		{
			this.context = context;
			return this;
		}

		public GalleryCoversHelperBuilder setRequestCode(int requestCode)
		{
			helper.requestCode = requestCode;
			return this;
		}

		public GalleryCoversHelperBuilder setFolderName(String folderName)
		{
			helper.folderName = folderName;
			return this;
		}

		public GalleryCoversHelperBuilder setCoverListener(CoverListener listener)
		{
			helper.listener = listener;
			return this;
		}

		public GalleryCoversHelper build()
		{
			if(context != null)
			{
				// Here the application context is taken at build time, not in setContext as
				// CameraHelperBuilder does.
				helper.context = context.getApplicationContext();
			}
			else
			{
				throw new IllegalArgumentException("use with(Context)");
			}

			if(helper.requestCode <= 0)
			{
				throw new IllegalArgumentException("use setRequestCode(int) with value [1;n]");
			}
			else if(helper.folderName == null || helper.folderName.isEmpty())
			{
				throw new IllegalArgumentException("use setFolderName(String)");
			}
			else if(helper.listener == null)
			{
				throw new IllegalArgumentException("use setCoverListener(CoverListener)");
			}

			return helper;
		}
	}
}
