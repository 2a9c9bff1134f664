/*
 * Reads the stored username from private preferences on every call, falling back to the build
 * display string when none is saved.
 */
package app.network.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

public class AccountStore {

	private void loadUsername(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("preferencesNetworkSource", Context.MODE_PRIVATE);
		this.username = prefs.getString("username", Build.DISPLAY);
	}
    
    private String username;
    
    public String getUsername(Context context)
    {
    	this.loadUsername(context);
    	return this.username;
    }
}
