// Part of the stand-in for the app's backend (stub server): the route table. Each route names the
// collection it reads or writes; answers are built from what the store holds.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Paths are written without the optional "/chasiwu/" prefix (see StubServer). Paged answers are
 * {records, current, size, total, pages}; callers page with current/size (also pageNum|pageNo|page
 * and pageSize|limit). A query parameter that names a field the records carry filters on it;
 * keywords|keyword|searchTxt|searchName|queryText|searchText|title search all text of a record.
 */
public final class Routes {
    /** The app names no code for "not logged in"; the stub answers this one (HTTP 200). */
    public static final String CODE_NOT_LOGGED_IN = "401";

    /** Collections that hold content items (looked up by contentId across all of them). */
    public static final List<String> CONTENT = Arrays.asList(
            "articles", "videos", "activities", "puzzles", "puzzleTopics", "theses", "minutes", "sparks",
            "raceQuestions", "topicsSchemes", "sparkAwards");

    private static final Set<String> PAGING = new HashSet<>(Arrays.asList(
            "current", "size", "pageNum", "pageNo", "page", "pageSize", "limit"));
    private static final Set<String> SEARCH = new HashSet<>(Arrays.asList(
            "keywords", "keyword", "searchTxt", "searchName", "queryText", "searchText", "title", "name", "description"));
    private static final Set<String> IGNORED = new HashSet<>(Arrays.asList(
            "lang", "multLang", "basicMode", "version", "seat", "sortBy", "order", "sort", "platForm",
            "searchType", "columnType", "contentType",
            // the legacy challenge home's list state "0" names no record state of this store
            "state"));
    /**
     * The kind that a search tab asks for (by contentType, the competitions tab by columnType): the
     * collections, or the record types (columnType), that hold it. All asks for no kind and keeps every one.
     */
    private static final Map<String, List<String>> SEARCH_KINDS = Map.of(
            "1", Arrays.asList("videos"), "4", Arrays.asList("theses"), "0", Arrays.asList("activities"),
            "2", Arrays.asList("articles"), "11", Arrays.asList("minutes"),
            "scienceRaces", Arrays.asList("races", "racesQuestion"));

    private Routes() {
    }

