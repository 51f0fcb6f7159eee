package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in server state for direct messages and post discussions: conversations with their
 * messages, unread counts and archive flags per member; comments, replies and likes per post.
 * Every answer is computed from this state and handed back as JSON-ready maps named after the
 * app's DsApi types; a message posted reaches the other members' relay streams.
 */
public class MessagingState {

    /** What the messaging endpoints need to know about members and posts, from the server core. */
    public interface Directory {
        boolean userExists(long userId);

        List<Long> userIds();

        /** The user as DsApiUserOverview fields (userId, displayName, ...). */
        Map<String, Object> userOverview(long userId);

        String displayName(long userId);

        String firstName(long userId);

        String email(long userId);

        String status(long userId);

        boolean isManager(long userId);

        boolean postExists(String postId);

        /** Adds delta to one of the post's statistics counters (likeCount, commentCount). */
        void addToPostStatistic(String postId, String counter, int delta);

        /** Members who shared the post, most recent first. */
        List<Long> postSharers(String postId);

        /** Members who like the post, in the order they liked it. */
        List<Long> postLikers(String postId);

        /** Records or drops the member's like of the post; false when nothing changed. */
        boolean setPostLiked(String postId, long userId, boolean liked);

        /** The post as DsApiPost fields (a message that carries it shows it); null when there is none. */
        Object post(String postId);

        /** Whether an address may be invited: its domain is on the community's allow list (whiteListDomains). */
        boolean invitable(String email);
    }

    static final class Conversation {
        final String id;
        final String type;
        final List<Long> participants;
        final List<Message> messages = new ArrayList<>(); // newest first
        final Map<Long, Integer> unread = new HashMap<>();
        final Set<Long> archivedBy = new HashSet<>();
        final Set<String> invited = new LinkedHashSet<>();

        Conversation(String id, String type, List<Long> participants) {
            this.id = id;
            this.type = type;
            this.participants = participants;
        }
    }

    static final class Message {
        String id;
        String conversationId;
        long userId;
        String text;
        String textWithEntities;
        String postId;
        Date created;
    }

    static final class Comment {
        long id;
        String postId;
        long parentId;
        long creatorId;
        String text;
        String textWithEntities;
        Date created;
        Date modified;
        String status = "Visible";
        final Set<Long> likes = new LinkedHashSet<>();
        final List<Long> mentions = new ArrayList<>();
    }

    /** JSON as the app reads it: dates in UTC as yyyy-MM-dd'T'HH:mm:ss'Z'. */
    static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(Date.class, (JsonSerializer<Date>) (date, type, context) -> {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                return new JsonPrimitive(format.format(date));
            })
            .create();

    /** An answer as a JSON tree, dates formatted as the app reads them. */
    public static com.google.gson.JsonElement toJson(Object answer) {
        return GSON.toJsonTree(answer);
    }

    private static final Pattern MENTION = Pattern.compile("@\\[User:(\\d+):[^\\]]*\\]");

    private final Directory directory;
    private final RelayHub relay;
    /** The server's lock (its store): each call here takes it, first, as the server's own calls do. */
    private final Object lock;
    private final Map<String, Conversation> conversations = new LinkedHashMap<>();
    private final Map<String, List<Comment>> comments = new HashMap<>();
    private int nextConversation = 1;
    private int nextMessage = 1;
    private long nextComment = 1;

    public MessagingState(Directory directory, RelayHub relay, Object lock) {
        this.directory = directory;
        this.relay = relay;
        this.lock = lock;
    }

    // ---------------------------------------------------------------- conversations

