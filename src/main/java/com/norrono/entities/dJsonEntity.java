/*
 * Wraps a message as a dHeadEntity head plus a JSON body, parsing it from and writing it back to a
 * {"head":…, "body":…} string.
 */
package com.norrono.entities;

import android.util.Log;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public class dJsonEntity {
    private dHeadEntity _head;
    private JSONObject _body;

    public dJsonEntity() {
        _head = new dHeadEntity();
        _body = new JSONObject();
    }

    public dHeadEntity getHead() {
        return _head;
    }
    
    public JSONObject getBody() {
        return _body;
    }

    public static dJsonEntity createReceiveDJson(String jsonStr)
    {
        dJsonEntity rcvJson = new dJsonEntity();
        // Null signals a parse failure, so callers must check before use.
        if (rcvJson.fromJson(jsonStr)) {
            return rcvJson;
        }
        return null;
    }

    public boolean fromJson(String jsonStr) {
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            _head = new dHeadEntity();
            // The head's fromJson clears the session defaults and keeps only the received keys; a
            // missing head throws and yields false, while a missing or non-object body leaves
            // _body null.
            _head.fromJson(jsonObj.getJSONObject("head"));
            _body = jsonObj.optJSONObject("body");
        }
        catch(Exception e)
        {
            e.printStackTrace();
            Log.d("ERROR", "DJson_fromJson(str) " + e);
            return false;
        }
        return true;
    }

    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("head", getHead().toJson());
            // Putting a null body removes the key, so the output then has no "body".
            json.put("body", getBody());
            return json.toString();
        }
        catch(Exception e)
        {
            Log.d("ERROR", "DJson_toJson() " + e);
            e.printStackTrace();
        }
        return json.toString();
    }

    public byte[] toBytes() throws UnsupportedEncodingException {
        return toJson().getBytes("utf-8");
    }
}