    static void install(StubServer s) {
        Store st = s.store();

        // --- recommendation ---
        s.route("GET", "v1/app/recommend/ids", r -> recommendIds(st));
        s.route("GET", "v2/app/recommend/ids", r -> recommendIds(st));
        s.route("POST", "v1/app/recommend/list", r -> {
            JsonObject b = r.bodyObject();
            JsonObject out = new JsonObject();
            for (String key : new String[]{"list", "video", "activity"}) {
                JsonArray items = new JsonArray();
                if (b.has(key) && b.get(key).isJsonArray()) {
                    for (JsonElement id : b.getAsJsonArray(key)) {
                        JsonObject o = st.findIn(CONTENT, id.getAsString());
                        if (o != null) {
                            items.add(voiced(st, epochTimes(o.deepCopy())));
                        }
                    }
                }
                out.add(key, items);
            }
            return out;
        });
        s.route("GET", "v1/content/recommend/slot", r -> slots(st, r));

        // --- dictionaries ---
        s.route("GET", "v1/content/dict/type", r -> dict(st, r.param("type")));
        s.route("GET", "v1/content/dict/download/lang", r -> {
            int have = r.intParam(0, "version");
            JsonObject best = null;
            for (JsonObject p : st.all("langPacks")) {
                if (best == null || Json.num(p, "version", 0) > Json.num(best, "version", 0)) {
                    best = p;
                }
            }
            long latest = best == null ? have : Json.num(best, "version", 0);
            return Json.obj("update", latest > have, "version", latest,
                    "attachmentId", best == null ? "" : Json.str(best, "attachmentId"));
        });
        s.route("GET", "v1/content/year", r -> {
            String type = r.param("type");
            Set<String> years = new TreeSet<>((a, b) -> b.compareTo(a));
            for (String c : CONTENT) {
                for (JsonObject o : st.all(c)) {
                    if (type != null && !type.isEmpty() && !type.equals(Json.str(o, "columnType"))
                            && !type.equals(Json.str(o, "awardType"))) {
                        continue;
                    }
                    String t = Json.str(o, "publishTime");
                    if (t != null && t.matches("\\d{4}.*")) {
                        years.add(t.substring(0, 4));
                    }
                }
            }
            return Json.strings(years);
        });

        // --- search ---
        s.route("GET", "v1/content/search", r -> {
            List<String> kind = SEARCH_KINDS.get(r.query.getOrDefault("contentType", r.query.getOrDefault("columnType", "")));
            List<JsonObject> records = new ArrayList<>();
            for (String c : CONTENT) {
                for (JsonObject o : st.all(c)) {
                    if (kind == null || kind.contains(c) || kind.contains(Json.str(o, "columnType"))) {
                        records.add(o);
                    }
                }
            }
            // Every row names its creator, as the rows show it (an empty name where the record names none),
            // and its time (createTime, else publishTime) in epoch seconds, which the rows format.
            JsonObject p = ServiceRoutes.withCreators(st, page(r, filter(r, records)));
            p.getAsJsonArray("records").forEach(e -> {
                JsonObject o = e.getAsJsonObject();
                if (!o.has("creatorName")) {
                    o.addProperty("creatorName", "");
                }
                String time = firstNonEmpty(Json.str(o, "createTime"), Json.str(o, "publishTime"));
                if (time != null) {
                    o.addProperty("createTime", String.valueOf(ServiceRoutes.epochSecondsOf(time)));
                }
            });
            return p;
        });
        s.route("GET", "v1/content/search/user", r -> page(r, filter(r, publicUsers(st))));
        s.route("GET", "v1/content/search/hot", r -> page(r, filter(r, st.all("hotSearch"))));
        s.route("GET", "v1/content/library/search", r -> {
            // type "all" searches every library; another type names one ("arXiv", "ACM").
            if ("all".equals(r.query.get("type"))) {
                r.query.remove("type");
            }
            return page(r, filter(r, st.all("papers")));
        });
        s.route("GET", "v1/dictionary/search", r -> Json.array(filter(r, st.all("dictionary"))));
        s.route("POST", "api/chaspark-user/rest/chasparkpatentservice/v1/patent/list", r -> {
            // Read as SearchPatentResult directly (no envelope).
            JsonObject b = r.bodyObject();
            String kw = firstNonEmpty(Json.str(b, "keywords"), Json.str(b, "query"), Json.str(b, "q"),
                    Json.str(b, "searchTxt"), Json.str(b, "queryText"));
            String assignee = Json.str(b, "assignee");
            String inventor = Json.str(b, "inventor");
            long months = Json.num(b, "month", 0);
            // "month": published within the last that many months (pbdt yyyy-MM-dd).
            String since = months > 0 ? java.time.LocalDate.now().minusMonths(months).toString() : "";
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject p : st.all("patents")) {
                if ((kw == null || contains(p, kw)) && (assignee == null || assignee.equals(Json.str(p, "currentAssignee")))
                        && (inventor == null || ("," + Json.str(p, "inventor") + ",").contains("," + inventor + ","))
                        && firstNonEmpty(Json.str(p, "pbdt"), "").compareTo(since) >= 0) {
                    hits.add(p);
                }
            }
            // Facets of the hits: assignees and inventors with their counts, most first.
            Map<String, Integer> assignees = new LinkedHashMap<>();
            Map<String, Integer> inventors = new LinkedHashMap<>();
            for (JsonObject p : hits) {
                assignees.merge(Json.str(p, "currentAssignee"), 1, Integer::sum);
                for (String name : firstNonEmpty(Json.str(p, "inventor"), "").split(",")) {
                    inventors.merge(name, 1, Integer::sum);
                }
            }
            int current = (int) Math.max(1, Json.num(b, "pageNo", Json.num(b, "current", 1)));
            int size = (int) Math.max(1, Json.num(b, "pageSize", Json.num(b, "size", 10)));
            JsonObject out = Json.obj("total", hits.size(), "engine", 0,
                    "facet", Json.obj("assignee", facetItems(assignees), "inventor", facetItems(inventors)),
                    "records", Json.array(slice(hits, current, size)),
                    "method", new JsonArray(),
                    "keywords", kw == null ? new JsonArray() : Json.strings(List.of(kw)));
            return StubServer.Raw.json(out);
        });

