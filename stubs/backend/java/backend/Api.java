/*
 * Stand-in for the app's REST backend: the /Ecco/api/ endpoints that NetworkManager calls, over
 * in-memory state seeded from seed.json. Every answer is status 200 with an "error" key (" " on
 * success), a failure is 400 {"error": msg}, a missing or unknown token 401, an unknown path 404
 * without a body. Lists are paged by 20.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's backend: accounts and tokens, feed posts with likes and comments, CMS
 * pages, notifications, events, trainings, questions, medical network, schedules and my-data.
 */
final class Api {

    /** An answer other than 200: 400 with {"error": message}, or the status alone when message is null. */
    static final class Fail extends RuntimeException {
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static final int PER_PAGE = 20;
    private static final Pattern ID = Pattern.compile("(?<=/)\\d+");

    private final JsonObject seed;
    private final String host;
    private final Map<String, byte[]> files;
    private final JsonArray users, posts, comments, notes;
    private final JsonArray received = new JsonArray();
    private final Map<String, JsonObject> tokens = new HashMap<>();
    private final Set<String> going = new HashSet<>(), trainings = new HashSet<>();
    private int nextId = 1000;

    Api(JsonObject seed, String host, Map<String, byte[]> files) {
        this.seed = seed;
        this.host = host;
        this.files = files;
        users = seed.getAsJsonArray("users");
        posts = seed.getAsJsonArray("posts");
        comments = seed.getAsJsonArray("comments");
        notes = seed.getAsJsonArray("notifications");
        for (JsonElement e : users) {
            JsonObject u = e.getAsJsonObject();
            u.add("country", country(str(u, "country"), ""));
        }
        for (JsonElement e : posts) {
            JsonObject p = e.getAsJsonObject();
            for (String k : new String[] {"title", "assigned_role", "images"}) def(p, k, "");
            def(p, "page_id", 0);
            def(p, "promoted", 0);
            def(p, "created_at", now());
            def(p, "updated_at", now());
            if (!p.has("likes")) p.add("likes", new JsonArray());
        }
        for (JsonElement e : comments) {
            def(e.getAsJsonObject(), "created_at", now());
            def(e.getAsJsonObject(), "updated_at", now());
        }
        for (JsonElement e : notes) {
            JsonObject n = e.getAsJsonObject();
            def(n, "notification_id", String.valueOf(nextId++));
            def(n, "created_at", now());
            def(n, "marked_read", 0);
        }
    }

    static JsonObject error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", message);
        return o;
    }

    synchronized JsonElement handle(String method, String path, String query, String auth, String type, byte[] raw) {
        List<Integer> ids = new ArrayList<>();
        for (Matcher m = ID.matcher(path); m.find(); ) ids.add(Integer.parseInt(m.group()));
        int id = ids.isEmpty() ? 0 : ids.get(0);
        String route = method + " " + ID.matcher(path).replaceAll("#");
        JsonObject b = raw.length == 0 || route.equals("POST profile/photo/update") ? new JsonObject()
                : JsonParser.parseString(new String(raw, StandardCharsets.UTF_8)).getAsJsonObject();
        // Like the real paginator, a page below 1 is page 1.
        int page = Math.max(1, query != null && query.startsWith("page=") ? Integer.parseInt(query.substring(5))
                : b.has("page") ? Integer.parseInt(str(b, "page")) : 1);
        JsonElement r = route(route, id, page, b, auth, type, raw);
        if (r.isJsonObject() && !r.getAsJsonObject().has("error")) r.getAsJsonObject().addProperty("error", " ");
        return r;
    }

