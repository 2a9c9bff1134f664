package app.network.discovery;

import android.util.Log;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ServiceInfoThread implements Runnable {
    private boolean running;
    private int port;
    private List<ServiceInfo> services;
    private DatagramSocket socket;

    private byte[] buildResponse()
    {
        JSONArray ja = new JSONArray();

        // The services list is read here while addService may modify it from another thread.
        for (ServiceInfo si : services)
        {
            ja.put(si.toJson());
        }

        // Uses the platform default charset; the reply must fit the client's buffer, since one
        // datagram carries it all.
        return ja.toString().getBytes();
    }

    public ServiceInfoThread()
    {
        super();

        this.running = true;
        // Fixed discovery port 8888, bound on all interfaces.
        this.port = 8888;
        this.services = new ArrayList<ServiceInfo>();
    }

    public void addService(ServiceInfo service) {
        if (!this.services.contains(service))
            this.services.add(service);
    }

    public void stop()
    {
        this.running = false;
        // Closing the socket ends a receive that is waiting and frees the port for the next start.
        if (this.socket != null)
        {
            this.socket.close();
        }
    }

    @Override
    public void run()
    {
        try {
            // create the server socket
            socket = new DatagramSocket(this.port, InetAddress.getByName("0.0.0.0"));
            socket.setBroadcast(true);

            // running is checked between packets; stop() closes the socket to end a waiting receive.
            while (this.running) {

                // wait for a packet
                byte[] buf = new byte[2048];
                DatagramPacket packet = new DatagramPacket(buf, buf.length);
                // Blocks until a request arrives; its content is ignored, any datagram gets the
                // reply.
                socket.receive(packet);

                Log.d("ServiceInfoThread", "Receive request, respond to : " + packet.getAddress() + " - " + packet.getPort());

                // send to client
                byte[] msg = buildResponse();
                // Replies unicast to the sender's address and port.
                DatagramPacket sendPacket = new DatagramPacket(msg, msg.length, packet.getAddress(), packet.getPort());
                socket.send(sendPacket);
            }
            socket.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
