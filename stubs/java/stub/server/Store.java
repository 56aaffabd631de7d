// Stand-in for the messaging server, for local runs and tests: the in-memory state (users, orgs,
// groups, templates, messages, tokens) loaded from stubs/seed.json, and the rules that change it.
package stub.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.*;

final class Store {
    static final DateTimeFormatter DATE =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'").withZone(ZoneOffset.UTC);
    /** Channel key in MessageStats per method id. */
    static final Map<Integer, String> CHANNEL = Map.of(
            1, "internal", 2, "email", 3, "phone", 4, "pager", 5, "fax", 6, "sms");
    static final String DELIVERED = "delivered", FAILED = "failed", NOT_CONTACTED = "not_contacted";

    static final class User {
        int id; String username, password, firstName, lastName, email, phone, pager, fax;
        String reachable = "yes"; // yes | no (every channel fails) | later (nobody contacted yet)
        List<Integer> senderTypes = new ArrayList<>();
        List<Integer> messageOrgs = new ArrayList<>(); // orgs (with their sub-orgs) this user may message
    }
    static final class Org { int id; String name; Integer parentId; List<Integer> members = new ArrayList<>(); }
    static final class Group { int id; String name; List<Integer> members = new ArrayList<>(); }
    static final class Method { int id; String name; int length; }
    static final class Option { int id; String text; int rank; String callBridge; }
    static final class Attachment { int id; String name, type; byte[] data; }
    static final class Recipient { User user; Map<Integer, String> states = new LinkedHashMap<>(); int selected; }
    /** A sent (outbox) message; its recipients carry delivery state and responses. */
    static final class Sent {
        int id, senderType, templateId; Integer senderOrg; User sender;
        String senderName, subject, longMessage, shortMessage, voiceMessage, delivery;
        Instant sentAt; boolean deleted;
        List<Method> methods = new ArrayList<>();
        List<Option> options = new ArrayList<>();
        List<Attachment> attachments = new ArrayList<>();
        List<Recipient> recipients = new ArrayList<>();
    }
    /** One recipient's inbox copy of a sent message. */
    static final class Copy { int id; Sent msg; Recipient rcpt; boolean read, deleted; }