    private JsonElement route(String route, int id, int page, JsonObject b, String auth, String type, byte[] raw) {
        switch (route) {
            case "POST login":
                for (JsonElement e : users) {
                    JsonObject u = e.getAsJsonObject();
                    if (str(u, "email").equalsIgnoreCase(str(b, "email")) && str(u, "password").equals(str(b, "password")))
                        return with("token", token(u, b));
                }
                throw new Fail(400, "These credentials do not match our records.");
            case "POST reset":
                if (byEmail(str(b, "email")) == null) return error("We can't find a user with that e-mail address.");
                return new JsonObject();
            case "POST profile/create":
                return register(b);
        }
        String token = auth == null ? "" : auth.replaceFirst("^Bearer", "").replaceAll("[{}\\s]", "");
        JsonObject me = tokens.get(token);
        if (me == null) throw new Fail(401, "Unauthenticated.");
        int myId = num(me, "id");
        switch (route) {
            case "POST logout":
                tokens.remove(token);
                return new JsonObject();
            case "POST updatetoken":
                me.addProperty("device_token", str(b, "device_token"));
                return new JsonObject();
            case "POST password/update":
                if (!str(me, "password").equals(str(b, "old_password"))) throw new Fail(400, "The old password is incorrect.");
                me.addProperty("password", str(b, "new_password"));
                return new JsonObject();
            case "GET settings":
                return with("settings", seed.get("settings"));
            case "POST profile":
                return profile(me);
            case "POST profile/#":
                return profile(user(id));
            case "POST profile/update":
                for (String k : new String[] {"name", "phone", "biography", "organization", "facebook_url", "googleplus_url", "linkedin_url"})
                    if (b.has(k)) me.addProperty(k, str(b, k));
                if (b.has("iso_3166_2")) me.add("country", country(str(b, "iso_3166_2"), ""));
                return new JsonObject();
            case "POST profile/photo/update":
                me.addProperty("photo", file("u" + myId + "_" + nextId++ + ".jpg", BackendServer.filePart(type, raw)));
                return with("photo", me.get("photo"));
            case "GET roles":
                return with("roles", seed.get("roles"));
            case "GET groups":
                return with("groups", seed.get("groups"));
            case "GET permissions": {
                JsonObject p = with("permissions", permissions(me)), roles = new JsonObject();
                for (String r : new String[] {"member", "public", "admin"}) roles.addProperty(r, r.equalsIgnoreCase(str(me, "role")));
                p.add("roles", roles);
                JsonArray a = new JsonArray();
                a.add(p);
                return with("permissions", a);
            }
            case "GET pages/types/member":
                return with("pages_types", seed.get("menu"));
            case "GET posts":
                return feed(me, p -> true, page, "posts?page=");
            case "GET posts/#":
                return feed(me, p -> num(p, "id") == id, page, "posts/" + id + "?page=");
            case "GET profile/#/posts":
                return feed(me, p -> num(p, "user_id") == id, page, "profile/" + id + "/posts?page=");
            case "POST posts/#/":
                post(id);
                return new JsonObject();
            case "POST post/create": {
                JsonObject p = new JsonObject();
                int pid = nextId++;
                List<String> urls = new ArrayList<>();
                if (b.has("images")) for (JsonElement e : b.getAsJsonArray("images"))
                    urls.add(file("p" + pid + "_" + urls.size() + ".jpg", Base64.getMimeDecoder().decode(e.getAsString().replace("\"", ""))));
                p.addProperty("id", pid);
                p.addProperty("user_id", myId);
                p.addProperty("body", str(b, "body"));
                p.addProperty("page_id", 0);
                p.addProperty("created_at", now());
                p.addProperty("updated_at", now());
                p.addProperty("assigned_role", str(b, "assign_role"));
                p.addProperty("post_type", "post");
                p.addProperty("title", "");
                p.addProperty("promoted", 0);
                p.addProperty("images", String.join("\n", urls));
                p.add("likes", new JsonArray());
                posts.add(p);
                return new JsonObject();
            }
            case "POST post/#/update": {
                JsonObject p = post(id);
                if (num(p, "user_id") != myId && !can(me, "delete-post")) throw new Fail(400, "You can only edit your own posts.");
                p.addProperty("body", str(b, "body"));
                if (b.has("assign_role")) p.addProperty("assigned_role", str(b, "assign_role"));
                p.addProperty("updated_at", now());
                return new JsonObject();
            }
            case "POST post/#/delete": {
                JsonObject p = post(id);
                if (num(p, "user_id") != myId && !can(me, "delete-post")) return error("You are not allowed to delete this post.");
                posts.remove(p);
                removeIf(comments, c -> num(c, "post_id") == id);
                return new JsonObject();
            }
            case "POST post/#/promote":
            case "POST post/#/unpromote":
                if (!can(me, "promote-post")) return error("You are not allowed to promote posts.");
                post(id).addProperty("promoted", route.endsWith("/promote") ? 1 : 0);
                return new JsonObject();
            case "POST posts/#/like/create":
            case "POST posts/#/like/delete": {
                JsonArray likes = post(id).getAsJsonArray("likes");
                likes.remove(new JsonPrimitive(myId));
                if (route.endsWith("create")) likes.add(myId);
                return new JsonObject();
            }
            case "GET posts/#/likes": {
                List<JsonElement> out = new ArrayList<>();
                for (JsonElement e : post(id).getAsJsonArray("likes")) {
                    JsonObject u = user(e.getAsInt()), l = new JsonObject();
                    l.addProperty("user_id", e.getAsInt());
                    l.addProperty("user_name", str(u, "name"));
                    l.addProperty("user_photo", str(u, "photo"));
                    out.add(l);
                }
                return with("likes", paging(out, page, "posts/" + id + "/likes?page="));
            }
            case "GET posts/#/comments": {
                post(id);
                List<JsonElement> out = new ArrayList<>();
                for (JsonElement e : comments) {
                    JsonObject c = e.getAsJsonObject();
                    if (num(c, "post_id") != id) continue;
                    JsonObject o = c.deepCopy();
                    o.addProperty("user_name", str(user(num(c, "user_id")), "name"));
                    o.addProperty("user_photo", str(user(num(c, "user_id")), "photo"));
                    out.add(0, o);
                }
                return with("comments", paging(out, page, "posts/" + id + "/comments?page="));
            }
            case "POST posts/#/comment/create": {
                JsonObject p = post(id), c = new JsonObject();
                c.addProperty("id", nextId++);
                c.addProperty("post_id", id);
                c.addProperty("user_id", myId);
                c.addProperty("body", str(b, "body"));
                c.addProperty("created_at", now());
                c.addProperty("updated_at", now());
                comments.add(c);
                if (num(p, "user_id") != myId)
                    notify(num(p, "user_id"), myId, str(me, "name") + " commented on your post", "feed_commented", id, "post");
                return new JsonObject();
            }
            case "POST posts/comment/#/delete":
                for (JsonElement e : comments) {
                    JsonObject c = e.getAsJsonObject();
                    if (num(c, "id") != id) continue;
                    if (num(c, "user_id") != myId && !can(me, "delete-comment") && num(post(num(c, "post_id")), "user_id") != myId)
                        throw new Fail(400, "You are not allowed to delete this comment.");
                    comments.remove(c);
                    return new JsonObject();
                }
                throw new Fail(400, "Comment not found.");
            case "POST pages":
                return pages(p -> str(p, "page_type").equals(str(b, "page_type"))
                        && (!b.has("parent_id") || num(p, "parent_id") == Integer.parseInt(str(b, "parent_id")))
                        && str(p, "page_title").toLowerCase().contains(str(b, "page_title").toLowerCase()), page);
            case "POST pages/#":
                return pages(p -> num(p, "id") == id, 1);
            case "POST event/#/check":
                return with("going", going.contains(myId + ":" + id));
            case "POST event/#/go":
                going.add(myId + ":" + id);
                return new JsonObject();
            case "POST training/#/check":
                return with("register", String.valueOf(trainings.contains(myId + ":" + id)));
            case "POST training/register":
                return error(trainings.add(myId + ":" + str(b, "training_id")) ? "" : "You are already registered.");
            case "GET questions/#":
                return with("questions", filter(seed.getAsJsonArray("questions"), q -> num(q, "page_id") == id));
            case "POST questions/#":
            case "POST voice":
                b.addProperty("user_id", myId);
                b.addProperty("path", route);
                received.add(b);
                return route.equals("POST voice") ? new JsonObject() : error("Your application has been sent.");
            case "GET notifications": {
                List<JsonElement> out = new ArrayList<>();
                for (JsonElement e : filter(notes, n -> num(n, "user_id") == myId)) {
                    JsonObject n = e.getAsJsonObject().deepCopy(), from = user(num(n, "sender_id"));
                    n.remove("user_id");
                    n.addProperty("sender_name", str(from, "name"));
                    n.addProperty("sender_photo", str(from, "photo"));
                    n.addProperty("thumb", str(from, "photo"));
                    out.add(0, n);
                }
                JsonArray a = new JsonArray();
                out.forEach(a::add);
                return with("notifications", a);
            }
            case "POST notification/#/update":
                for (JsonElement e : filter(notes, n -> num(n, "user_id") == myId && num(n, "notification_id") == id))
                    e.getAsJsonObject().addProperty("marked_read", 1);
                return new JsonObject();
            case "POST notifications/count":
                return with("notifications_count", String.valueOf(filter(notes, n -> num(n, "user_id") == myId && num(n, "marked_read") == 0).size()));
            case "POST notifications/admin/send": {
                if (!can(me, "send-notification")) throw new Fail(400, "You are not allowed to send notifications.");
                int sent = 0;
                for (JsonElement e : users) {
                    JsonObject u = e.getAsJsonObject();
                    List<String> groups = new ArrayList<>();
                    for (JsonElement g : filter(seed.getAsJsonArray("groups"), g -> u.getAsJsonArray("groups").contains(g.get("id"))))
                        groups.add(str(g.getAsJsonObject(), "name"));
                    if (num(u, "id") != myId && matches(b, "roles", List.of(str(u, "role"))) && matches(b, "groups", groups)
                            && matches(b, "countries", List.of(str(u.getAsJsonObject("country"), "iso_3166_2")))) {
                        notify(num(u, "id"), myId, str(b, "notification_text"), "admin", 0, "admin");
                        sent++;
                    }
                }
                return with("success", sent);
            }
            case "GET medicalnetwork/filter/provinces":
                return with("filters", seed.get("provinces"));
            case "GET medicalnetwork/filter/unit-types":
                return with("filters", seed.get("unit_types"));
            case "GET medicalnetwork/filter/specializations": {
                JsonArray all = new JsonArray();
                for (JsonElement t : seed.getAsJsonArray("unit_types")) all.addAll(t.getAsJsonObject().getAsJsonArray("specializations"));
                return with("filters", all);
            }
            case "POST medicalnetwork/filter": {
                JsonArray units = filter(seed.getAsJsonArray("units"), u -> str(u, "name").toLowerCase().contains(str(b, "unit_name").toLowerCase())
                        && is(b, "province", u, "province_id") && is(b, "city", u, "city_id")
                        && is(b, "unit_type", u, "medical_unit_type_id") && is(b, "specialization", u, "specialization_id"));
                JsonArray a = new JsonArray();
                a.add(paging(list(units), page, "medicalnetwork/filter?page="));
                return with("units", a);
            }
            case "GET myschedule/#":
                for (JsonElement e : filter(seed.getAsJsonArray("schedules"), s -> num(s, "user_id") == id)) return with("data", e);
                return with("data", with("user_id", id));
            case "POST users/search": {
                JsonArray out = new JsonArray();
                for (JsonElement e : filter(users, u -> str(u, "name").toLowerCase().contains(str(b, "search_key").toLowerCase()))) {
                    JsonObject u = with("id", e.getAsJsonObject().get("id"));
                    u.add("name", e.getAsJsonObject().get("name"));
                    out.add(u);
                }
                return with("data", out);
            }
            case "POST categories":
                return with("categories", seed.get("categories"));
            case "POST categories/#/data":
                return with("category_data", paging(list(filter(seed.getAsJsonArray("category_data"),
                        d -> num(d, "report_category_id") == id)), page, "categories/" + id + "/data?page="));
        }
        throw new Fail(404, null);
    }