        // --- columns and lists ---
        s.route("GET", "v1/content/races/question/list", r -> page(r, filter(r, st.all("raceQuestions"))));
        s.route("GET", "v1/content/ext", r -> {
            String id = r.param("contentId", "id");
            JsonObject o = id == null ? null : st.findIn(CONTENT, id);
            if (o == null) {
                throw new ApiError("404", "no content " + id);
            }
            return Json.obj("contentId", Json.str(o, "contentId"),
                    "parentContentId", Json.str(o, "parentContentId"),
                    "racesLink", Json.str(o, "racesLink"));
        });
        s.route("GET", "v1/content/activity", r -> ServiceRoutes.columnActivities(st, r));
        s.route("GET", "v1/video/list", r -> ServiceRoutes.columnVideos(st, r));
        s.route("GET", "v1/minutes/list", r -> page(r, filter(r, st.all("minutes"))));
        s.route("GET", "v1/content/thesis", r -> ServiceRoutes.columnTheses(st, r));
        s.route("GET", "v1/content/thesis/hotspot", r -> Json.array(filter(r, st.all("thesisHotspots"))));
        s.route("GET", "v1/content/thesis/detail/{contentId}", r -> one(st, "theses", r.param("contentId")));

        // --- domains and labels ---
        s.route("GET", "v1/domain/list", r -> Json.array(filter(r, st.all("domains"))));
        s.route("GET", "v1/domain/query", r -> page(r, filter(r, st.all("labels"))));
        s.route("POST", "v1/domain/add", r -> {
            r.requireUser();
            JsonElement b = r.body();
            JsonArray in = b.isJsonArray() ? b.getAsJsonArray() : new JsonArray();
            if (b.isJsonObject()) {
                in.add(b);
            }
            JsonArray out = new JsonArray();
            for (JsonElement e : in) {
                if (!e.isJsonObject()) {
                    continue;
                }
                JsonObject label = e.getAsJsonObject().deepCopy();
                JsonArray names = label.has("names") && label.get("names").isJsonArray()
                        ? label.getAsJsonArray("names") : new JsonArray();
                if (!label.has("description") && names.size() > 0 && names.get(0).isJsonObject()) {
                    label.addProperty("description", Json.str(names.get(0).getAsJsonObject(), "name"));
                }
                label.addProperty("creator", Json.str(r.user, "nid"));
                JsonObject stored = st.insert("labels", label);
                out.add(Json.obj("id", Json.str(stored, "id"), "names", names));
            }
            return out;
        });

        // --- puzzles ---
        s.route("GET", "v1/content/puzzle/topics/list", r -> {
            // newest first, or by views for sortBy "0"; an industry domain asked (topicsDomainId) lists its topics only
            String domain = firstNonEmpty(r.param("topicsDomainId"));
            return page(r, ServiceRoutes.byTimeOrViews(r, filter(r, st.query("puzzleTopics",
                    o -> domain == null || domain.equals(Json.str(o, "topicsDomainId"))))));
        });
        s.route("GET", "v1/content/puzzle/detail/{contentId}", r -> ServiceRoutes.puzzleOrSet(st, r.param("contentId")));
        s.route("GET", "v1/content/puzzle/{puzzleType}/published/detail/{contentId}",
                r -> one(st, "puzzles", r.param("contentId")));
        s.route("POST", "v1/content/puzzle/{type}/post", r -> {
            JsonObject u = r.requirePoster();
            JsonObject rec = r.bodyObject().deepCopy();
            rec.addProperty("puzzleType", r.param("type"));
            stamp(rec, u, r);
            JsonObject stored = st.upsert("puzzles", rec);
            return Json.obj("contentId", Json.str(stored, "contentId"), "id", Json.str(stored, "id"));
        });
        // (before {id}: the first route whose path and method match answers)
        s.route("GET", "v1/content/puzzle/recommend", r -> ServiceRoutes.puzzles(st, r, true));
        s.route("GET", "v1/content/puzzle/list", r -> ServiceRoutes.puzzles(st, r, false));
        s.route("GET", "v1/content/puzzle/{id}", r -> ServiceRoutes.puzzleOrSet(st, r.param("id")));

        // --- likes (POST likes; the other verb the app may send takes the like back) ---
        s.route("POST", "v1/like/{id}", r -> like(st, r, true));
        s.route("DELETE", "v1/like/{id}", r -> like(st, r, false));
        s.route("PUT", "v1/like/{id}", r -> like(st, r, false));

        // --- text to speech ---
        s.route("GET", "v1/content/voice/{contentId}", r -> {
            String id = r.param("contentId");
            return Json.array(st.query("voices", o -> id.equals(Json.str(o, "ownerContentId"))));
        });

