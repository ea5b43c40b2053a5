/*
 * Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk). The SDK is not served at a usable version
 * (only an incomplete 2016 release, which needs native code) and its IM cloud cannot be reached here,
 * so this is a plain in-memory IM (see com.netease.nimlib.local.LocalServer). Only the members the
 * project calls, plus what the UIKit stand-in needs.
 */
package com.netease.nimlib.sdk.friend;

import com.netease.nimlib.local.LocalFuture;
import com.netease.nimlib.local.LocalServer;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.friend.constant.FriendFieldEnum;
import com.netease.nimlib.sdk.friend.constant.VerifyType;
import com.netease.nimlib.sdk.friend.model.AddFriendData;
import com.netease.nimlib.sdk.friend.model.Friend;

import java.util.List;
import java.util.Map;

/** Friends of the logged-in account. Friendship is mutual. */
public class FriendService {

    public boolean isMyFriend(String account) {
        return LocalServer.get().isFriend(account);
    }

    /** The friend record, or null when account is not a friend. */
    public Friend getFriendByAccount(String account) {
        return LocalServer.get().friend(account);
    }

    /** Accounts of all friends, in the order they became friends. */
    public List<String> getFriendAccounts() {
        return LocalServer.get().friendAccounts();
    }

    /**
     * DIRECT_ADD makes the two accounts friends at once. VERIFY_REQUEST leaves an AddFriend
     * system message for the other account; they become friends when it accepts
     * (ackAddFriendRequest). Success means the request was done or sent.
     */
    public InvocationFuture<Void> addFriend(AddFriendData data) {
        int code = LocalServer.get().addFriend(data.getAccount(), data.getVerifyType() == VerifyType.DIRECT_ADD,
                data.getMsg());
        return code == ResponseCode.RES_SUCCESS ? LocalFuture.<Void>success(null) : LocalFuture.<Void>failed(code);
    }

    /** Accepts (agree) or declines the friend request that account sent to the logged-in account. */
    public InvocationFuture<Void> ackAddFriendRequest(String account, boolean agree) {
        int code = LocalServer.get().ackFriendRequest(account, agree);
        return code == ResponseCode.RES_SUCCESS ? LocalFuture.<Void>success(null) : LocalFuture.<Void>failed(code);
    }

    /** Changes the alias (the only field kept); fails with 404 when account is not a friend. */
    public InvocationFuture<Void> updateFriendFields(String account, Map<FriendFieldEnum, Object> fields) {
        int code = LocalServer.get().updateFriend(account, fields);
        return code == ResponseCode.RES_SUCCESS ? LocalFuture.<Void>success(null) : LocalFuture.<Void>failed(code);
    }
}
