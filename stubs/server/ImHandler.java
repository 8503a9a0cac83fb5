/*
 * Server replacement: a handler of one IM request (service id, command id); see ImServer.
 */
package server;

import com.google.gson.JsonObject;

public interface ImHandler {
    /**
     * Handles a request from session s. The returned object is sent back as the reply (same
     * service id, command id and sequence number); null sends no reply.
     */
    JsonObject handle(ImSession s, JsonObject body) throws Exception;
}