    public Map<String, Object> listConversations(long user, Boolean archived, int skip, int take, String query) {
        synchronized (lock) {
            List<Conversation> matches = new ArrayList<>();
            for (Conversation c : conversations.values()) {
                if (!c.participants.contains(user) || c.messages.isEmpty()) {
                    continue;
                }
                boolean isArchived = c.archivedBy.contains(user);
                if (archived != null && archived != isArchived) {
                    continue;
                }
                if (query != null && !query.isEmpty() && !matches(c, user, query)) {
                    continue;
                }
                matches.add(c);
            }
            matches.sort(Comparator.comparing((Conversation c) -> c.messages.get(0).created).reversed());
            List<Object> page = new ArrayList<>();
            for (int i = skip; i < matches.size() && i < skip + take; i++) {
                page.add(summary(matches.get(i), user));
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("conversations", page);
            result.put("total", matches.size());
            result.put("next", skip + take < matches.size() ? skip + take : -1);
            return result;
        }
    }

    private boolean matches(Conversation c, long user, String query) {
        String q = query.toLowerCase(Locale.ROOT);
        for (long p : c.participants) {
            if (p != user && directory.displayName(p).toLowerCase(Locale.ROOT).contains(q)) {
                return true;
            }
        }
        for (Message m : c.messages) {
            if (m.text != null && m.text.toLowerCase(Locale.ROOT).contains(q)) {
                return true;
            }
        }
        return false;
    }

    /** Conversations of the user that hold unread messages. */
    public int unreadConversations(long user) {
        synchronized (lock) {
            int total = 0;
            for (Conversation c : conversations.values()) {
                if (c.participants.contains(user) && c.unread.getOrDefault(user, 0) > 0) {
                    total++;
                }
            }
            return total;
        }
    }

    public Map<String, Object> conversationsCount(long user) {
        synchronized (lock) {
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("total", unreadConversations(user));
            return result;
        }
    }

    /** Null when there is no such conversation of the user. */
    public Map<String, Object> getConversation(long user, String id, int skip, int take, boolean markAsRead) {
        synchronized (lock) {
            Conversation c = conversations.get(id);
            if (c == null || !c.participants.contains(user)) {
                return null;
            }
            Map<String, Object> result = conversation(c, user, skip, take);
            if (markAsRead) {
                markRead(user, id);
            }
            return result;
        }
    }

    /**
     * Starts a conversation with the given members (or the community managers for
     * ManagerToMember), reusing one with exactly the same members; the text, if any, is its first
     * message. Null when a named member does not exist.
     */
    public Map<String, Object> createConversation(long user, String type, String text, String textWithEntities,
                                                               String postId, List<Long> userIds, int take) {
        synchronized (lock) {
            return createConversation(user, type, text, textWithEntities, postId, userIds, List.of(), take);
        }
    }

    /**
     * A conversation with the members and the invited addresses (each must be invitable); null
     * when a member does not exist or an address may not be invited.
     */
    public Map<String, Object> createConversation(long user, String type, String text, String textWithEntities,
                                                               String postId, List<Long> userIds, List<String> emails, int take) {
        synchronized (lock) {
            for (String email : emails) {
                if (!directory.invitable(email)) {
                    return null;
                }
            }
            String conversationType = type == null ? "MemberToMember" : type;
            Set<Long> members = new LinkedHashSet<>();
            members.add(user);
            if ("ManagerToMember".equals(conversationType)) {
                for (long id : directory.userIds()) {
                    if (directory.isManager(id)) {
                        members.add(id);
                    }
                }
            }
            for (long id : userIds) {
                if (!directory.userExists(id)) {
                    return null;
                }
                members.add(id);
            }
            Conversation c = null;
            for (Conversation existing : conversations.values()) {
                if (existing.type.equals(conversationType) && new HashSet<>(existing.participants).equals(members)
                        && existing.invited.equals(new LinkedHashSet<>(emails))) {
                    c = existing;
                    break;
                }
            }
            if (c == null) {
                c = new Conversation("conv" + nextConversation++, conversationType, new ArrayList<>(members));
                c.invited.addAll(emails);
                conversations.put(c.id, c);
            }
            if (text != null && !text.isEmpty()) {
                post(c, user, text, textWithEntities, postId);
            }
            return conversation(c, user, 0, take);
        }
    }

    /** Null when there is no such conversation of the user. */
    public Map<String, Object> reply(long user, String id, String text, String textWithEntities, String postId) {
        synchronized (lock) {
            Conversation c = conversations.get(id);
            if (c == null || !c.participants.contains(user)) {
                return null;
            }
            return message(post(c, user, text, textWithEntities, postId));
        }
    }

    private Message post(Conversation c, long user, String text, String textWithEntities, String postId) {
        Message m = new Message();
        m.id = "msg" + nextMessage++;
        m.conversationId = c.id;
        m.userId = user;
        m.text = text;
        m.textWithEntities = textWithEntities;
        m.postId = postId;
        m.created = new Date();
        c.messages.add(0, m);
        String json = GSON.toJson(message(m));
        for (long p : c.participants) {
            if (p == user) {
                continue;
            }
            c.unread.merge(p, 1, Integer::sum);
            c.archivedBy.remove(p);
            relay.publish(p, "message", json);
            relay.publish(p, "unreadconversationscount", "{\"total\":\"" + unreadConversations(p) + "\"}");
        }
        return m;
    }

    /** The addresses invited to the conversation. */
    public List<String> invited(String id) {
        synchronized (lock) {
            Conversation c = conversations.get(id);
            return c == null ? List.of() : new ArrayList<>(c.invited);
        }
    }

    /** False when there is no such conversation of the user. */
    public boolean markRead(long user, String id) {
        synchronized (lock) {
            Conversation c = conversations.get(id);
            if (c == null || !c.participants.contains(user)) {
                return false;
            }
            c.unread.put(user, 0);
            relay.publish(user, "unreadconversationscount", "{\"total\":\"" + unreadConversations(user) + "\"}");
            return true;
        }
    }

    /** False when there is no such conversation of the user. */
    public boolean setArchived(long user, String id, boolean archived) {
        synchronized (lock) {
            Conversation c = conversations.get(id);
            if (c == null || !c.participants.contains(user)) {
                return false;
            }
            if (archived) {
                c.archivedBy.add(user);
            } else {
                c.archivedBy.remove(user);
            }
            return true;
        }
    }

    private Map<String, Object> conversation(Conversation c, long user, int skip, int take) {
        List<Object> page = new ArrayList<>();
        for (int i = skip; i < c.messages.size() && i < skip + take; i++) {
            page.add(message(c.messages.get(i)));
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("conversationId", c.id);
        result.put("conversationType", c.type);
        if (!c.messages.isEmpty()) {
            result.put("lastMessageDate", c.messages.get(0).created);
            result.put("lastPostingUserId", c.messages.get(0).userId);
        } else {
            result.put("lastMessageDate", new Date());
        }
        result.put("messages", page);
        result.put("participants", participants(c));
        result.put("total", c.messages.size());
        result.put("next", skip + take < c.messages.size() ? skip + take : -1);
        result.put("unreadMessageCount", c.unread.getOrDefault(user, 0));
        result.put("currentTime", new Date());
        return result;
    }

    private Map<String, Object> summary(Conversation c, long user) {
        Message last = c.messages.get(0);
        Map<String, Object> preview = new LinkedHashMap<>();
        preview.put("conversationMessageId", last.id);
        preview.put("createdDate", last.created);
        preview.put("messageTextPreview", last.text);
        preview.put("postId", last.postId);
        preview.put("userId", last.userId);
        preview.put("userDisplayName", directory.displayName(last.userId));
        preview.put("currentTime", new Date());
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("conversationId", c.id);
        result.put("conversationType", c.type);
        result.put("messageCount", c.messages.size());
        result.put("unreadMessageCount", c.unread.getOrDefault(user, 0));
        result.put("isNew", c.messages.size() == 1 && last.userId != user);
        result.put("isReply", last.userId != user);
        result.put("lastMessage", preview);
        result.put("participants", participants(c));
        return result;
    }

    private List<Object> participants(Conversation c) {
        List<Object> list = new ArrayList<>();
        for (long p : c.participants) {
            Map<String, Object> participant = new LinkedHashMap<>();
            participant.put("userId", p);
            participant.put("fullName", directory.displayName(p));
            participant.put("firstName", directory.firstName(p));
            String status = directory.status(p);
            participant.put("isActive", "Active".equals(status));
            participant.put("status", status);
            list.add(participant);
        }
        return list;
    }

    private Map<String, Object> message(Message m) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("conversationMessageId", m.id);
        result.put("conversationId", m.conversationId);
        result.put("userId", m.userId);
        result.put("userDisplayName", directory.displayName(m.userId));
        result.put("messageText", m.text);
        result.put("messageTextWithEntities", m.textWithEntities);
        result.put("postId", m.postId);
        if (m.postId != null) {
            result.put("post", directory.post(m.postId));
        }
        result.put("createdDate", m.created);
        result.put("currentTime", new Date());
        return result;
    }

    // ---------------------------------------------------------------- discussions

    private List<Comment> commentsOf(String postId) {
        return comments.computeIfAbsent(postId, k -> new ArrayList<>());
    }

    private Comment find(String postId, long commentId) {
        for (Comment c : commentsOf(postId)) {
            if (c.id == commentId) {
                return c;
            }
        }
        return null;
    }

    /**
     * Comments of a thread (parent 0 = top level), newest first. before=X gives older ones than
     * X, after=X newer ones; the cursors name the comment to go on from, as the app pages with
     * them (before=beforeId, as notifications do): beforeId the last (oldest) comment returned
     * when older ones lie beyond it, afterId the first (newest) when newer ones do, 0 otherwise.
     */
    public Map<String, Object> listComments(long user, String postId, long parentId, Long before, Long after, int limit) {
        synchronized (lock) {
            List<Comment> thread = new ArrayList<>();
            for (Comment c : commentsOf(postId)) {
                if (c.parentId == parentId) {
                    thread.add(c);
                }
            }
            thread.sort(Comparator.comparingLong((Comment c) -> c.id).reversed());
            List<Comment> window = new ArrayList<>();
            for (Comment c : thread) {
                if ((before == null || c.id < before) && (after == null || c.id > after)) {
                    window.add(c);
                }
            }
            List<Comment> page = after != null && window.size() > limit
                    ? window.subList(window.size() - limit, window.size())
                    : window.subList(0, Math.min(limit, window.size()));
            List<Object> list = new ArrayList<>();
            for (Comment c : page) {
                list.add(comment(c, user));
            }
            Map<String, Object> cursors = new LinkedHashMap<>();
            long afterId = 0;
            long beforeId = 0;
            if (!page.isEmpty()) {
                long oldest = page.get(page.size() - 1).id;
                long newest = page.get(0).id;
                for (Comment c : thread) {
                    if (c.id < oldest) {
                        beforeId = oldest;
                    }
                    if (c.id > newest) {
                        afterId = newest;
                    }
                }
            }
            cursors.put("afterId", afterId);
            cursors.put("beforeId", beforeId);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("comments", list);
            result.put("cursors", cursors);
            return result;
        }
    }

    /** DsApiDiscussionIndividualComment; null when the comment does not exist. */
    public Map<String, Object> getComment(long user, String postId, long commentId) {
        synchronized (lock) {
            Comment c = find(postId, commentId);
            if (c == null) {
                return null;
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("comment", comment(c, user));
            Comment parent = c.parentId == 0 ? null : find(postId, c.parentId);
            if (parent != null) {
                result.put("parentComment", comment(parent, user));
            }
            int siblings = 0;
            for (Comment other : commentsOf(postId)) {
                if (other.parentId == c.parentId) {
                    siblings++;
                }
            }
            result.put("hasSiblingComments", siblings > 1);
            return result;
        }
    }

    /** Null when the post or the parent comment does not exist. */
    public Map<String, Object> addComment(long user, String postId, long parentId, String text, String textWithEntities) {
        synchronized (lock) {
            if (!directory.postExists(postId) || (parentId != 0 && find(postId, parentId) == null)) {
                return null;
            }
            Comment c = new Comment();
            c.id = nextComment++;
            c.postId = postId;
            c.parentId = parentId;
            c.creatorId = user;
            c.text = text;
            c.textWithEntities = textWithEntities;
            c.created = new Date();
            if (textWithEntities != null) {
                Matcher m = MENTION.matcher(textWithEntities);
                while (m.find()) {
                    long mentioned = Long.parseLong(m.group(1));
                    if (directory.userExists(mentioned)) {
                        c.mentions.add(mentioned);
                    }
                }
            }
            commentsOf(postId).add(c);
            directory.addToPostStatistic(postId, "commentCount", 1);
            return comment(c, user);
        }
    }

    /** Users mentioned in a comment, in text order. */
    public List<Long> mentions(String postId, long commentId) {
        synchronized (lock) {
            Comment c = find(postId, commentId);
            return c == null ? new ArrayList<>() : new ArrayList<>(c.mentions);
        }
    }

    /** Null when the comment does not exist, is deleted or another member wrote it. */
    public Map<String, Object> editComment(long user, String postId, long commentId, String text, String textWithEntities) {
        synchronized (lock) {
            Comment c = find(postId, commentId);
            if (c == null || c.creatorId != user || !"Visible".equals(c.status)) {
                return null;
            }
            c.text = text;
            c.textWithEntities = textWithEntities;
            c.modified = new Date();
            return comment(c, user);
        }
    }

    /**
     * False when the comment does not exist, is deleted already or another member wrote it. It
     * stays in its thread as deleted by the member (MemberDeleted, without its text), with its
     * replies.
     */
    public boolean deleteComment(long user, String postId, long commentId) {
        synchronized (lock) {
            Comment c = find(postId, commentId);
            if (c == null || c.creatorId != user || !"Visible".equals(c.status)) {
                return false;
            }
            c.status = "MemberDeleted";
            c.text = null;
            c.textWithEntities = null;
            c.modified = new Date();
            directory.addToPostStatistic(postId, "commentCount", -1);
            return true;
        }
    }

    /** False when the comment does not exist. */
    public boolean likeComment(long user, String postId, long commentId, boolean like) {
        synchronized (lock) {
            Comment c = find(postId, commentId);
            if (c == null) {
                return false;
            }
            if (like) {
                c.likes.add(user);
            } else {
                c.likes.remove(user);
            }
            return true;
        }
    }

    /** Null when the comment does not exist. */
    public Map<String, Object> commentLikes(String postId, long commentId, int limit) {
        synchronized (lock) {
            Comment c = find(postId, commentId);
            return c == null ? null : users(new ArrayList<>(c.likes), limit);
        }
    }

    /** False when the post does not exist. */
    public boolean likePost(long user, String postId, boolean like) {
        synchronized (lock) {
            if (!directory.postExists(postId)) {
                return false;
            }
            if (directory.setPostLiked(postId, user, like)) {
                directory.addToPostStatistic(postId, "likeCount", like ? 1 : -1);
            }
            return true;
        }
    }

    /** Null when the post does not exist. */
    public Map<String, Object> postLikes(String postId, int limit) {
        synchronized (lock) {
            if (!directory.postExists(postId)) {
                return null;
            }
            return users(directory.postLikers(postId), limit);
        }
    }

    /** DsApiPostUsersShared; null when the post does not exist. */
    public Map<String, Object> postSharers(String postId, int skip, int take) {
        synchronized (lock) {
            if (!directory.postExists(postId)) {
                return null;
            }
            List<Long> sharers = directory.postSharers(postId);
            List<Object> page = new ArrayList<>();
            for (int i = skip; i < sharers.size() && i < skip + take; i++) {
                page.add(directory.userOverview(sharers.get(i)));
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("shareCount", sharers.size());
            result.put("users", page);
            result.put("total", sharers.size());
            result.put("next", skip + take < sharers.size() ? skip + take : -1);
            return result;
        }
    }

    private Map<String, Object> users(List<Long> ids, int limit) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < ids.size() && i < limit; i++) {
            list.add(directory.userOverview(ids.get(i)));
        }
        Map<String, Object> cursors = new LinkedHashMap<>();
        cursors.put("afterId", ids.size() > limit ? ids.get(limit - 1) : 0L);
        cursors.put("beforeId", 0L);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("users", list);
        result.put("cursors", cursors);
        return result;
    }

    private Map<String, Object> comment(Comment c, long user) {
        int replies = 0;
        for (Comment other : commentsOf(c.postId)) {
            if (other.parentId == c.id) {
                replies++;
            }
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("commentId", c.id);
        result.put("postId", c.postId);
        result.put("createdDate", c.created);
        result.put("numberOfLikes", c.likes.size());
        result.put("numberOfReplies", replies);
        result.put("commentText", c.text);
        result.put("commentTextWithEntities", c.textWithEntities);
        result.put("parentCommentId", c.parentId);
        result.put("creatorInfo", directory.userOverview(c.creatorId));
        result.put("isLikedByUser", c.likes.contains(user));
        result.put("visibilityStatus", c.status);
        result.put("modifiedDate", c.modified);
        result.put("currentTime", new Date());
        return result;
    }

    // ---------------------------------------------------------------- typeahead

    /** DsApiTypeAhead: members whose name or email contains the term (User and Email searches). */
    public Map<String, Object> typeahead(String term, String type, int take) {
        synchronized (lock) {
            List<Object> results = new ArrayList<>();
            String q = term == null ? "" : term.trim().toLowerCase(Locale.ROOT);
            boolean email = "Email".equals(type);
            boolean known = false;
            if ("User".equals(type) || email || "All".equals(type)) {
                for (long id : directory.userIds()) {
                    if (results.size() >= take) {
                        break;
                    }
                    String name = directory.displayName(id);
                    String mail = directory.email(id);
                    boolean hit = email
                            ? mail != null && mail.toLowerCase(Locale.ROOT).contains(q)
                            : name.toLowerCase(Locale.ROOT).contains(q) || (mail != null && mail.toLowerCase(Locale.ROOT).contains(q));
                    if (email && mail != null && mail.equalsIgnoreCase(q)) {
                        known = true;
                    }
                    if (!q.isEmpty() && hit) {
                        Map<String, Object> result = new LinkedHashMap<>();
                        result.put("id", String.valueOf(id));
                        result.put("name", name);
                        result.put("email", mail);
                        result.put("type", "User");
                        results.add(result);
                    }
                }
            }
            // An address that is no member's: the app may invite it when the community allows its domain.
            if (email && !known && q.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") && results.size() < take) {
                Map<String, Object> invite = new LinkedHashMap<>();
                invite.put("id", q);
                invite.put("name", q);
                invite.put("email", q);
                invite.put("type", "Email");
                invite.put("isWhitelisted", directory.invitable(q));
                results.add(invite);
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("results", results);
            return result;
        }
    }
}
