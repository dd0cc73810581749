/*
 * Gson maps a route's JSON object onto this bean: "routeId" and "routeName" fill the two fields,
 * and the getters and setters read and write them without any checks.
 */
package hik.common.hi.core.server.client.main.entity;

import com.google.gson.annotations.SerializedName;

/** A route (network path) of the platform. */
public class HiRoute {
    @SerializedName("routeId")
    private String mRouteId;
    @SerializedName("routeName")
    private String mRouteName;

    public String getRouteId() {
        return mRouteId;
    }

    public void setRouteId(String routeId) {
        this.mRouteId = routeId;
    }

    public String getRouteName() {
        return mRouteName;
    }

    public void setRouteName(String routeName) {
        this.mRouteName = routeName;
    }
}
