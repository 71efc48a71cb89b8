// Stand-in for QuickSDK (a channel's sign-in and billing service, not rebuilt here).
package com.quicksdk.entity;

public class GameRoleInfo {
    public String serverID, serverName, gameRoleName, gameRoleID, gameBalance, vipLevel, gameUserLevel;
    public String partyName, gameRolePower, roleCreateTime, partyId, gameRoleGender, partyRoleId;
    public String partyRoleName, professionId, profession, friendlist;
}