    /** profile/create: form (social_auth "0", answers error " "), social or Office ("1", answers a token; an existing e-mail logs in). */
    private JsonObject register(JsonObject b) {
        boolean social = str(b, "social_auth").equals("1");
        JsonObject u = byEmail(str(b, "email"));
        if (u != null) {
            if (social) return with("token", token(u, b));
            throw new Fail(400, "The email has already been taken.");
        }
        u = new JsonObject();
        int uid = nextId++;
        u.addProperty("id", uid);
        for (String k : new String[] {"name", "email", "password", "phone", "biography", "organization", "facebook_url", "googleplus_url", "linkedin_url", "photo"})
            u.addProperty(k, str(b, k));
        u.addProperty("title", "");
        u.addProperty("role", b.has("role") ? str(b, "role") : "member");
        u.add("country", country(str(b, "iso_3166_2"), str(b, "country_name")));
        if (b.has("photo_data"))
            u.addProperty("photo", file("u" + uid + ".jpg", Base64.getMimeDecoder().decode(str(b, "photo_data").replace("\"", ""))));
        JsonArray groups = new JsonArray();
        if (b.has("group")) for (JsonElement g : filter(seed.getAsJsonArray("groups"), g -> b.getAsJsonArray("group").contains(g.get("name"))))
            groups.add(g.getAsJsonObject().get("id"));
        u.add("groups", groups);
        users.add(u);
        return social ? with("token", token(u, b)) : with("token", "");
    }