    static final class ApiException extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status; final String code;
        ApiException(int status, String code, String message) { super(message); this.status = status; this.code = code; }
    }
    static ApiException bad(String msg) { return new ApiException(400, "validation", msg); }
    static ApiException notFound(String what) { return new ApiException(404, "not.found", what + " not found."); }

    final Instant started = Instant.now().truncatedTo(ChronoUnit.SECONDS);
    String systemName = "System";
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<Integer, Org> orgs = new LinkedHashMap<>();
    final Map<Integer, Group> groups = new LinkedHashMap<>();
    final Map<Integer, Method> methods = new LinkedHashMap<>();
    final Map<Integer, String> senderTypes = new LinkedHashMap<>();
    final Map<Integer, ObjectNode> templates = new LinkedHashMap<>();
    final Map<Integer, Sent> sent = new LinkedHashMap<>();
    final Map<Integer, Copy> copies = new LinkedHashMap<>();
    final Map<Integer, Attachment> attachments = new LinkedHashMap<>();
    final Map<String, Integer> tokenUser = new HashMap<>();
    final Map<String, String> tokenUuid = new HashMap<>();
    private int nextMessageId = 1001, nextOptionId = 1, nextAttachmentId = 501;

    // ---------------------------------------------------------------- seed

    static Store load(Path seed, ObjectMapper json) throws Exception {
        JsonNode root = json.readTree(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8));
        Store s = new Store();
        s.systemName = root.path("systemName").asText("System");
        for (JsonNode n : root.path("users")) {
            User u = new User();
            u.id = n.path("userId").asInt(); u.username = n.path("username").asText();
            u.password = n.path("password").asText(); u.firstName = n.path("firstName").asText();
            u.lastName = n.path("lastName").asText(); u.email = text(n, "email");
            u.phone = text(n, "phone"); u.pager = text(n, "pager"); u.fax = text(n, "fax");
            u.reachable = n.path("reachable").asText("yes");
            n.path("senderTypes").forEach(x -> u.senderTypes.add(x.asInt()));
            n.path("messageOrgs").forEach(x -> u.messageOrgs.add(x.asInt()));
            s.users.put(u.id, u);
        }
        for (JsonNode n : root.path("orgs")) {
            Org o = new Org();
            o.id = n.path("orgId").asInt(); o.name = n.path("orgName").asText();
            o.parentId = n.hasNonNull("parentId") ? n.get("parentId").asInt() : null;
            n.path("members").forEach(x -> o.members.add(s.userRef(x).id));
            s.orgs.put(o.id, o);
        }
        for (JsonNode n : root.path("groups")) {
            Group g = new Group();
            g.id = n.path("groupId").asInt(); g.name = n.path("groupName").asText();
            n.path("members").forEach(x -> g.members.add(s.userRef(x).id));
            s.groups.put(g.id, g);
        }
        for (JsonNode n : root.path("methods")) {
            Method m = new Method();
            m.id = n.path("methodId").asInt(); m.name = n.path("methodName").asText();
            m.length = n.path("messageLength").asInt();
            s.methods.put(m.id, m);
        }
        root.path("senderTypes").forEach(n -> s.senderTypes.put(n.path("senderTypeId").asInt(), n.path("senderTypeName").asText()));
        for (JsonNode n : root.path("templates")) {
            ObjectNode t = n.deepCopy();
            int rank = 1;
            for (JsonNode o : t.withArray("responseOptions")) {
                ((ObjectNode) o).put("responseOptionId", s.nextOptionId++);
                if (!o.hasNonNull("responseOptionRank")) ((ObjectNode) o).put("responseOptionRank", rank);
                ((ObjectNode) o).put("responseOptionCount", 0);
                rank++;
            }
            s.templates.put(t.path("templateId").asInt(), t);
        }
        for (JsonNode n : root.path("messages")) s.seedMessage(n);
        return s;
    }

    private static String text(JsonNode n, String key) {
        return n.hasNonNull(key) && !n.get(key).asText().isEmpty() ? n.get(key).asText() : null;
    }

    /** A user named in the seed by username or by id. */
    User userRef(JsonNode ref) {
        User u = ref.isNumber() ? users.get(ref.asInt()) : byName(ref.asText());
        if (u == null) throw new IllegalArgumentException("seed: no user " + ref);
        return u;
    }

    User byName(String username) {
        return users.values().stream().filter(u -> u.username.equalsIgnoreCase(username)).findFirst().orElse(null);
    }

    private void seedMessage(JsonNode n) {
        User from = userRef(n.path("from"));
        Instant at = started.minus(Duration.ofDays(n.path("daysAgo").asLong()))
                .minus(Duration.ofHours(n.path("hoursAgo").asLong()));
        List<Integer> ids = new ArrayList<>();
        JsonNode to = n.path("to");
        to.path("users").forEach(x -> ids.add(userRef(x).id));
        List<Integer> gs = new ArrayList<>(), os = new ArrayList<>(), ms = new ArrayList<>();
        to.path("groups").forEach(x -> gs.add(x.asInt()));
        to.path("orgs").forEach(x -> os.add(x.asInt()));
        n.path("methods").forEach(x -> ms.add(x.asInt()));
        List<Option> opts = new ArrayList<>();
        for (JsonNode o : n.path("responseOptions")) {
            Option op = new Option();
            op.text = o.path("text").asText(); op.callBridge = text(o, "callBridge");
            opts.add(op);
        }
        Sent m = create(from, n.path("senderType").asInt(3), n.hasNonNull("senderOrg") ? n.get("senderOrg").asInt() : null,
                n.path("subject").asText(), n.path("longMessage").asText(), text(n, "shortMessage"), text(n, "voiceMessage"),
                n.path("messageDelivery").asText("escalation"), 0, ms, expand(ids, gs, os), opts, at);
        for (JsonNode a : n.path("attachments")) {
            Attachment att = new Attachment();
            att.id = nextAttachmentId++; att.name = a.path("name").asText();
            att.type = a.path("type").asText("text/plain");
            att.data = a.path("content").asText().getBytes(StandardCharsets.UTF_8);
            attachments.put(att.id, att);
            m.attachments.add(att);
        }
        Set<Integer> readers = new HashSet<>();
        n.path("readBy").forEach(x -> readers.add(userRef(x).id));
        copies.values().stream().filter(c -> c.msg == m && readers.contains(c.rcpt.user.id)).forEach(c -> c.read = true);
        n.path("responses").fields().forEachRemaining(e -> {
            User who = byName(e.getKey());
            Recipient r = m.recipients.stream().filter(x -> x.user == who)
                    .findFirst().orElseThrow(() -> new IllegalArgumentException("seed: " + e.getKey() + " is no recipient of " + m.subject));
            r.selected = m.options.stream().filter(o -> o.text.equals(e.getValue().asText())).findFirst()
                    .orElseThrow(() -> new IllegalArgumentException("seed: no option " + e.getValue())).id;
        });
    }

    // ---------------------------------------------------------------- rules

    /** Orgs the user may message: the listed ones and all their descendants. */
    Set<Integer> permittedOrgs(User u) {
        Set<Integer> out = new LinkedHashSet<>();
        Deque<Integer> todo = new ArrayDeque<>(u.messageOrgs);
        while (!todo.isEmpty()) {
            int id = todo.pop();
            if (orgs.containsKey(id) && out.add(id))
                orgs.values().stream().filter(o -> Objects.equals(o.parentId, id)).forEach(o -> todo.add(o.id));
        }
        return out;
    }

    /** Permitted orgs plus their ancestors (shown for navigation only). */
    Set<Integer> visibleOrgs(User u) {
        Set<Integer> out = new LinkedHashSet<>(permittedOrgs(u));
        for (int id : new ArrayList<>(out))
            for (Org o = orgs.get(id); o != null && o.parentId != null; o = orgs.get(o.parentId)) out.add(o.parentId);
        return out;
    }

    /** Users the caller may see and message: members of permitted orgs, of any group, and self. */
    Set<Integer> visibleUsers(User u) {
        Set<Integer> out = new LinkedHashSet<>();
        out.add(u.id);
        permittedOrgs(u).forEach(id -> out.addAll(orgs.get(id).members));
        groups.values().forEach(g -> out.addAll(g.members));
        return out;
    }

    /** Users + members of groups + direct members of orgs, de-duplicated, unknown ids dropped. */
    List<Integer> expand(List<Integer> userIds, List<Integer> groupIds, List<Integer> orgIds) {
        Set<Integer> out = new LinkedHashSet<>();
        userIds.stream().filter(users::containsKey).forEach(out::add);
        groupIds.stream().map(groups::get).filter(Objects::nonNull).forEach(g -> out.addAll(g.members));
        orgIds.stream().map(orgs::get).filter(Objects::nonNull).forEach(o -> out.addAll(o.members));
        return new ArrayList<>(out);
    }

    /** Delivery state of one channel for one user (simulated from the user's contact data). */
    String deliver(User u, int method) {
        if ("later".equals(u.reachable)) return NOT_CONTACTED;
        if ("no".equals(u.reachable)) return FAILED;
        String contact = switch (method) {
            case 1 -> "inbox";
            case 2 -> u.email;
            case 3, 6 -> u.phone;
            case 4 -> u.pager;
            case 5 -> u.fax;
            default -> null;
        };
        return contact != null ? DELIVERED : FAILED;
    }

    /** Creates the sent message and one unread inbox copy per recipient. Inputs are validated by the caller. */
    Sent create(User from, int senderType, Integer senderOrg, String subject, String longMessage, String shortMessage,
                String voiceMessage, String delivery, int templateId, List<Integer> methodIds, List<Integer> to,
                List<Option> opts, Instant at) {
        Sent m = new Sent();
        m.id = nextMessageId++; m.sender = from; m.senderType = senderType; m.senderOrg = senderOrg;
        m.senderName = senderType == 1 ? systemName
                : senderType == 4 && senderOrg != null && orgs.containsKey(senderOrg) ? orgs.get(senderOrg).name
                : from.firstName + " " + from.lastName;
        m.subject = subject; m.longMessage = longMessage; m.shortMessage = shortMessage; m.voiceMessage = voiceMessage;
        m.delivery = delivery; m.templateId = templateId; m.sentAt = at;
        methodIds.stream().distinct().map(methods::get).filter(Objects::nonNull).forEach(m.methods::add);
        int rank = 1;
        for (Option o : opts) { o.id = nextOptionId++; o.rank = rank++; m.options.add(o); }
        for (int uid : to) {
            Recipient r = new Recipient();
            r.user = users.get(uid);
            for (Method me : m.methods) r.states.put(me.id, deliver(r.user, me.id));
            m.recipients.add(r);
        }
        sent.put(m.id, m);
        for (Recipient r : m.recipients) {
            Copy c = new Copy();
            c.id = nextMessageId++; c.msg = m; c.rcpt = r;
            copies.put(c.id, c);
        }
        return m;
    }

    Copy inboxCopy(User caller, int id) {
        Copy c = copies.get(id);
        if (c == null || c.deleted || c.rcpt.user != caller) throw notFound("Message " + id);
        return c;
    }

    /** Own messages, and those sent on behalf of an org the caller may message. */
    boolean canSee(User caller, Sent m) {
        return !m.deleted && (m.sender == caller || (m.senderType == 4 && m.senderOrg != null && permittedOrgs(caller).contains(m.senderOrg)));
    }

    Sent outboxMessage(User caller, int id) {
        Sent m = sent.get(id);
        if (m == null || !canSee(caller, m)) throw notFound("Message " + id);
        return m;
    }

    static boolean delivered(Recipient r) { return r.states.containsValue(DELIVERED); }
    static boolean failed(Recipient r) { return !delivered(r) && r.states.containsValue(FAILED); }

    /** Total-level status of a recipient, as named in the recipients?status= query. */
    static boolean hasStatus(Recipient r, String status) {
        return switch (status) {
            case "delivery_delivered" -> delivered(r);
            case "delivery_responded" -> r.selected != 0;
            case "delivery_no_response" -> delivered(r) && r.selected == 0;
            case "delivery_failed" -> failed(r);
            case "delivery_not_contacted" -> !delivered(r) && !failed(r);
            default -> throw bad("Unknown status '" + status + "'.");
        };
    }

    // ---------------------------------------------------------------- JSON shapes

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    Map<String, Object> userJson(User u, int selected) {
        return obj("userId", u.id, "username", u.username, "firstName", u.firstName, "lastName", u.lastName,
                "email", u.email, "county", null, "lastUpdated", DATE.format(started), "selectedResponseOption", selected);
    }

    Map<String, Object> orgJson(Org o, User viewer) {
        Set<Integer> visible = visibleOrgs(viewer);
        long children = orgs.values().stream().filter(c -> Objects.equals(c.parentId, o.id) && visible.contains(c.id)).count();
        return obj("orgId", o.id, "orgName", o.name, "orgMemberCount", o.members.size(), "childOrgCount", (int) children,
                "canSelect", permittedOrgs(viewer).contains(o.id));
    }

    static Map<String, Object> groupJson(Group g) {
        return obj("groupId", g.id, "groupName", g.name, "groupMemberCount", g.members.size());
    }

    static Map<String, Object> methodJson(Method m) {
        return obj("methodId", m.id, "methodName", m.name, "messageLength", m.length);
    }

    static Map<String, Object> attachmentJson(Attachment a) {
        return obj("attachmentId", a.id, "attachmentName", a.name, "attachmentSize", a.data.length, "attachmentType", a.type);
    }

    static Map<String, Object> statsDetail(int delivered, int failed, int responded) {
        return obj("delivered", delivered, "delivery_failed", failed,
                "delivery_no_response", delivered - responded, "delivery_responded", responded);
    }

    static Map<String, Object> statistics(Sent m) {
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("total", statsDetail((int) m.recipients.stream().filter(Store::delivered).count(),
                (int) m.recipients.stream().filter(Store::failed).count(),
                (int) m.recipients.stream().filter(r -> r.selected != 0).count()));
        for (int id = 1; id <= 6; id++) {
            final int mid = id;
            s.put(CHANNEL.get(id), statsDetail(
                    (int) m.recipients.stream().filter(r -> DELIVERED.equals(r.states.get(mid))).count(),
                    (int) m.recipients.stream().filter(r -> FAILED.equals(r.states.get(mid))).count(),
                    (int) m.recipients.stream().filter(r -> DELIVERED.equals(r.states.get(mid)) && r.selected != 0).count()));
        }
        return s;
    }

    /** Full Message shape, for the sender's outbox view (copy == null) or a recipient's inbox copy. */
    Map<String, Object> messageJson(Sent m, Copy copy) {
        boolean outbox = copy == null;
        boolean pending = m.recipients.stream().anyMatch(r -> r.states.containsValue(NOT_CONTACTED));
        List<Object> options = new ArrayList<>();
        for (Option o : m.options) {
            int count = outbox ? (int) m.recipients.stream().filter(r -> r.selected == o.id).count() : 0;
            options.add(obj("responseOptionId", o.id, "responseOptionText", o.text, "responseOptionRank", o.rank,
                    "responseOptionCount", count, "responseOptionCallBridge", o.callBridge));
        }
        List<Object> recipients = new ArrayList<>();
        if (outbox) m.recipients.forEach(r -> recipients.add(userJson(r.user, r.selected)));
        Map<String, Object> stats = outbox ? statistics(m) : statistics(new Sent());
        return obj("messageId", outbox ? m.id : copy.id, "subject", m.subject, "body", plain(m.longMessage),
                "longMessage", m.longMessage, "shortMessage", m.shortMessage, "voiceMessage", m.voiceMessage,
                "senderId", m.sender.id, "senderName", m.senderName, "senderType", m.senderType,
                "sentTimeDate", DATE.format(m.sentAt), "completedTimeDate", pending ? null : DATE.format(m.sentAt),
                "messageStatus", pending ? "in_progress" : "completed", "messageDelivery", m.delivery,
                "templateId", m.templateId, "read", outbox || copy.read, "recipientCount", m.recipients.size(),
                "recipients", recipients, "deliveryMethods", m.methods.stream().map(Store::methodJson).toList(),
                "responseOptions", options, "selectedResponseOptionId", outbox ? 0 : copy.rcpt.selected,
                "attachments", m.attachments.stream().map(Store::attachmentJson).toList(), "statistics", stats);
    }

    static String plain(String html) {
        return html == null ? null : html.replaceAll("<[^>]*>", " ").replace("&nbsp;", " ").replace("&amp;", "&")
                .replace("&lt;", "<").replace("&gt;", ">").replaceAll("\\s+", " ").trim();
    }

    /** A template; with containers, recipientContainers holds the org, group and user objects. */
    Map<String, Object> templateJson(ObjectNode t, User viewer, boolean containers, ObjectMapper json) {
        @SuppressWarnings("unchecked")
        Map<String, Object> out = json.convertValue(t, LinkedHashMap.class);
        out.remove("containers");
        if (containers) {
            JsonNode c = t.path("containers");
            List<Object> us = new ArrayList<>(), gs = new ArrayList<>(), os = new ArrayList<>();
            c.path("users").forEach(x -> us.add(userJson(userRef(x), 0)));
            c.path("groups").forEach(x -> Optional.ofNullable(groups.get(x.asInt())).ifPresent(g -> gs.add(groupJson(g))));
            c.path("orgs").forEach(x -> Optional.ofNullable(orgs.get(x.asInt())).ifPresent(o -> os.add(orgJson(o, viewer))));
            out.put("recipientContainers", obj("groups", gs, "orgs", os, "users", us));
            out.put("recipients", us);
        }
        return out;
    }
}
