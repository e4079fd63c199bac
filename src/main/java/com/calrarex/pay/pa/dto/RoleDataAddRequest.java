/*
 * Turns the role that entered the game (its name, district, server, id and power) plus the uid
 * into a signed form map. app_key is not a field: it is read from PPayCenter each time getArgs
 * runs, so it follows whatever that returns at that moment.
 */
package com.calrarex.pay.pa.dto;

import com.calrarex.pay.core.MD5Utils;
import com.calrarex.pay.pa.business.PPayCenter;
import com.calrarex.pay.pa.http.RPCClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the role that entered the game. getArgs builds and signs a new map on each call; the
 * sign is put last.
 */
public class RoleDataAddRequest {
    private String roleName;
    private int district;
    private String server;
    private String roleId;
    private String rolePower;
    /**
     * uid is an int here, unlike the String uid of the other requests, so an unset uid goes out as
     * "0".
     */
    private int uid;

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setDistrict(int district) {
        this.district = district;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRolePower(String rolePower) {
        this.rolePower = rolePower;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public Map<String, String> getArgs() {
        Map<String, String> map = new HashMap<>(0);
        map.put("role_name", roleName);
        map.put("district", String.valueOf(district));
        map.put("server", server);
        map.put("role_id", roleId);
        map.put("role_power", rolePower);
        map.put("uid", String.valueOf(uid));
        map.put("app_key", PPayCenter.getAppKey());
        // version precedes the sign so that the sign covers it.
        map.put("version", RPCClient.VERSION);
        map.put("sign", MD5Utils.getAccountSign(map));
        return map;
    }
}