        // --- drafts, sparks, topics ---
        s.route("GET", "v1/content/draft/detail/{contentId}", r -> {
            JsonObject u = r.requireUser();
            JsonObject d = one(st, "drafts", r.param("contentId"));
            if (!Objects_eq(Json.str(d, "creator"), Json.str(u, "nid"))) {
                throw new ApiError("403", "not your draft");
            }
            // Puzzle, spark and topic drafts keep their fields as JSON in content; the article editors save
            // theirs flat and read them back from content (without the owner mark "creator").
            String body = Json.str(d, "content");
            if (body == null || !body.trim().startsWith("{")) {
                JsonObject fields = d.deepCopy();
                fields.remove("creator");
                JsonObject answer = d.deepCopy();
                answer.addProperty("content", Json.GSON.toJson(fields));
                return answer;
            }
            return d;
        });
        s.route("GET", "v1/content/draft/list", r -> {
            JsonObject u = r.requireUser();
            return page(r, filter(r, st.query("drafts", o -> Objects_eq(Json.str(o, "creator"), Json.str(u, "nid")))));
        });
        s.route("GET", "v1/content/draft/stat", r -> {
            JsonObject u = r.requireUser();
            Map<String, Integer> counts = new TreeMap<>();
            for (JsonObject o : st.query("drafts", d -> Objects_eq(Json.str(d, "creator"), Json.str(u, "nid")))) {
                counts.merge(String.valueOf(Json.str(o, "columnType")), 1, Integer::sum);
            }
            JsonArray out = new JsonArray();
            counts.forEach((type, n) -> out.add(Json.obj("columnType", type, "stat", String.valueOf(n))));
            // The draft box's "all" tab reads its count from an "all" entry.
            out.add(Json.obj("columnType", "all", "stat", String.valueOf(counts.values().stream().mapToInt(Integer::intValue).sum())));
            return out;
        });
        s.route("POST", "v1/content/draft/save", r -> {
            JsonObject u = r.requirePoster();
            JsonObject rec = r.bodyObject().deepCopy();
            // The app names the draft it saves again by originContentId (the id the first save returned).
            if (Json.str(rec, "contentId") == null && firstNonEmpty(Json.str(rec, "originContentId")) != null) {
                rec.addProperty("contentId", Json.str(rec, "originContentId"));
            }
            String id = Json.str(rec, "contentId");
            if (id != null && st.find("drafts", id) != null
                    && !Objects_eq(Json.str(st.find("drafts", id), "creator"), Json.str(u, "nid"))) {
                throw new ApiError("403", "not your draft");
            }
            rec.addProperty("creator", Json.str(u, "nid"));
            long now = System.currentTimeMillis();
            if (id == null || st.find("drafts", id) == null) {
                rec.addProperty("createTime", now);
            }
            rec.addProperty("updateTime", now);
            return new JsonPrimitive(Json.str(st.upsert("drafts", rec), "contentId"));
        });
        s.route("DELETE", "v1/content/draft/delete", r -> {
            JsonObject u = r.requireUser();
            Set<String> ids = ids(r.body());
            int n = st.remove("drafts", o -> Objects_eq(Json.str(o, "creator"), Json.str(u, "nid"))
                    && (ids.contains(Json.str(o, "contentId")) || ids.contains(Json.str(o, "id"))));
            return new JsonPrimitive(n);
        });
        s.route("POST", "v1/content/shine/save", r -> {
            JsonObject u = r.requirePoster();
            JsonObject rec = r.bodyObject().deepCopy();
            stamp(rec, u, r);
            rec.add("creator", publicUser(u));
            return st.upsert("sparks", rec);
        });
        s.route("GET", "v1/content/shine/detail/{contentId}", r -> one(st, "sparks", r.param("contentId")));
        s.route("POST", "v1/content/topics/process/save", r -> {
            JsonObject u = r.requirePoster();
            JsonObject rec = r.bodyObject().deepCopy();
            for (Map.Entry<String, String> q : r.query.entrySet()) {
                if (!IGNORED.contains(q.getKey()) && !rec.has(q.getKey())) {
                    rec.addProperty(q.getKey(), q.getValue());
                }
            }
            rec.addProperty("creatorNid", Json.str(u, "nid"));
            // A new application comes with an empty contentId; the server gives it one.
            if (firstNonEmpty(Json.str(rec, "contentId")) == null) {
                rec.remove("contentId");
            }
            // The application's saved draft (same id) is submitted with it.
            st.remove("drafts", o -> Store.matchesId(o, Json.str(rec, "contentId")));
            JsonObject stored = st.upsert("topicsProcess", rec);
            return Json.obj("id", Json.str(stored, "id"), "contentId", Json.str(stored, "contentId"));
        });
        s.route("GET", "v1/content/topics/scheme/published/detail/{contentId}",
                r -> one(st, "topicsSchemes", r.param("contentId")));

