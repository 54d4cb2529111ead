package com.tencent.tme.player;

import org.json.JSONObject;

/**
 * An HTTP request the player needs made (its path and JSON parameters); the host makes it and
 * hands the answer to the callback.
 */
public class TMESPlayerRequest {
    public String host;
    public JSONObject params;
    public TMESPlayerRequestCallback callback;
}
