/*
 * Describes one advertised service by name, type and port. It serialises them as a JSON object
 * with those three keys, which toString returns as text.
 */
package app.network.discovery;

import org.json.JSONException;
import org.json.JSONObject;

/*
 Information about a service
*/
public class ServiceInfo {
    protected String type;
    protected String name;
    protected int port;
    protected ServiceInfoBase key;

    public ServiceInfo(String name, String type, int port)
    {
        super();

        this.name = name;
        this.type = type;
        this.port = port;
    }

    public ServiceInfoBase getKey() { return this.key; }

    /**
     * A JSONException is printed, and the object built so far is returned.
     */
    public JSONObject toJson()
    {
        JSONObject object = new JSONObject();

        try {
            object.put("name", this.name);
            object.put("type", this.type);
            object.put("port", this.port);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object;
    }

    @Override
    public boolean equals(Object that)
    {
        boolean b = false;

        if (that instanceof ServiceInfo)
        {
            // Two services are equal when their name, type and port all match.
            ServiceInfo other = (ServiceInfo) that;
            // Null names or types match only other nulls.
            b = this.port == other.port
                    && (this.name == null ? other.name == null : this.name.equals(other.name))
                    && (this.type == null ? other.type == null : this.type.equals(other.type));
        }

        return b;
    }
    @Override
    public String toString()
    {
        return this.toJson().toString();
    }
}
