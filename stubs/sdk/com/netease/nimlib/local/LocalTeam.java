/*
 * Stand-in for the NetEase NIM SDK: the in-memory IM behind the com.netease.nimlib.sdk stand-in
 * services (the SDK and its cloud are not available here). Not part of the real SDK; tests use
 * LocalServer to put users, friends and teams on the "server", to deliver incoming messages and to
 * kick the login out.
 */
package com.netease.nimlib.local;

import com.netease.nimlib.sdk.team.model.Team;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** A team kept on the in-memory server; the owner is its first member. */
public final class LocalTeam implements Team {
    private static final int MEMBER_LIMIT = 200;

    private final long createTime;
    private final Set<String> members = new LinkedHashSet<>();
    private final String name;
    private String introduce;

    LocalTeam(String name, String owner, long createTime) {
        this.name = name;
        this.createTime = createTime;
        if (owner != null) {
            members.add(owner);
        }
    }

    @Override
    public String getName() {
        return name;
    }

    /** Teams here carry no icon. */
    @Override
    public String getIcon() {
        return null;
    }

    @Override
    public String getIntroduce() {
        return introduce;
    }

    @Override
    public synchronized int getMemberCount() {
        return members.size();
    }

    @Override
    public long getCreateTime() {
        return createTime;
    }

    /** True when the logged-in account is a member. */
    @Override
    public synchronized boolean isMyTeam() {
        String me = LocalServer.get().getAccount();
        return me != null && members.contains(me);
    }

    public synchronized List<String> getMembers() {
        return new ArrayList<>(members);
    }

    public synchronized boolean hasMember(String account) {
        return members.contains(account);
    }

    public synchronized LocalTeam addMember(String account) {
        members.add(account);
        return this;
    }

    public LocalTeam setIntroduce(String introduce) {
        this.introduce = introduce;
        return this;
    }

    public int getMemberLimit() {
        return MEMBER_LIMIT;
    }
}
