/*
 * Launches the system camera so the photo is written straight to a new timestamped file under the
 * given folder on external storage, then reports that file's Uri to a CoverListener. A helper can
 * only be made through its builder, which rejects a missing context, a request code below 1, an
 * empty folder name or no listener. startCamera must run before handleActivityResult, since the
 * listener gets the Uri stored by the latest startCamera call.
 */
package app.share.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;

import app.resources.ResourceIds;

public class CameraHelper
{
	private Context context;
	private int requestCode;
	private String folderName;
	private CoverListener listener;
	/**
	 * Set by each successful startCamera call and read back in handleActivityResult.
	 */
	private Uri outputUri;

	private CameraHelper()
	{
	}

	private Uri createOutputUri()
	{
		// createImageFile may return null, and Uri.fromFile then throws before the camera is
		// started; startCamera shows the camera error for it.
		File imageFile = ImageCopier.createImageFile(folderName);
		return Uri.fromFile(imageFile);
	}

	public void startCamera(Activity activity)
	{
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		try
		{
			outputUri = createOutputUri();
			intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
			// The camera writes the full image to outputUri, so the result Intent's data is never
			// read; handleActivityResult uses the stored Uri instead.
			activity.startActivityForResult(intent, requestCode);
		}
		catch(Exception e)
		{
			// Any failure ends here, including no app able to take the capture intent; only a
			// short toast is shown and the listener is not called.
			Toast.makeText(activity, activity.getText(ResourceIds.share_mix_helper_camera_error), Toast.LENGTH_SHORT).show();
		}
	}

	public boolean isCameraAvailable()
	{
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
	}

	/**
	 * Returns true for this helper's request code whether or not the capture succeeded, so the
	 * host can stop dispatching; the listener fires only on RESULT_OK.
	 */
	public boolean handleActivityResult(int receivedRequestCode, int resultCode, Intent data)
	{
		if(receivedRequestCode == requestCode)
		{
			if(resultCode == Activity.RESULT_OK)
			{
				listener.onCoverSelected(outputUri);
			}

			return true;
		}

		return false;
	}

	public static class CameraHelperBuilder
	{
		private CameraHelper helper;
		private Context context;

		public CameraHelperBuilder()
		{
			helper = new CameraHelper();
		}

		public CameraHelperBuilder setContext(Context context)
		{
			// Only the application context is kept, so the helper does not hold an activity.
			this.context = context.getApplicationContext();
			return this;
		}

		public CameraHelperBuilder setRequestCode(int requestCode)
		{
			helper.requestCode = requestCode;
			return this;
		}

		public CameraHelperBuilder setFolderName(String folderName)
		{
			helper.folderName = folderName;
			return this;
		}

		public CameraHelperBuilder setCoverListener(CoverListener listener)
		{
			helper.listener = listener;
			return this;
		}

		public CameraHelper build()
		{
			if(context != null)
			{
				helper.context = context;
			}
			else
			{
				throw new IllegalArgumentException("use with(Context)");
			}

			// Checks run in this order and only the first failure is reported; for example,
			// request code 0 fails here even if the folder name is also missing.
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