    private String token(JsonObject u, JsonObject b) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, u);
        if (b.has("device_token")) u.addProperty("device_token", str(b, "device_token"));
        return t;
    }

    private JsonObject profile(JsonObject u) {
        JsonObject p = u.deepCopy();
        p.remove("password");
        p.remove("device_token");
        p.add("groups", filter(seed.getAsJsonArray("groups"), g -> u.getAsJsonArray("groups").contains(g.get("id"))));
        return p;
    }

    private JsonObject permissions(JsonObject u) {
        JsonObject all = seed.getAsJsonObject("permissions");
        String role = str(u, "role").toLowerCase();
        return all.getAsJsonObject(all.has(role) ? role : "public");
    }

    private boolean can(JsonObject u, String permission) {
        return permissions(u).get(permission).getAsBoolean();
    }

    /** Posts the user may see (no role, his role, his own, or he is admin), promoted first, newest first. */
    private JsonObject feed(JsonObject me, Predicate<JsonObject> which, int page, String url) {
        List<JsonElement> out = new ArrayList<>();
        int myId = num(me, "id");
        for (JsonElement e : posts) {
            JsonObject p = e.getAsJsonObject();
            String role = str(p, "assigned_role");
            if (!which.test(p) || !(role.isEmpty() || role.equalsIgnoreCase(str(me, "role")) || num(p, "user_id") == myId
                    || str(me, "role").equals("admin"))) continue;
            JsonObject o = p.deepCopy(), u = user(num(p, "user_id"));
            JsonArray likes = (JsonArray) o.remove("likes");
            o.addProperty("user_name", str(u, "name"));
            o.addProperty("user_photo", str(u, "photo"));
            o.addProperty("total_likes", likes.size());
            o.addProperty("total_comments", filter(comments, c -> num(c, "post_id") == num(p, "id")).size());
            o.addProperty("user_like", likes.contains(new JsonPrimitive(myId)) ? 1 : 0);
            out.add(o);
        }
        out.sort(Comparator.comparingInt((JsonElement e) -> -num(e.getAsJsonObject(), "promoted"))
                .thenComparingInt(e -> -num(e.getAsJsonObject(), "id")));
        return with("posts", paging(out, page, url));
    }

    /** {"pages": [paging]} of the seeded pages that pass, each with its menu name and contents. */
    private JsonObject pages(Predicate<JsonObject> which, int page) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonElement e : filter(seed.getAsJsonArray("pages"), which)) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            int id = num(o, "id");
            JsonArray contents = (JsonArray) o.remove("contents"), body = new JsonArray();
            for (JsonElement m : filter(seed.getAsJsonArray("menu"), m -> str(m, "page_type").equals(str(o, "page_type")))) {
                def(o, "page_name", str(m.getAsJsonObject(), "page_name"));
                def(o, "page_type_id", num(m.getAsJsonObject(), "id"));
            }
            def(o, "page_name", str(o, "page_type"));
            def(o, "page_type_id", 0);
            for (String k : new String[] {"created_at", "updated_at"}) def(o, k, "2030-01-01 08:00:00");
            def(o, "image", "");
            def(o, "isVisible", 1);
            def(o, "page_order", id);
            def(o, "expandable", 0);
            def(o, "parent_id", 0);
            if (o.has("user_id")) {
                o.addProperty("user_name", str(user(num(o, "user_id")), "name"));
                o.addProperty("user_photo", str(user(num(o, "user_id")), "photo"));
            }
            for (int i = 0; i < contents.size(); i++) {
                JsonArray c = contents.get(i).getAsJsonArray();
                JsonObject cs = new JsonObject();
                cs.addProperty("id", id * 100 + i + 1);
                cs.addProperty("page_id", id);
                cs.addProperty("content_type_id", i + 1);
                cs.addProperty("page_content_id", id * 100 + i + 1);
                cs.addProperty("language_id", 1);
                cs.addProperty("language_code", "en");
                cs.add("body", c.get(1));
                cs.add("created_at", o.get("created_at"));
                cs.add("updated_at", o.get("updated_at"));
                cs.add("content_type", c.get(0));
                cs.add("content_name", c.get(0));
                cs.addProperty("content_order", i + 1);
                cs.add("expandable", o.get("expandable"));
                body.add(cs);
            }
            o.add("pages_contents", body);
            out.add(o);
        }
        JsonArray a = new JsonArray();
        a.add(paging(out, page, "pages?page="));
        return with("pages", a);
    }

    private JsonObject paging(List<JsonElement> all, int page, String url) {
        int total = all.size(), last = Math.max(1, (total + PER_PAGE - 1) / PER_PAGE), from = (page - 1) * PER_PAGE;
        JsonObject o = new JsonObject();
        JsonArray data = new JsonArray();
        for (int i = Math.max(0, from); i < Math.min(total, from + PER_PAGE); i++) data.add(all.get(i));
        o.addProperty("total", total);
        o.addProperty("per_page", PER_PAGE);
        o.addProperty("current_page", page);
        o.addProperty("last_page", last);
        o.addProperty("next_page_url", page < last ? host + "/Ecco/api/" + url + (page + 1) : null);
        o.addProperty("prev_page_url", page > 1 ? host + "/Ecco/api/" + url + (page - 1) : null);
        o.addProperty("from", data.size() == 0 ? 0 : from + 1);
        o.addProperty("to", data.size() == 0 ? 0 : from + data.size());
        o.add("data", data);
        return o;
    }

    private void notify(int to, int from, String text, String type, int routeId, String routeType) {
        JsonObject n = new JsonObject();
        n.addProperty("user_id", to);
        n.addProperty("sender_id", from);
        n.addProperty("notification_text", text);
        n.addProperty("notification_type", type);
        n.addProperty("created_at", now());
        n.addProperty("notification_id", String.valueOf(nextId++));
        n.addProperty("marked_read", 0);
        n.addProperty("route_content_id", routeId);
        n.addProperty("route_content_type", routeType);
        notes.add(n);
    }

    /** True when the body has no such array, it holds "all", or it holds one of the values. */
    private static boolean matches(JsonObject b, String key, List<String> values) {
        if (!b.has(key)) return true;
        for (JsonElement e : b.getAsJsonArray(key))
            if (e.getAsString().equalsIgnoreCase("all") || values.stream().anyMatch(e.getAsString()::equalsIgnoreCase)) return true;
        return false;
    }

    /** A medical-network filter value: "all" or empty matches anything, otherwise the id must be equal. */
    private static boolean is(JsonObject b, String key, JsonObject unit, String field) {
        String v = str(b, key);
        return v.isEmpty() || v.equals("all") || v.equals(str(unit, field));
    }

    private JsonObject country(String iso, String name) {
        for (JsonElement e : seed.getAsJsonArray("countries"))
            if (str(e.getAsJsonObject(), "iso_3166_2").equalsIgnoreCase(iso)) return e.getAsJsonObject().deepCopy();
        JsonObject c = with("id", 0);
        c.addProperty("name", name);
        c.addProperty("iso_3166_2", iso);
        c.addProperty("calling_code", "");
        return c;
    }

    private String file(String name, byte[] data) {
        files.put(name, data);
        return host + "/Ecco/uploads/" + name;
    }

    private JsonObject user(int id) {
        for (JsonElement e : filter(users, u -> num(u, "id") == id)) return e.getAsJsonObject();
        throw new Fail(400, "User not found.");
    }

    private JsonObject byEmail(String email) {
        for (JsonElement e : filter(users, u -> str(u, "email").equalsIgnoreCase(email))) return e.getAsJsonObject();
        return null;
    }

    private JsonObject post(int id) {
        for (JsonElement e : filter(posts, p -> num(p, "id") == id)) return e.getAsJsonObject();
        throw new Fail(400, "This post has been deleted.");
    }

    private static JsonArray filter(JsonArray a, Predicate<JsonObject> which) {
        JsonArray out = new JsonArray();
        for (JsonElement e : a) if (which.test(e.getAsJsonObject())) out.add(e);
        return out;
    }

    private static List<JsonElement> list(JsonArray a) {
        List<JsonElement> out = new ArrayList<>();
        a.forEach(out::add);
        return out;
    }

    private static void removeIf(JsonArray a, Predicate<JsonObject> which) {
        for (JsonElement e : filter(a, which)) a.remove(e);
    }

    private static JsonObject with(String key, Object value) {
        JsonObject o = new JsonObject();
        if (value instanceof JsonElement) o.add(key, (JsonElement) value);
        else if (value instanceof Number) o.addProperty(key, (Number) value);
        else if (value instanceof Boolean) o.addProperty(key, (Boolean) value);
        else o.addProperty(key, (String) value);
        return o;
    }

    private static void def(JsonObject o, String key, Object value) {
        if (!o.has(key)) o.add(key, with(key, value).get(key));
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static int num(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : 0;
    }

    private static String now() {
        return LocalDateTime.now(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }
}
