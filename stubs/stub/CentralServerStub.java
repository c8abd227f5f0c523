/*
 * CentralServerStub - a plain stand-in for the central anti-virus server that the administrator's
 * console app (com.cyrovik.mcc) talks to. It is NOT a rebuild of that server: it only answers the
 * calls the app makes (shapes read from the app's own code: model/json, app/server/request, the
 * fragments that build URLs), from its own small in-memory data seeded at start. Commands change
 * that data, so the app sees their effect on its next read. Plain http on 127.0.0.1, JDK only
 * (com.sun.net.httpserver), no canned answers: every response is built from the data.
 *
 * Start:  java stubs/stub/CentralServerStub.java <port> <login> <password>
 * In tests: new CentralServerStub(0, "admin", "secret").start(); ... stub.port(); ... stub.stop();
 * The public data maps are guarded by the stub's monitor: synchronized (stub) { ... } when reading
 * them while the app may still be calling.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class CentralServerStub {

    // Fixed group ids named by the app (NavigationDrawerFragment, GroupFragment, SelectGroupFragment,
    // NewbieDescriptionFragment, InfectionsFragment).
    public static final String ROOT_GROUP = "20e27d73-d21d-b211-a788-85419c46f0e6";
    public static final String TARIFFS_ROOT = "994992e8-be71-4d31-a1f5-5b7786262611";
    public static final String NEWBIES_GROUP = "3367ff21-4b68-4368-919b-f2d30bc99a24";
    public static final String SERVER_ID = "7c0a61e2-3f4b-4d8e-9a51-2b6f0d1e8c73";
    public static final int API_VERSION = 40300;                 // >= 40300 logs in; 40301 is an error state
    public static final String SERVER_VERSION = "1301202405201200"; // shown "13.0.1.202405201200": major 13, >= 1301
    static final int TYPE_SYSTEM = 1, TYPE_CUSTOM = 0, TYPE_TARIFF = 11, TYPE_TARIFF_ROOT = 12;
    static final String[] INF_KEYS = {"activities", "scanned", "infected", "suspicious", "cured",
            "moved", "renamed", "deleted", "locked", "modifications"};

    /** Value of x-cyrovik-srv-type; the app treats only "AVDesk" specially (tariff UI), set it before start() to get that. */
    public volatile String serverType = "ESuite";

    /** "path?query" (raw, as sent) of every call received, in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    public final Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
    public final Map<String, Map<String, Object>> stations = new LinkedHashMap<>();
    /** Quarantine objects keyed "object:station_id:q_time", the key the app sends back. */
    public final Map<String, Map<String, Object>> quarantine = new LinkedHashMap<>();
    public final Map<String, Map<String, Object>> notifications = new LinkedHashMap<>();
    /** Notification settings: alert id -> 1 enabled / 0 disabled. */
    public final Map<Integer, Integer> notificationSettings = new TreeMap<>();
    public final Map<String, Map<String, Object>> repositories = new LinkedHashMap<>();
    /** Infection events (station_id, time, virus and the Infections counters) behind statistics and charts. */
    public final List<Map<String, Object>> infectionEvents = new ArrayList<>();
    public final List<Map<String, Object>> documents = new ArrayList<>();
    /** Push tokens stored by notifications/registration.ds. */
    public final Set<String> pushTokens = new LinkedHashSet<>();
    public final Set<String> accessTokens = new LinkedHashSet<>();
    public final Set<String> refreshTokens = new LinkedHashSet<>();

    private final int requestedPort;
    private final String login, password;
    private HttpServer server;
    private ExecutorService executor;

    public CentralServerStub(int port, String login, String password) {
        this.requestedPort = port;
        this.login = login;
        this.password = password;
        seed(System.currentTimeMillis() / 1000L);
    }

    public static void main(String[] args) {
        if (args.length < 3) {
            System.err.println("usage: java stubs/stub/CentralServerStub.java <port> <login> <password>");
            System.exit(2);
        }
        CentralServerStub stub = new CentralServerStub(Integer.parseInt(args[0]), args[1], args[2]);
        stub.start();
        System.out.println("CentralServerStub listening on http://127.0.0.1:" + stub.port() + " (login " + args[1] + ")");
    }

    public synchronized void start() {
        if (server != null) return;
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", requestedPort), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        executor = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "central-server-stub"); t.setDaemon(true); return t; });
        server.setExecutor(executor);
        server.createContext("/", this::exchange);
        server.start();
    }

    public void stop() {
        HttpServer s;
        synchronized (this) { s = server; server = null; }
        if (s != null) { s.stop(0); executor.shutdownNow(); }
    }

    public synchronized int port() {
        return server != null ? server.getAddress().getPort() : requestedPort;
    }

    /** Stations waiting in the newbies group. */
    public synchronized List<Map<String, Object>> newbies() {
        return stations.values().stream().filter(s -> NEWBIES_GROUP.equals(s.get("group"))).collect(Collectors.toList());
    }

    // ------------------------------------------------------------------ seed data

    private void seed(long now) {
        long day = 86400, hour = 3600;
        List<Map<String, Object>> baseComps = List.of(comp(1, "Agent", 2, null), comp(2, "SpIDer Guard", 2, null),
                comp(3, "Scanner", 2, null), comp(4, "SpIDer Mail", 1, null), comp(5, "Firewall", 0, null));
        group(ROOT_GROUP, "Everyone", "All approved stations", TYPE_SYSTEM, null, baseComps);
        group(TARIFFS_ROOT, "Tariffs", "Tariff groups", TYPE_TARIFF_ROOT, null, List.of());
        group(NEWBIES_GROUP, "Newbies", "Stations waiting for approval", TYPE_SYSTEM, null, List.of());
        group("grp-office", "Office", "Office workstations", TYPE_CUSTOM, null, List.of());
        group("grp-sales", "Sales", "Sales department", TYPE_CUSTOM, "grp-office", List.of());
        group("grp-dev", "Development", "Developers", TYPE_CUSTOM, "grp-office", List.of());
        group("grp-servers", "Servers", "Server room", TYPE_CUSTOM, null, List.of(comp(1, "Agent", 2, null),
                comp(2, "SpIDer Guard", 2, null), comp(3, "Scanner", 2, null), comp(5, "Firewall", 2, null)));
        group("tariff-standard", "Standard", "Standard license", TYPE_TARIFF, TARIFFS_ROOT, List.of());
        group("tariff-premium", "Premium", "Premium license", TYPE_TARIFF, TARIFFS_ROOT, baseComps);

        station("st-01", "WS-SALES-01", 1, "grp-sales", "tariff-standard", "tcp://10.0.1.11:2193", now - 300 * day)
                .putAll(m("email", "sales01@example.test", "city", "Berlin", "department", "Sales", "room", "101"));
        station("st-02", "WS-SALES-02", 0, "grp-sales", "tariff-standard", "tcp://10.0.1.12:2193", now - 250 * day);
        station("st-03", "WS-DEV-01", 1, "grp-dev", "tariff-standard", "tcp://10.0.2.21:2193", now - 200 * day)
                .put("update_errors", true);
        station("st-04", "SRV-FILES", 1, "grp-servers", "tariff-premium", "tcp://10.0.9.1:2193", now - 400 * day)
                .putAll(m("os_name", "Windows Server 2019", "description", "File server"));
        station("st-05", "SRV-BACKUP", 0, "grp-servers", "tariff-premium", "tcp://10.0.9.2:2193", now - 380 * day)
                .putAll(m("status", "expired", "expires_time", now - 3 * day));
        station("st-06", "LAPTOP-CEO", 0, ROOT_GROUP, "tariff-premium", "tcp://10.0.3.5:2193", now - 100 * day)
                .putAll(m("status", "blocked", "block_begin_time", now - day, "block_end_time", now + 6 * day));
        station("nb-01", "NEW-PC-01", 1, NEWBIES_GROUP, null, "tcp://10.0.4.1:2193", now - 2 * hour);
        station("nb-02", "NEW-PC-02", 0, NEWBIES_GROUP, null, "tcp://10.0.4.2:2193", now - 3 * day);
        station("nb-03", "NEW-LINUX-03", 1, NEWBIES_GROUP, null, "tcp://10.0.4.3:2193", now - 5 * hour)
                .putAll(m("onconnect", 2, "approve_group", "grp-servers", "tariff", "tariff-premium", "os_name", "Linux", "os_code", 0x03000001));

        String[] viruses = {"EICAR Test File", "Trojan.Siggen.1234", "Adware.Agent.77", "BackDoor.Bot.42",
                "Tool.Miner.9", "Trojan.PWS.Stealer.11", "Program.Unwanted.5"};
        String[] infected = {"st-01", "st-02", "st-03", "st-04", "st-05"};
        Random rnd = new Random(7);
        for (int k = 0; k <= 200 * 24 / 7; k++) { // one event every ~7 hours over ~200 days, the newest right now
            Map<String, Object> e = m("station_id", infected[k % infected.length],
                    "time", k == 0 ? now : now - k * 7 * hour - rnd.nextInt(3600), "virus", viruses[rnd.nextInt(viruses.length)]);
            for (String key : INF_KEYS) e.put(key, (long) rnd.nextInt(3));
            e.put("infected", 1L + rnd.nextInt(3));
            e.put("scanned", 50L + rnd.nextInt(500));
            infectionEvents.add(e);
        }
        int n = 0;
        for (String sid : infected) {
            for (int i = 0; i < 2; i++, n++) {
                long q = now - hour - n * 5 * day - i * hour;
                Map<String, Object> o = m("station_id", sid, "station_name", stations.get(sid).get("name"),
                        "created_time", q - 30 * day, "component_code", 2 + i,
                        "file", "C:\\Users\\user\\Downloads\\file" + n + ".exe", "file_size", 1024L * (n + 3),
                        "owner", "user" + n, "virus_info", viruses[n % viruses.length], "object", "obj-" + (100 + n),
                        "q_time", q, "infection_type", 1 + n % 3);
                quarantine.put(o.get("object") + ":" + sid + ":" + q, o);
            }
        }

        notification("n-01", "Virus detected on WS-SALES-01", 6, 1, 1, "st-01", 0, now - 600);
        notification("n-02", "Virus bases are outdated on SRV-BACKUP", 5, 2, 1, "st-05", 1, now - 2 * hour);
        notification("n-03", "Update failed on WS-DEV-01", 4, 3, 1, "st-03", 0, now - day);
        notification("n-04", "New station NEW-PC-01 waits for approval", 3, 4, 0, "nb-01", 2, now - 2 * hour);
        notification("n-05", "Repository 10-drwbases updated", 1, 5, 0, SERVER_ID, 3, now - 5 * day);
        notification("n-06", "License expires in 14 days", 5, 6, 0, SERVER_ID, 0, now - 20 * day);
        notification("n-07", "Scan finished on SRV-FILES", 2, 7, 1, "st-04", 1, now - 40 * day);
        notification("n-08", "Epidemic detected in Sales", 7, 8, 0, SERVER_ID, 0, now - 1800);
        for (int a = 1; a <= 8; a++) notificationSettings.put(a, a % 3 == 0 ? 0 : 1);

        String[][] repos = {{"05-drwmeta", "Server security data"}, {"10-drwbases", "Virus bases"},
                {"10-drwspamdb", "Antispam bases"}, {"10-drwupgrade", "Updater"}, {"20-drwagent", "Agent for Windows"},
                {"20-drwandroid11", "Agent for Android"}, {"20-drwunix", "Agent for UNIX"}, {"20-drwcs", "Server"}};
        for (int i = 0; i < repos.length; i++)
            repositories.put(repos[i][0], m("name", repos[i][1], "modified_time", now - i * 7 * hour - 1800));
        documents.add(m("title", "Administrator manual", "file", "admin-manual.pdf"));
        documents.add(m("title", "Installation guide", "file", "install-guide.pdf"));
        documents.add(m("title", "Web API reference", "file", "web-api.pdf"));
    }

    private void group(String id, String name, String descr, int type, String parent, List<Map<String, Object>> comps) {
        groups.put(id, m("id", id, "name", name, "description", descr, "type", type, "parent", parent,
                "components", new ArrayList<>(comps)));
    }

    private Map<String, Object> station(String id, String name, int state, String group, String tariff, String addr, long created) {
        List<Map<String, Object>> installed = List.of(comp(1, "Agent", 2, "C:\\Program Files\\Cyrovik\\agent.exe"),
                comp(2, "SpIDer Guard", 2, "C:\\Program Files\\Cyrovik\\guard.exe"),
                comp(3, "Scanner", 2, "C:\\Program Files\\Cyrovik\\scanner.exe"));
        Map<String, Object> s = m("id", id, "name", name, "state", state, "group", group, "tariff", tariff,
                "last_seen_addr", addr, "os_name", "Windows 10", "os_code", 0x02000001, "email", "", "description", "",
                "department", "", "country", "DE", "street", "", "room", "", "city", "", "floor", "", "province", "",
                "organization", "Example Ltd", "latitude", 0L, "longitude", 0L, "onconnect", 0, "update_errors", false,
                "status", "active", "approve_group", null, "created_time", created, "expires_time", created + 730 * 86400L,
                "block_begin_time", 0L, "block_end_time", 0L, "grace_period", 30, "station_type", 0,
                "installed", new ArrayList<>(installed),
                "running", state == 1 ? new ArrayList<>(installed.subList(0, 2)) : new ArrayList<>());
        stations.put(id, s);
        return s;
    }

    private void notification(String id, String subject, int severity, int alert, int source, String sourceId, int iread, long t) {
        notifications.put(id, m("id", id, "subject", subject, "body", subject + ". Details: generated by the stand-in server.",
                "severity", severity, "alert_id", alert, "source", source, "source_id", sourceId, "iread", iread, "created_time", t));
    }

    private static Map<String, Object> comp(int code, String name, int status, String path) {
        return m("status", status, "name", name, "code", code, "path", path);
    }

    // ------------------------------------------------------------------ HTTP plumbing

    private void exchange(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath(), raw = ex.getRequestURI().getRawQuery();
        requests.add(path + (raw == null ? "" : "?" + raw));
        ex.getRequestBody().readAllBytes();
        var h = ex.getResponseHeaders();
        h.add("x-cyrovik-api-version", String.valueOf(API_VERSION));
        h.add("x-cyrovik-api-status", "ok");
        h.add("x-cyrovik-srv-version", SERVER_VERSION);
        h.add("x-cyrovik-srv", SERVER_ID);
        h.add("x-cyrovik-srv-type", serverType);
        h.add("Content-Type", "application/json; charset=utf-8");
        int code = 200;
        Object body;
        try {
            Map<String, List<String>> q = parseQuery(raw);
            if (path.equals("/oauth/token.ds")) {
                Object[] r = oauth(ex, q);
                code = (Integer) r[0];
                body = r[1];
            } else if (!authorized(ex)) {
                code = 401;
                h.add("WWW-Authenticate", "Basic realm=\"central server\"");
                body = m("head", m("status", false), "data", error(401, "authorization required"));
            } else if (!path.startsWith("/api/")) {
                code = 404;
                body = fail(404, "no such call: " + path);
            } else {
                synchronized (this) { body = route(path.substring(5), q, ex); }
                if (body == null) { code = 404; body = fail(404, "no such call: " + path); }
            }
        } catch (RuntimeException e) {
            code = 500;
            body = fail(500, String.valueOf(e));
        }
        byte[] bytes = json(new StringBuilder(), body).toString().getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(bytes); }
    }

    private boolean authorized(HttpExchange ex) {
        String a = ex.getRequestHeaders().getFirst("Authorization");
        if (a == null) return false;
        if (a.regionMatches(true, 0, "Basic ", 0, 6)) return (login + ":" + password).equals(basic(a));
        if (a.regionMatches(true, 0, "Bearer ", 0, 7)) synchronized (this) { return accessTokens.contains(a.substring(7).trim()); }
        return false;
    }

    private static String basic(String header) {
        try {
            return new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    /** /oauth/token.ds: refresh_token grant with a refresh token it issued, password grant, or admin Basic. */
    private synchronized Object[] oauth(HttpExchange ex, Map<String, List<String>> q) {
        String grant = p(q, "grant_type", "");
        String a = ex.getRequestHeaders().getFirst("Authorization");
        boolean ok = (grant.equals("refresh_token") && refreshTokens.remove(p(q, "refresh_token", "")))
                || (grant.equals("password") && login.equals(p(q, "username", null)) && password.equals(p(q, "password", null)))
                || (a != null && a.regionMatches(true, 0, "Basic ", 0, 6) && (login + ":" + password).equals(basic(a)));
        if (!ok) return new Object[]{401, m("head", m("status", false), "error", "invalid_grant")};
        String access = "at-" + UUID.randomUUID(), refresh = "rt-" + UUID.randomUUID();
        accessTokens.add(access);
        refreshTokens.add(refresh);
        return new Object[]{200, m("head", m("status", true), "access_token", access, "refresh_token", refresh,
                "token_type", "bearer", "expire_in", 3600L)};
    }

    // ------------------------------------------------------------------ routing

    private Object route(String path, Map<String, List<String>> q, HttpExchange ex) {
        int slash = path.indexOf('/');
        if (slash < 0) return null;
        String area = path.substring(0, slash), call = path.substring(slash + 1);
        switch (area) {
            case "server": return server(call, q, ex);
            case "admins": return call.equals("number-of-important-notifications.ds")
                    ? m("head", m("status", true), "data", m("number_of_important_notifications", importantCount())) : null;
            case "groups": case "tariffs": return groupCall(call, q);
            case "stations": return stationCall(call, q);
            case "quarantine": return quarantineCall(call, q);
            case "notifications": return notificationCall(call, q);
            default: return null;
        }
    }

    private Object server(String call, Map<String, List<String>> q, HttpExchange ex) {
        long now = System.currentTimeMillis() / 1000L;
        switch (call) {
            case "info.ds":
                return m("head", m("status", true, "api", m("version", API_VERSION, "versionString", "4.3.0"),
                        "server", m("uuid", SERVER_ID, "name", "Central server stand-in")),
                        "data", m("id", SERVER_ID, "host", ex.getLocalAddress().getHostString() + ":" + ex.getLocalAddress().getPort()));
            case "repositories-state.ds": {
                Map<String, Object> list = new LinkedHashMap<>();
                repositories.forEach((id, r) -> list.put(id, m("name", r.get("name"), "modified_time", r.get("modified_time"))));
                return ok(m("repositories", m("list", list)));
            }
            case "pdfdoc.ds": {
                String lang = p(q, "language", "en");
                List<Object> admin = new ArrayList<>();
                for (Map<String, Object> d : documents)
                    admin.add(m("title", d.get("title"), "file", d.get("file"), "link", "/docs/" + lang + "/" + d.get("file")));
                return ok(m("admin", admin));
            }
            case "statistics.ds": {
                long from = date(q, "from", 0), till = date(q, "till", Long.MAX_VALUE);
                List<Map<String, Object>> ev = events(e -> true, from, till);
                return ok(m("period_from", from, "period_till", till, "infections", sum(ev), "viruses", top(ev, q)));
            }
            case "search.ds": return search(q);
            case "tasks.ds": return task(q, now);
            default: return null;
        }
    }

    private Object search(Map<String, List<String>> q) {
        String text = p(q, "query", "").toLowerCase(Locale.ROOT);
        boolean any = q.containsKey("stations") || q.containsKey("groups") || q.containsKey("tariffs");
        Map<String, Object> data = new LinkedHashMap<>();
        if (!any || yes(q, "stations")) {
            List<Object> l = stations.values().stream()
                    .filter(s -> matches(text, s.get("name"), s.get("id"), s.get("last_seen_addr")))
                    .map(s -> stationItem(s, yes(q, "station-type"))).collect(Collectors.toList());
            data.put("stations", m("list", l, "total", l.size()));
        }
        if (!any || yes(q, "groups")) {
            List<Object> l = groups.values().stream().filter(g -> !isTariff(g) && matches(text, g.get("name"), g.get("id")))
                    .map(this::groupJson).collect(Collectors.toList());
            data.put("groups", m("list", l, "total", l.size()));
        }
        if (!any || yes(q, "tariffs")) {
            List<Object> l = new ArrayList<>();
            for (Map<String, Object> g : groups.values()) {
                if (!isTariff(g) || !matches(text, g.get("name"), g.get("id"))) continue;
                String id = (String) g.get("id"), parent = (String) g.get("parent");
                l.add(m("id", id, "name", g.get("name"), "description", g.get("description"),
                        "stations", stationsIn(id, false).size(), "child_groups", children(id).size(),
                        "parent_id", parent, "parent_name", parent == null ? null : groups.get(parent).get("name")));
            }
            data.put("tariffs", m("list", l, "total", l.size()));
        }
        return ok(data);
    }

    private Object task(Map<String, List<String>> q, long now) {
        String taskId = p(q, "task-id", ""), action = p(q, "action", "");
        String status = "success", message = "";
        if (taskId.equals("update_repositories")) {
            repositories.values().forEach(r -> r.put("modified_time", now));
        } else if (taskId.equals("newbies")) {
            Map<String, Object> s = stations.get(p(q, "id", ""));
            Map<String, Object> target = groups.get(p(q, "group", ""));
            String rate = p(q, "rate", null);
            if (s == null || !NEWBIES_GROUP.equals(s.get("group"))) {
                status = "failed"; message = "Station is not a newbie";
            } else if (action.equals("approve")) {
                if (target == null || !(ROOT_GROUP.equals(target.get("id")) || isCustom(target))) {
                    status = "failed"; message = "Group not found";
                } else if (rate != null && !rate.isEmpty() && !(groups.containsKey(rate) && isTariff(groups.get(rate)))) {
                    status = "failed"; message = "No license keys propagated on specified group";
                } else {
                    s.put("group", target.get("id"));
                    s.put("tariff", rate != null && !rate.isEmpty() ? rate : s.get("tariff") != null ? s.get("tariff") : "tariff-standard");
                    s.putAll(m("onconnect", 0, "approve_group", null));
                }
            } else if (action.equals("reject")) {
                removeStation((String) s.get("id"));
            } else if (action.equals("cancelonconnect")) {
                s.putAll(m("onconnect", 0, "approve_group", null));
            } else {
                status = "failed"; message = "Unknown action " + action;
            }
        } else {
            status = "failed"; message = "Unknown task " + taskId;
        }
        return m("head", m("status", true), "data", m("task", m("id", taskId, "status", status, "message", message)));
    }

    // ------------------------------------------------------------------ groups / tariffs

    private Object groupCall(String call, Map<String, List<String>> q) {
        List<String> ids = q.getOrDefault("id", List.of());
        String id = ids.isEmpty() ? "" : ids.get(0);
        Map<String, Object> g = groups.get(id);
        switch (call) {
            case "list.ds": {
                String parent = p(q, "parent-group", null);
                if (parent != null && !groups.containsKey(parent)) return fail(15, "Group not found: " + parent);
                return ok(m("groups", m("list", children(parent).stream().map(this::groupJson).collect(Collectors.toList()))));
            }
            case "info.ds": {
                List<Object> l = ids.stream().filter(groups::containsKey).map(i -> groupJson(groups.get(i))).collect(Collectors.toList());
                return l.isEmpty() ? fail(15, "Group not found: " + id) : ok(m("groups", m("list", l)));
            }
            case "stations_list.ds":
                if (g == null) return fail(15, "Group not found: " + id);
                return ok(m("stations", m("list", stationsIn(id, false).stream()
                        .map(s -> stationItem(s, yes(q, "station-type"))).collect(Collectors.toList()))));
            case "quarantine-objects.ds":
                if (g == null) return fail(15, "Group not found: " + id);
                return quarantineList(ids(stationsIn(id, true)), q);
            case "components.ds": {
                if (g == null) return fail(15, "Group not found: " + id);
                Map<String, Object> src = componentSource(g);
                return ok(m("list", List.of(m("inherited_group_id", src.get("id"), "inherited_group_name", src.get("name"),
                        "components", src.get("components")))));
            }
            case "statistics.ds": case "infections-chart.ds": {
                if (g == null) return fail(15, "Group not found: " + id);
                Set<String> members = ids(stationsIn(id, true));
                return call.equals("statistics.ds") ? statistics("groups", members, q) : chart(members, q);
            }
            case "reboot.ds": case "send-message.ds": case "update-components.ds": case "start-scanner.ds":
                return ack(ids, groups::containsKey);
            case "delete.ds": {
                String rate = p(q, "new-rate", null);
                return ack(ids, i -> deleteGroup(i, rate));
            }
            case "change.ds": {
                if (g == null) return fail(15, "Group not found: " + id);
                if (q.containsKey("name")) g.put("name", p(q, "name", ""));
                if (q.containsKey("description")) g.put("description", p(q, "description", ""));
                return m("head", m("status", true), "data", m("id", id));
            }
            default: return null;
        }
    }

    private Map<String, Object> groupJson(Map<String, Object> g) {
        String id = (String) g.get("id");
        Map<String, Object> src = componentSource(g);
        return m("id", id, "name", g.get("name"), "description", g.get("description"), "type", g.get("type"),
                "parent_group_id", g.get("parent"), "child_groups", children(id).size(),
                "stations", stationsIn(id, false).size(), "custom_tariff", false,
                "components", m("inherited_group_id", src.get("id"), "inherited_group_name", src.get("name"),
                        "list", src.get("components")));
    }

    /** The group itself if it has components, else the nearest ancestor that has, else the root group. */
    private Map<String, Object> componentSource(Map<String, Object> g) {
        for (Map<String, Object> c = g; c != null; c = groups.get((String) c.get("parent")))
            if (!((List<?>) c.get("components")).isEmpty()) return c;
        return groups.get(ROOT_GROUP);
    }

    private List<Map<String, Object>> children(String parent) {
        return groups.values().stream().filter(c -> Objects.equals(parent, c.get("parent"))).collect(Collectors.toList());
    }

    private Set<String> subtree(String id) {
        Set<String> r = new LinkedHashSet<>(List.of(id));
        for (Map<String, Object> c : children(id)) r.addAll(subtree((String) c.get("id")));
        return r;
    }

    /** Stations of a group: the root holds every approved station, a tariff its stations, others by membership (deep = with subgroups). */
    private List<Map<String, Object>> stationsIn(String gid, boolean deep) {
        Map<String, Object> g = groups.get(gid);
        Set<String> tree = deep ? subtree(gid) : Set.of(gid);
        Predicate<Map<String, Object>> in;
        if (ROOT_GROUP.equals(gid)) in = s -> !NEWBIES_GROUP.equals(s.get("group"));
        else if (TARIFFS_ROOT.equals(gid)) in = s -> deep && approved(s) && s.get("tariff") != null;
        else if (g != null && isTariff(g)) in = s -> approved(s) && gid.equals(s.get("tariff"));
        else in = s -> tree.contains(s.get("group"));
        return stations.values().stream().filter(in).collect(Collectors.toList());
    }

    private boolean deleteGroup(String id, String newRate) {
        Map<String, Object> g = groups.get(id);
        if (g == null || id.equals(ROOT_GROUP) || id.equals(TARIFFS_ROOT) || id.equals(NEWBIES_GROUP)) return false;
        Set<String> gone = subtree(id);
        gone.forEach(groups::remove);
        String rate = newRate != null && groups.containsKey(newRate) && isTariff(groups.get(newRate)) ? newRate
                : groups.values().stream().filter(this::isTariff).map(t -> (String) t.get("id")).findFirst().orElse(null);
        for (Map<String, Object> s : stations.values()) {
            if (gone.contains(s.get("group"))) s.put("group", ROOT_GROUP);
            if (gone.contains(s.get("tariff"))) s.put("tariff", rate);
        }
        return true;
    }

    private boolean isTariff(Map<String, Object> g) {
        int t = (Integer) g.get("type");
        return t == TYPE_TARIFF || t == TYPE_TARIFF_ROOT;
    }

    private boolean isCustom(Map<String, Object> g) {
        return (Integer) g.get("type") == TYPE_CUSTOM;
    }

    // ------------------------------------------------------------------ stations

    private Object stationCall(String call, Map<String, List<String>> q) {
        List<String> ids = q.getOrDefault("id", List.of());
        String id = ids.isEmpty() ? "" : ids.get(0);
        Map<String, Object> s = stations.get(id);
        switch (call) {
            case "states.ds": {
                long online = stations.values().stream().filter(x -> approved(x) && state(x) == 1).count();
                long offline = stations.values().stream().filter(x -> approved(x) && state(x) != 1).count();
                long errors = stations.values().stream().filter(x -> Boolean.TRUE.equals(x.get("update_errors"))).count();
                return ok(m("states", m("total", stations.size(), "online", online, "offline", offline,
                        "newbies", newbies().size(), "with_update_errors", errors)));
            }
            case "state.ds": {
                Map<String, Object> st = new LinkedHashMap<>();
                ids.stream().filter(stations::containsKey).forEach(i -> st.put(i, state(stations.get(i))));
                return ok(m("states", st));
            }
            case "list-by-state.ds": {
                Predicate<Map<String, Object>> f = byState(p(q, "state", ""));
                if (f == null) return fail(0, "Unknown state: " + p(q, "state", ""));
                List<Object> l = stations.values().stream().filter(f).map(x -> stationItem(x, yes(q, "station-type"))).collect(Collectors.toList());
                return ok(m("stations", m("list", l, "total", l.size())));
            }
            case "info.ds": {
                List<Object> l = ids.stream().filter(stations::containsKey)
                        .map(i -> stationInfo(stations.get(i), yes(q, "group-membership"), yes(q, "station-type"))).collect(Collectors.toList());
                return l.isEmpty() ? fail(6, "Station not found: " + id) : ok(m("list", l));
            }
            case "newbies-info.ds": {
                List<Object> l = new ArrayList<>();
                for (String i : ids) {
                    Map<String, Object> x = stations.get(i);
                    if (x == null) continue;
                    // a newbie reports the group it will be approved into (scheduled target, else the root group)
                    String target = approved(x) ? (String) x.get("group") : (String) Objects.requireNonNullElse(x.get("approve_group"), ROOT_GROUP);
                    Map<String, Object> grp = groups.get(target), tar = groups.get((String) x.get("tariff"));
                    l.add(m("id", i, "name", x.get("name"), "state", x.get("state"), "address", x.get("last_seen_addr"),
                            "onconnect", x.get("onconnect"), "os_name", x.get("os_name"), "os_code", x.get("os_code"),
                            "created_time", x.get("created_time"), "admin", login, "admin_address", "127.0.0.1",
                            "parent_id", target, "parent_name", grp == null ? null : grp.get("name"), "server", SERVER_ID,
                            "tariff_id", x.get("tariff"), "tariff_name", tar == null ? null : tar.get("name")));
                }
                return l.isEmpty() ? fail(6, "Station not found: " + id) : ok(m("list", l));
            }
            case "components.ds": {
                if (s == null) return fail(6, "Station not found: " + id);
                Map<String, Object> src = componentSource(groups.getOrDefault((String) s.get("group"), groups.get(ROOT_GROUP)));
                return ok(m("list", List.of(m("inherited_group_id", src.get("id"), "inherited_group_name", src.get("name"),
                        "components", src.get("components")))));
            }
            case "installed-components.ds": case "running-components.ds":
                if (s == null) return fail(6, "Station not found: " + id);
                return ok(m("list", List.of(m("components", s.get(call.startsWith("installed") ? "installed" : "running")))));
            case "quarantine-objects.ds":
                if (s == null) return fail(6, "Station not found: " + id);
                return quarantineList(new LinkedHashSet<>(ids), q);
            case "statistics.ds":
                if (s == null) return fail(6, "Station not found: " + id);
                return statistics("stations", new LinkedHashSet<>(ids), q);
            case "infections-chart.ds":
                if (s == null) return fail(6, "Station not found: " + id);
                return chart(new LinkedHashSet<>(ids), q);
            case "reboot.ds": case "send-message.ds": case "update-components.ds": case "start-scanner.ds":
                return ack(ids, stations::containsKey);
            case "delete.ds":
                return ack(ids, i -> stations.containsKey(i) && removeStation(i));
            case "change.ds": {
                if (s == null) return fail(6, "Station not found: " + id);
                for (String k : List.of("name", "email", "description", "room", "street", "city", "floor", "province",
                        "department", "organization", "country"))
                    if (q.containsKey(k)) s.put(k, p(q, k, ""));
                return m("head", m("status", true), "data", m("id", id));
            }
            default: return null;
        }
    }

    private Predicate<Map<String, Object>> byState(String state) {
        long dayAgo = System.currentTimeMillis() / 1000L - 86400;
        switch (state) {
            case "online": return s -> approved(s) && state(s) == 1;
            case "offline": return s -> approved(s) && state(s) != 1;
            case "activated": return s -> approved(s) && "active".equals(s.get("status"));
            case "unactivated": case "newbies": return s -> !approved(s);
            case "new": return s -> !approved(s) && ((Long) s.get("created_time")) >= dayAgo;
            case "deinstalled": case "expired": case "blocked": return s -> state.equals(s.get("status"));
            case "with_update_errors": return s -> Boolean.TRUE.equals(s.get("update_errors"));
            default: return null;
        }
    }

    private Map<String, Object> stationItem(Map<String, Object> s, boolean withType) {
        Map<String, Object> r = m("id", s.get("id"), "name", s.get("name"), "state", s.get("state"),
                "last_seen_addr", s.get("last_seen_addr"), "onconnect", s.get("onconnect"), "os_name", s.get("os_name"));
        if (withType) r.put("station_type_info", m("station_type", s.get("station_type"), "list", linkedStations(s)));
        return r;
    }

    /** A scanning server's virtual agents, or a virtual agent's scanning server ("scanning_server" links them). */
    private List<Object> linkedStations(Map<String, Object> s) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> o : stations.values()) {
            if (s.get("id").equals(o.get("scanning_server")) || o.get("id").equals(s.get("scanning_server"))) {
                list.add(m("station_type", o.get("station_type"), "id", o.get("id"), "name", o.get("name")));
            }
        }
        return list;
    }

    private Map<String, Object> stationInfo(Map<String, Object> s, boolean membership, boolean withType) {
        Map<String, Object> r = stationItem(s, withType);
        r.remove("onconnect");
        for (String k : List.of("department", "country", "description", "street", "room", "city", "floor", "longitude",
                "latitude", "organization", "province", "block_begin_time", "block_end_time", "expires_time", "email", "os_code"))
            r.put(k, s.get(k));
        Map<String, Object> grp = groups.get((String) s.get("group")), tar = groups.get((String) s.get("tariff"));
        r.put("parent_id", s.get("group"));
        r.put("parent_name", grp == null ? null : grp.get("name"));
        r.put("tariff_id", s.get("tariff"));
        r.put("tariff_name", tar == null ? null : tar.get("name"));
        r.put("grace_period", m("grace_period", s.get("grace_period")));
        if (membership) {
            List<Object> l = new ArrayList<>();
            if (approved(s)) l.add(groupJson(groups.get(ROOT_GROUP)));
            for (Map<String, Object> c = grp; c != null && !ROOT_GROUP.equals(c.get("id")); c = groups.get((String) c.get("parent")))
                l.add(groupJson(c));
            if (tar != null) l.add(groupJson(tar));
            r.put("group_membership", l);
        }
        return r;
    }

    private boolean removeStation(String id) {
        stations.remove(id);
        quarantine.values().removeIf(o -> id.equals(o.get("station_id")));
        return true;
    }

    private static boolean approved(Map<String, Object> s) { return !NEWBIES_GROUP.equals(s.get("group")); }

    private static int state(Map<String, Object> s) { return (Integer) s.get("state"); }

    private static Set<String> ids(List<Map<String, Object>> l) {
        return l.stream().map(x -> (String) x.get("id")).collect(Collectors.toCollection(LinkedHashSet::new));
    }

    // ------------------------------------------------------------------ quarantine, statistics, charts

    private Object quarantineList(Set<String> stationIds, Map<String, List<String>> q) {
        long from = date(q, "from", 0), till = date(q, "till", Long.MAX_VALUE);
        List<Object> l = quarantine.values().stream().filter(o -> stationIds.contains(o.get("station_id"))
                && (Long) o.get("q_time") >= from && (Long) o.get("q_time") <= till)
                .map(LinkedHashMap::new).collect(Collectors.toList());
        return ok(m("items", m("list", l, "total", l.size())));
    }

    private Object quarantineCall(String call, Map<String, List<String>> q) {
        if (!call.equals("delete.ds") && !call.equals("rescan.ds")) return null;
        Map<String, Object> data = new LinkedHashMap<>();
        boolean any = false;
        for (String k : q.getOrDefault("object", List.of())) {
            boolean known = quarantine.containsKey(k);
            if (known && call.equals("delete.ds")) quarantine.remove(k); // rescan only answers "initiated"
            data.put(k, known ? "initiated" : "failed");
            any |= known;
        }
        return m("head", m("status", any), "data", data);
    }

    private List<Map<String, Object>> events(Predicate<Map<String, Object>> f, long from, long till) {
        return infectionEvents.stream().filter(e -> f.test(e) && (Long) e.get("time") >= from && (Long) e.get("time") <= till)
                .collect(Collectors.toList());
    }

    private static Map<String, Object> sum(List<Map<String, Object>> ev) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (String k : INF_KEYS) r.put(k, ev.stream().mapToLong(e -> (Long) e.get(k)).sum());
        return r;
    }

    private static Map<String, Object> top(List<Map<String, Object>> ev, Map<String, List<String>> q) {
        int n = Integer.parseInt(p(q, "virtop", "5"));
        Map<String, Long> counts = new TreeMap<>();
        for (Map<String, Object> e : ev) counts.merge((String) e.get("virus"), (Long) e.get("infected"), Long::sum);
        Map<String, Object> r = new LinkedHashMap<>();
        counts.entrySet().stream().sorted(Map.Entry.<String, Long>comparingByValue().reversed()).limit(n)
                .forEach(e -> r.put(e.getKey(), e.getValue()));
        return r;
    }

    private Object statistics(String kind, Set<String> stationIds, Map<String, List<String>> q) {
        long from = date(q, "from", 0), till = date(q, "till", Long.MAX_VALUE);
        List<Map<String, Object>> ev = events(e -> stationIds.contains(e.get("station_id")), from, till);
        return ok(m("period_from", from, "period_till", till,
                kind, m("list", List.of(m("infections", sum(ev), "viruses", top(ev, q))))));
    }

    /** Chart points keyed by bucket start (epoch seconds): hourly for spans up to 2 days, else daily. */
    private Object chart(Set<String> stationIds, Map<String, List<String>> q) {
        List<Map<String, Object>> all = events(e -> stationIds.contains(e.get("station_id")), 0, Long.MAX_VALUE);
        long now = System.currentTimeMillis() / 1000L;
        long from = date(q, "from", all.stream().mapToLong(e -> (Long) e.get("time")).min().orElse(now));
        long till = date(q, "till", now);
        long step = till - from <= 2 * 86400 ? 3600 : 86400;
        while ((till - from) / step > 400) step *= 2;
        Map<String, Object> chart = new LinkedHashMap<>();
        for (long b = from; b <= till; b += step) {
            long start = b, end = Math.min(b + step - 1, till);
            chart.put(String.valueOf(b), sum(all.stream().filter(e -> (Long) e.get("time") >= start && (Long) e.get("time") <= end)
                    .collect(Collectors.toList())));
        }
        return ok(m("period_from", from, "period_till", till, "chart", chart));
    }

    // ------------------------------------------------------------------ notifications

    private int importantCount() {
        return (int) notifications.values().stream()
                .filter(n -> (Integer) n.get("severity") >= 5 && ((Integer) n.get("iread") & 1) == 0).count();
    }

    private Object notificationCall(String call, Map<String, List<String>> q) {
        List<String> ids = q.getOrDefault("id", List.of());
        switch (call) {
            case "list.ds": {
                long from = date(q, "from", 0), till = date(q, "till", Long.MAX_VALUE);
                List<Object> l = notifications.values().stream()
                        .filter(n -> (Long) n.get("created_time") >= from && (Long) n.get("created_time") <= till)
                        .sorted(Comparator.comparing(n -> -(Long) n.get("created_time")))
                        .map(n -> { Map<String, Object> r = new LinkedHashMap<>(n); r.remove("body"); return r; })
                        .collect(Collectors.toList());
                return ok(m("notifications", m("total", l.size(), "list", l)));
            }
            case "info.ds": {
                Map<String, Object> n = notifications.get(ids.isEmpty() ? "" : ids.get(0));
                return n == null ? fail(0, "Notification not found") : ok(m("notification", new LinkedHashMap<>(n)));
            }
            case "mark-as-read.ds": return markNotifications(ids, 1, true);
            case "mark-as-not-removable.ds": return markNotifications(ids, 2, true);
            case "mark-as-removable.ds": return markNotifications(ids, 2, false);
            case "delete.ds": {
                List<String> done = new ArrayList<>();
                for (String i : ids) {
                    Map<String, Object> n = notifications.get(i);
                    if (n != null && ((Integer) n.get("iread") & 2) == 0) { notifications.remove(i); done.add(i); }
                }
                return m("head", m("status", !done.isEmpty()), "data", m("notifications", m("total", done.size(), "list", done)));
            }
            case "settings.ds": return ok(m("alerts", alerts()));
            case "change.ds": {
                Set<Integer> enabled = new TreeSet<>();
                for (String k : q.keySet())
                    if (k.startsWith("notification_") && "yes".equals(p(q, k, "")))
                        try { enabled.add(Integer.parseInt(k.substring(13))); } catch (NumberFormatException ignored) { }
                notificationSettings.replaceAll((a, v) -> enabled.contains(a) ? 1 : 0);
                enabled.forEach(a -> notificationSettings.put(a, 1));
                return ok(m("alerts", alerts()));
            }
            case "registration.ds": {
                String token = p(q, "token", "");
                if (token.isEmpty()) return fail(0, "token is required");
                pushTokens.add(token);
                return ok(m("token", token));
            }
            case "unregistration.ds": {
                String token = p(q, "token", "");
                return pushTokens.remove(token) ? ok(m("token", token)) : fail(0, "token is not registered");
            }
            default: return null;
        }
    }

    /** Sets (or clears) an iread bit: 1 = read, 2 = not removable. */
    private Object markNotifications(List<String> ids, int bit, boolean set) {
        List<String> done = new ArrayList<>();
        for (String i : ids) {
            Map<String, Object> n = notifications.get(i);
            if (n == null) continue;
            int v = (Integer) n.get("iread");
            n.put("iread", set ? v | bit : v & ~bit);
            done.add(i);
        }
        return m("head", m("status", !done.isEmpty()), "data", m("notifications", m("total", done.size(), "list", done)));
    }

    private List<Object> alerts() {
        List<Object> l = new ArrayList<>();
        notificationSettings.forEach((a, v) -> l.add(m("id", a, "value", v)));
        return l;
    }

    // ------------------------------------------------------------------ helpers

    /** Per-id answer of a command: data.list{id: "success"|"failed"}, head.status true when one succeeded. */
    private Object ack(List<String> ids, Predicate<String> apply) {
        Map<String, Object> list = new LinkedHashMap<>();
        boolean any = false;
        for (String i : ids) {
            boolean okI = apply.test(i);
            list.put(i, okI ? "success" : "failed");
            any |= okI;
        }
        return m("head", m("status", any), "data", m("list", list));
    }

    private static Map<String, Object> ok(Map<String, Object> data) {
        return m("head", m("status", true), "data", data);
    }

    private static Map<String, Object> fail(int code, String message) {
        return m("head", m("status", false), "data", error(code, message));
    }

    private static Map<String, Object> error(int code, String message) {
        return m("error", m("code", code, "message", message));
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    private static boolean matches(String text, Object... values) {
        for (Object v : values) if (v != null && v.toString().toLowerCase(Locale.ROOT).contains(text)) return true;
        return false;
    }

    private static Map<String, List<String>> parseQuery(String raw) {
        Map<String, List<String>> r = new LinkedHashMap<>();
        if (raw == null) return r;
        for (String part : raw.split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            String k = decode(eq < 0 ? part : part.substring(0, eq)), v = eq < 0 ? "" : decode(part.substring(eq + 1));
            r.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
        return r;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private static String p(Map<String, List<String>> q, String k, String dflt) {
        List<String> v = q.get(k);
        return v == null || v.isEmpty() ? dflt : v.get(0);
    }

    private static boolean yes(Map<String, List<String>> q, String k) {
        return "yes".equals(p(q, k, null));
    }

    /** yyyyMMddkkmmss (local time; hour 24 = midnight of that day, as "kk" writes it) to epoch seconds. */
    static long date(Map<String, List<String>> q, String k, long dflt) {
        String s = p(q, k, null);
        if (s == null || s.length() < 14 || !s.chars().allMatch(Character::isDigit)) return dflt;
        int[] f = {Integer.parseInt(s.substring(0, 4)), Integer.parseInt(s.substring(4, 6)), Integer.parseInt(s.substring(6, 8)),
                Integer.parseInt(s.substring(8, 10)), Integer.parseInt(s.substring(10, 12)), Integer.parseInt(s.substring(12, 14))};
        try {
            return LocalDateTime.of(f[0], f[1], f[2], f[3] % 24, f[4], f[5]).atZone(ZoneId.systemDefault()).toEpochSecond();
        } catch (java.time.DateTimeException e) {
            return dflt;
        }
    }

    /** Minimal JSON writer for Map / Collection / String / Number / Boolean / null. */
    static StringBuilder json(StringBuilder sb, Object o) {
        if (o == null || o instanceof Number || o instanceof Boolean) return sb.append(o);
        if (o instanceof Map<?, ?> map) {
            int start = sb.append('{').length();
            map.forEach((k, v) -> json(json(sb.length() > start ? sb.append(',') : sb, String.valueOf(k)).append(':'), v));
            return sb.append('}');
        }
        if (o instanceof Collection<?> c) {
            int start = sb.append('[').length();
            c.forEach(x -> json(sb.length() > start ? sb.append(',') : sb, x));
            return sb.append(']');
        }
        sb.append('"');
        for (char ch : o.toString().toCharArray())
            sb.append(ch == '"' || ch == '\\' ? "\\" + ch : ch == '\n' ? "\\n" : ch < 0x20 ? String.format("\\u%04x", (int) ch) : String.valueOf(ch));
        return sb.append('"');
    }
}
