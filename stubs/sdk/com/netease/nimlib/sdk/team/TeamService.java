/*
 * Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk). The SDK is not served at a usable version
 * (only an incomplete 2016 release, which needs native code) and its IM cloud cannot be reached here,
 * so this is a plain in-memory IM (see com.netease.nimlib.local.LocalServer). Only the members the
 * project calls, plus what the UIKit stand-in needs.
 */
package com.netease.nimlib.sdk.team;

import com.netease.nimlib.local.LocalFuture;
import com.netease.nimlib.local.LocalServer;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.team.model.Team;

/** Teams (groups). Teams are created on the server side (LocalServer.createTeam). */
public class TeamService {

    /** Looks a team up by id; fails with 803 when there is none. */
    public InvocationFuture<Team> searchTeam(String teamId) {
        Team team = LocalServer.get().team(teamId);
        return team != null ? LocalFuture.success(team) : LocalFuture.<Team>failed(ResponseCode.RES_ETEAM_NOT_EXIST);
    }

    /** The team, or null. */
    public Team queryTeamBlock(String teamId) {
        return LocalServer.get().team(teamId);
    }

    /**
     * Asks to join. The team takes the logged-in account at once (success with the team), except:
     * 809 = already a member, 806 = team full, 803 = no such team, 1000 = not logged in. The
     * stand-in's teams need no verification, so the postscript goes nowhere.
     */
    public InvocationFuture<Team> applyJoinTeam(String teamId, String postscript) {
        int code = LocalServer.get().applyJoinTeam(teamId);
        return code == ResponseCode.RES_SUCCESS ? LocalFuture.success(LocalServer.get().team(teamId))
                : LocalFuture.<Team>failed(code);
    }
}
