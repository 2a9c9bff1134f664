/*
 * Answers GET requests with a JSON object holding this device's id, the stored account user name
 * and the device model. The query is parsed only so that a URI that cannot be parsed fails as a
 * bad request before any work is done. An encoding failure while building the JSON body is turned
 * into an internal server error.
 */
package app.network.server.command;

import android.content.Context;
import android.os.Build;

import app.music.model.UserEntity;
import app.network.account.AccountStore;
import app.network.util.DeviceIdUtils;
import app.network.util.HttpUtils;

import http.error.server.InternalServerErrorException;
import http.handler.AbstractCommandHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.protocol.HttpContext;

public class UserCommandHandler extends AbstractCommandHandler {

    public UserCommandHandler(Context context) {
        super(context, "UserCommandHandler");
    }

    /**
     * Returns the local user information: device id, account user name and device model.
     *
     * @param request  HTTP request.
     * @param response HTTP response.
     * @param context  HTTP context.
     */
    @Override
    public void handleGet(HttpRequest request, HttpResponse response, HttpContext context) {
        // Extract query parameters
        HttpUtils.parseQuery(request.getRequestLine().getUri());

        try {
            String uuid = DeviceIdUtils.getDeviceId(this.context);
            String ownerUsername = new AccountStore().getUsername(this.context);
            String modelString = Build.MODEL;

            // writeJson sets status 200, the JSON content type and the no-cache headers, so
            // nothing else here needs to touch the response.
            HttpUtils.writeJson(response, new UserEntity(uuid, ownerUsername, modelString));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            throw new InternalServerErrorException();
        }
    }

}
