/*
 * Stand-in for the app's backend (http://api.shortlit.example/), which can't be had.
 *
 * A small HTTP server on plain JDK sockets that answers every call that
 * com.norrono.net.netClient makes (api.php and index.php with ?apicode=dwxapi_000NN, and
 * index.php/home/Tx), computing each reply from in-memory state: members, categories and tabs,
 * weekly issues, essay contests, articles and drafts, comments and replies, collections, follows,
 * messages, sign-ins and points. The state is loaded at start from a seed file (system property
 * backend.data, default stubs/server/seed.txt relative to the working directory) and changed by
 * the calls. It also serves placeholder PNGs under /img/, the update file under /files/ and a
 * share page per article under /a/.
 *
 * start() listens on 127.0.0.1 on a free port and sets http.proxyHost/http.proxyPort, so the app's
 * URLs stay as they are and reach this server as proxy requests (com.sun.net.httpserver is not used
 * because it refuses the raw UTF-8 and spaces that the JDK client sends for unencoded values). Replies follow what the callers
 * read: status 200, {"head":{..,"rspcode":"000000"},"body":{..}}, an empty page leaves
 * "resultlist" out, JSON is ASCII-only. The yz signature is not checked.
 */
package backend;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.stream.Collectors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Answers the app's HTTP calls from static in-memory tables that load() fills from the seed file
 * and that the api() cases then read and change. Each accepted connection runs on its own daemon
 * thread, but answer() builds every reply while holding the class lock. That lock also guards the
 * per-request fields q and pg, which reply(), the s and n helpers and paged() share, so those
 * helpers only work inside a request. start() reads the seed only when it first opens the socket;
 * later calls just set the proxy properties again, so only reset() puts the seed data back.
 */
public class BackendServer {
    static final String BASE = "http://api.shortlit.example/";
    static final String[] TITLES = {"书童", "秀才", "举人", "进士", "翰林", "大学士"};
    static ServerSocket server;

    static class Member { int mid, scores; String userid, pw, uname, email, mobile, sex, face, sign, place1, flag, openid = "", token = ""; List<Integer> tabs; boolean cancelled; }
    static class Cat { int id, parent, channel, tab; String name, pic = "", guide = ""; }
    static class Art { int id, mid, typeid, channel, click; String source, arcrank, reason = "", title, body, note = "", date; boolean draft, push; }
    static class Cmt { int id, aid, mid, zan; String time, msg; List<String[]> replies = new ArrayList<>(); }
    static class Msg { int to, from; String time, subject, text; boolean seen; }
    static class Contest { int id, reid, status; String pic, start, end, zwdate, psdate, gbdate, title, desc, subject, detail;
        List<String[]> prizes = new ArrayList<>(), judges = new ArrayList<>(); Map<String, List<Integer>> awards = new HashMap<>(); }

    static Map<Integer, Member> members; static Map<Integer, Cat> cats; static TreeMap<Integer, Art> arts; static TreeMap<Integer, Cmt> cmts;
    static List<Msg> msgs; static Map<Integer, Contest> contests; static List<int[]> follows, collects;
    static Map<Integer, TreeSet<LocalDate>> signs; static List<String[]> pics, marquee, records;
    static Map<String, String> codes; static Set<String> shares; static String[] version; static int lastAid;

