/*
 * Registers three routes on the given server. Every answer uses one envelope with code "0", msg
 * "success" and a data object. The product route lists a single domestic product. The service
 * route points the requested component back at this same server. The SSO route issues a client
 * token derived from the user code.
 */
package hik.bussiness.bbg.tlnphone;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import platform.EventsModule;
import platform.PlatformServer;

/**
 * What the platform's core and SSO services answer for the event centre: the addresses of tlnc
 * (1.6.0), els and mps on this server, a domestic product, and client tokens.
 */
final class PlatformCore {
    static void serve(PlatformServer server) {
        server.get("/coreService/v1/products", r -> {
            JsonObject product = new JsonObject();
            product.addProperty("productId", "site");
            product.addProperty("releaseScope", "domestic");
            JsonArray list = new JsonArray();
            list.add(product);
            JsonObject data = new JsonObject();
            data.add("list", list);
            return answer(data);
        });
        server.get("/coreService/v2/service", r -> {
            String component = r.query.get("componentId");
            // Only mps is treated differently. For componentId=mps the entry is key websocketPort,
            // protocol ws, on EventsModule.websocketPort(server). For componentId=tlnc it is
            // webPort, http, on server.port(), with version 1.6.0. Any other component gets the
            // http entry with version 1.0.0.
            boolean mps = "mps".equals(component);
            JsonObject address = new JsonObject();
            address.addProperty("key", mps ? "websocketPort" : "webPort");
            address.addProperty("netProtocol", mps ? "ws" : "http");
            address.addProperty("ip", "127.0.0.1");
            address.addProperty("port", mps ? EventsModule.websocketPort(server) : server.port());
            JsonArray addresses = new JsonArray();
            addresses.add(address);
            JsonObject data = new JsonObject();
            data.addProperty("componentId", component);
            // serviceType is echoed back as it was asked, so the caller can match the answer to
            // its request.
            data.addProperty("serviceType", r.query.get("serviceType"));
            data.addProperty("componentVersion", "tlnc".equals(component) ? "1.6.0" : "1.0.0");
            data.add("address", addresses);
            return answer(data);
        });
        server.post("/ssoService/v1/applyCT", r -> {
            JsonObject data = new JsonObject();
            // The token is "ST-" followed by the posted userCode, so admin yields ST-admin.
            data.addProperty("CT", "ST-" + r.json().get("userCode").getAsString());
            return answer(data);
        });
    }

    /**
     * Wraps a data object in the code/msg/data envelope that all three routes share.
     */
    private static JsonObject answer(JsonObject data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", "0");
        answer.addProperty("msg", "success");
        answer.add("data", data);
        return answer;
    }
}
