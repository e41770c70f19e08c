/*
 * Role data that the game sets and the SDK only turns into JSON, both for role reports and as the
 * role field of an order, so it exposes setters only.
 */
package com.sdk.arksdk.bean;

import com.sdk.arksdk.utils.NotProguard;

/**
 * 游戏角色信息
 */
@NotProguard
public class ArkRoleInfo {
    private String roleId;
    private String roleName;
    private String serverId;

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }
}
