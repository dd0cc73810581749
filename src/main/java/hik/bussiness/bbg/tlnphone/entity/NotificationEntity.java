/*
 * Holds one push notification parsed from JSON, with Gson mapping the "loc-key" property onto
 * lockey. getValues resolves a key from the free-form ext map and falls back to a nested map when
 * the top-level value is absent.
 */
package hik.bussiness.bbg.tlnphone.entity;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Map;

@Keep
public class NotificationEntity {
  private String eventId;
  private String eventName;
  private String eventLvl;
  private String stopTime;
  private String eventType;
  private String status;
  private String happenTime;
  @SerializedName("loc-key")
  private String lockey;
  private ArrayList<String> clients;
  private Map<String,Object> ext;

  public Map<String, Object> getExt() {
    return ext;
  }

  public void setExt(Map<String, Object> ext) {
    this.ext = ext;
  }

  public String getEventId() {
    return eventId;
  }

  public void setEventId(String eventId) {
    this.eventId = eventId;
  }

  /**
   * Reduces the client list to its first entry, or "" when the list is null or empty; callers then
   * run substring checks such as contains("elsphone") on that single string.
   */
  public String getClients() {
    return clients == null || clients.isEmpty() ? "" : clients.get(0);
  }

  public void setClients(ArrayList<String> clients) {
    this.clients = clients;
  }

  public String getLockey() {
    return lockey;
  }

  public void setLockey(String lockey) {
    this.lockey = lockey;
  }

  public String getEventName() {
    return eventName;
  }

  public void setEventName(String eventName) {
    this.eventName = eventName;
  }

  public String getStopTime() {
    return stopTime;
  }

  public void setStopTime(String stopTime) {
    this.stopTime = stopTime;
  }

  public String getEventLvl() {
    return eventLvl;
  }

  public void setEventLvl(String eventLvl) {
    this.eventLvl = eventLvl;
  }

  public String getEventType() {
    return eventType;
  }

  public void setEventType(String eventType) {
    this.eventType = eventType;
  }

  public String getStatus() {
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public String getHappenTime() {
    return happenTime;
  }

  public void setHappenTime(String happenTime) {
    this.happenTime = happenTime;
  }

  public String getValues(String key){
    if (ext == null){
      if (!getClients().contains("elsphone")&&"type".equals(key)){
        return "todo";
      }else {
        return "";
      }

    }
    // A missing key or a null value becomes the string "null", which the next check treats as the
    // absent marker.
    String result = String.valueOf(ext.get(key));
    if ("null".equals(result)|| "comId".equals(key)){
      Map<String,Object> map = null;
      if ("todo".equals(String.valueOf(ext.get("type")))){
        try {
          map = (Map<String, Object>) ext.get("todoListVo");
        }catch (Exception e){
          map = (Map<String, Object>) JSONObject.parse(String.valueOf(ext.get("todoListVo")));
        }
      }else {
        try {
          map = (Map<String, Object>) ext.get("messageDataVo");
        }catch (Exception e){
          map = (Map<String, Object>) JSONObject.parse(String.valueOf(ext.get("messageDataVo")));
        }
      }
      if (map!=null){
        // For comId, a differing nested value is appended: top-level "A" with nested "B" gives
        // "A|B". Equal values, or any other key, take the nested value, which turns into "null"
        // when the nested map lacks it.
        if (!"null".equals(result)&&"comId".equals(key)&&!result.equals(map.get(key))){
          result = result + "|"+ map.get(key);
        }else {
          result = String.valueOf(map.get(key));
        }

      }

    }
    return result;
  }
}
