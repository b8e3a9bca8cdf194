// Part of the stand-in for the app's backend (stub server): routes of the Retrofit services written
// after the first route table (columns and privacy, user centre and account, messages, version,
// video, feedback, follows, uploads, invite codes, live comments, challenge lists). Every route reads
// or writes named collections of the store.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

/** See {@link Routes} for paging and filtering; the route list is in the README of each section. */
final class ServiceRoutes {
    private static final String ATTACHMENT = "{base}media/v1/media/attachment?attachmentId=";
    /** User fields a PUT v1/user/basic or name change may not overwrite. */
    private static final Set<String> FIXED = new HashSet<>(Arrays.asList("id", "contentId", "uid", "nid", "token", "status", "ownerNid"));

    private ServiceRoutes() {
    }

    static void install(StubServer s) {
        Store st = s.store();

        // --- start chain: columns, privacy documents, statements, questionnaire ---
        s.route("GET", "v1/columns", r -> Json.array(sorted(st.all("columns"), "sort", false)));
        s.route("GET", "v1/privacy/updates", r -> Json.array(st.query("privacy", o -> listed(r.param("privacyIds"), Json.str(o, "privacyId")))));
        s.route("POST", "v1/privacy/sign", r -> save(st, "privacySigns", r, "privacyIds"));
        s.route("POST", "v1/privacy/notice", r -> save(st, "privacyNotices", r, "privacyIds", "read"));
        s.route("POST", "v1/statement/sign", r -> save(st, "statementSigns", r, "types"));
        s.route("GET", "v1/statement", r -> orNotFound(first(st, "statements", r, "category", "type"), "statement"));
        s.route("GET", "v1/questionnaire", r -> {
            JsonObject q = first(st, "questionnaires", r, "type");
            if (q == null) {
                return JsonNull.INSTANCE;
            }
            String nid = nid(r);
            boolean done = nid == null || !st.query("questionnaireSubmits", o -> nid.equals(Json.str(o, "nid"))
                    && Routes.firstNonEmpty(Json.str(o, "type"), "").equals(Routes.firstNonEmpty(r.param("type"), ""))).isEmpty();
            q.addProperty("isPopUp", !done && "true".equals(Json.str(q, "isPopUp")));
            return q;
        });
        s.route("POST", "v1/questionnaire/submit", r -> {
            r.requireUser();
            return save(st, "questionnaireSubmits", r, "type");
        });

        // --- followed fields (domains) ---
        s.route("GET", "v1/follow/fields", r -> Json.array(sorted(st.all("domains"), "sort", false)));
        s.route("POST", "v1/follow/fields", r -> {
            String nid = Json.str(r.requireUser(), "nid");
            st.remove("fieldFollows", o -> nid.equals(Json.str(o, "nid")));
            JsonElement b = r.body();
            for (JsonElement e : b.isJsonArray() ? b.getAsJsonArray() : new JsonArray()) {
                if (e.isJsonObject() && Json.str(e.getAsJsonObject(), "id") != null) {
                    st.insert("fieldFollows", Json.obj("nid", nid, "fieldId", Json.str(e.getAsJsonObject(), "id")));
                }
            }
            return Json.array(followedFields(st, nid));
        });
        s.route("GET", "v1/user/domains", r -> Json.array(followedFields(st, Json.str(r.requireUser(), "nid"))));

        // --- user info, permissions (with the CSRF cookie), card, options, meetings ---
        s.route("GET", "v1/user/permissions", r -> {
            r.replyHeaders.put("Set-Cookie", "X-CSRF-TOKEN=" + UUID.randomUUID().toString().replace("-", "") + "; Path=/");
            return userInfo(st, r.user);
        });
        s.route("GET", "v1/user/info", r -> userInfo(st, r.user));
        s.route("GET", "v1/user/card", r -> card(st, orNotFound(user(st, me(r, "nid")), "user")));
        s.route("GET", "v1/user/options", r -> {
            String key = Routes.firstNonEmpty(r.param("key"), "type");
            String value = Routes.firstNonEmpty(r.param("value"), "");
            return Json.obj(value, Json.array(st.query("options", o -> value.equals(Json.str(o, key)))));
        });
        s.route("GET", "v1/content/meeting/popular", r -> Json.array(sorted(st.all("meetings"), "views", true)));
        s.route("GET", "v1/user/meetings", r -> Routes.page(r, mine(st, "meetings", r.requireUser())));
        s.route("GET", "v1/user/contents", r -> {
            String nid = me(r, "nid");
            String col = r.header("Column-Type");
            // A Column-Type that names no column (the follow column's person dialog sends its page name "home") filters nothing.
            boolean byColumn = col != null && !st.query("columns", c -> col.equals(Json.str(c, "columnType"))).isEmpty();
            List<JsonObject> list = newest(contentsWhere(st, o -> nid != null && nid.equals(Json.str(o, "creatorNid"))
                    && (!byColumn || col.equals(Json.str(o, "columnType")))));
            return dynamics(st, Routes.slice(r, list), list.size());
        });

        // --- nicknames, account switch, authentication, bound accounts, basic info ---
        s.route("GET", "v1/user/nickname/check", r -> {
            if (nameTaken(st, r.param("nickname"))) {
                throw new ApiError("100002", "nickname taken");
            }
            return new JsonPrimitive("0");
        });
        s.route("POST", "v1/user/nickname", r -> {
            JsonObject u = r.requirePoster();
            String name = r.param("nickname", "name");
            if (name == null || nameTaken(st, name)) {
                throw new ApiError("100002", "nickname taken or empty");
            }
            String id = st.newId();
            JsonObject n = st.insert("users", Json.obj("id", id, "uid", "u" + id, "nid", "n" + id, "name", name, "headImg", r.param("headImg") == null ? "" : r.param("headImg"),
                    "signature", "", "type", 2, "utype", "2", "ownerNid", owner(u)));
            return Json.obj("nid", Json.str(n, "nid"));
        });
        s.route("POST", "v1/user/account/switch", r -> {
            JsonObject u = r.requireUser();
            JsonObject target = user(st, r.param("nid"));
            if (target == null || !(owner(u).equals(Json.str(target, "nid")) || owner(u).equals(Json.str(target, "ownerNid")))) {
                throw new ApiError("403", "not one of your accounts");
            }
            String token = Json.str(u, "token");
            st.update("users", Json.str(u, "id"), o -> o.remove("token"));
            st.update("users", Json.str(target, "id"), o -> o.addProperty("token", token));
            return Json.obj("nid", Json.str(target, "nid"));
        });
        s.route("POST", "v1/user/auth/email/check", r -> {
            String email = r.param("email");
            if (email == null || st.query("users", o -> email.equalsIgnoreCase(Routes.firstNonEmpty(Json.str(o, "authenticatedEmail"), ""))).isEmpty()) {
                throw new ApiError("100006", "email not bound");
            }
            return JsonNull.INSTANCE;
        });
        s.route("POST", "v1/user/auth", r -> {
            JsonObject u = r.requireUser();
            JsonObject b = r.bodyObject();
            String email = Json.str(b, "email");
            st.update("users", Json.str(u, "id"), o -> {
                o.addProperty("authenticatedName", Json.str(b, "name"));
                o.addProperty("school", Json.str(b, "school"));
                o.addProperty("processType", Json.str(b, "type"));
                if (email != null && !email.isEmpty()) {
                    o.addProperty("authenticatedEmail", email);
                    o.addProperty("isEmailAuthenticated", true);
                }
            });
            return save(st, "auths", r);
        });
        s.route("POST", "v1/user/auth/email/unbind", r -> {
            String email = r.param("email");
            int n = 0;
            for (JsonObject o : st.query("users", o -> email != null && email.equalsIgnoreCase(Json.str(o, "authenticatedEmail")))) {
                st.update("users", Json.str(o, "id"), x -> {
                    x.remove("authenticatedEmail");
                    x.addProperty("isEmailAuthenticated", false);
                });
                n++;
            }
            return new JsonPrimitive(n);
        });
        s.route("POST", "v1/user/verify-code", r -> {
            r.requireUser();
            JsonObject rec = r.bodyObject().deepCopy();
            rec.addProperty("nid", nid(r));
            rec.addProperty("code", String.format("%06d", Math.abs(UUID.randomUUID().getLeastSignificantBits()) % 1000000));
            st.insert("verifyCodes", rec);
            return JsonNull.INSTANCE;
        });
        s.route("POST", "v1/user/account/bind", r -> bind(st, r, true));
        s.route("POST", "v1/user/account/unbind", r -> bind(st, r, false));
        s.route("PUT", "v1/user/name", r -> updateUser(st, r.requirePoster(), Json.obj("name", r.param("name"))));
        s.route("PUT", "v1/user/basic", r -> updateUser(st, r.requirePoster(), r.bodyObject()));
        s.route("POST", "v1/user/logout", r -> save(st, "logouts", r));
        for (String kind : new String[]{"education", "job"}) {
            String coll = kind + "s";
            s.route("POST", "v1/user/" + kind, r -> {
                JsonObject rec = r.bodyObject().deepCopy();
                rec.addProperty("nid", Json.str(r.requireUser(), "nid"));
                JsonObject saved = st.upsert(coll, rec);
                // The education dialog reads the new entry's id; the job dialog reads the entry.
                return "education".equals(kind) ? new JsonPrimitive(Json.str(saved, "id")) : saved;
            });
            s.route("DELETE", "v1/user/" + kind + "/{id}", r -> {
                String nid = Json.str(r.requireUser(), "nid");
                return new JsonPrimitive(st.remove(coll, o -> nid.equals(Json.str(o, "nid")) && Store.matchesId(o, r.param("id"))));
            });
        }
        s.route("GET", "v1/user/invite/records", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : newest(mine(st, "invites", r.requireUser()))) {
                JsonObject invitee = user(st, Json.str(o, "inviteeNid"));
                o.add("creator", invitee == null ? JsonNull.INSTANCE : Routes.publicUser(invitee));
                out.add(o);
            }
            return Routes.page(r, out);
        });
        s.route("GET", "v1/user/setting/message", r -> messageSetting(st, Json.str(r.requireUser(), "nid"), new JsonObject()));
        s.route("POST", "v1/user/setting/message", r -> messageSetting(st, Json.str(r.requireUser(), "nid"), r.bodyObject()));
        s.route("POST", "v1/content/share", r -> {
            String id = r.param("contentId");
            for (String c : Routes.CONTENT) {
                st.update(c, id, o -> o.addProperty("shares", String.valueOf(Json.num(o, "shares", 0) + 1)));
            }
            return save(st, "shares", r);
        });

        // Home pattern: basic mode once the user signed statement type 7 (v1/statement/sign?types=1,3,7).
        s.route("GET", "v1/user/setting/pattern", r -> {
            String nid = Json.str(r.requireUser(), "nid");
            boolean basic = st.query("statementSigns", byNid(nid, "nid")).stream().anyMatch(o -> Arrays.asList(Routes.firstNonEmpty(Json.str(o, "types"), "").split(",")).contains("7"));
            return Json.obj("nid", nid, "columnType", r.header("Column-Type"), "basicMode", basic ? 1 : 0);
        });

        // --- invite codes: collection "inviteCodes" {nid, code, expireStartTime, codePeriod (minutes), codeState, ...} ---
        s.route("GET", "v1/user/invite/code", r -> {
            JsonObject u = r.requireUser();
            List<JsonObject> codes = mine(st, "inviteCodes", u);
            if ("1".equals(r.param("isNew")) || codes.isEmpty()) {
                return inviteCode(st, st.insert("inviteCodes", Json.obj("nid", Json.str(u, "nid"), "code", UUID.randomUUID().toString().substring(0, 8).toUpperCase(),
                        "expireStartTime", now(), "codePeriod", "1440", "codePeriodUnit", "1", "useScene", "", "codeState", "1", "rolePermission", "1",
                        "rolePermissionType", "1", "roleExpireName", "", "roleExpirePeriod", "30", "inviteNumberLimit", "10")).deepCopy());
            }
            return inviteCode(st, codes.get(codes.size() - 1));
        });
        s.route("GET", "v1/user/invite/code/history", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject o : newest(mine(st, "inviteCodes", r.requireUser()))) {
                out.add(inviteCode(st, o));
            }
            return out;
        });
        s.route("GET", "v1/content/favorite/state", r -> {
            String nid = Json.str(r.requireUser(), "nid");
            String id = r.param("contentId");
            return new JsonPrimitive(favorited(st, nid, id));
        });
        s.route("GET", "v1/user/invite/code/{id}", r -> inviteCode(st, myCode(st, r)));
        s.route("PUT", "v1/user/invite/code", r -> setCode(st, r, r.bodyObject(), "codePeriod", "codePeriodUnit", "inviteNumberLimit", "rolePermission", "rolePermissionType"));
        s.route("PUT", "v1/user/invite/code/scene", r -> setCode(st, r, r.bodyObject(), "useScene"));
        s.route("POST", "v1/user/invite/code/{id}/enable", r -> setCode(st, r, Json.obj("codeState", "1", "expireStartTime", now()), "codeState", "expireStartTime"));
        s.route("POST", "v1/user/invite/code/{id}/disable", r -> setCode(st, r, Json.obj("codeState", "0"), "codeState"));

        // --- reprint link lookup: collection "links" {link, title, author, thesisSource, summary, content, published, orgImgs} ---
        s.route("GET", "v1/content/link/query", r -> {
            String link = r.param("link");
            List<JsonObject> hits = st.query("links", o -> link != null && link.equals(Json.str(o, "link")));
            if (hits.isEmpty()) {
                throw new ApiError("404", "link not found");
            }
            return hits.get(0);
        });

        // --- content comments: collection "comments" {id, contentId, columnType, content, lang, nid, name, createTime} ---
        s.route("POST", "v1/content/comment", r -> {
            JsonObject u = r.requirePoster();
            JsonObject c = r.bodyObject().deepCopy();
            if (Routes.firstNonEmpty(Json.str(c, "contentId")) == null || Routes.firstNonEmpty(Json.str(c, "content")) == null) {
                throw new ApiError("400", "comment needs contentId and content");
            }
            c.addProperty("nid", Json.str(u, "nid"));
            c.addProperty("name", Json.str(u, "name"));
            if (!c.has("columnType") && r.header("Column-Type") != null) {
                c.addProperty("columnType", r.header("Column-Type"));
            }
            c.addProperty("createTime", now());
            c.addProperty("id", st.newId());
            return Json.obj("id", Json.str(st.insert("comments", c), "id"));
        });

        // --- live room: comments (stored in "liveComments" and pushed to the IM channel) and its puzzle ---
        s.route("POST", "v1/live/comment", r -> {
            JsonObject u = r.requirePoster();
            JsonObject c = r.bodyObject().deepCopy();
            String ch = Routes.firstNonEmpty(r.param("channelId"), Json.str(c, "contentId"), Json.str(c, "actid"));
            if (ch == null || Routes.firstNonEmpty(Json.str(c, "message")) == null) {
                throw new ApiError("400", "comment needs contentId and message");
            }
            c.remove("token");
            c.addProperty("nid", Json.str(u, "nid"));
            c.addProperty("name", Routes.firstNonEmpty(Json.str(c, "name"), Json.str(u, "name")));
            c.addProperty("channelId", ch);
            c.addProperty("contextId", r.param("contextId"));
            c.addProperty("columnType", r.header("Column-Type"));
            c.addProperty("createTime", now());
            c.addProperty("id", st.newId());
            JsonObject stored = st.insert("liveComments", c);
            // A NATS-style frame as the live room reads them: "MSG topic sid length\r\n{json}\r\n".
            String json = Json.GSON.toJson(stored);
            if (s.relay() != null) {
                s.relay().publish(1, ch, Json.str(u, "nid"), "MSG bugu.activity.comments." + Routes.firstNonEmpty(Json.str(c, "actid"), ch) + " 1 "
                        + json.getBytes(java.nio.charset.StandardCharsets.UTF_8).length + "\r\n" + json + "\r\n");
            }
            return Json.obj("id", Json.str(stored, "id"));
        });
        s.route("GET", "v1/live/comment/list", r -> {
            String ch = r.param("channelId");
            return Json.array(st.query("liveComments", o -> ch == null || ch.isEmpty()
                    || Arrays.asList("channelId", "contentId", "actid").stream().anyMatch(k -> ch.equals(Json.str(o, k)))));
        });
        s.route("GET", "v1/live/room/detail", r -> orNotFound(java.util.Optional.ofNullable(st.find("liveRooms", r.param("channelId"))).orElse(st.findIn(Routes.CONTENT, Routes.firstNonEmpty(r.param("channelId"), ""))), "live channel"));
        s.route("GET", "v1/live/puzzle", r -> {
            String pid = Json.str(orNotFound(st.findIn(Routes.CONTENT, Routes.firstNonEmpty(r.param("channel"), "")), "live channel"), "puzzleContentId");
            return pid == null ? JsonNull.INSTANCE : orNotFound(st.find("puzzles", pid), "puzzle");
        });

        // --- challenge tab: colleges, spark shines and awards (puzzle lists are in Routes) ---
        s.route("GET", "v1/content/search/college", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject o : Routes.filter(r, st.all("colleges"))) {
                o.addProperty("keyword", r.param("keyword"));
                o.addProperty("searchText", Routes.firstNonEmpty(Json.str(o, "searchText"), Json.str(o, "collegeName")));
                out.add(o);
            }
            return out;
        });
        s.route("GET", "v1/content/shine/list", r -> epochPublishTimes(withCreators(st, Routes.page(r, newest(Routes.filter(r, st.all("sparks")))))));
        s.route("GET", "v1/content/spark/award/list", r -> epochPublishTimes(withCreators(st, Routes.page(r, newest(Routes.filter(r, st.all("sparkAwards")))))));
        // the challenge home: what may interest the user (sparks and puzzles, newest first) and the
        // challenges (puzzle topics, newest first) with their puzzles; times in epoch seconds
        s.route("GET", "v1/content/challenge/interested/list", r -> {
            List<JsonObject> all = new ArrayList<>(st.all("sparks"));
            all.addAll(st.all("puzzles"));
            JsonObject p = withCreators(st, Routes.page(r, newest(all)));
            JsonArray recs = new JsonArray();
            for (JsonElement e : p.getAsJsonArray("records")) {
                JsonObject o = e.getAsJsonObject();
                for (String k : new String[]{"comments", "favorites", "likes", "views"}) {
                    o.addProperty(k, Json.num(o, k, 0));
                }
                epochSeconds(o);
                String topic = Routes.firstNonEmpty(Json.str(o, "topicsId"), Json.str(o, "parentContentId"));
                JsonObject t = topic == null ? null : st.find("puzzleTopics", topic);
                if (t != null) {
                    o.addProperty("parentContentId", topic);
                    o.addProperty("parentTitle", Json.str(t, "title"));
                }
                o.addProperty("isUncover", "unveiled".equals(Json.str(o, "puzzleType")) ? 1 : 0);
                recs.add(o);
            }
            p.add("records", recs);
            return p;
        });
        s.route("GET", "v1/content/challenge/list", r -> {
            JsonObject p = Routes.page(r, newest(Routes.filter(r, st.all("puzzleTopics"))));
            JsonArray recs = new JsonArray();
            for (JsonElement e : p.getAsJsonArray("records")) {
                JsonObject o = e.getAsJsonObject();
                String id = Json.str(o, "contentId");
                JsonArray subs = new JsonArray();
                for (JsonObject q : newest(st.query("puzzles", x -> id.equals(Routes.firstNonEmpty(Json.str(x, "topicsId"), Json.str(x, "parentContentId"), ""))))) {
                    String qid = Json.str(q, "contentId");
                    subs.add(Json.obj("contentId", qid, "title", Json.str(q, "title"),
                            "isUncover", "unveiled".equals(Json.str(q, "puzzleType")) ? 1 : 0,
                            "containSolution", !st.query("topicsSchemes", x -> qid.equals(Routes.firstNonEmpty(Json.str(x, "topicsContentId"), Json.str(x, "topicsId"), ""))).isEmpty()));
                }
                o.add("puzzleSubs", subs);
                epochSeconds(o);
                recs.add(o);
            }
            p.add("records", recs);
            return p;
        });

        // --- mention lists and person search ---
        s.route("GET", "v1/user/mention/persons", r -> {
            String me = nid(r);
            List<JsonObject> follows = persons(st, me, targets(st, me));
            List<JsonObject> contacts = persons(st, me, fans(st, me));
            List<JsonObject> all = new ArrayList<>(follows);
            contacts.forEach(c -> {
                if (follows.stream().noneMatch(f -> Json.str(f, "nid").equals(Json.str(c, "nid")))) {
                    all.add(c);
                }
            });
            return Json.obj("records", Json.array(all), "contacts", Json.array(contacts), "follows", Json.array(follows));
        });
        s.route("GET", "v1/user/mention/search", r -> {
            String kw = Routes.firstNonEmpty(r.param("keyword"), "");
            List<String> nids = new ArrayList<>();
            for (JsonObject u : Routes.publicUsers(st)) {
                if (!Json.str(u, "nid").equals(nid(r)) && Routes.contains(u, kw)) {
                    nids.add(Json.str(u, "nid"));
                }
            }
            return Json.obj("records", Json.array(Routes.slice(r, persons(st, nid(r), nids))));
        });

        // --- keyword searches (the screen reads code and message; data is the hit count) ---
        s.route("GET", "v1/search/keyword", r -> search(st, r, Routes.contents(st)));
        s.route("GET", "v1/search/patent", r -> search(st, r, st.all("patents")));

        // --- messages ---
        s.route("GET", "v1/messages/unread", r -> messages(st, r, true));
        s.route("GET", "v1/messages/system", r -> messages(st, r, false));
        // official accounts: collection "officialAccounts" {accountName, accountType, accountIMG, link, unreadNumber, time, message}
        s.route("GET", "v1/messages/accounts", r -> Json.array(st.all("officialAccounts")));

        // --- app version: the newest for the client type, no data when the sent one is current ---
        s.route("GET", "v1/app/version/latest", r -> {
            String type = Routes.firstNonEmpty(r.param("clientType"), "0");
            String have = Routes.firstNonEmpty(r.param("versionNumber"), "0");
            JsonObject best = null;
            for (JsonObject v : st.query("appVersions", o -> type.equals(Json.str(o, "clientType")))) {
                if (best == null || compareVersions(Json.str(v, "versionNumber"), Json.str(best, "versionNumber")) > 0) {
                    best = v;
                }
            }
            byte[] apk = best == null ? null : st.blob(Json.str(best, "attachmentId"));
            if (apk != null && Routes.firstNonEmpty(Json.str(best, "fileSign")) == null) {
                // The package it serves is signed as the app checks it (unnamed/FileSignature).
                best.addProperty("fileSign", sign(apk));
            }
            return best != null && compareVersions(Json.str(best, "versionNumber"), have) > 0 ? best : JsonNull.INSTANCE;
        });

        // --- uploads: signed URL (PUT to /obsupload), completion, multipart image/file uploads ---
        s.route("POST", "v1/media/upload/signature", r -> {
            JsonObject b = r.bodyObject();
            String fileId = st.newId();
            int parts = "uploads".equals(Json.str(b, "op")) ? (int) Math.max(1, Json.num(b, "count", 1)) : 0;
            JsonArray urls = new JsonArray();
            for (int i = 1; i <= parts; i++) {
                urls.add("{base}obsupload?objectKey=" + fileId + "-part" + i);
            }
            JsonObject rec = b.deepCopy();
            rec.addProperty("id", fileId);
            rec.addProperty("fileId", fileId);
            rec.addProperty("scene", r.header("X-File-Scene"));
            rec.addProperty("nid", nid(r));
            rec.addProperty("state", "signed");
            st.insert("uploads", rec);
            return Json.obj("fileId", fileId, "contentType", "application/octet-stream",
                    "signedUrl", "{base}obsupload?objectKey=" + fileId, "obsSuffix", "attachment/" + fileId,
                    "uploadId", "up-" + fileId, "uploadParts", urls);
        });
        s.route("POST", "v1/media/upload/complete", r -> {
            JsonObject b = r.bodyObject();
            String fileId = Json.str(b, "fileId");
            JsonObject up = orNotFound(fileId == null ? null : st.find("uploads", fileId), "upload");
            if (b.has("parts") && b.get("parts").isJsonObject() && b.getAsJsonObject("parts").size() > 0) {
                java.io.ByteArrayOutputStream all = new java.io.ByteArrayOutputStream();
                for (int i = 1; i <= b.getAsJsonObject("parts").size(); i++) {
                    byte[] part = st.blob(fileId + "-part" + i);
                    if (part == null) {
                        throw new ApiError("404", "part " + i + " of " + fileId + " not uploaded");
                    }
                    if (!Routes.etag(part).equals(Json.str(b.getAsJsonObject("parts"), String.valueOf(i)))) {
                        throw new ApiError("400", "part " + i + " of " + fileId + ": ETag does not match");
                    }
                    all.write(part, 0, part.length);
                }
                st.putBlob(fileId, all.toByteArray());
            }
            byte[] data = st.blob(fileId);
            if (data == null) {
                throw new ApiError("404", "file " + fileId + " not uploaded");
            }
            String name = Routes.firstNonEmpty(Json.str(b, "fileName"), Json.str(up, "name"), fileId);
            st.update("uploads", fileId, o -> {
                o.addProperty("state", "complete");
                o.addProperty("fileName", name);
                o.addProperty("size", data.length);
                o.addProperty("columnType", r.header("Column-Type"));
                o.addProperty("typeString", Json.str(b, "typeString"));
            });
            return Json.obj("nid", nid(r), "fileSign", Integer.toHexString(Arrays.hashCode(data)), "id", fileId,
                    "fileId", fileId, "fileName", name, "url", ATTACHMENT + fileId);
        });
        s.route("POST", "v1/media/image/upload", r -> {
            JsonObject f = storeFile(st, r);
            return Json.obj("id", Json.str(f, "id"), "fileName", Json.str(f, "fileName"), "imageUrl", "{base}v1/obsimage/" + Json.str(f, "id"));
        });
        s.route("POST", "v1/media/file/upload", r -> fileAnswer(storeFile(st, r)));
        s.route("POST", "v1/media/object/upload", r -> fileAnswer(storeFile(st, r)));
        s.route("POST", "v1/media/attachment/upload", r -> {
            JsonObject a = fileAnswer(storeFile(st, r));
            a.addProperty("spaceId", r.header("Column-Type"));
            return a;
        });
        s.route("POST", "v1/media/file/upload/{storage}", r -> fileAnswer(storeFile(st, r)));
        s.route("GET", "v1/media/attachment/url", r -> {
            String id = r.param("attachmentId");
            if (id == null || st.blob(id) == null) {
                throw new ApiError("404", "no stored file " + id);
            }
            return new JsonPrimitive(ATTACHMENT + id);
        });

        // --- feedback ---
        s.route("POST", "v1/feedback", r -> {
            JsonObject u = r.requireUser();
            JsonObject rec = r.bodyObject().deepCopy();
            rec.addProperty("creator", Json.str(u, "nid"));
            rec.addProperty("createTime", now());
            rec.addProperty("state", 0);
            rec.addProperty("messages", false);
            rec.addProperty("id", st.newId());
            return Json.obj("id", Json.str(st.insert("feedback", rec), "id"));
        });
        s.route("GET", "v1/feedback/voice", r -> {
            String voice = r.param("voiceId");
            if (voice == null || st.query("feedback", o -> voice.equals(Json.str(o, "voiceId"))).isEmpty()) {
                throw new ApiError("404", "no voice " + voice);
            }
            return new JsonPrimitive(ATTACHMENT + voice);
        });
        s.route("GET", "v1/feedback/records", r -> {
            JsonObject p = Routes.page(r, newest(st.query("feedback", byNid(Json.str(r.requireUser(), "nid"), "creator"))));
            p.addProperty("next", Json.num(p, "current", 1) < Json.num(p, "pages", 0));
            return p;
        });
        s.route("POST", "v1/feedback/detail", r -> {
            String nid = Json.str(r.requireUser(), "nid");
            JsonObject f = Routes.one(st, "feedback", r.param("id", "contentId", "entityId"));
            if (!nid.equals(Json.str(f, "creator"))) {
                throw new ApiError("403", "not your feedback");
            }
            f.add("creatorInfo", person(st, nid, nid));
            epochTime(f);
            unreadReplies(st, nid).stream().filter(c -> Store.matchesId(f, Json.str(c, "contentId")) || Store.matchesId(f, Json.str(c, "entityId")))
                    .forEach(c -> st.update("feedbackComments", Json.str(c, "id"), o -> o.addProperty("read", true)));
            return f;
        });
        s.route("GET", "v1/feedback/comments", r -> {
            String id = r.param("entityId", "contentId", "id");
            List<JsonObject> all = st.query("feedbackComments", o -> id != null && (id.equals(Json.str(o, "contentId")) || id.equals(Json.str(o, "entityId"))));
            List<JsonObject> page = Routes.slice(r, all);
            page.forEach(ServiceRoutes::epochTime);
            return Json.obj("totalCommentNum", all.size(), "records", Json.array(page));
        });
        s.route("POST", "v1/feedback/comments", r -> {
            String nid = Json.str(r.requirePoster(), "nid");
            JsonObject rec = r.bodyObject().deepCopy();
            rec.addProperty("creator", nid);
            rec.add("creatorInfo", person(st, nid, nid));
            rec.addProperty("createTime", now());
            String fid = Routes.firstNonEmpty(Json.str(rec, "entityId"), Json.str(rec, "contentId"));
            st.update("feedback", fid, o -> o.addProperty("messages", true));
            rec.addProperty("id", st.newId());
            return Json.obj("id", Json.str(st.insert("feedbackComments", rec), "id"));
        });

        s.route("GET", "v1/feedback/unread/count", r -> new JsonPrimitive(unreadReplies(st, Json.str(r.requireUser(), "nid")).size()));

        // --- video ---
        s.route("GET", "v1/video/{column}/list", r -> videoList(st, r));
        s.route("GET", "v1/video/{column}/records", r -> videoList(st, r));
        s.route("GET", "v1/video/play-info", r -> {
            JsonObject out = new JsonObject();
            for (String id : Routes.firstNonEmpty(r.param("contentId"), "").split(",")) {
                JsonObject v = st.find("videos", id.trim());
                if (v != null && v.has("playInfo")) {
                    out.add(id.trim(), v.get("playInfo"));
                }
            }
            return out;
        });
        s.route("GET", "v1/video/stats", r -> {
            JsonObject v = Routes.one(st, "videos", r.param("contentId"));
            String id = Json.str(v, "contentId");
            String nid = nid(r);
            JsonObject out = new JsonObject();
            out.addProperty("contentId", id);
            for (String k : new String[]{"likes", "favorites", "shares", "views", "comments"}) {
                out.addProperty(k, String.valueOf(Json.num(v, k, 0)));
            }
            out.addProperty("totalCommentNum", Json.num(v, "comments", 0));
            out.addProperty("isLike", nid != null && !st.query("likes", o -> id.equals(Json.str(o, "targetId")) && nid.equals(Json.str(o, "nid"))).isEmpty());
            out.addProperty("isFavorite", nid != null && favorited(st, nid, id));
            return out;
        });
        s.route("POST", "v1/video/like", r -> Routes.like(st, r, true));
        s.route("DELETE", "v1/video/like", r -> Routes.like(st, r, false));
        s.route("POST", "v1/video/favorite", r -> favorite(st, r, true));
        s.route("DELETE", "v1/video/favorite", r -> favorite(st, r, false));
        s.route("GET", "v1/video/favorite/folders", r -> {
            String id = r.param("contentId");
            JsonArray folders = new JsonArray();
            for (JsonObject f : st.query("favoriteFolders", byNid(nid(r), "nid"))) {
                String fid = Json.str(f, "id");
                f.addProperty("stat", st.query("favorites", o -> fid.equals(Json.str(o, "folderId")) && id != null
                        && id.equals(Json.str(o, "contentId"))).isEmpty() ? "0" : "1");
                folders.add(f);
            }
            return Json.obj("folders", folders);
        });
        s.route("POST", "v1/video/favorite/folders", r -> {
            JsonObject rec = r.bodyObject().deepCopy();
            rec.addProperty("nid", Json.str(r.requireUser(), "nid"));
            return Json.obj("id", Json.str(st.insert("favoriteFolders", rec), "id"));
        });
        s.route("GET", "v1/video/favorite/folder/content", r -> {
            String folder = r.param("folderId");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject f : st.query("favorites", o -> folder != null && folder.equals(Json.str(o, "folderId")))) {
                JsonObject c = st.findIn(Routes.CONTENT, Json.str(f, "contentId"));
                if (c != null) {
                    out.add(c);
                }
            }
            return Routes.page(r, out);
        });
        s.route("GET", "v1/video/detail", r -> withCreator(st, Routes.one(st, "videos", r.param("contentId"))));
        s.route("GET", "v1/video/follow", r -> Json.obj("isFollowed", follows(st, nid(r), r.param("nid")) ? "Y" : "N")); // the pager reads "Y"
        s.route("POST", "v1/video/follow", r -> follow(st, r, true));
        s.route("DELETE", "v1/video/follow", r -> follow(st, r, false));
        s.route("POST", "v1/video/report", r -> Json.obj("ids", Json.strings(List.of(Json.str(save(st, "reports", r, "uuid"), "id")))));
        s.route("POST", "v1/video/subscribe", r -> {
            r.requireUser();
            return save(st, "subscriptions", r, "contentId", "platform");
        });

        // --- follow tab ---
        s.route("GET", "v1/follow/dynamics", r -> {
            String me = viewer(st, r);
            Set<String> followed = new HashSet<>(targets(st, me));
            List<JsonObject> list = afterId(newest(contentsWhere(st, o -> followed.contains(Json.str(o, "creatorNid")))), r.param("lastId"), "contentId");
            return dynamics(st, list.subList(0, Math.min(list.size(), r.intParam(10, "limit"))), list.size());
        });
        s.route("GET", "v1/follow/articles", r -> {
            Set<String> followed = new HashSet<>(targets(st, viewer(st, r)));
            // A viewer who follows no one is offered all articles (attentionServiceFlag "0").
            List<JsonObject> list = newest(st.query("articles", o -> followed.isEmpty() || followed.contains(Json.str(o, "creatorNid"))));
            JsonObject d = dynamics(st, Routes.slice(r, list), list.size());
            return Json.obj("data", d.get("aggregateList"), "updateCount", String.valueOf(list.size()),
                    "attentionServiceFlag", followed.isEmpty() ? "0" : "1");
        });
        // The follow column's avatar row: the people the viewer follows.
        s.route("GET", "v1/follow/users", r -> {
            String me = viewer(st, r);
            return limited(r, persons(st, me, targets(st, me)));
        });
        // People to follow (the column's recommended people, "more referrals"): not yet followed, not blocked, not the viewer's own accounts.
        s.route("GET", "v1/follow/recommend/follows", r -> {
            String me = viewer(st, r);
            JsonObject self = user(st, me);
            Set<String> followed = new HashSet<>(targets(st, me));
            List<String> nids = new ArrayList<>();
            for (JsonObject u : st.all("users")) {
                String n = Json.str(u, "nid");
                if (!followed.contains(n) && !"blocked".equals(Json.str(u, "status")) && !owner(u).equals(self == null ? me : owner(self))) {
                    nids.add(n);
                }
            }
            return limited(r, persons(st, me, nids));
        });
        s.route("GET", "v1/follow/state", r -> {
            String me = nid(r);
            return Json.obj("isUserFollow", !targets(st, me).isEmpty(), "isDomainFollow", me != null && !followedFields(st, me).isEmpty());
        });
        s.route("GET", "v1/follow/list", r -> Json.array(persons(st, nid(r), targets(st, nid(r)))));
        s.route("GET", "v1/follow/records", r -> Routes.page(r, Routes.filter(r, st.all("follows"))));
        s.route("GET", "v1/follow/link/{source}/{code}", r -> follow(st, r, true));
        s.route("GET", "v1/follow/link/{source}/{code}/alt", r -> follow(st, r, false));

        // --- article editor: fetch, draft, publish, thesis link ---
        s.route("GET", "v1/content/article/{articleId}", r -> {
            JsonObject o = st.findIn(Routes.CONTENT, r.param("articleId"));
            return o != null ? o : Routes.one(st, "drafts", r.param("articleId"));
        });
        s.route("POST", "v1/content/article/draft", r -> {
            JsonObject rec = r.bodyObject().deepCopy();
            rec.addProperty("creator", Json.str(r.requirePoster(), "nid"));
            rec.addProperty("updateTime", System.currentTimeMillis());
            return Json.obj("contentId", Json.str(st.upsert("drafts", rec), "contentId"));
        });
        s.route("POST", "v1/content/article/publish", r -> {
            JsonObject u = r.requirePoster();
            JsonObject rec = r.bodyObject().deepCopy();
            rec.remove("saveDraft");
            rec.addProperty("creatorName", Json.str(u, "name"));
            rec.addProperty("state", 1);
            if (!rec.has("publishTime")) {
                rec.addProperty("publishTime", now());
            }
            rec.addProperty("creatorNid", Json.str(u, "nid"));
            String id = Json.str(st.upsert("articles", rec), "contentId");
            st.remove("drafts", o -> Store.matchesId(o, id));
            return Json.obj("contentId", id);
        });
        s.route("POST", "v1/content/thesis/link", r -> {
            r.requirePoster();
            return save(st, "thesisLinks", r);
        });

        // Q1-Q4, Q8 (web pages): the site root is the pages' shell; its script shows the route
        // after '#', takes the token through the app's bridge and counts the unread messages.
        s.route("GET", "", r -> new StubServer.Raw(200, "text/html;charset=UTF-8",
                H5_SHELL.getBytes(java.nio.charset.StandardCharsets.UTF_8), null));

        // F2 basic-science browser: the column's paged contents, newest first.
        s.route("GET", "v1/content/basicSciences/list", r -> Routes.page(r, sorted(Routes.filter(r, st.all("basicSciences")), "updateTime", true)));
        // L3 reprint from another site: that site's article page, from collection "webPages" {id, title, author, body}.
        s.route("GET", "pages/{id}", r -> {
            JsonObject p = Routes.one(st, "webPages", r.param("id"));
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + Json.str(p, "title") + "</title></head><body><h1>"
                    + Json.str(p, "title") + "</h1><p class=\"author\">" + Json.str(p, "author") + "</p>" + Json.str(p, "body") + "</body></html>";
            return new StubServer.Raw(200, "text/html;charset=UTF-8", html.getBytes(java.nio.charset.StandardCharsets.UTF_8), null);
        });
    }

    private static final String H5_SHELL = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>"
            + "<h3 id=\"route\"></h3><span id=\"badge\"></span><script>"
            + "function call(n,a){if(window.jsCallAndriod)jsCallAndriod.jsFun(n,a?JSON.stringify(a):'','');}"
            + "window.cswAppCallbackToken=function(t){fetch('/chasiwu/v1/messages/unread?limit=99',"
            + "{headers:{'X-Authorization':t}}).then(function(r){return r.json();}).then(function(j){"
            + "badge.textContent=j.data?j.data.records.length:'';});};"
            + "window.updateMsgDataCount=function(){call('getToken');};"
            + "window.onhashchange=function(){route.textContent=location.hash.slice(2)||'home';call('getToken');};"
            + "onhashchange();</script></body></html>";

    // ---------------------------------------------------------------- helpers

    /** The feedback thread reads createTime as epoch seconds; the records list shows it as kept. */
    private static void epochTime(JsonObject o) {
        String time = Routes.firstNonEmpty(Json.str(o, "createTime"), "0");
        o.addProperty("createTime", String.valueOf(epochSecondsOf(time)));
    }

    /** The spark shine and award lists read publishTime as epoch seconds. */
    private static JsonObject epochPublishTimes(JsonObject page) {
        for (JsonElement e : page.getAsJsonArray("records")) {
            JsonObject o = e.getAsJsonObject();
            String time = Routes.firstNonEmpty(Json.str(o, "publishTime"), "0");
            o.addProperty("publishTime", epochSecondsOf(time));
        }
        return page;
    }

    /** A stored time as epoch seconds: digits as they stand, "yyyy-MM-dd HH:mm:ss" read in the local zone. */
    static long epochSecondsOf(String time) {
        return time.matches("\\d+") ? Long.parseLong(time) : java.time.LocalDateTime.parse(time.replace(' ', 'T')).atZone(java.time.ZoneId.systemDefault()).toEpochSecond();
    }

    private static String now() {
        return java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' ');
    }

    private static String nid(Request r) {
        return r.user == null ? null : Json.str(r.user, "nid");
    }

    /** The follow tab's userId when it names a user (the app sends its page name there), else the signed-in user's nid. */
    private static String viewer(Store st, Request r) {
        String id = r.param("userId");
        return id != null && !id.isEmpty() && user(st, id) != null ? id : nid(r);
    }

    /** The named parameter, else the signed-in user's nid. */
    private static String me(Request r, String param) {
        return Routes.firstNonEmpty(r.param(param), nid(r));
    }

    private static <T> T orNotFound(T o, String what) {
        if (o == null) {
            throw new ApiError("404", "no such " + what);
        }
        return o;
    }

    private static Predicate<JsonObject> byNid(String nid, String field) {
        return o -> nid != null && nid.equals(Json.str(o, field));
    }

    /** Whether the user has the content in any of their favourite folders. */
    private static boolean favorited(Store st, String nid, String contentId) {
        return contentId != null && !st.query("favorites", o -> nid.equals(Json.str(o, "nid")) && contentId.equals(Json.str(o, "contentId"))).isEmpty();
    }

    private static List<JsonObject> mine(Store st, String coll, JsonObject user) {
        return st.query(coll, byNid(Json.str(user, "nid"), "nid"));
    }

    /** Comma list check: an empty list admits everything. */
    private static boolean listed(String csv, String value) {
        return csv == null || csv.isEmpty() || Arrays.asList(csv.split(",")).contains(value);
    }

    /** Stores the body (an array goes under "list") plus the named parameters, the caller and the time. */
    private static JsonObject save(Store st, String coll, Request r, String... params) {
        JsonElement b = r.body();
        JsonObject rec = b.isJsonObject() ? b.getAsJsonObject().deepCopy() : new JsonObject();
        if (b.isJsonArray()) {
            rec.add("list", b);
        }
        for (String p : params) {
            if (r.param(p) != null) {
                rec.addProperty(p, r.param(p));
            }
        }
        rec.addProperty("id", st.newId());
        rec.addProperty("nid", nid(r));
        rec.addProperty("createTime", now());
        return Json.obj("id", Json.str(st.insert(coll, rec), "id"));
    }

    /** The first record whose named fields equal the parameters (absent parameters match all). */
    private static JsonObject first(Store st, String coll, Request r, String... keys) {
        List<JsonObject> hits = st.query(coll, o -> Arrays.stream(keys).allMatch(k -> r.param(k) == null || r.param(k).equals(Json.str(o, k))));
        return hits.isEmpty() ? null : hits.get(0);
    }

    private static List<JsonObject> sorted(List<JsonObject> list, String field, boolean desc) {
        Comparator<JsonObject> c = Comparator.comparing(o -> Routes.firstNonEmpty(Json.str(o, field), "0"),
                (a, b) -> a.matches("-?\\d+(\\.\\d+)?") && b.matches("-?\\d+(\\.\\d+)?")
                        ? Double.compare(Double.parseDouble(a), Double.parseDouble(b)) : a.compareTo(b));
        list.sort(desc ? c.reversed() : c);
        return list;
    }

    private static List<JsonObject> newest(List<JsonObject> list) {
        for (JsonObject o : list) {
            if (!o.has("publishTime") && o.has("createTime")) {
                o.addProperty("publishTime", Json.str(o, "createTime"));
            }
        }
        return sorted(list, "publishTime", true);
    }

    private static List<JsonObject> contentsWhere(Store st, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : Routes.contents(st)) {
            if (p.test(o)) {
                out.add(o);
            }
        }
        return out;
    }

    /** The records after the one whose field equals id (all of them when id is empty or unknown). */
    private static List<JsonObject> afterId(List<JsonObject> list, String id, String field) {
        for (int i = 0; id != null && !id.isEmpty() && i < list.size(); i++) {
            if (id.equals(Json.str(list.get(i), field))) {
                return new ArrayList<>(list.subList(i + 1, list.size()));
            }
        }
        return list;
    }

    private static JsonArray limited(Request r, List<JsonObject> list) {
        List<JsonObject> rest = afterId(list, r.param("lastId"), "nid");
        return Json.array(rest.subList(0, Math.min(rest.size(), r.intParam(10, "limit"))));
    }

    static JsonObject user(Store st, String nid) {
        List<JsonObject> hits = st.query("users", byNid(nid, "nid"));
        return hits.isEmpty() ? null : hits.get(0);
    }

    private static String owner(JsonObject u) {
        return Routes.firstNonEmpty(Json.str(u, "ownerNid"), Json.str(u, "nid"));
    }

    private static boolean nameTaken(Store st, String name) {
        return name != null && !st.query("users", o -> name.equalsIgnoreCase(Json.str(o, "name"))).isEmpty();
    }

    /** The record with its author as "creator" {nid, name, headImg, signature, type} and flat name/headImg. */
    private static JsonObject withCreator(Store st, JsonObject o) {
        JsonObject u = user(st, Json.str(o, "creatorNid"));
        if (u != null && !(o.has("creator") && o.get("creator").isJsonObject())) {
            o.add("creator", Json.obj("nid", Json.str(u, "nid"), "name", Json.str(u, "name"), "headImg", Json.str(u, "headImg"),
                    "signature", Json.str(u, "signature"), "type", Json.num(u, "type", 1)));
        }
        if (u != null) {
            o.addProperty("name", Json.str(u, "name"));
            o.addProperty("headImg", Json.str(u, "headImg"));
            o.addProperty("creatorName", Json.str(u, "name"));
        }
        return o;
    }

    /** The follow column's rows read createTime (else publishTime) as epoch seconds. */
    private static JsonObject dynamics(Store st, List<JsonObject> items, int total) {
        JsonArray out = new JsonArray();
        items.forEach(o -> {
            String created = Json.str(o, "createTime");
            if (created != null && !created.isEmpty()) {
                o.addProperty("createTime", String.valueOf(epochSecondsOf(created)));
            }
            out.add(epochSeconds(withCreator(st, o)));
        });
        return Json.obj("aggregateList", out, "updateCount", String.valueOf(total));
    }

    private static JsonObject videoList(Store st, Request r) {
        String col = r.param("column");
        List<JsonObject> list = newest(Routes.filter(r, st.query("videos", o -> col.equals(Json.str(o, "columnType")))));
        JsonObject p = Routes.page(r, list);
        JsonArray recs = new JsonArray();
        p.getAsJsonArray("records").forEach(e -> recs.add(epochSeconds(withCreator(st, e.getAsJsonObject()))));
        p.add("records", recs);
        p.addProperty("next", Json.num(p, "current", 1) < Json.num(p, "pages", 0));
        p.addProperty("updateCount", String.valueOf(list.size()));
        return p;
    }

    /**
     * Activities of the item type the Column-Type header names (talkActivity, stwForumActivity, races, gatherActivity),
     * newest first or by views for sortBy "0"; the lists read startTime, endTime and publishTime as epoch seconds and each record's
     * creator, so the copies carry those.
     */
    static JsonObject columnActivities(Store st, Request r) {
        String col = r.header("Column-Type");
        List<JsonObject> list = byTimeOrViews(r, Routes.filter(r, st.query("activities", o -> col == null || col.isEmpty()
                || col.equals(Json.str(o, "columnType")))));
        JsonObject p = Routes.page(r, list);
        JsonArray recs = new JsonArray();
        p.getAsJsonArray("records").forEach(e -> {
            JsonObject o = epochSpan(epochSeconds(withCreator(st, e.getAsJsonObject())));
            if (!o.has("creator")) {
                o.add("creator", Json.obj("nid", "", "name", ""));
            }
            recs.add(o);
        });
        p.add("records", recs);
        return p;
    }

    /** Activity cards read startTime and endTime as epoch seconds; the seed keeps dates and times. */
    static JsonObject epochSpan(JsonObject o) {
        for (String key : new String[] {"startTime", "endTime"}) {
            String time = Json.str(o, key);
            if (time != null && !time.isEmpty() && !time.matches("\\d+")) {
                o.addProperty(key, String.valueOf(epochSecondsOf(time)));
            }
        }
        return o;
    }

    /**
     * Theses of the column the thesisType parameter names (thesis: the papers, arXiv), else the Column-Type header
     * (hotspots, common, arXiv...), newest first; a column that no thesis carries (or none) lists them all, as before.
     */
    static JsonObject columnTheses(Store st, Request r) {
        String col = Routes.firstNonEmpty(r.param("thesisType"), r.header("Column-Type"));
        List<JsonObject> mine = st.query("theses", o -> col != null && col.equals(Json.str(o, "columnType")));
        return Routes.page(r, newest(Routes.filter(r, mine.isEmpty() ? st.all("theses") : mine)));
    }

    /** Videos of the column the Column-Type header names (all without one), newest first or by views for sortBy "0", with their creators and epoch-second publish times. */
    static JsonObject columnVideos(Store st, Request r) {
        String col = r.header("Column-Type");
        JsonObject p = Routes.page(r, byTimeOrViews(r, Routes.filter(r, st.query("videos", o -> col == null || col.isEmpty()
                || col.equals(Json.str(o, "columnType"))))));
        p.getAsJsonArray("records").forEach(e -> epochSeconds(withCreator(st, e.getAsJsonObject())));
        return p;
    }

    static List<JsonObject> byTimeOrViews(Request r, List<JsonObject> list) {
        return "0".equals(r.param("sortBy")) ? sorted(list, "views", true) : newest(list);
    }

    /** The video tab's lists read publishTime as epoch seconds; the seed keeps it as a date and time. */
    static JsonObject epochSeconds(JsonObject o) {
        String time = Json.str(o, "publishTime");
        if (time != null && !time.isEmpty() && !time.matches("\\d+")) {
            o.addProperty("publishTime", String.valueOf(epochSecondsOf(time)));
        }
        return o;
    }

    /** Replies by others to the user's feedback that the user has not opened (v1/feedback/detail reads them). */
    private static List<JsonObject> unreadReplies(Store st, String nid) {
        Set<String> mineIds = new HashSet<>();
        st.query("feedback", byNid(nid, "creator")).forEach(f -> mineIds.add(Json.str(f, "id")));
        return st.query("feedbackComments", o -> !nid.equals(Json.str(o, "creator")) && !"true".equals(Json.str(o, "read"))
                && (mineIds.contains(Json.str(o, "contentId")) || mineIds.contains(Json.str(o, "entityId"))));
    }

    static JsonObject withCreators(Store st, JsonObject page) {
        JsonArray recs = new JsonArray();
        page.getAsJsonArray("records").forEach(e -> recs.add(withCreator(st, e.getAsJsonObject())));
        page.add("records", recs);
        return page;
    }

    /** A puzzle, or a puzzle set (topic) with its puzzles as puzzleSubs, as the unveil and recommend forms load it. */
    static JsonObject puzzleOrSet(Store st, String id) {
        JsonObject o = st.find("puzzles", id);
        if (o != null) {
            return o;
        }
        JsonObject set = Routes.one(st, "puzzleTopics", id).deepCopy();
        JsonArray subs = new JsonArray();
        for (JsonObject q : newest(st.query("puzzles", x -> id.equals(Routes.firstNonEmpty(Json.str(x, "topicsId"), Json.str(x, "parentContentId"), ""))))) {
            subs.add(Json.obj("contentId", Json.str(q, "contentId"), "title", Json.str(q, "title")));
        }
        set.add("puzzleSubs", subs);
        return set;
    }

    /** Puzzles (query fields filter), newest first: the recommended ones as a list, or a page of PuzzleItemRemoteData. */
    static JsonElement puzzles(Store st, Request r, boolean recommend) {
        List<JsonObject> list = newest(Routes.filter(r, st.all("puzzles")));
        // the library's puzzle-type filter sends the dict ids (puzzleTypeIds), which name the puzzleType
        String types = r.query.get("puzzleTypeIds");
        if (types != null && !types.isEmpty()) {
            list.removeIf(o -> !Arrays.asList(types.split(",")).contains(Json.str(o, "puzzleType")));
        }
        if (recommend) {
            list.removeIf(o -> !"recommend".equals(Json.str(o, "puzzleType")) && !"true".equals(Json.str(o, "recommend")));
            return Json.array(list.subList(0, Math.min(list.size(), Routes.size(r))));
        }
        JsonObject p = Routes.page(r, list);
        JsonArray recs = new JsonArray();
        for (JsonElement e : p.getAsJsonArray("records")) {
            JsonObject o = e.getAsJsonObject();
            String id = Json.str(o, "contentId");
            String topic = Routes.firstNonEmpty(Json.str(o, "topicsId"), Json.str(o, "parentContentId"));
            JsonObject t = topic == null ? null : st.find("puzzleTopics", topic);
            for (String k : new String[]{"comments", "favorites", "likes", "views"}) {
                o.addProperty(k, Json.num(o, k, 0));
            }
            String time = Routes.firstNonEmpty(Json.str(o, "publishTime"), "0");
            // PuzzleItemData formats publishTime as epoch seconds.
            o.addProperty("publishTime", epochSecondsOf(time));
            o.addProperty("isUncover", "unveiled".equals(Json.str(o, "puzzleType")) ? 1 : 0);
            o.addProperty("containSolution", !st.query("topicsSchemes", x -> Arrays.asList(id, topic).contains(Routes.firstNonEmpty(Json.str(x, "topicsContentId"), Json.str(x, "topicsId"), ""))).isEmpty());
            o.add("puzzleDetail", t == null ? JsonNull.INSTANCE : Json.obj("contentId", topic, "title", Json.str(t, "title")));
            recs.add(o);
        }
        p.add("records", recs);
        return p;
    }

    // --- invite codes ---

    private static JsonObject myCode(Store st, Request r) {
        JsonObject c = st.find("inviteCodes", r.param("id"));
        if (c == null || !Json.str(c, "nid").equals(Json.str(r.requireUser(), "nid"))) {
            throw new ApiError("404", "no invite code " + r.param("id"));
        }
        return c;
    }

    private static JsonObject setCode(Store st, Request r, JsonObject changes, String... keys) {
        JsonObject c = myCode(st, r);
        return inviteCode(st, st.update("inviteCodes", Json.str(c, "id"), o -> {
            for (String k : keys) {
                if (changes.has(k)) {
                    o.addProperty(k, Json.str(changes, k));
                }
            }
        }));
    }

    /** MineInviteCode: end time and expiry from the start time plus codePeriod minutes, uses counted from "invites". */
    private static JsonObject inviteCode(Store st, JsonObject c) {
        java.time.LocalDateTime end = java.time.LocalDateTime.parse(Routes.firstNonEmpty(Json.str(c, "expireStartTime"), now()).replace(' ', 'T'))
                .plusMinutes(Json.num(c, "codePeriod", 0));
        c.addProperty("expireEndTime", end.format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        c.addProperty("isCodeExpiration", end.isBefore(java.time.LocalDateTime.now()) ? "1" : "0");
        c.addProperty("inviteNumber", String.valueOf(st.query("invites", o -> Json.str(c, "code").equals(Json.str(o, "code"))).size()));
        return c;
    }

    // --- follows: collection "follows" {nid (follower), targetNid} ---

    private static List<String> targets(Store st, String nid) {
        List<String> out = new ArrayList<>();
        st.query("follows", byNid(nid, "nid")).forEach(o -> out.add(Json.str(o, "targetNid")));
        return out;
    }

    private static List<String> fans(Store st, String nid) {
        List<String> out = new ArrayList<>();
        st.query("follows", byNid(nid, "targetNid")).forEach(o -> out.add(Json.str(o, "nid")));
        return out;
    }

    private static boolean follows(Store st, String from, String to) {
        return from != null && targets(st, from).contains(to);
    }

    private static JsonObject follow(Store st, Request r, boolean on) {
        String me = Json.str(r.requireUser(), "nid");
        // The follow column's follow and unfollow name the person as the path's code.
        String target = Routes.firstNonEmpty(r.param("nid"), r.param("code"));
        if (user(st, target) == null || target.equals(me)) {
            throw new ApiError("404", "cannot follow " + target);
        }
        st.remove("follows", o -> me.equals(Json.str(o, "nid")) && target.equals(Json.str(o, "targetNid")));
        if (on) {
            st.insert("follows", Json.obj("nid", me, "targetNid", target, "createTime", now()));
        }
        return Json.obj("isFollowed", on ? "1" : "0");
    }

    /** A person as the mention and follow lists show one, seen by "me". */
    private static JsonObject person(Store st, String me, String nid) {
        JsonObject u = user(st, nid);
        if (u == null) {
            return null;
        }
        boolean mine = follows(st, me, nid);
        boolean theirs = follows(st, nid, me);
        return Json.obj("nid", nid, "name", Json.str(u, "name"), "headImg", Json.str(u, "headImg"),
                "signature", Json.str(u, "signature"), "type", Json.str(u, "type"), "utype", Json.str(u, "utype"),
                "isFollowed", mine ? 1 : 0, "isBeFollowed", theirs ? 1 : 0, "isMutualFollowed", mine && theirs ? 1 : 0);
    }

    private static List<JsonObject> persons(Store st, String me, List<String> nids) {
        List<JsonObject> out = new ArrayList<>();
        for (String n : nids) {
            JsonObject p = person(st, me, n);
            if (p != null) {
                out.add(p);
            }
        }
        return out;
    }

    // --- user info and card ---

    private static List<JsonObject> followedFields(Store st, String nid) {
        Set<String> ids = new HashSet<>();
        st.query("fieldFollows", byNid(nid, "nid")).forEach(o -> ids.add(Json.str(o, "fieldId")));
        return st.query("domains", o -> ids.contains(Json.str(o, "id")));
    }

    /** Permission records {role: guest|user, nid?, columnTypes:[..], resources:[..]} expanded per column. */
    private static JsonArray permissions(Store st, JsonObject u) {
        JsonArray out = new JsonArray();
        Set<String> seen = new HashSet<>();
        for (JsonObject p : st.all("permissions")) {
            String role = Json.str(p, "role");
            boolean applies = "guest".equals(role) || (u != null && ("user".equals(role)
                    || Json.str(u, "nid").equals(Json.str(p, "nid"))));
            if (!applies) {
                continue;
            }
            for (JsonElement c : p.getAsJsonArray("columnTypes")) {
                for (JsonElement res : p.getAsJsonArray("resources")) {
                    if (seen.add(c.getAsString() + "/" + res.getAsString())) {
                        out.add(Json.obj("columnType", c.getAsString(), "resources", res.getAsString()));
                    }
                }
            }
        }
        return out;
    }

    /** UserInfo: the guest entry (nid "") or the user's record with permissions, accounts and blocks. */
    static JsonObject userInfo(Store st, JsonObject u) {
        JsonObject info = u == null ? Json.obj("uid", "guest", "nid", "", "name", "", "guest", true) : Routes.publicUser(u);
        info.add("permissions", permissions(st, u));
        long nowMs = System.currentTimeMillis();
        boolean blocked = u != null && "blocked".equals(Json.str(u, "status"));
        info.add("userBlockResDto", Json.obj("blockStatus", blocked ? 1 : 0, "currentTime", nowMs));
        info.add("nickUserBlockResDto", Json.obj("blockStatus", 0, "currentTime", nowMs, "name", u == null ? "" : Json.str(u, "name")));
        if (u == null) {
            return info;
        }
        if ("muted".equals(Json.str(u, "status"))) {
            info.add("userForbidInfo", Json.obj("forbidType", 3, "forbidReason", "muted", "currentTime", String.valueOf(nowMs / 1000)));
        }
        String own = owner(u);
        JsonArray accounts = new JsonArray();
        for (JsonObject a : st.query("users", o -> own.equals(Json.str(o, "nid")) || own.equals(Json.str(o, "ownerNid")))) {
            JsonObject pa = Routes.publicUser(a);
            pa.addProperty("is_select", Json.str(a, "nid").equals(Json.str(u, "nid")));
            pa.add("nickUserBlockResDto", Json.obj("blockStatus", 0));
            accounts.add(pa);
        }
        info.add("accounts", accounts);
        info.add("domainsList", Json.array(followedFields(st, Json.str(u, "nid"))));
        return info;
    }

    /** MineUserCard: counts computed from the store, jobs and education of the user. */
    private static JsonObject card(Store st, JsonObject u) {
        String nid = Json.str(u, "nid");
        JsonObject c = Routes.publicUser(u);
        List<JsonObject> own = contentsWhere(st, byNid(nid, "creatorNid"));
        long likes = own.stream().mapToLong(o -> Json.num(o, "likes", 0)).sum();
        c.addProperty("originals", String.valueOf(own.size()));
        c.addProperty("beLikes", String.valueOf(likes));
        c.addProperty("follows", String.valueOf(targets(st, nid).size()));
        c.addProperty("beFollows", String.valueOf(fans(st, nid).size()));
        c.addProperty("favorites", String.valueOf(st.query("favorites", byNid(nid, "nid")).size()));
        c.addProperty("shares", String.valueOf(st.query("shares", byNid(nid, "nid")).size()));
        c.addProperty("comments", String.valueOf(st.query("feedbackComments", byNid(nid, "creator")).size()));
        c.add("userJobList", Json.array(mine(st, "jobs", u)));
        c.add("userEducationList", Json.array(mine(st, "educations", u)));
        for (String k : new String[]{"email", "mobileNumber", "school", "authenticatedEmail", "authenticatedName"}) {
            if (!c.has(k)) {
                c.addProperty(k, "");
            }
        }
        return c;
    }

    private static JsonObject updateUser(Store st, JsonObject u, JsonObject changes) {
        if (changes.has("name") && nameTaken(st, Json.str(changes, "name")) && !Json.str(changes, "name").equals(Json.str(u, "name"))) {
            throw new ApiError("100002", "nickname taken");
        }
        return Routes.publicUser(st.update("users", Json.str(u, "id"), o -> {
            for (Map.Entry<String, JsonElement> e : changes.entrySet()) {
                if (!FIXED.contains(e.getKey())) {
                    o.add(e.getKey(), e.getValue().deepCopy());
                }
            }
        }));
    }

    /** Binds (or unbinds) the phone (mode 0) or email (mode 1) a verification code was sent for. */
    private static JsonElement bind(Store st, Request r, boolean on) {
        JsonObject u = r.requireUser();
        String nid = Json.str(u, "nid");
        String code = r.param("code");
        List<JsonObject> hits = st.query("verifyCodes", o -> nid.equals(Json.str(o, "nid")) && code != null && code.equals(Json.str(o, "code")));
        if (hits.isEmpty()) {
            throw new ApiError("100010", "wrong verification code");
        }
        JsonObject vc = hits.get(hits.size() - 1);
        st.remove("verifyCodes", o -> nid.equals(Json.str(o, "nid")));
        String field = "1".equals(Routes.firstNonEmpty(r.param("authenticationMode"), Json.str(vc, "authenticationMode"), "0")) ? "email" : "mobileNumber";
        String value = Routes.firstNonEmpty(Json.str(vc, "keyWord"), r.param("keyWord"), "");
        st.update("users", Json.str(u, "id"), o -> {
            if (on) {
                o.addProperty(field, value);
            } else {
                o.remove(field);
            }
        });
        return Json.obj(field, on ? value : "");
    }

    private static JsonObject messageSetting(Store st, String nid, JsonObject changes) {
        JsonObject rec = st.query("messageSettings", byNid(nid, "nid")).stream().findFirst().orElseGet(() -> {
            JsonObject d = Json.obj("nid", nid);
            for (String k : new String[]{"comment", "favorite", "follow", "likes", "orgPubActivity", "orgPubContent", "userPublish", "mentionMe", "adminSwitch"}) {
                d.addProperty(k, "1");
            }
            return d;
        });
        for (Map.Entry<String, JsonElement> e : changes.entrySet()) {
            if (!"nid".equals(e.getKey()) && !"id".equals(e.getKey())) {
                rec.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        return st.upsert("messageSettings", rec);
    }

    private static JsonElement search(Store st, Request r, List<JsonObject> pool) {
        String kw = Routes.firstNonEmpty(r.param("searchTxt"), "");
        save(st, "searchHistory", r, "type", "searchTxt");
        return new JsonPrimitive(pool.stream().filter(o -> Routes.contains(o, kw)).count());
    }

    /** MessageBeanList of the user's messages (to them or to everyone), newest first, paged by lastCreateTime. */
    private static JsonObject messages(Store st, Request r, boolean unreadOnly) {
        String nid = nid(r);
        String type = r.param("messageType");
        List<JsonObject> all = nid == null ? new ArrayList<>() : sorted(st.query("messages", o ->
                (Json.str(o, "toNid") == null || nid.equals(Json.str(o, "toNid")))
                        && (type == null || type.isEmpty() || "0".equals(type) || type.equals(Json.str(o, "messageType")))
                        && !(unreadOnly && "true".equals(Json.str(o, "read")))), "createTime", true);
        long last = Json.num(Json.obj("v", r.param("lastCreateTime")), "v", 0);
        List<JsonObject> rest = new ArrayList<>();
        all.stream().filter(o -> last <= 0 || Json.num(o, "createTime", 0) < last).forEach(rest::add);
        int limit = Math.max(1, r.intParam(10, "limit", "size"));
        List<JsonObject> pageItems = rest.subList(0, Math.min(limit, rest.size()));
        // The follow state between the user and the person a message names (the new-followers list reads it).
        pageItems.stream().filter(o -> user(st, Json.str(o, "nid")) != null).forEach(o -> {
            o.addProperty("isFollow", follows(st, nid, Json.str(o, "nid")));
            o.addProperty("isBeFollow", follows(st, Json.str(o, "nid"), nid));
            o.addProperty("isMutualFollowed", o.get("isFollow").getAsBoolean() && o.get("isBeFollow").getAsBoolean());
        });
        return Json.obj("records", Json.array(pageItems), "isNext", rest.size() > limit,
                "messageTotal", String.valueOf(all.size()),
                "lastCreateTime", pageItems.isEmpty() ? last : Json.num(pageItems.get(pageItems.size() - 1), "createTime", 0));
    }

    private static JsonElement favorite(Store st, Request r, boolean on) {
        String nid = Json.str(r.requireUser(), "nid");
        String id = r.param("contentId");
        String folder = r.param("folderId");
        boolean had = favorited(st, nid, id);
        if (on) {
            st.remove("favorites", o -> nid.equals(Json.str(o, "nid")) && id.equals(Json.str(o, "contentId")) && Routes.firstNonEmpty(folder, "").equals(Routes.firstNonEmpty(Json.str(o, "folderId"), "")));
            st.insert("favorites", Json.obj("id", st.newId(), "nid", nid, "contentId", id, "folderId", folder, "columnType", r.header("Column-Type")));
        } else {
            st.remove("favorites", o -> nid.equals(Json.str(o, "nid")) && id != null && id.equals(Json.str(o, "contentId")));
        }
        int delta = on == had ? 0 : (on ? 1 : -1);
        long count = 0;
        for (String c : Routes.CONTENT) {
            JsonObject changed = st.update(c, id, o -> o.addProperty("favorites", String.valueOf(Math.max(0, Json.num(o, "favorites", 0) + delta))));
            if (changed != null) {
                count = Json.num(changed, "favorites", 0);
            }
        }
        return new JsonPrimitive(String.valueOf(count));
    }

    /** Stores the multipart file (or the raw body) as a blob and a "files" record. */
    private static JsonObject storeFile(Store st, Request r) {
        Request.Part part = r.filePart();
        byte[] data = part != null ? part.bytes : r.rawBody;
        if (data == null || data.length == 0) {
            throw new ApiError("400", "no file");
        }
        String id = st.newId();
        st.putBlob(id, data);
        return st.insert("files", Json.obj("id", id, "fileName", part != null ? part.filename : Routes.firstNonEmpty(r.param("fileName"), id),
                "contentType", part != null ? part.contentType : r.header("Content-Type"), "size", data.length,
                "scene", r.header("X-File-Scene"), "storage", r.param("storage"), "text", r.param("text"), "nid", nid(r)));
    }

    private static JsonObject fileAnswer(JsonObject f) {
        String id = Json.str(f, "id");
        return Json.obj("id", id, "fileId", id, "fileName", Json.str(f, "fileName"), "url", ATTACHMENT + id);
    }

    /**
     * HMAC-SHA256 of the bytes, as lower-case hex, under the sign key of the app's environment
     * settings (src/main/assets/env.properties) for PRD: the environment the app starts in, whose
     * hosts app.server points here in the tests and the start command.
     */
    static String sign(byte[] data) {
        java.util.Properties env = new java.util.Properties();
        try (java.io.InputStream in = java.nio.file.Files.newInputStream(java.nio.file.Paths.get("src/main/assets/env.properties"))) {
            env.load(in);
            javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA256");
            mac.init(new javax.crypto.spec.SecretKeySpec(env.getProperty("PRD.signKey", "").trim().getBytes(java.nio.charset.StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(data)) {
                hex.append(String.format(java.util.Locale.ROOT, "%02x", b));
            }
            return hex.toString();
        } catch (java.io.IOException | java.security.GeneralSecurityException e) {
            throw new IllegalStateException("cannot sign with the key of src/main/assets/env.properties", e);
        }
    }

    /** Compares dotted versions numerically ("v1.2.10" > "1.2.9"); non-digits are ignored. */
    static int compareVersions(String a, String b) {
        String[] x = a == null ? new String[0] : a.replaceAll("[^0-9.]", "").split("\\.");
        String[] y = b == null ? new String[0] : b.replaceAll("[^0-9.]", "").split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
            long q = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
            if (p != q) {
                return Long.compare(p, q);
            }
        }
        return 0;
    }
}
