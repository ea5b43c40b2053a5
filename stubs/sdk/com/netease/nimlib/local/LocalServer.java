/*
 * Stand-in for the NetEase NIM SDK: the in-memory IM behind the com.netease.nimlib.sdk stand-in
 * services (the SDK and its cloud are not available here). Not part of the real SDK; tests use
 * LocalServer to put users, friends and teams on the "server", to deliver incoming messages and to
 * kick the login out.
 */
package com.netease.nimlib.local;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;
import com.netease.nimlib.sdk.event.model.Event;
import com.netease.nimlib.sdk.event.model.EventSubscribeRequest;
import com.netease.nimlib.sdk.event.model.NimOnlineStateEvent;
import com.netease.nimlib.sdk.friend.constant.FriendFieldEnum;
import com.netease.nimlib.sdk.friend.model.Friend;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SystemMessageStatus;
import com.netease.nimlib.sdk.msg.constant.SystemMessageType;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.model.SystemMessage;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The IM "server" and the client's connection to it, in memory. One instance per application run:
 * NIMClient.init starts a fresh one. It keeps profiles, friendships, teams, messages, each account's
 * recent contacts, system messages and online states, and tells the registered observers of
 * changes. The client side is the single logged-in account ({@link #getAccount()}); everything else
 * it holds stands for other users and devices, which tests drive through the public methods here.
 * <p>
 * Observers are told on the main thread: at once when the change happens on it, else posted to it.
 * Request callbacks are told at once when set (see LocalFuture).
 */
public final class LocalServer {

    private static volatile LocalServer instance = new LocalServer(null);

    private final Context context;
    private final Observers observers = new Observers();

    private String account;
    private MsgAttachmentParser attachmentParser;

    private final Map<String, LocalUser> users = new LinkedHashMap<>();
    /** owner -> (friend account -> alias, null when none) */
    private final Map<String, Map<String, String>> friends = new HashMap<>();
    private final Map<String, LocalTeam> teams = new LinkedHashMap<>();
    private final List<LocalMessage> messages = new ArrayList<>();
    /** owner -> (session key -> recent contact), in order of first message */
    private final Map<String, Map<String, LocalRecentContact>> recents = new HashMap<>();
    /** owner -> system messages, oldest first */
    private final Map<String, List<SystemMessage>> systemMessages = new HashMap<>();
    private final Set<String> online = new HashSet<>();
    /** subscriber -> accounts whose online state it follows */
    private final Map<String, Set<String>> subscriptions = new HashMap<>();

    private LocalServer(Context context) {
        this.context = context;
    }

    /** The current server (the one NIMClient.init started last). */
    public static LocalServer get() {
        return instance;
    }

    /** Starts a fresh, empty server (NIMClient.init). */
    public static void reset(Context context) {
        instance = new LocalServer(context != null ? context.getApplicationContext() : null);
    }

    public Context getContext() {
        return context;
    }

    public Observers observers() {
        return observers;
    }

    // Login

    /** The logged-in account, null when none. */
    public synchronized String getAccount() {
        return account;
    }

    /**
     * Login at NIMClient.init: the account is usable at once; LOGINED and the login sync events
     * reach observers later from the main looper (observers registered right after init hear them).
     */
    public void autoLogin(LoginInfo info) {
        if (info.getAccount() == null || info.getAccount().isEmpty()) {
            return;
        }
        synchronized (this) {
            account = info.getAccount();
        }
        setOnline(info.getAccount(), true);
        postToMain(() -> {
            changeStatus(StatusCode.LOGINED);
            announceLoginSync();
        });
    }

    /** AuthService.login: LOGINING then LOGINED at once; the login sync events follow from the main looper. */
    public void login(LoginInfo info) {
        String previous;
        synchronized (this) {
            previous = account;
            account = info.getAccount();
        }
        if (previous != null && !previous.equals(info.getAccount())) {
            setOnline(previous, false);
        }
        changeStatus(StatusCode.LOGINING);
        setOnline(info.getAccount(), true);
        changeStatus(StatusCode.LOGINED);
        postToMain(this::announceLoginSync);
    }

    /** Shortcut for tests: logs account in as AuthService.login does. */
    public void login(String account) {
        login(new LoginInfo(account, "token"));
    }

    public void logout() {
        String was;
        synchronized (this) {
            was = account;
            account = null;
        }
        if (was != null) {
            setOnline(was, false);
        }
        changeStatus(StatusCode.UNLOGIN);
    }

    /**
     * The server ends the login (another device logged in, account banned ...): the account is
     * logged out and the online-status observers are told the given status, e.g. KICKOUT.
     */
    public void kickOut(StatusCode code) {
        String was;
        synchronized (this) {
            was = account;
            account = null;
        }
        if (was != null) {
            setOnline(was, false);
        }
        changeStatus(code);
    }

    private void changeStatus(StatusCode code) {
        runOnMain(() -> observers.onlineStatus.dispatch(code));
    }

    private void announceLoginSync() {
        observers.loginSync.dispatch(LoginSyncStatus.BEGIN_SYNC);
        observers.loginSync.dispatch(LoginSyncStatus.SYNC_COMPLETED);
    }

    // Online state

    /** Puts an account on or off line; accounts that subscribed to it are told (if logged in here). */
    public void setOnline(String who, boolean isOnline) {
        boolean notify;
        synchronized (this) {
            boolean changed = isOnline ? online.add(who) : online.remove(who);
            Set<String> followed = account != null ? subscriptions.get(account) : null;
            notify = changed && followed != null && followed.contains(who);
        }
        if (notify) {
            Event event = new Event(NimOnlineStateEvent.EVENT_TYPE,
                    isOnline ? NimOnlineStateEvent.LOGIN : NimOnlineStateEvent.LOGOUT, who);
            runOnMain(() -> observers.eventChanged.dispatch(Collections.singletonList(event)));
        }
    }

    /** EventSubscribeService.subscribeEvent; returns the publishers that failed. */
    public List<String> subscribe(EventSubscribeRequest request) {
        List<Event> current = new ArrayList<>();
        synchronized (this) {
            if (account == null || request.getEventType() != NimOnlineStateEvent.EVENT_TYPE) {
                return new ArrayList<>(request.getPublishers());
            }
            Set<String> followed = subscriptions.get(account);
            if (followed == null) {
                followed = new LinkedHashSet<>();
                subscriptions.put(account, followed);
            }
            for (String publisher : request.getPublishers()) {
                followed.add(publisher);
                current.add(new Event(NimOnlineStateEvent.EVENT_TYPE, online.contains(publisher)
                        ? NimOnlineStateEvent.LOGIN : NimOnlineStateEvent.LOGOUT, publisher));
            }
        }
        if (request.isSyncCurrentValue() && !current.isEmpty()) {
            runOnMain(() -> observers.eventChanged.dispatch(current));
        }
        return new ArrayList<>();
    }

    // Users

    /** Puts (or replaces) a profile on the server. */
    public synchronized LocalUser putUser(String account, String name, String avatar, String mobile) {
        LocalUser user = new LocalUser(name, avatar, mobile);
        users.put(account, user);
        return user;
    }

    public synchronized NimUserInfo user(String who) {
        return users.get(who);
    }

    public synchronized List<NimUserInfo> users(List<String> accounts) {
        List<NimUserInfo> result = new ArrayList<>();
        if (accounts != null) {
            for (String who : accounts) {
                LocalUser user = users.get(who);
                if (user != null) {
                    result.add(user);
                }
            }
        }
        return result;
    }

    // Friends

    /** Makes two accounts friends (both ways), without aliases. */
    public synchronized void makeFriends(String a, String b) {
        friendsOf(a).put(b, friendsOf(a).get(b));
        friendsOf(b).put(a, friendsOf(b).get(a));
    }

    private Map<String, String> friendsOf(String owner) {
        Map<String, String> map = friends.get(owner);
        if (map == null) {
            map = new LinkedHashMap<>();
            friends.put(owner, map);
        }
        return map;
    }

    public synchronized boolean isFriend(String who) {
        return account != null && friendsOf(account).containsKey(who);
    }

    public synchronized Friend friend(String who) {
        if (!isFriend(who)) {
            return null;
        }
        return new Friend(friendsOf(account).get(who));
    }

    public synchronized List<String> friendAccounts() {
        return account != null ? new ArrayList<>(friendsOf(account).keySet()) : new ArrayList<String>();
    }

    public synchronized int addFriend(String target, boolean direct, String note) {
        if (account == null) {
            return ResponseCode.RES_UNLOGIN;
        }
        if (target == null || target.isEmpty()) {
            return ResponseCode.RES_ENONEXIST;
        }
        if (direct) {
            makeFriends(account, target);
        } else {
            SystemMessage message = new SystemMessage();
            message.setType(SystemMessageType.AddFriend);
            message.setFromAccount(account);
            message.setTargetId(account);
            message.setContent(note);
            addSystemMessage(target, message);
        }
        return ResponseCode.RES_SUCCESS;
    }

    /** The logged-in account answers the friend request from requester. */
    public synchronized int ackFriendRequest(String requester, boolean agree) {
        if (account == null) {
            return ResponseCode.RES_UNLOGIN;
        }
        boolean found = false;
        for (SystemMessage message : systemMessagesOf(account)) {
            if (message.getType() == SystemMessageType.AddFriend && requester != null
                    && requester.equals(message.getFromAccount()) && message.getStatus() == SystemMessageStatus.init) {
                message.setStatus(agree ? SystemMessageStatus.passed : SystemMessageStatus.declined);
                message.setUnread(false);
                found = true;
            }
        }
        if (!found) {
            return ResponseCode.RES_ENONEXIST;
        }
        if (agree) {
            makeFriends(account, requester);
        }
        return ResponseCode.RES_SUCCESS;
    }

    public synchronized int updateFriend(String who, Map<FriendFieldEnum, Object> fields) {
        if (!isFriend(who)) {
            return account == null ? ResponseCode.RES_UNLOGIN : ResponseCode.RES_ENONEXIST;
        }
        if (fields != null && fields.containsKey(FriendFieldEnum.ALIAS)) {
            Object alias = fields.get(FriendFieldEnum.ALIAS);
            friendsOf(account).put(who, alias != null ? String.valueOf(alias) : null);
        }
        return ResponseCode.RES_SUCCESS;
    }

    // Teams

    /** Creates (or replaces) a team whose owner is its first member. */
    public synchronized LocalTeam createTeam(String teamId, String name, String owner) {
        LocalTeam team = new LocalTeam(name, owner, System.currentTimeMillis());
        teams.put(teamId, team);
        return team;
    }

    public synchronized LocalTeam team(String teamId) {
        return teams.get(teamId);
    }

    public synchronized int applyJoinTeam(String teamId) {
        if (account == null) {
            return ResponseCode.RES_UNLOGIN;
        }
        LocalTeam team = teams.get(teamId);
        if (team == null) {
            return ResponseCode.RES_ETEAM_NOT_EXIST;
        }
        if (team.hasMember(account)) {
            return ResponseCode.RES_ETEAM_ALREADY_IN;
        }
        if (team.getMemberCount() >= team.getMemberLimit()) {
            return ResponseCode.RES_ETEAM_LIMIT;
        }
        team.addMember(account);
        return ResponseCode.RES_SUCCESS;
    }

    // System messages

    /** Leaves a system message for owner. */
    public synchronized SystemMessage addSystemMessage(String owner, SystemMessage message) {
        systemMessagesOf(owner).add(message);
        return message;
    }

    private List<SystemMessage> systemMessagesOf(String owner) {
        List<SystemMessage> list = systemMessages.get(owner);
        if (list == null) {
            list = new ArrayList<>();
            systemMessages.put(owner, list);
        }
        return list;
    }

    public synchronized int systemMessageUnreadCount() {
        if (account == null) {
            return 0;
        }
        int count = 0;
        for (SystemMessage message : systemMessagesOf(account)) {
            if (message.isUnread()) {
                count++;
            }
        }
        return count;
    }

    public synchronized List<SystemMessage> systemMessages(int offset, int limit) {
        List<SystemMessage> result = new ArrayList<>();
        if (account == null) {
            return result;
        }
        List<SystemMessage> all = new ArrayList<>(systemMessagesOf(account));
        Collections.reverse(all);
        for (int i = Math.max(0, offset); i < all.size() && result.size() < limit; i++) {
            result.add(all.get(i));
        }
        return result;
    }

    public synchronized void resetSystemMessageUnread() {
        if (account != null) {
            for (SystemMessage message : systemMessagesOf(account)) {
                message.setUnread(false);
            }
        }
    }

    // Messages

    public synchronized void setAttachmentParser(MsgAttachmentParser parser) {
        attachmentParser = parser;
    }

    /** Reads attachment text with the registered parser; null without parser or when it fails. */
    public MsgAttachment parseAttachment(String json) {
        MsgAttachmentParser parser;
        synchronized (this) {
            parser = attachmentParser;
        }
        if (parser == null || json == null) {
            return null;
        }
        try {
            return parser.parse(json);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** MsgService.sendMessage: stores the message of the logged-in account; returns a response code. */
    public int send(IMMessage message) {
        if (!(message instanceof LocalMessage)) {
            throw new IllegalArgumentException("not a message built by MessageBuilder: " + message);
        }
        LocalMessage m = (LocalMessage) message;
        List<RecentContact> changed;
        synchronized (this) {
            int code = ResponseCode.RES_SUCCESS;
            if (account == null) {
                code = ResponseCode.RES_UNLOGIN;
            } else if (m.getSessionType() == SessionTypeEnum.Team) {
                LocalTeam team = teams.get(m.getToId());
                if (team == null) {
                    code = ResponseCode.RES_ETEAM_NOT_EXIST;
                } else if (!team.hasMember(account)) {
                    code = 802;
                }
            }
            if (code != ResponseCode.RES_SUCCESS) {
                return code;
            }
            m.setFromAccount(account);
            m.setTime(System.currentTimeMillis());
            messages.add(m);
            changed = updateRecents(m);
        }
        if (!changed.isEmpty()) {
            runOnMain(() -> observers.recentContact.dispatch(changed));
        }
        return ResponseCode.RES_SUCCESS;
    }

    /** Another account sends the logged-in account a text message (P2P). */
    public IMMessage receiveText(String fromAccount, String text) {
        return receive(fromAccount, SessionTypeEnum.P2P, null, MsgTypeEnum.text, text, null);
    }

    /**
     * Another account sends the logged-in account a custom message (P2P); attachJson is read with
     * the registered attachment parser, as the SDK does for received messages.
     */
    public IMMessage receiveCustom(String fromAccount, String content, String attachJson) {
        return receive(fromAccount, SessionTypeEnum.P2P, null, MsgTypeEnum.custom, content, attachJson);
    }

    /**
     * A message from fromAccount to toId (an account or a team id; null = the logged-in account)
     * arrives at the server. When the logged-in account is a receiver, the receive and
     * recent-contact observers are told.
     */
    public IMMessage receive(String fromAccount, SessionTypeEnum sessionType, String toId, MsgTypeEnum msgType,
                             String content, String attachJson) {
        MsgAttachment attachment = attachJson != null ? parseAttachment(attachJson) : null;
        LocalMessage m;
        List<RecentContact> changed;
        boolean mine;
        synchronized (this) {
            String to = toId != null ? toId : account;
            m = new LocalMessage(fromAccount, to, sessionType, msgType, content, attachment);
            m.setTime(System.currentTimeMillis());
            messages.add(m);
            changed = updateRecents(m);
            mine = account != null && !account.equals(fromAccount) && (sessionType == SessionTypeEnum.Team
                    ? teams.containsKey(to) && teams.get(to).hasMember(account) : account.equals(to));
        }
        if (mine) {
            runOnMain(() -> {
                observers.receiveMessage.dispatch(Collections.<IMMessage>singletonList(m));
                if (!changed.isEmpty()) {
                    observers.recentContact.dispatch(changed);
                }
            });
        }
        return m;
    }

    /** Updates every owner's conversation; returns the logged-in account's changed ones. */
    private List<RecentContact> updateRecents(LocalMessage m) {
        List<RecentContact> changed = new ArrayList<>();
        String from = m.getFromAccount();
        if (m.getSessionType() == SessionTypeEnum.Team) {
            LocalTeam team = teams.get(m.getToId());
            Set<String> owners = new LinkedHashSet<>();
            if (team != null) {
                owners.addAll(team.getMembers());
            }
            if (from != null) {
                owners.add(from);
            }
            for (String owner : owners) {
                touch(owner, m.getToId(), SessionTypeEnum.Team, m, !owner.equals(from), changed);
            }
        } else {
            if (from != null) {
                touch(from, m.getToId(), m.getSessionType(), m, false, changed);
            }
            if (m.getToId() != null && !m.getToId().equals(from)) {
                touch(m.getToId(), from, m.getSessionType(), m, true, changed);
            }
        }
        return changed;
    }

    private void touch(String owner, String contactId, SessionTypeEnum type, LocalMessage m, boolean unread,
                       List<RecentContact> changed) {
        Map<String, LocalRecentContact> map = recents.get(owner);
        if (map == null) {
            map = new LinkedHashMap<>();
            recents.put(owner, map);
        }
        String key = type + ":" + contactId;
        LocalRecentContact contact = map.get(key);
        if (contact == null) {
            contact = new LocalRecentContact(contactId, type);
            map.put(key, contact);
        }
        contact.update(m, unread);
        if (owner.equals(account)) {
            changed.add(contact);
        }
    }

    /** The logged-in account's conversations, newest first. */
    public synchronized List<RecentContact> recentContacts(int limit) {
        List<RecentContact> result = new ArrayList<>();
        Map<String, LocalRecentContact> map = account != null ? recents.get(account) : null;
        if (map == null) {
            return result;
        }
        List<LocalRecentContact> all = new ArrayList<>(map.values());
        Collections.reverse(all);
        Collections.sort(all, (a, b) -> Long.compare(b.getTime(), a.getTime()));
        for (LocalRecentContact contact : all) {
            if (result.size() >= limit) {
                break;
            }
            result.add(contact);
        }
        return result;
    }

    public void clearUnread(String contactId, SessionTypeEnum type) {
        LocalRecentContact contact;
        synchronized (this) {
            Map<String, LocalRecentContact> map = account != null ? recents.get(account) : null;
            contact = map != null ? map.get(type + ":" + contactId) : null;
            if (contact == null || contact.getUnreadCount() == 0) {
                return;
            }
            contact.clearUnread();
        }
        LocalRecentContact changed = contact;
        runOnMain(() -> observers.recentContact.dispatch(Collections.<RecentContact>singletonList(changed)));
    }

    /** The logged-in account's messages of one session, oldest first. */
    public synchronized List<IMMessage> messages(String sessionId, SessionTypeEnum type) {
        List<IMMessage> result = new ArrayList<>();
        if (account == null || sessionId == null) {
            return result;
        }
        for (LocalMessage m : messages) {
            if (m.getSessionType() != type) {
                continue;
            }
            if (type == SessionTypeEnum.Team) {
                if (sessionId.equals(m.getToId())) {
                    result.add(m);
                }
            } else if ((account.equals(m.getFromAccount()) && sessionId.equals(m.getToId()))
                    || (sessionId.equals(m.getFromAccount()) && account.equals(m.getToId()))) {
                result.add(m);
            }
        }
        return result;
    }

    /** The last message sent by the logged-in account (or by anyone when nobody is logged in), or null. */
    public synchronized LocalMessage lastSentMessage() {
        for (int i = messages.size() - 1; i >= 0; i--) {
            LocalMessage m = messages.get(i);
            if (account == null || account.equals(m.getFromAccount())) {
                return m;
            }
        }
        return null;
    }

    // Threads

    /** Runs at once on the main thread, else posts to it. */
    static void runOnMain(Runnable runnable) {
        Looper main = Looper.getMainLooper();
        if (Looper.myLooper() == main) {
            runnable.run();
        } else {
            new Handler(main).post(runnable);
        }
    }

    static void postToMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
