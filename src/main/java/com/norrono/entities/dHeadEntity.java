package com.norrono.entities;

import android.util.Log;

import com.norrono.base.baseSession;

import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONObject;

/**
 * Request/response header stored as an ordered string map, so toJson emits fields in insertion
 * order and unknown server keys survive a fromJson round trip.
 */
public class dHeadEntity {
    public static final int MAX_RECORD_COUNT = 50;
    public static final int DEFAULT_PAGE_SIZE = 10;
    private final String SUCCESS_CODE = "000000";
    private LinkedHashMap<String, String> _dict;

    public dHeadEntity() {
        // Any failure reading the session is only logged; fields put before it stay set, and later
        // keys are missing and read as null.
        try {
            _dict = new LinkedHashMap<String, String>();
            _dict.put("version", baseSession.getInstance().getVersion());   
            _dict.put("channel", baseSession.getInstance().getChannel());
            _dict.put("imei", baseSession.getInstance().getImei());
            _dict.put("uid", baseSession.getInstance().getUserId());
            // Empty rspcode here makes hasError report an error until the server sets "000000".
            _dict.put("apicode", "");
            _dict.put("pagesize", String.valueOf(DEFAULT_PAGE_SIZE));   //return msg size limit.
            _dict.put("page", "1");
            _dict.put("pagecount", "1");
            _dict.put("rspcode", "");               
            _dict.put("rspmsg", "");
        } catch (Exception ex) {
            Log.d("ERROR", "DHead_DHead(context) " + ex);
        }
    }
    
    private LinkedHashMap<String, String> getFields()
    {
        return _dict;
    }
    
    /**
     * Gets the version.
     *
     * @return the version
     */
    public String getVersion() {
        return _dict.get("version");
    }
    
    /**
     * Gets the api code.
     *
     * @return the operation code
     */
    public String getApiCode() {
        return _dict.get("apicode");
    }

    public String getChannel()
    {
        return _dict.get("channel");
    }
    
    /**
     * Gets the response code.
     *
     * @return the response code
     */
    public String getRspCode() {
        return _dict.get("rspcode");
    }

    /**
     * Gets the response message.
     *
     * @return the response message
     */
    public String getRspMsg() {
        return _dict.get("rspmsg");
    }

    public String getImei() {
        return _dict.get("imei");
    }
    
    /**
     * Gets the user id.
     *
     * @return the user id
     */
    public String getUserId() {
        return _dict.get("uid");
    }
    
    /**
     * Gets the page.
     *
     * @return the page
     */
    public int getPage() {
        // Null or empty yields 0; any other non-numeric text throws NumberFormatException.
        String page = _dict.get("page");
        return (page == null) || page.equals("") ? 0 : Integer.parseInt(page);
    }

    /**
     * Gets the pagesize.
     *
     * @return the pagesize
     */
    public int getPageSize() {
        String pageSize = _dict.get("pagesize");
        return (pageSize == null) || pageSize.equals("") ? 0 : Integer.parseInt(pageSize);
    }

    /**
     * Gets the pageCount.
     *
     * @return the pageCount
     */
    public int getPageCount() {
        String pageCount = _dict.get("pagecount");
        return (pageCount == null) || pageCount.equals("") ? 0 : Integer.parseInt(pageCount);
    }
    
    /**
     * Gets the Verify.
     *
     * @return the Verify
     */
    public String getVerify() {
        // "verify" is never set here, so this is null unless fromJson or reset brought it in.
        return _dict.get("verify");
    }
        
    /**
     * Sets the version.
     *
     * @param version the new version
     */
    public void setVersion(String version) {
        _dict.put("version", version);
    }
    
    /**
     * Sets the api code.
     *
     * @param apiCode the new api code
     */
    public void setApiCode(String apiCode) {
        _dict.put("apicode", apiCode);
    }

    /**
     * Sets the response code.
     *
     * @param rspCode the new rsp code
     */
    public void setRspCode(String rspCode) {
        _dict.put("rspcode", rspCode);
    }

    /**
     * Sets the response message.
     *
     * @param rspMsg the new rsp msg
     */
    public void setRspMsg(String rspMsg) {
        _dict.put("rspmsg", rspMsg);
    }
    
    public void setChannel(String channel)
    {
        _dict.put("channel", channel);
    }

    /**
     * Sets the page.
     *
     * @param page the page
     */
    public void setPage(int page) {
        _dict.put("page", String.valueOf(page));
    }

    /**
     * Sets the pagesize.
     *
     * @param pageSize the page size
     */
    public void setPageSize(int pageSize) {
        _dict.put("pagesize", String.valueOf(pageSize));
    }

    public void setImei(String imei) {
        _dict.put("imei", imei);
    }

    /**
     * Sets the pageCount.
     *
     * @param pageCount the page count
     */
    public void setPageCount(int pageCount) {
        _dict.put("pagecount", String.valueOf(pageCount));
    }

    /**
     * Sets the userid
     *
     * @param userId the user id
     */
    public void setUserId(String userId) {
        _dict.put("uid", userId);
    }

    /**
     * Only a missing rspcode counts as success besides the exact "000000"; an empty string counts
     * as an error.
     */
    public boolean hasError() {
        if (getRspCode() == null) return false;

        return !SUCCESS_CODE.equals(getRspCode());
    }

    /**
     * Replaces all fields with a copy of src; an empty or null source map leaves this header
     * unchanged rather than clearing it.
     */
    public void reset(dHeadEntity src)
    {
        LinkedHashMap<String, String> fields = src.getFields();
        if(fields != null && fields.size() > 0)
        {
            clear();
            for(String key : fields.keySet())
            {
                _dict.put(key, fields.get(key));
            }
        }
    }
    
    public void clear()
    {
        _dict.clear();
    }

    /**
     * Clears first so only the server's keys remain; defaults such as pagesize are lost if the
     * server omits them. Every value is stored as its string form.
     */
    public void fromJson(JSONObject src) {
        clear();
        Iterator<String> iterator = src.keys();
        String key = "", value = "";
        while(iterator.hasNext())
        {
            key = iterator.next();
            value = src.optString(key);
            _dict.put(key, (value == null) ? "" : value);
        }
    }
    
    /**
     * Map values are strings, so numeric fields are sent as JSON strings, e.g. "pagesize":"10".
     */
    public JSONObject toJson() throws Exception {
        JSONObject json = new JSONObject();
        for (String key : _dict.keySet())
        {
            json.put(key, _dict.get(key));
        }
        return json;
    }
}