    /** Starts the server once (per class loader), sets the JVM's http proxy to it, returns its port. */
    public static synchronized int start() throws IOException {
        if (server == null) {
            reset();
            server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
            daemon(() -> { while (true) try { Socket so = server.accept(); daemon(() -> answer(so)); } catch (IOException e) { return; } });
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getLocalPort()));
        return server.getLocalPort();
    }

    static void daemon(Runnable r) { Thread t = new Thread(r, "backend"); t.setDaemon(true); t.start(); }

    /** Drops all state and loads the seed data again (tests call it so that each starts from the seed). */
    public static synchronized void reset() throws IOException {
        members = new LinkedHashMap<>(); cats = new LinkedHashMap<>(); arts = new TreeMap<>(); cmts = new TreeMap<>(); msgs = new ArrayList<>();
        contests = new LinkedHashMap<>(); follows = new ArrayList<>(); collects = new ArrayList<>(); signs = new HashMap<>();
        pics = new ArrayList<>(); marquee = new ArrayList<>(); records = new ArrayList<>(); codes = new HashMap<>(); shares = new HashSet<>(); lastAid = 0;
        load(System.getProperty("backend.data", "stubs/server/seed.txt"));
    }

    /** The last SMS code sent to a mobile (the stand-in's phone): there is no SMS gateway. */
    public static synchronized String sms(String mobile) { return codes.get(mobile); }

    public static void main(String[] args) throws IOException {
        System.out.println("backend on 127.0.0.1:" + start() + " (use it as the http proxy)");
        synchronized (BackendServer.class) { while (true) try { BackendServer.class.wait(); } catch (InterruptedException e) { return; } }
    }

    // ---------------------------------------------------------------- seed data
    static void load(String path) throws IOException {
        for (String line : Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] f = line.split("\\|", -1);
            switch (f[0]) {
                case "cat": { Cat c = new Cat(); c.id = i(f[1]); c.parent = i(f[2]); c.channel = i(f[3]); c.tab = i(f[4]); c.name = f[5];
                    if (f.length > 7) { c.pic = url(f[6]); c.guide = f[7]; } cats.put(c.id, c); break; }
                case "member": { Member m = new Member(); m.mid = i(f[1]); m.userid = f[2]; m.pw = md5(f[3]); m.uname = f[4]; m.email = f[5];
                    m.mobile = f[6]; m.sex = f[7]; m.face = url(f[8]); m.sign = f[9]; m.place1 = f[10]; m.scores = i(f[11]); m.flag = f[12];
                    members.put(m.mid, m); break; }
                case "art": { Art a = new Art(); a.id = i(f[1]); a.mid = i(f[2]); a.typeid = i(f[3]); a.channel = i(f[4]); a.source = f[5];
                    String[] st = f[6].split(":", 2); a.draft = st[0].equals("d"); a.arcrank = a.draft ? "-1" : st[0];
                    if (st.length > 1) a.reason = st[1];
                    a.push = f[7].equals("1"); a.click = i(f[8]); a.date = f[9]; a.title = f[10]; a.body = f[11]; arts.put(a.id, a); lastAid = Math.max(lastAid, a.id); break; }
                case "note": arts.get(i(f[1])).note = f[2]; break;
                case "cmt": { Cmt c = new Cmt(); c.id = i(f[1]); c.aid = i(f[2]); c.mid = i(f[3]); c.zan = i(f[4]); c.time = f[5]; c.msg = f[6];
                    cmts.put(c.id, c); break; }
                case "reply": cmts.get(i(f[1])).replies.add(new String[]{f[2], f[3], f[4]}); break;
                case "follow": follows.add(new int[]{i(f[1]), i(f[2])}); break;
                case "collect": collects.add(new int[]{i(f[1]), i(f[2])}); break;
                case "sign": signs.computeIfAbsent(i(f[1]), k -> new TreeSet<>()).add(LocalDate.now().minusDays(i(f[2]))); break;
                case "msg": { Msg m = new Msg(); m.to = i(f[1]); m.from = i(f[2]); m.time = f[3]; m.seen = f[4].equals("1"); m.subject = f[5];
                    m.text = f[6]; msgs.add(m); break; }
                case "pic": pics.add(new String[]{f[1], f[2], url(f[3]), f[4]}); break;
                case "marquee": marquee.add(new String[]{f[1], f[2]}); break;
                case "version": version = new String[]{f[1], url(f[2]), f[3]}; break;
                case "contest": { Contest c = new Contest(); c.id = i(f[1]); c.reid = i(f[2]); c.status = i(f[3]); c.pic = url(f[4]);
                    c.start = f[5]; c.end = f[6]; c.zwdate = f[7]; c.psdate = f[8]; c.gbdate = f[9]; c.title = f[10]; c.desc = f[11];
                    c.subject = f[12]; c.detail = f[13]; contests.put(c.id, c); break; }
                case "prize": contests.get(i(f[1])).prizes.add(new String[]{url(f[2]), f[3]}); break;
                case "judge": contests.get(i(f[1])).judges.add(new String[]{url(f[2]), f[3], f[4]}); break;
                case "award": contests.get(i(f[1])).awards.put(f[2],
                        Arrays.stream(f[3].split(",")).map(Integer::valueOf).collect(Collectors.toList())); break;
                default: throw new IOException("seed: unknown line " + line);
            }
        }
    }

    static String url(String s) { return s.isEmpty() || s.startsWith("http") ? s : BASE + s; }
    static int i(String s) { return Integer.parseInt(s.trim()); }

    // ---------------------------------------------------------------- http
    static Map<String, String> q;   // parameters of the request being answered (requests are handled one at a time)
    static int[] pg;                 // page, pagesize, pagecount of a paged reply

    static class Fail extends RuntimeException {
        final String code; final Map<String, Object> body;
        Fail(String code, String msg, Map<String, Object> body) { super(msg); this.code = code; this.body = body; }
    }

    /** One request per connection. The request line is read as UTF-8 and taken whole up to " HTTP/1.x": the JDK's
     *  HttpURLConnection sends the values netClient leaves unencoded (Chinese text, spaces) as raw bytes. */
    static void answer(Socket so) {
        try (so) {
            InputStream in = new BufferedInputStream(so.getInputStream());
            ByteArrayOutputStream h = new ByteArrayOutputStream();
            for (int c, last = 0; (c = in.read()) >= 0; ) { h.write(c); last = last << 8 | c; if (last == 0x0d0a0d0a) break; }
            String line = h.toString(StandardCharsets.UTF_8).split("\r\n", 2)[0];
            String target = line.substring(line.indexOf(' ') + 1).replaceFirst(" HTTP/\\d\\.\\d$", "").replaceFirst("^\\w+://[^/?]*", "");
            int qm = target.indexOf('?');
            String path = qm < 0 ? target : target.substring(0, qm), type = "application/json; charset=utf-8", status = "200 OK";
            byte[] out;
            synchronized (BackendServer.class) {
                Art a = path.startsWith("/a/") ? arts.get(num(path.replaceAll("\\D", ""))) : null;
                if (path.startsWith("/img/")) { out = png(path); type = "image/png"; }
                else if (path.startsWith("/files/")) { // only the file that the version record names here (not on another host) is there
                    boolean named = version != null && version[1].equals(BASE + path.substring(1));
                    out = ((named ? "placeholder update package " : "no file ") + path + "\n").getBytes();
                    type = named ? "application/octet-stream" : "text/plain"; status = named ? status : "404 Not Found"; }
                else if (a != null) {
                    out = ("<html><head><meta charset=\"utf-8\"><title>" + a.title + "</title></head><body><h1>" + a.title + "</h1>" + a.body
                            + "</body></html>").getBytes(StandardCharsets.UTF_8); type = "text/html; charset=utf-8";
                } else out = reply(path, qm < 0 ? null : target.substring(qm + 1)).getBytes(StandardCharsets.US_ASCII);
            }
            OutputStream o = so.getOutputStream();
            o.write(("HTTP/1.1 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + out.length + "\r\nConnection: close\r\n\r\n")
                    .getBytes(StandardCharsets.US_ASCII));
            o.write(out);
            o.flush();
        } catch (IOException | RuntimeException e) {
            System.err.println("[backend] " + e);
        }
    }

    static String reply(String path, String rawQuery) {
        q = new HashMap<>();
        for (String kv : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            int e = kv.indexOf('=');
            if (e > 0) q.put(kv.substring(0, e), dec(kv.substring(e + 1)));
        }
        String code = path.startsWith("/index.php/home/Tx") ? "dwxapi_00013" : q.getOrDefault("apicode", "");
        pg = null;
        Map<String, Object> body; String rsp = "000000", msg = "";
        try {
            body = api(code.replace("dwxapi_", ""));
        } catch (Fail f) {
            body = f.body; rsp = f.code; msg = f.getMessage();
        } catch (RuntimeException e) {
            body = m(); rsp = "999999"; msg = "服务器错误: " + e;
        }
        int[] p = pg == null ? new int[]{1, 20, 1} : pg;
        Map<String, Object> head = m("version", "", "channel", "", "imei", "", "uid", "", "apicode", code, "pagesize", "" + p[1],
                "page", "" + p[0], "pagecount", "" + p[2], "rspcode", rsp, "rspmsg", msg);
        StringBuilder sb = new StringBuilder();
        json(sb, m("head", head, "body", body));
        return sb.toString();
    }

    /** Form decoding; the client sends some free text raw, so a bad %-escape is kept as it is. */
    static String dec(String s) {
        try { return URLDecoder.decode(s, StandardCharsets.UTF_8); } catch (IllegalArgumentException e) { return s; }
    }

    static void json(StringBuilder sb, Object o) {
        if (o == null) sb.append("null");
        else if (o instanceof Number || o instanceof Boolean) sb.append(o);
        else if (o instanceof Map) {
            sb.append('{'); String sep = "";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) { sb.append(sep); json(sb, e.getKey().toString()); sb.append(':'); json(sb, e.getValue()); sep = ","; }
            sb.append('}');
        } else if (o instanceof Collection) {
            sb.append('['); String sep = "";
            for (Object x : (Collection<?>) o) { sb.append(sep); json(sb, x); sep = ","; }
            sb.append(']');
        } else {
            sb.append('"');
            for (char c : o.toString().toCharArray()) {
                if (c == '"' || c == '\\') sb.append('\\').append(c);
                else if (c < 0x20 || c > 0x7e) sb.append(String.format("\\u%04x", (int) c));
                else sb.append(c);
            }
            sb.append('"');
        }
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int k = 0; k < kv.length; k += 2) r.put((String) kv[k], kv[k + 1]);
        return r;
    }

    static String s(String k) { String v = q.get(k); return v == null || v.equals("null") ? "" : v.trim(); }
    static int n(String k) { return num(s(k)); }
    static int num(String v) { try { return Integer.parseInt(v); } catch (NumberFormatException e) { return 0; } }
    static String now() { return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")); }
    static Map<String, Object> ok(boolean b) { return m("status", b); }
    static Fail fail(String msg) { return new Fail("100001", msg, m("status", false, "rspmsg", msg)); }

    /** The requested page of a list; the key is left out when the page is empty. */
    static Map<String, Object> paged(List<?> all) {
        int p = Math.max(1, n("page")), size = n("pagesize") > 0 ? n("pagesize") : 20, from = (p - 1) * size;
        pg = new int[]{p, size, Math.max(1, (all.size() + size - 1) / size)};
        Map<String, Object> b = m();
        if (from < all.size()) b.put("resultlist", new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))));
        return b;
    }

    static Map<String, Object> list(String key, List<?> l) { return l.isEmpty() ? m() : m(key, l); }

    // ---------------------------------------------------------------- state helpers
    static Member mem(int mid) { Member x = members.get(mid); return x == null || x.cancelled ? null : x; }
    static Member need(int mid) { Member x = mem(mid); if (x == null) throw fail("用户不存在"); return x; }
    static boolean pub(Art a) { return !a.draft && a.arcrank.equals("0"); }
    static boolean under(int t, int reid) { while (t != 0) { if (t == reid) return true; Cat c = cats.get(t); t = c == null ? 0 : c.parent; } return false; }
    static final Comparator<Art> NEWEST = Comparator.comparing((Art a) -> a.date).thenComparingInt(a -> a.id).reversed();
    static List<Art> newest(java.util.function.Predicate<Art> p) { return arts.values().stream().filter(p).sorted(NEWEST).collect(Collectors.toList()); }
    static int comments(int aid) { return (int) cmts.values().stream().filter(c -> c.aid == aid).count(); }
    static boolean follows(int a, int b) { return follows.stream().anyMatch(f -> f[0] == a && f[1] == b); }
    static int fans(int mid) { return (int) follows.stream().filter(f -> f[1] == mid).count(); }
    static int following(int mid) { return (int) follows.stream().filter(f -> f[0] == mid).count(); }
    static String cname(int id) { Cat c = cats.get(id); return c == null ? "" : c.name; }
    static String nul(String s) { return s == null || s.isEmpty() ? "null" : s; }
    static int level(Member x) { return Math.min(TITLES.length, x.scores / 100 + 1); }
    static void notify(int to, int from, String subject, String text) {
        Msg g = new Msg(); g.to = to; g.from = from; g.time = now(); g.subject = subject; g.text = text; msgs.add(g);
    }
    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) { throw new IllegalStateException(e); }
    }

    /** An article as a reply row with the given keys. */
    static Map<String, Object> row(Art a, String... keys) {
        Map<String, Object> r = m();
        Member w = members.get(a.mid);
        for (String k : keys) {
            Object v;
            switch (k) {
                case "id": case "aid": v = a.id; break;
                case "title": v = a.title; break;
                case "body": v = a.body; break;
                case "content": { String t = a.body.replaceAll("<[^>]*>", ""); v = t.length() > 60 ? t.substring(0, 60) + "…" : t; break; }
                case "typename": v = cname(a.typeid); break;
                case "typeid": v = a.typeid; break;
                case "writer": case "uname": v = w == null ? "" : w.uname; break;
                case "face": v = w == null ? "" : w.face; break;
                case "mid": v = a.mid; break;
                case "click": v = a.click; break;
                case "comments": v = comments(a.id); break;
                case "arcrank": v = a.arcrank; break;
                case "reason": v = a.reason; break;
                case "channel": v = "" + a.channel; break;
                case "source": v = a.source; break;
                default: v = a.date;  // senddate, pubdate
            }
            r.put(k, v);
        }
        return r;
    }

    static List<Map<String, Object>> rows(List<Art> l, String... keys) { return l.stream().map(a -> row(a, keys)).collect(Collectors.toList()); }
    static final String[] ROW = {"id", "title", "typename", "writer", "click", "comments"};
    static final String[] MINE = {"id", "title", "typename", "typeid", "writer", "click", "comments", "arcrank", "reason", "channel"};

    static Map<String, Object> cmt(Cmt c) {
        Member w = members.get(c.mid);
        String[] last = c.replies.isEmpty() ? null : c.replies.get(c.replies.size() - 1);
        Member rw = last == null ? null : members.get(num(last[0]));
        return m("plid", c.id, "plmid", c.mid, "plface", w == null ? "" : w.face, "pluname", w == null ? "" : w.uname, "pltime", c.time,
                "plmsg", c.msg, "plzan", c.zan, "replynum", c.replies.size(), "username", rw == null ? "" : rw.uname,
                "msg", last == null ? "" : last[2]);
    }

    static Map<String, Object> profile(Member x) {
        return m("touxiang", x.face, "nickname", x.uname, "level", "LV" + level(x), "touxian", TITLES[level(x) - 1],
                "zanNum", following(x.mid), "fanNum", fans(x.mid), "scores", x.scores);
    }

    static Map<String, Object> login(Member x) {
        return m("status", true, "mid", x.mid, "userid", "" + x.mid, "username", x.userid, "uname", x.uname, "face", x.face,
                "flag", x.flag, "email", x.email, "mobile", x.mobile);
    }

    static Art own(boolean draftOnly) {
        Art a = arts.get(n("aid"));
        return a != null && a.mid == n("mid") && (!draftOnly || a.draft) ? a : null;
    }

    /** A new document (00027/00045/00046/00049) or an update of one (00038/00061). */
    static Map<String, Object> write(Art a, int channel, boolean draft) {
        Member w = need(n("mid"));
        if (s("title").isEmpty() || s("body").isEmpty()) return ok(false);
        if (a == null) { a = new Art(); a.id = ++lastAid; a.mid = w.mid; arts.put(a.id, a); }  // ids are never reused
        a.channel = channel; a.source = s("msource").isEmpty() ? "yc" : s("msource"); a.title = s("title"); a.body = s("body");
        if (n("typeid") != 0) a.typeid = n("typeid");
        a.draft = draft; a.date = now(); a.reason = "";
        // entries to an open contest are published at once; other contributions wait for review
        int t = a.typeid;
        boolean entry = contests.values().stream().anyMatch(c -> c.reid == t && c.status == 0);
        a.arcrank = !draft && entry ? "0" : "-1";
        return ok(true);
    }

    static Contest contest(String key) {
        for (Contest c : contests.values()) if (key.equals("zwid") ? c.id == n("zwid") : c.reid == n(key)) return c;
        throw fail("征文不存在");
    }

    static List<Integer> tabs(Member x) {
        if (x != null && x.tabs != null) return x.tabs;
        return cats.values().stream().filter(c -> c.tab == 2).map(c -> c.id).collect(Collectors.toList());
    }

    static List<Map<String, Object>> tabrows(List<Integer> ids) {
        return ids.stream().filter(cats::containsKey).map(t -> m("typeid", t, "typename", cname(t))).collect(Collectors.toList());
    }

    // ---------------------------------------------------------------- the calls
    static Map<String, Object> api(String code) {
        int mid = n("mid"), aid = n("aid");
        switch (code) {
            case "00001": return m("resultlist", pics.stream().map(p -> m("ID", p[0], "TYPE", p[1], "IMG", p[2], "TITLE", p[3])).collect(Collectors.toList()));
            case "00002": return paged(rows(newest(a -> pub(a) && a.push), "id", "title", "content", "typename", "click", "comments"));
            case "00003": { String k = s("keyword");
                return paged(rows(newest(a -> pub(a) && !k.isEmpty() && (a.title.contains(k) || a.body.replaceAll("<[^>]*>", "").contains(k)
                        || mem(a.mid) != null && mem(a.mid).uname.contains(k))), ROW)); }
            case "00004": {
                int reid = n("reid");
                if (reid == 183) return paged(cats.values().stream().filter(c -> c.parent == 183).sorted((x, y) -> y.id - x.id)
                        .map(c -> m("id", c.id, "typename", c.name, "count", (int) arts.values().stream().filter(a -> pub(a) && a.typeid == c.id).count(),
                                "content", c.guide, "picname", c.pic)).collect(Collectors.toList()));
                if (reid == 246) { List<Contest> l = new ArrayList<>(contests.values()); Collections.reverse(l);
                    return paged(l.stream().map(c -> m("status", c.status, "id", c.id, "reid", c.reid, "title", c.title, "desc", c.desc,
                            "picpath", c.pic, "startTime", c.start, "endTime", c.end)).collect(Collectors.toList())); }
                if (reid == 9999) {
                    if (Math.max(1, n("page")) > 1) return m();
                    List<Member> l = members.values().stream().filter(x -> !x.cancelled).collect(Collectors.toList());
                    Comparator<Member> byArts = Comparator.comparingLong(x -> -arts.values().stream().filter(a -> pub(a) && a.mid == x.mid).count());
                    Comparator<Member> byFans = Comparator.comparingInt(x -> -fans(x.mid));
                    java.util.function.Function<Comparator<Member>, List<Map<String, Object>>> f = c -> l.stream().sorted(c.thenComparingInt(x -> -x.scores))
                            .limit(8).map(x -> m("mid", x.mid, "face", x.face, "uname", x.uname)).collect(Collectors.toList());
                    return m("goodlist", f.apply(byArts), "poplist", f.apply(byFans));
                }
                return paged(rows(newest(a -> pub(a) && under(a.typeid, reid)), "id", "title", "body", "typename", "writer", "click", "comments"));
            }
            case "00005": return m("resultlist", contest("zwid").pic);
            case "00006": { Contest c = contest("zwid");
                return m("resultlist", m("reid", c.reid, "title", c.title, "detailinfo", c.detail, "programa", cname(c.reid), "subject", c.subject,
                        "zwdate", c.zwdate, "psdate", c.psdate, "gbdate", c.gbdate)); }
            case "00007": { Contest c = contest("zwid");
                return m("jpinfo", c.prizes.stream().map(p -> m("jpurl", p[0], "jpname", p[1])).collect(Collectors.toList()),
                        "pwinfo", c.judges.stream().map(p -> m("face", p[0], "name", p[1], "description", p[2])).collect(Collectors.toList())); }
            case "00008": return paged(rows(newest(a -> pub(a) && a.typeid == n("typeid")), ROW));
            case "00009": { Contest c = contest("reid"); Map<String, Object> b = m();
                String[] k = {"id", "title", "click", "comments"};
                List<Art> rw = shortlist(c);
                if (!rw.isEmpty()) b.put("rwlist", rows(rw.subList(0, Math.min(6, rw.size())), k));
                List<Art> zx = newest(a -> pub(a) && a.typeid == c.reid);
                if (!zx.isEmpty()) b.put("zxlist", rows(zx.subList(0, Math.min(6, zx.size())), k));
                return b; }
            case "00010": { Contest c = contest("reid");
                return paged(rows(s("flag").equals("1") ? shortlist(c) : newest(a -> pub(a) && a.typeid == c.reid), ROW)); }
            case "00011": return m("resultlist", profile(need(mid)));
            case "00012": {
                String u = s("userid"), p = s("password");
                Member x = members.values().stream().filter(y -> !y.cancelled && !u.isEmpty()
                        && (u.equals(y.userid) || u.equals(y.mobile) || u.equals(y.email) || u.equals("" + y.mid))).findFirst().orElse(null);
                if (x == null || !(x.pw.equals(p.toLowerCase()) || x.pw.equals(md5(p)))) throw new Fail("100012", "用户名或密码错误",
                        m("status", false, "rspmsg", "用户名或密码错误"));
                return login(x); }
            case "00013": {
                String u = s("userid"), mail = s("mailTo");
                Member x = members.values().stream().filter(y -> !y.cancelled && (u.equals(y.userid) || u.equals("" + y.mid))
                        && !mail.isEmpty() && mail.equalsIgnoreCase(y.email)).findFirst().orElse(null);
                if (x == null) throw new Fail("100013", "输入的邮箱和账号不正确", ok(false));
                // No mail goes out here: the request is only added to records, and the member gets
                // an in-app message that says the mail was sent.
                records.add(new String[]{"resetmail", mail, x.userid, now()});
                notify(x.mid, 0, "找回密码", "找回密码的邮件已发送到 " + mail + "，请按邮件中的说明重新设置密码。");
                return ok(true); }
            case "00014": { Member x = need(mid);
                return m("resultlist", m("face", x.face, "uname", x.uname, "email", x.email, "place1", nul(x.place1), "sign", nul(x.sign))); }
            case "00015": {
                Member x = members.values().stream().filter(y -> !y.cancelled && !s("openid").isEmpty() && s("openid").equals(y.openid))
                        .findFirst().orElse(null);
                if (x == null) return m("status", false, "rspmsg", "请完善资料");
                x.token = s("token");
                return login(x); }
            case "00016": return paged(follows.stream().filter(f -> f[1] == mid && mem(f[0]) != null).map(f -> {
                    Member x = mem(f[0]); return m("uname", x.uname, "sign", nul(x.sign), "up", follows(mid, x.mid) ? "1" : "0", "mid", x.mid, "face", x.face);
                }).collect(Collectors.toList()));
            case "00017": return m("resultlist", marquee.stream().map(x -> m("time", x[0], "content", x[1])).collect(Collectors.toList()));
            case "00018": return list("resultlist", cmts.descendingMap().values().stream().filter(c -> c.aid == aid).limit(10)
                    .map(BackendServer::cmt).collect(Collectors.toList()));
            case "00019": { Cmt c = cmts.get(n("plid")); if (c == null) return ok(false); c.zan++; return m("status", true, "good", "" + c.zan); }
            case "00020": if (s("msg").isEmpty()) return m("response", "empty");
                records.add(new String[]{"feedback", "" + mid, s("msg"), now()}); return m("response", "success");
            case "00021": return paged(rows(newest(a -> a.mid == mid && !a.draft), MINE));
            case "00022": return paged(rows(newest(a -> a.mid == mid && a.draft), "id", "title", "typename", "click", "comments", "arcrank", "reason", "typeid", "channel"));
            case "00023": return list("resultlist", follows.stream().filter(f -> f[0] == mid && mem(f[1]) != null).map(f -> {
                    Member x = mem(f[1]); return m("zmid", x.mid, "uname", x.uname, "face", x.face, "up", follows(x.mid, mid) ? "1" : "0", "sign", nul(x.sign));
                }).collect(Collectors.toList()));
            case "00024": return paged(cmts.descendingMap().values().stream().filter(c -> c.mid == mid && arts.containsKey(c.aid)).map(c -> {
                    Art a = arts.get(c.aid); return m("aid", a.id, "arctitle", a.title, "typename", cname(a.typeid), "msg", c.msg, "dtime", c.time);
                }).collect(Collectors.toList()));
            case "00025": { List<Art> l = new ArrayList<>();
                for (int k = collects.size() - 1; k >= 0; k--) if (collects.get(k)[0] == mid && arts.containsKey(collects.get(k)[1])) l.add(arts.get(collects.get(k)[1]));
                return paged(rows(l, ROW)); }
            case "00026": { Member x = need(mid);
                if (s("password").isEmpty()) throw fail("密码不能为空");
                if (x.flag.equals("qq")) throw fail("qq登录无法修改密码");
                x.pw = s("password").toLowerCase(); return ok(true); }
            case "00027": return write(null, 1, true);
            case "00028": { Set<Integer> f = follows.stream().filter(x -> x[0] == mid).map(x -> x[1]).collect(Collectors.toSet());
                return paged(rows(newest(a -> pub(a) && (mid == 0 || f.contains(a.mid))), "aid", "uname", "face", "title", "typename", "senddate")); }
            case "00029": case "00056": {
                int me = n("zmid");
                if (mem(me) == null || mem(mid) == null || me == mid) return ok(false);
                follows.removeIf(f -> f[0] == me && f[1] == mid);
                if (code.equals("00029")) { follows.add(new int[]{me, mid}); notify(mid, me, "新粉丝", mem(me).uname + " 关注了你"); }
                return ok(true); }
            case "00030": {
                Art a = arts.get(aid);
                boolean stow = collects.stream().anyMatch(c -> c[0] == mid && c[1] == aid);
                if (a == null) return m("stowStatus", false);
                a.click++;
                Object pre = null, next = null;
                if (pub(a)) {  // neighbours in the category's list (newest first): pre is the newer one, next the older
                    List<Art> l = newest(x -> pub(x) && x.typeid == a.typeid);
                    int k = l.indexOf(a);
                    pre = k > 0 ? l.get(k - 1).id : null;
                    next = k + 1 < l.size() ? l.get(k + 1).id : null;
                }
                Map<String, Object> r = row(a, "writer", "face", "mid", "title", "body", "pubdate", "click", "comments", "typename");
                r.put("preid", pre == null ? "null" : "" + pre); r.put("nextid", next == null ? "null" : "" + next);
                r.put("recommend", a.note); r.put("articleURL", BASE + "a/" + a.id + ".html");
                return m("stowStatus", stow, "resultlist", r); }
            case "00031": { Art a = arts.get(aid); if (a == null) return m();
                return list("resultlist", rows(newest(x -> pub(x) && x.typeid == a.typeid && x.id != aid).stream()
                        .sorted((x, y) -> y.click - x.click).limit(3).collect(Collectors.toList()), "id", "title", "click", "comments")); }
            case "00032": return paged(cmts.descendingMap().values().stream().filter(c -> c.aid == aid).map(BackendServer::cmt).collect(Collectors.toList()));
            case "00033": if (mem(mid) == null || !arts.containsKey(aid)) return ok(false);
                if (collects.stream().noneMatch(c -> c[0] == mid && c[1] == aid)) collects.add(new int[]{mid, aid});
                return ok(true);
            case "00034": { Contest c = contest("reid"); Map<String, Object> b = m();
                for (String k : new String[]{"first", "second", "third", "popular"})
                    b.put(k, rows(c.awards.getOrDefault(k, List.of()).stream().filter(arts::containsKey).map(arts::get).collect(Collectors.toList()),
                            "aid", "title", "uname", "face"));
                return b; }
            case "00035": { Member x = mem(mid);
                if (x == null || !arts.containsKey(aid)) return ok(false);
                if (shares.add(mid + ":" + aid + ":" + LocalDate.now())) x.scores += 2;
                records.add(new String[]{"share", "" + mid, "" + aid, now()});
                return ok(true); }
            case "00036": { Cmt c = cmts.get(n("plid")); if (c == null) return m();
                List<Map<String, Object>> l = new ArrayList<>();
                for (String[] r : c.replies) { Member w = members.get(num(r[0])); l.add(0, m("username", w == null ? "" : w.uname, "msg", r[2], "time", r[1])); }
                return list("resultlist", l); }
            case "00037": { List<Msg> l = new ArrayList<>();
                for (int k = msgs.size() - 1; k >= 0; k--) if (msgs.get(k).to == mid) l.add(msgs.get(k));
                Map<String, Object> b = paged(l.stream().map(g -> m("hasview", g.seen ? "1" : "0", "subject", g.subject, "message", g.text, "sendtime", g.time))
                        .collect(Collectors.toList()));
                int from = (pg[0] - 1) * pg[1];
                if (from < l.size()) l.subList(from, Math.min(l.size(), from + pg[1])).forEach(g -> g.seen = true);
                return b; }
            case "00038": { Art a = own(false); if (a == null) return ok(false); return write(a, n("channel") == 17 ? 17 : 1, true); }
            case "00061": { Art a = own(false); if (a == null) return ok(false); return write(a, n("channel") == 17 ? 17 : 1, false); }
            case "00039": return ok(arts.values().removeIf(a -> a.mid == mid && a.draft && (s("flag").equals("1") || a.id == aid)) || s("flag").equals("1"));
            case "00040": return ok(collects.removeIf(c -> c[0] == mid && (s("flag").equals("1") || c[1] == aid)) || s("flag").equals("1"));
            case "00041": { Member x = need(mid); TreeSet<LocalDate> d = signs.getOrDefault(mid, new TreeSet<>());
                LocalDate day = d.contains(LocalDate.now()) ? LocalDate.now() : LocalDate.now().minusDays(1); int run = 0;
                while (d.contains(day)) { run++; day = day.minusDays(1); }
                return m("signalready", d.contains(LocalDate.now()), "resultlist", m("uname", x.uname, "scores", x.scores, "signed_times", run, "total_sign", d.size())); }
            case "00042": { Member x = mem(mid); if (x == null) return m("response", "nologin");
                if (!signs.computeIfAbsent(mid, k -> new TreeSet<>()).add(LocalDate.now())) return m("response", "already");
                x.scores += 5; return m("response", "success"); }
            case "00043": return m("resultlist", cats.values().stream().filter(g -> g.parent == 0 && g.channel == 1 && g.id != 183 && g.id != 246 && g.id != 9999)
                    .map(g -> m("typename", g.name, "typelist", cats.values().stream().filter(c -> c.parent == g.id).map(c -> m("typename", c.name, "id", c.id))
                            .collect(Collectors.toList()))).filter(g -> !((List<?>) g.get("typelist")).isEmpty()).collect(Collectors.toList()));
            case "00044": return m("draftNum", (int) arts.values().stream().filter(a -> a.mid == mid && a.draft).count());
            case "00045": return write(null, 1, false);
            case "00046": return write(null, 17, false);
            case "00047": { Art a = own(false); if (a == null) return m();
                return m("resultlist", List.of(row(a, "id", "title", "body", "typename", "typeid", "source", "channel"))); }
            case "00048": return m("resultlist", cats.values().stream().filter(c -> c.channel == 17).map(c -> m("typename", c.name, "id", c.id)).collect(Collectors.toList()));
            case "00049": return write(null, 17, true);
            case "00050": return m("resultlist", tabrows(tabs(null)));
            case "00051": return paged(rows(newest(a -> pub(a) && a.mid == mid), "id", "title", "typename", "senddate", "click", "comments"));
            case "00052": { Member x = need(mid); int me = n("zmid"); Map<String, Object> r = profile(x);
                r.put("arcNum", (int) arts.values().stream().filter(a -> pub(a) && a.mid == x.mid).count());
                r.put("up", follows(me, x.mid) ? (follows(x.mid, me) ? "1" : "0") : "-1");
                return m("resultlist", r); }
            case "00053": { Member x = mem(mid); Art a = arts.get(aid);
                if (x == null || a == null || s("msg").isEmpty()) return ok(false);
                Cmt c = new Cmt(); c.id = cmts.isEmpty() ? 1 : cmts.lastKey() + 1; c.aid = aid; c.mid = mid; c.time = now(); c.msg = s("msg");
                cmts.put(c.id, c);
                if (a.mid != mid) notify(a.mid, mid, "新评论", x.uname + " 评论了《" + a.title + "》：" + c.msg);
                return ok(true); }
            case "00054": { Member to = mem(mid), from = mem(n("zmid"));
                if (to == null || from == null || s("msg").isEmpty()) return ok(false);
                notify(to.mid, from.mid, "来自" + from.uname + "的留言", s("msg")); return ok(true); }
            case "00055": { if (arts.remove(aid) == null) return ok(false);
                collects.removeIf(c -> c[1] == aid); return ok(true); }  // its comments stay, unseen: no id is reused
            case "00057": return m("version", num(version[0]), "download", version[1], "trips", version[2]);
            case "00058": { String mob = s("mobile");
                if (!mob.matches("1\\d{10}")) throw fail("手机号码格式有误");
                // Nothing is sent: the six-digit code is printed to standard output and kept in
                // codes, where sms() and the checks in 00059 and 00065 read it. A new request for
                // the same mobile replaces the earlier code.
                String c = String.format("%06d", new Random().nextInt(1000000)); codes.put(mob, c);
                System.out.println("[backend] SMS to " + mob + ": " + c);
                return m("status", true); }
            case "00059": { String mob = s("mobile");
                if (!mob.matches("1\\d{10}") || !s("verifycode").equals(codes.get(mob)) || s("password").isEmpty()) throw fail("验证码错误");
                if (members.values().stream().anyMatch(y -> mob.equals(y.mobile) || mob.equals(y.userid))) throw fail("该手机号已注册");
                Member x = newMember(); x.userid = mob; x.mobile = mob; x.uname = "用户" + mob.substring(7); x.flag = "normal";
                x.pw = s("password").matches("[0-9a-fA-F]{32}") ? s("password").toLowerCase() : md5(s("password"));
                codes.remove(mob); return login(x); }
            case "00060": { Cmt c = cmts.get(n("plid")); Member x = mem(mid);
                if (c == null || x == null || s("msg").isEmpty() || !arts.containsKey(c.aid) || arts.get(c.aid).mid != mid) return ok(false);
                c.replies.add(new String[]{"" + mid, now(), s("msg")});
                notify(c.mid, mid, "新回复", x.uname + " 回复了你的评论：" + s("msg")); return ok(true); }
            case "00062": return m("alltype", tabrows(cats.values().stream().filter(c -> c.tab > 0).map(c -> c.id).collect(Collectors.toList())));
            case "00063": { Member x = need(mid); List<Integer> t = tabs(x);
                return m("resultlist", tabrows(t), "addlist", tabrows(cats.values().stream().filter(c -> c.tab > 0 && !t.contains(c.id)).map(c -> c.id)
                        .collect(Collectors.toList()))); }
            case "00064": { Member x = mem(mid); if (x == null) return ok(false);
                x.tabs = Arrays.stream(s("items").replaceAll("[\\[\\]\\s]", "").split(",")).map(BackendServer::num)
                        .filter(t -> cats.containsKey(t) && cats.get(t).tab > 0).distinct().collect(Collectors.toList());
                return ok(true); }
            case "00065": { String mob = s("mobile"), open = s("openid");
                if (mob.isEmpty() || !s("verifycode").equals(codes.get(mob))) return m("status", false, "rspmsg", "验证码错误");
                Member x = members.values().stream().filter(y -> !y.cancelled && (!open.isEmpty() && open.equals(y.openid) || mob.equals(y.mobile)))
                        .findFirst().orElse(null);
                if (x == null) { x = newMember(); x.userid = mob; x.flag = "normal"; }
                x.mobile = mob; x.openid = open.isEmpty() ? x.openid : open; x.token = s("token");
                if (!open.isEmpty()) x.flag = "qq";
                if (!s("email").isEmpty()) x.email = s("email");
                if (!s("uname").isEmpty()) x.uname = s("uname");
                if (!s("sex").isEmpty()) x.sex = s("sex");
                if (!s("avatars").isEmpty()) x.face = s("avatars");
                codes.remove(mob); return login(x); }
            case "00101": { need(mid); if (s("report_info").isEmpty()) throw fail("举报内容不能为空");
                records.add(new String[]{"complain", "" + mid, s("report_type"), s("report_info"), now()}); return ok(true); }
            case "00102": { Member x = need(mid); x.cancelled = true;
                records.add(new String[]{"cancel", "" + mid, s("report_info"), now()}); return ok(true); }
            default: throw new Fail("999998", "未知的接口 " + code, m());
        }
    }

    static List<Art> shortlist(Contest c) {
        return c.awards.getOrDefault("rw", List.of()).stream().filter(arts::containsKey).map(arts::get).filter(BackendServer::pub).collect(Collectors.toList());
    }

    static Member newMember() {
        Member x = new Member(); x.mid = members.keySet().stream().max(Integer::compare).orElse(0) + 1;
        x.pw = ""; x.uname = "用户" + x.mid; x.email = ""; x.mobile = ""; x.sex = "保密"; x.face = BASE + "img/face" + x.mid + ".png";
        x.sign = ""; x.place1 = ""; members.put(x.mid, x); return x;
    }

    // ---------------------------------------------------------------- placeholder images
    /** A 64x64 PNG of one colour taken from the name. */
    static byte[] png(String name) throws IOException {
        int w = 64, rgb = name.hashCode() | 0x404040;
        byte[] raw = new byte[w * (1 + w * 3)];
        for (int y = 0; y < w; y++) for (int x = 0; x < w; x++) {
            int o = y * (1 + w * 3) + 1 + x * 3; raw[o] = (byte) (rgb >> 16); raw[o + 1] = (byte) (rgb >> 8); raw[o + 2] = (byte) rgb;
        }
        ByteArrayOutputStream b = new ByteArrayOutputStream(), z = new ByteArrayOutputStream();
        b.write(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
        chunk(b, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(w).put((byte) 8).put((byte) 2).array());
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) { d.write(raw); }
        chunk(b, "IDAT", z.toByteArray());
        chunk(b, "IEND", new byte[0]);
        return b.toByteArray();
    }

    static void chunk(ByteArrayOutputStream b, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32(); byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        crc.update(t); crc.update(data);
        b.write(ByteBuffer.allocate(4).putInt(data.length).array()); b.write(t); b.write(data);
        b.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
