package app.network.discovery;

import java.util.ArrayList;

/*
Roles :
- Listening for remote discovery requests (receiving broadcast)
- Collecting all services information on a server
- Responding to discovery with collected services information
*/
public class ServiceInfoBroadcaster {
	private ServiceInfoThread thread = null;
	private Thread servicesDiscoveryThread = null;

    public ServiceInfoBroadcaster(String hostname)
    {
        super();

        new ArrayList<ServiceInfoBase>();
    }

    public void setHostName(String hostname)
    {
    }

	public void stop()
	{
		if (this.thread != null)
		{
			// Clears the loop flag and closes the socket, so a thread blocked in receive ends; the
			// port is free only once that thread has left its receive.
			this.thread.stop();
			this.thread = null;
			try {
				this.servicesDiscoveryThread.join(1000);
			} catch (InterruptedException ignored) {
			}
		}
	}

	public void start()
	{
        // Each call creates a new thread; a previous one is not stopped here.
        this.thread = new ServiceInfoThread();
		servicesDiscoveryThread = new Thread(this.thread);
		servicesDiscoveryThread.start();
	}

	public void addService(ServiceInfo serviceInfo) {
		// Services added before start or after stop are dropped.
		if (this.thread != null)
			this.thread.addService(serviceInfo);
	}
}