        // --- user centre ---
        s.route("GET", "v1/user/center/puzzles/substat", r -> {
            String nid = r.param("nid");
            if (nid == null && r.user != null) {
                nid = Json.str(r.user, "nid");
            }
            final String who = nid;
            Map<String, JsonArray> byColumn = new LinkedHashMap<>();
            for (String c : CONTENT) {
                Map<String, Integer> counts = new LinkedHashMap<>();
                for (JsonObject o : st.query(c, o -> who != null && (who.equals(Json.str(o, "creatorNid"))))) {
                    String col = firstNonEmpty(Json.str(o, "columnType"), c);
                    counts.merge(col, 1, Integer::sum);
                }
                for (Map.Entry<String, Integer> e : counts.entrySet()) {
                    byColumn.computeIfAbsent(e.getKey(), k -> new JsonArray()).add(Json.obj(
                            "columnType", e.getKey(), "stat", "published", "count", String.valueOf(e.getValue()),
                            "columnName", e.getKey(), "order", "1", "children", new JsonArray()));
                }
            }
            JsonObject out = new JsonObject();
            byColumn.forEach(out::add);
            return out;
        });
        s.route("GET", "v1/user/nickname/all", r -> {
            JsonObject u = r.requireUser();
            // All identities of the account: its main user and the nicknames it owns.
            String nid = firstNonEmpty(Json.str(u, "ownerNid"), Json.str(u, "nid"));
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject o : st.query("users", o -> Objects_eq(nid, Json.str(o, "nid")) || Objects_eq(nid, Json.str(o, "ownerNid")))) {
                mine.add(publicUser(o));
            }
            return Json.array(mine);
        });

        // --- visibility ---
        s.route("POST", "v1/content/visible/range", r -> {
            JsonArray out = new JsonArray();
            for (String id : ids(r.body())) {
                JsonObject o = st.findIn(CONTENT, id);
                if (o != null) {
                    boolean internal = Json.num(o, "visibleRange", 0) == 1 || "true".equals(Json.str(o, "isInternalContent"));
                    JsonObject v = new JsonObject();
                    v.addProperty("contentId", Long.parseLong(id));
                    v.addProperty("isInternalContent", internal);
                    out.add(v);
                }
            }
            return out;
        });

        // --- live room: WuKong IM address (path chosen here; the code names no path) ---
        s.route("GET", "v1/live/wukong/param", r -> {
            String uid = r.user != null ? Json.str(r.user, "nid") : "guest-" + st.newId();
            String token = s.relay().issueToken(uid);
            return Json.obj("uid", uid, "wuKongToken", token, "tcpAddr", "127.0.0.1:" + s.relay().port());
        });

        // --- media: uploads through the proxy, attachment downloads, images ---
        s.route("PUT", "obsupload", r -> upload(st, r));
        s.route("POST", "obsupload", r -> upload(st, r));
        // The app sends a storage address through its server proxy as <base>obsupload/<path of that address>.
        s.route("PUT", "obsupload/{path}", r -> upload(st, r));
        s.route("GET", "media/v1/media/attachment", r -> range(blob(st, r.param("attachmentId")), r));
        s.route("GET", "v1/tinyimage/**", r -> blob(st, lastSegment(r.vars.get("rest"))));
        s.route("GET", "v1/obsimage/**", r -> blob(st, lastSegment(r.vars.get("rest"))));
        s.route("GET", "v1/video/vod/getCover/**", r -> blob(st, lastSegment(r.vars.get("rest"))));

        ServiceRoutes.install(s);

        // --- analytics: the event-tracking SDK posts a form (appid, data, gzip); each event is kept ---
        s.route("POST", "koocdp", r -> trackedEvents(st, r));

        // --- generic access to any collection (tests and the start command look and seed here) ---
        s.route("GET", "stub/collections", r -> Json.strings(st.names()));
        s.route("GET", "stub/collections/{name}", r -> page(r, filter(r, st.all(r.param("name")))));
        s.route("GET", "stub/collections/{name}/{id}", r -> one(st, r.param("name"), r.param("id")));
        s.route("POST", "stub/collections/{name}", r -> st.insert(r.param("name"), r.bodyObject()));
        s.route("DELETE", "stub/collections/{name}/{id}",
                r -> new JsonPrimitive(st.remove(r.param("name"), o -> Store.matchesId(o, r.param("id")))));
    }

    // ---------------------------------------------------------------- helpers

    /** The user whose "token" field equals the header; null for none, empty or "fake" (guest). */
    static JsonObject userForToken(Store st, String token) {
        if (token == null || token.isEmpty() || "fake".equals(token)) {
            return null;
        }
        List<JsonObject> hits = st.query("users", o -> token.equals(Json.str(o, "token")));
        return hits.isEmpty() ? null : hits.get(0);
    }

    private static boolean Objects_eq(String a, String b) {
        return a != null && a.equals(b);
    }

    static String firstNonEmpty(String... values) {
        for (String v : values) {
            if (v != null && !v.isEmpty()) {
                return v;
            }
        }
        return null;
    }

    static JsonObject publicUser(JsonObject u) {
        JsonObject c = u.deepCopy();
        c.remove("token");
        c.remove("status");
        return c;
    }

    static List<JsonObject> publicUsers(Store st) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : st.all("users")) {
            out.add(publicUser(u));
        }
        return out;
    }

    static List<JsonObject> contents(Store st) {
        List<JsonObject> out = new ArrayList<>();
        for (String c : CONTENT) {
            out.addAll(st.all(c));
        }
        return out;
    }

    static JsonObject one(Store st, String collection, String id) {
        JsonObject o = st.find(collection, id);
        if (o == null) {
            throw new ApiError("404", "no " + collection + " record " + id);
        }
        return o;
    }

    private static void stamp(JsonObject rec, JsonObject user, Request r) {
        rec.addProperty("creatorNid", Json.str(user, "nid"));
        if (!rec.has("columnType") && r.header("Column-Type") != null) {
            rec.addProperty("columnType", r.header("Column-Type"));
        }
        if (!rec.has("publishTime")) {
            rec.addProperty("publishTime", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        }
    }

    /** Records whose fields match the query parameters that name them, then the text search. */
    static List<JsonObject> filter(Request r, List<JsonObject> records) {
        List<Predicate<JsonObject>> tests = new ArrayList<>();
        for (Map.Entry<String, String> q : r.query.entrySet()) {
            String key = q.getKey();
            String value = q.getValue();
            if (value == null || value.isEmpty() || PAGING.contains(key) || IGNORED.contains(key)) {
                continue;
            }
            if (SEARCH.contains(key)) {
                tests.add(o -> contains(o, value));
            } else {
                Set<String> allowed = new HashSet<>(Arrays.asList(value.split(",")));
                tests.add(o -> {
                    String v = Json.str(o, key);
                    // A boolean field also matches the 1/0 the app sends for a flag.
                    boolean flag = o.has(key) && o.get(key).isJsonPrimitive() && o.get(key).getAsJsonPrimitive().isBoolean();
                    return v == null || allowed.contains(v) || flag && allowed.contains("true".equals(v) ? "1" : "0");
                });
            }
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : records) {
            boolean ok = true;
            for (Predicate<JsonObject> t : tests) {
                ok &= t.test(o);
            }
            if (ok) {
                out.add(o);
            }
        }
        return out;
    }

    private static JsonArray facetItems(Map<String, Integer> counts) {
        JsonArray out = new JsonArray();
        counts.entrySet().stream().filter(e -> e.getKey() != null && !e.getKey().isEmpty())
                .sorted((x, y) -> y.getValue() - x.getValue())
                .forEach(e -> out.add(Json.obj("name", e.getKey(), "count", String.valueOf(e.getValue()))));
        return out;
    }

    static boolean contains(JsonObject o, String needle) {
        return Json.text(o).toLowerCase(Locale.ROOT).contains(needle.toLowerCase(Locale.ROOT));
    }

    static int current(Request r) {
        return Math.max(1, r.intParam(1, "current", "pageNum", "pageNo", "page"));
    }

    static int size(Request r) {
        return Math.max(1, r.intParam(10, "size", "pageSize", "limit"));
    }

    static List<JsonObject> slice(Request r, List<JsonObject> all) {
        return slice(all, current(r), size(r));
    }

    static List<JsonObject> slice(List<JsonObject> all, int current, int size) {
        int from = Math.min(all.size(), (current - 1) * size);
        int to = Math.min(all.size(), from + size);
        return all.subList(from, to);
    }

    /** {records, current, size, total, pages} for the asked page. */
    static JsonObject page(Request r, List<JsonObject> all) {
        int current = current(r);
        int size = size(r);
        JsonObject out = new JsonObject();
        out.add("records", Json.array(slice(all, current, size)));
        out.addProperty("current", current);
        out.addProperty("size", size);
        out.addProperty("total", all.size());
        out.addProperty("pages", (all.size() + size - 1) / size);
        return out;
    }

    private static JsonObject recommendIds(Store st) {
        JsonObject out = new JsonObject();
        out.addProperty("versionNo", String.valueOf(st.all("articles").size() + st.all("videos").size()
                + st.all("activities").size()));
        out.add("list", idsOf(st.all("articles")));
        out.add("video", idsOf(st.all("videos")));
        out.add("activity", idsOf(st.all("activities")));
        return out;
    }

    /** The random recommendations read publishTime and endTime as epoch seconds; the seed keeps dates and times. */
    private static JsonObject epochTimes(JsonObject o) {
        for (String key : new String[] {"publishTime", "endTime"}) {
            String time = Json.str(o, key);
            if (time != null && !time.isEmpty()) {
                o.addProperty(key, ServiceRoutes.epochSecondsOf(time));
            }
        }
        return o;
    }

    /** U1: an item with speech audio (a "voices" record of its contentId) says so by hasVoice. */
    private static JsonObject voiced(Store st, JsonObject o) {
        String id = Json.str(o, "contentId");
        o.addProperty("hasVoice", !st.query("voices", v -> Objects_eq(id, Json.str(v, "ownerContentId"))).isEmpty());
        return o;
    }

    private static JsonArray idsOf(List<JsonObject> records) {
        JsonArray a = new JsonArray();
        for (JsonObject o : records) {
            a.add(Json.str(o, "contentId"));
        }
        return a;
    }

    /** Slots (collection "slots") with their contentIds resolved, contents paged by current/size. */
    private static JsonArray slots(Store st, Request r) {
        String wanted = r.param("slot", "slots");
        Set<String> names = wanted == null ? null : new HashSet<>(Arrays.asList(wanted.split(",")));
        JsonArray out = new JsonArray();
        for (JsonObject slot : st.all("slots")) {
            if (names != null && !names.contains(Json.str(slot, "slot"))) {
                continue;
            }
            List<JsonObject> items = new ArrayList<>();
            if (slot.has("contentIds") && slot.get("contentIds").isJsonArray()) {
                for (JsonElement id : slot.getAsJsonArray("contentIds")) {
                    JsonObject o = st.findIn(CONTENT, id.getAsString());
                    if (o != null) {
                        items.add(ServiceRoutes.epochSpan(o.deepCopy())); // the activity cards read start and end as epoch seconds
                    }
                }
            }
            JsonObject b = slot.deepCopy();
            b.remove("contentIds");
            b.add("contents", Json.array(r.query.containsKey("current") ? slice(r, items) : items));
            if (!b.has("enableType")) {
                b.addProperty("enableType", true);
            }
            out.add(b);
        }
        return out;
    }

    /** Collection "dict": records {type, value, field?}; the answer is {field or type: value} (empty list if none). */
    private static JsonObject dict(Store st, String type) {
        JsonObject out = new JsonObject();
        if (type == null) {
            for (JsonObject d : st.all("dict")) {
                out.add(dictField(d), d.get("value"));
            }
            return out;
        }
        List<JsonObject> hits = st.query("dict", o -> type.equals(Json.str(o, "type")));
        if (hits.isEmpty()) {
            out.add(type, new JsonArray());
        } else {
            out.add(dictField(hits.get(0)), hits.get(0).get("value"));
        }
        return out;
    }

    /** The field a dict record is answered under: the one it names, else its type. */
    private static String dictField(JsonObject d) {
        return d.has("field") ? Json.str(d, "field") : Json.str(d, "type");
    }

    static JsonElement like(Store st, Request r, boolean on) {
        JsonObject u = r.requireUser();
        if ("blocked".equals(Json.str(u, "status"))) {
            throw new ApiError("100021", "this account is blocked");
        }
        String id = r.param("id", "contentId");
        String nid = Json.str(u, "nid");
        boolean had = !st.query("likes", o -> id.equals(Json.str(o, "targetId")) && nid.equals(Json.str(o, "nid"))).isEmpty();
        if (on && !had) {
            st.insert("likes", Json.obj("id", st.newId(), "targetId", id, "nid", nid));
        } else if (!on && had) {
            st.remove("likes", o -> id.equals(Json.str(o, "targetId")) && nid.equals(Json.str(o, "nid")));
        }
        int delta = on == had ? 0 : (on ? 1 : -1);
        long count = st.query("likes", o -> id.equals(Json.str(o, "targetId"))).size();
        for (String c : CONTENT) {
            JsonObject changed = st.update(c, id, o -> o.addProperty("likes",
                    String.valueOf(Math.max(0, Json.num(o, "likes", 0) + delta))));
            if (changed != null) {
                count = Json.num(changed, "likes", count);
            }
        }
        return new JsonPrimitive(String.valueOf(count));
    }

    /** Ids from a JSON array of ids, or an object holding one under ids/contentIds/idList. */
    static Set<String> ids(JsonElement body) {
        Set<String> out = new HashSet<>();
        JsonElement arr = body;
        if (body.isJsonObject()) {
            for (String k : new String[]{"ids", "contentIds", "idList", "contentIdList"}) {
                if (body.getAsJsonObject().has(k)) {
                    arr = body.getAsJsonObject().get(k);
                    break;
                }
            }
            if (arr.isJsonObject() && Json.str(arr.getAsJsonObject(), "contentId") != null) {
                out.add(Json.str(arr.getAsJsonObject(), "contentId"));
            }
        }
        if (arr.isJsonArray()) {
            for (JsonElement e : arr.getAsJsonArray()) {
                if (e.isJsonPrimitive()) {
                    out.add(e.getAsString());
                } else if (e.isJsonObject() && Json.str(e.getAsJsonObject(), "contentId") != null) {
                    out.add(Json.str(e.getAsJsonObject(), "contentId"));
                }
            }
        } else if (arr.isJsonPrimitive()) {
            for (String p : arr.getAsString().split(",")) {
                out.add(p.trim());
            }
        }
        return out;
    }

    private static StubServer.Raw upload(Store st, Request r) {
        String key = firstNonEmpty(r.param("objectKey", "key", "attachmentId"), st.newId());
        st.putBlob(key, r.rawBody == null ? new byte[0] : r.rawBody);
        byte[] body = Json.GSON.toJson(Json.obj("attachmentId", key)).getBytes(StandardCharsets.UTF_8);
        return new StubServer.Raw(200, "application/json;charset=UTF-8", body, etag(r.rawBody));
    }

    /** The ETag an upload is answered with; a block upload's completion names each part by it. */
    static String etag(byte[] data) {
        return "\"" + Integer.toHexString(Arrays.hashCode(data)) + "\"";
    }

    /**
     * The form's data is URL-safe Base64 of a JSON array of events, gzipped first when gzip=1;
     * each event is stored in "trackedEvents" with the appid.
     */
    private static JsonObject trackedEvents(Store st, Request r) throws java.io.IOException {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : new String(r.rawBody, StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(java.net.URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        byte[] data = java.util.Base64.getUrlDecoder().decode(firstNonEmpty(form.get("data"), ""));
        if ("1".equals(form.get("gzip"))) {
            try (java.util.zip.GZIPInputStream in = new java.util.zip.GZIPInputStream(new java.io.ByteArrayInputStream(data))) {
                data = in.readAllBytes();
            }
        }
        JsonArray events = com.google.gson.JsonParser.parseString(new String(data, StandardCharsets.UTF_8)).getAsJsonArray();
        for (JsonElement e : events) {
            JsonObject rec = e.getAsJsonObject().deepCopy();
            rec.addProperty("appid", form.get("appid"));
            st.insert("trackedEvents", rec);
        }
        return Json.obj("count", events.size());
    }

    static StubServer.Raw blob(Store st, String key) {
        byte[] data = key == null ? null : st.blob(key);
        if (data == null) {
            throw new ApiError("404", "no stored file " + key, 404);
        }
        return new StubServer.Raw(200, "application/octet-stream", data, null);
    }

    /** The part of a whole answer that a "Range: bytes=from-[to]" header asks for (206), as players read media. */
    private static final Pattern BYTE_RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

    static StubServer.Raw range(StubServer.Raw whole, Request r) {
        Matcher m = BYTE_RANGE.matcher(String.valueOf(r.header("Range")));
        if (!m.find()) {
            return whole;
        }
        int length = whole.body.length;
        int from = Math.min(Integer.parseInt(m.group(1)), length);
        int to = m.group(2).isEmpty() ? length - 1 : Math.min(Integer.parseInt(m.group(2)), length - 1);
        r.replyHeaders.put("Content-Range", "bytes " + from + "-" + to + "/" + length);
        return new StubServer.Raw(206, whole.contentType, Arrays.copyOfRange(whole.body, from, Math.max(from, to + 1)), null);
    }

    private static String lastSegment(String rest) {
        if (rest == null) {
            return null;
        }
        String[] parts = rest.split("/");
        return parts.length == 0 ? null : parts[parts.length - 1];
    }
}
