package app.network;

import android.content.Context;
import android.content.SharedPreferences;

import app.network.service.NetworkStateReceiver;

public class NetworkState {
// Indicates if the network stack is active or not.
// It is active if the local stack services are available AND if the user has not turned off his visibility
	public static class Builder {
		private NetworkState state;

		public Builder()
		{
			super();
			state = new NetworkState();
		}
		public Builder setContext(Context context)
		{
			state.context = context;
			return this;
		}
		public NetworkState build()
		{
			if (state.context == null)
			{
				throw new IllegalArgumentException("context can't be null");
			}
			// Keeps the application context so the state never holds on to a shorter-lived context
			// passed in.
			state.context = state.context.getApplicationContext();
			// Loading needs the context, so it has to come after the context is set.
			state.load();
			return state;
		}
	}

	private void save()
	{
		SharedPreferences prefs = this.context.getSharedPreferences("preferencesNetwork", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();

		editor.putBoolean("isVisible", this.visible);
		editor.putBoolean("isAvailable", this.available);

		// commit() writes synchronously, so the values are on disk before the availability
		// broadcast is sent.
		editor.commit();
	}

	private NetworkState()
	{
      	super();
	}

	private void load()
    {
    	SharedPreferences prefs = this.context.getSharedPreferences("preferencesNetwork", Context.MODE_PRIVATE);
       	
       	// Both flags default to true, so a fresh install starts active.
       	visible = prefs.getBoolean("isVisible", true);
       	available = prefs.getBoolean("isAvailable", true);
    }
	
	private Context context;
	private boolean visible;
	private boolean available;

	// is called when network is available or not
	public void setAvailable(boolean available)
	{
		this.available = available;
		
		this.save();
		// Saved before the broadcast so a receiver reading the preferences sees the new value.
		NetworkStateReceiver.sendAvailability(this.context, this.available);
	}

	// Active means that the user is available for network communication
	// Implies network stack is available and user has not turned off his visibility
	public  boolean isActive()
	{
		return this.available && this.visible;
	}
}
