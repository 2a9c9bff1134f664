/*
 * Lets the user pick an image from the MediaStore images collection, copies it into a folder on
 * external storage, and gives the copy's Uri to a CoverListener. startGallery launches a pick
 * intent with the stored request code. handleActivityResult, called from the host's result
 * callback, matches that code and passes the picked Uri to ImageCopier, whose success callback
 * forwards the destination Uri. The builder needs a context, a request code of at least 1, a
 * non-empty folder name and a listener.
 */
package app.share.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import app.resources.ResourceIds;

public class GalleryHelper
{
	private static final String TAG = "b.c.a.l0.a0.d.d";
	private Context context;
	private int requestCode;
	private String folderName;
	private CoverListener listener;

	private GalleryHelper()
	{
	}

	public void startGallery(Activity activity)
	{
		// Picks from the external images collection; the chosen item's Uri comes back as the
		// result Intent's data.
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		try
		{
			activity.startActivityForResult(intent, requestCode);
		}
		catch(Exception e)
		{
			// A launch failure, such as no app handling the pick intent, shows a toast instead of
			// throwing.
			Toast.makeText(activity, activity.getText(ResourceIds.share_mix_helper_gallery_error), Toast.LENGTH_SHORT).show();
		}
	}

	public boolean handleActivityResult(int receivedRequestCode, int resultCode, Intent data)
	{
		if(receivedRequestCode == requestCode)
		{
			if(resultCode == Activity.RESULT_OK)
			{
				// data is read only on RESULT_OK, where the picker supplies the chosen item's Uri.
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
						// Runs from the copy task's onPostExecute, so the listener gets the copied
						// file's Uri, not the picked one.
						listener.onCoverSelected(outputUri);
					}

					public void onCopyFailed()
					{
						Log.d(TAG, "Fail to copy image");
					}
				};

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

			// Claims the result for any result code, so the host stops checking other helpers.
			return true;
		}

		return false;
	}

	public static class GalleryHelperBuilder
	{
		private GalleryHelper helper;
		private Context context;

		public GalleryHelperBuilder()
		{
			helper = new GalleryHelper();
		}

		public GalleryHelperBuilder setContext(Context context)
		{
			this.context = context;
			return this;
		}

		public GalleryHelperBuilder setRequestCode(int requestCode)
		{
			helper.requestCode = requestCode;
			return this;
		}

		public GalleryHelperBuilder setFolderName(String folderName)
		{
			helper.folderName = folderName;
			return this;
		}

		public GalleryHelperBuilder setCoverListener(CoverListener listener)
		{
			helper.listener = listener;
			return this;
		}

		public GalleryHelper build()
		{
			if(context != null)
			{
				// Only the application context is stored, so the helper keeps no reference to an
				// activity.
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
