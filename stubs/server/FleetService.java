// Stand-in for the fleet SOAP web service (the app's .../AppWebService/Service1.asmx hosts).
// A small SOAP 1.2 server on 127.0.0.1 built on the JDK's HttpServer. It answers any host and
// path (the app reaches it through the JVM's http.proxyHost/http.proxyPort settings, so a
// request arrives with the absolute URI) and dispatches on the method element in the SOAP Body;
// the method's parameters are that element's children. Its data comes from a seed file
// (format at the top of seed.txt) and changes in memory as calls change it.
//
// It also stands in for Google's Places text search (XML output): a GET or POST to any path ending
// in /place/textsearch/xml is answered from places.txt beside the seed file (format at its top).
//
// Start:   java stubs/server/FleetService.java PORT [SEEDFILE]   (default: seed.txt beside this file)
// In a test: FleetService s = FleetService.start(0, Paths.get("stubs/server/seed.txt"));
//            ... s.port(), s.log(), s.stop()
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

public class FleetService {

    static final String SOAP12_NS = "http://www.w3.org/2003/05/soap-envelope";

    /** One SOAP method: parameters by element name (missing ones read as "") to result text. */
    interface Handler {
        String call(Map<String, String> params) throws Exception;
    }

    private final Map<String, Handler> methods = new LinkedHashMap<>();

    // The data, each record a map of the seed line's key=value pairs (new keys are kept as they are).
    private final Map<String, String> service = new LinkedHashMap<>();
    private final Map<String, Map<String, String>> accounts = new LinkedHashMap<>();   // by lower-case user
    private final List<Map<String, String>> vehicles = new ArrayList<>();
    private final Map<String, List<Map<String, String>>> points = new LinkedHashMap<>(); // by deviceid, oldest first
    private final Set<String> loggedIn = new HashSet<>();                                // lower-case users
    private String lastLogin = "";
    private final Random random = new Random();
    private final List<String[]> places = new ArrayList<>();                             // name, address, lat, lng

    private final List<String> log = Collections.synchronizedList(new ArrayList<>());
    private HttpServer server;
    private ExecutorService executor;
    private volatile boolean echo;

    FleetService(Path seed) throws IOException {
        load(seed);
        loadPlaces(seed.resolveSibling("places.txt"));
        methods.put("fn_FleetLogin", this::fleetLogin);
        methods.put("fn_GetVehicleInfoByAccount", this::vehicleInfoByAccount);
        methods.put("fn_GetCallCenterCode", this::callCenterCode);
        methods.put("fn_ForgetPasswordByFleet", this::forgetPassword);
        methods.put("fn_RegisterFleetCompany", this::registerCompany);
        methods.put("fn_CheckAppAuthority", this::checkAppAuthority);
        methods.put("fn_EditPassword", this::editPassword);
        methods.put("fn_GetTruckAccountInfo", this::truckAccountInfo);
        methods.put("fn_AddVehicleByUserNamePassword", this::addVehicle);
        methods.put("fn_DeleteVehicleInfo", this::deleteVehicle);
        methods.put("fn_SendEditAuthorTempPassword", this::sendTempPassword);
        methods.put("fn_CheckEditAuthorTempPassword", this::checkTempPassword);
        methods.put("fn_UpdateTruckAccountInfo", this::updateTruckAccount);
        methods.put("fn_GetLiveTracking", this::liveTracking);
        methods.put("fn_GetHistoryTracking", this::historyTracking);
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: java stubs/server/FleetService.java PORT [SEEDFILE]");
            System.exit(2);
        }
        Path seed = args.length > 1 ? Paths.get(args[1]) : defaultSeed();
        FleetService s = start(Integer.parseInt(args[0]), seed);
        s.echo = true;
        System.out.println("fleet service stand-in on 127.0.0.1:" + s.port() + ", seed " + seed);
    }

    /** seed.txt beside this source file when run as a source file, else stubs/server/seed.txt. */
    static Path defaultSeed() {
        for (String token : System.getProperty("sun.java.command", "").split(" ")) {
            if (token.endsWith("FleetService.java")) {
                Path beside = Paths.get(token).toAbsolutePath().resolveSibling("seed.txt");
                if (Files.exists(beside)) {
                    return beside;
                }
            }
        }
        return Paths.get("stubs", "server", "seed.txt");
    }

    /** Starts a server on 127.0.0.1:port (0 picks a free port) with the seed's data. */
    public static FleetService start(int port, Path seed) throws IOException {
        FleetService s = new FleetService(seed);
        s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.server.createContext("/", s::handle);
        s.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "fleet-service");
            t.setDaemon(true);
            return t;
        });
        s.server.setExecutor(s.executor);
        s.server.start();
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** What the service did besides answering: the mails it would have sent, the accounts registered. */
    public List<String> log() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    private void record(String entry) {
        log.add(entry);
        if (echo) {
            System.out.println("  " + entry);
        }
    }

    // ---------------------------------------------------------------- seed

    private void load(Path seed) throws IOException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        long now = System.currentTimeMillis();
        int lineNo = 0;
        for (String line : Files.readAllLines(seed, StandardCharsets.UTF_8)) {
            lineNo++;
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] fields = line.split("\\|");
            String kind = fields[0].trim();
            Map<String, String> r = new LinkedHashMap<>();
            for (int i = 1; i < fields.length; i++) {
                int eq = fields[i].indexOf('=');
                if (eq < 0) {
                    throw new IOException(seed + ":" + lineNo + ": field without '=': " + fields[i].trim());
                }
                r.put(fields[i].substring(0, eq).trim(), fields[i].substring(eq + 1).trim());
            }
            switch (kind) {
                case "service":
                    service.putAll(r);
                    break;
                case "account":
                    require(r, seed, lineNo, "user", "password");
                    accounts.put(r.get("user").toLowerCase(Locale.ROOT), r);
                    break;
                case "vehicle":
                    require(r, seed, lineNo, "deviceid", "vehicleno");
                    String owner = r.getOrDefault("account", "");
                    if (!owner.isEmpty() && !accounts.containsKey(owner.toLowerCase(Locale.ROOT))) {
                        throw new IOException(seed + ":" + lineNo + ": unknown account " + owner);
                    }
                    String due = r.remove("nextservicein");
                    if (due != null) {
                        r.put("nextMaintenanceDate", new SimpleDateFormat("yyyy-MM-dd", Locale.US)
                                .format(new Date(now + Long.parseLong(due) * 86400000L)));
                    }
                    vehicles.add(r);
                    break;
                case "point":
                    require(r, seed, lineNo, "deviceid", "latitude", "longitude");
                    if (vehicle("deviceid", r.get("deviceid")) == null) {
                        throw new IOException(seed + ":" + lineNo + ": unknown deviceid " + r.get("deviceid"));
                    }
                    String ago = r.remove("minutesago");
                    if (ago != null) {
                        r.put("gpsdatetime", format.format(new Date(now - (long) (Double.parseDouble(ago) * 60000))));
                    }
                    points.computeIfAbsent(r.get("deviceid"), k -> new ArrayList<>()).add(r);
                    break;
                default:
                    throw new IOException(seed + ":" + lineNo + ": unknown record " + kind);
            }
        }
        for (List<Map<String, String>> track : points.values()) {
            track.sort((a, b) -> a.getOrDefault("gpsdatetime", "").compareTo(b.getOrDefault("gpsdatetime", "")));
        }
    }

    private void loadPlaces(Path file) throws IOException {
        if (!Files.exists(file)) {
            return;
        }
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] fields = line.split("\\|");
            if (fields.length != 4) {
                throw new IOException(file + ": not name | address | lat | lng: " + line);
            }
            for (int i = 0; i < 4; i++) {
                fields[i] = fields[i].trim();
            }
            places.add(fields);
        }
    }

    private static void require(Map<String, String> r, Path seed, int lineNo, String... keys) throws IOException {
        for (String key : keys) {
            if (r.getOrDefault(key, "").isEmpty()) {
                throw new IOException(seed + ":" + lineNo + ": missing " + key);
            }
        }
    }

    Map<String, String> account(String user) {
        return user == null ? null : accounts.get(user.trim().toLowerCase(Locale.ROOT));
    }

    Map<String, String> vehicle(String key, String value) {
        for (Map<String, String> v : vehicles) {
            if (v.getOrDefault(key, "").equalsIgnoreCase(value)) {
                return v;
            }
        }
        return null;
    }

    List<Map<String, String>> vehiclesOf(String user) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> v : vehicles) {
            if (!user.isEmpty() && v.getOrDefault("account", "").equalsIgnoreCase(user)) {
                list.add(v);
            }
        }
        return list;
    }

    /**
     * The vehicle's track so far, oldest point first (empty when it has none): a seed point still to
     * come (negative minutesago) joins it when its time comes, so a live vehicle moves on.
     */
    List<Map<String, String>> track(String deviceid) {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        List<Map<String, String>> track = new ArrayList<>();
        for (Map<String, String> point : points.getOrDefault(deviceid, Collections.emptyList())) {
            if (point.getOrDefault("gpsdatetime", "").compareTo(now) <= 0) {
                track.add(point);
            }
        }
        return track;
    }

    // ---------------------------------------------------------------- methods

    /** "0" logged in, "1" wrong password, "2" unknown user. */
    private String fleetLogin(Map<String, String> p) {
        Map<String, String> a = account(p.get("UserName"));
        if (a == null) {
            return "2";
        }
        if (!a.get("password").equals(p.get("Password"))) {
            return "1";
        }
        loggedIn.add(a.get("user").toLowerCase(Locale.ROOT));
        lastLogin = a.get("user");
        return "0";
    }

    /** The account's vehicles: one Table each with deviceid, vehicleno. */
    private String vehicleInfoByAccount(Map<String, String> p) {
        List<Map<String, String>> rows = new ArrayList<>();
        Map<String, String> a = account(p.get("userName"));
        if (a != null) {
            for (Map<String, String> v : vehiclesOf(a.get("user"))) {
                rows.add(pick(v, "deviceid", "vehicleno"));
            }
        }
        return dataSet(rows);
    }

    /**
     * The call-centre number of the account that logged in last (the app sends no parameter), the
     * service's callcentre for an account without its own (one registered through the app); ""
     * when no one has logged in.
     */
    private String callCenterCode(Map<String, String> p) {
        Map<String, String> a = account(lastLogin);
        return a == null ? "" : a.getOrDefault("callcentre", service.getOrDefault("callcentre", ""));
    }

    /** "0" the password was mailed to the company e-mail, "1" unknown user, "-1" no e-mail on file. */
    private String forgetPassword(Map<String, String> p) {
        Map<String, String> a = account(p.get("UserName"));
        if (a == null) {
            return "1";
        }
        String email = a.getOrDefault("email", "");
        if (email.isEmpty()) {
            return "-1";
        }
        record("mail to=" + email + " subject=Fleet account password body=User name: " + a.get("user")
                + ", password: " + a.get("password"));
        return "0";
    }

    /** "0" registered (the account can log in, with no vehicles), "1" the user name is taken, "-1" no user name or password. */
    private String registerCompany(Map<String, String> p) {
        String user = p.get("UserName").trim();
        if (user.isEmpty() || p.get("Password").isEmpty()) {
            return "-1";
        }
        if (account(user) != null) {
            return "1";
        }
        Map<String, String> a = new LinkedHashMap<>();
        a.put("user", user);
        a.put("password", p.get("Password"));
        a.put("company", p.get("CompanyName"));
        a.put("phone", p.get("Telephone"));
        a.put("email", p.get("CompanyEmail"));
        a.put("contactemail", p.get("Email"));
        accounts.put(user.toLowerCase(Locale.ROOT), a);
        record("registered user=" + user + " company=" + a.get("company") + " email=" + a.get("email"));
        return "0";
    }

    /** Msg "Please login to continue" for a named user not logged in since the start, else ""; Version from the seed. */
    private String checkAppAuthority(Map<String, String> p) {
        String user = p.get("UserName").trim();
        boolean known = loggedIn.contains(user.toLowerCase(Locale.ROOT));
        Map<String, String> row = new LinkedHashMap<>();
        row.put("Msg", user.isEmpty() || known ? "" : "Please login to continue");
        row.put("Version", service.getOrDefault("version", ""));
        return dataSet(Collections.singletonList(row));
    }

    /** "0" changed to NewPassword, "1" CurrentPassword is not the account's password, "2" unknown user. */
    private String editPassword(Map<String, String> p) {
        Map<String, String> a = account(p.get("UserName"));
        if (a == null) {
            return "2";
        }
        if (!a.get("password").equals(p.get("CurrentPassword"))) {
            return "1";
        }
        a.put("password", p.get("NewPassword"));
        record("password changed user=" + a.get("user"));
        return "0";
    }

    /**
     * The truck account of the vehicle whose number is the user name: one Table with DeviceID,
     * VehicleNo, DriverName, DriverPhone, Password, VIN, Model, CompanyName, CompanyEmail; none for
     * an unknown vehicle.
     */
    private String truckAccountInfo(Map<String, String> p) {
        Map<String, String> v = vehicle("vehicleno", p.get("username").trim());
        if (v == null) {
            return dataSet(Collections.emptyList());
        }
        Map<String, String> owner = account(v.getOrDefault("account", ""));
        Map<String, String> row = new LinkedHashMap<>();
        row.put("DeviceID", v.get("deviceid"));
        row.put("VehicleNo", v.get("vehicleno"));
        row.put("DriverName", v.getOrDefault("drivername", ""));
        row.put("DriverPhone", v.getOrDefault("driverphone", ""));
        row.put("Password", v.getOrDefault("truckpassword", ""));
        row.put("VIN", v.getOrDefault("vin", ""));
        row.put("Model", v.getOrDefault("model", ""));
        row.put("CompanyName", owner == null ? "" : owner.getOrDefault("company", ""));
        row.put("CompanyEmail", v.getOrDefault("companyemail", ""));
        return dataSet(Collections.singletonList(row));
    }

    /**
     * Attaches the vehicle of a truck account (OrginalUserName = vehicle number, Password = its
     * truck password) to the fleet account DestUserName: one Table with usertype, vehicleno,
     * deviceid; none when the truck account or the fleet account is wrong.
     */
    private String addVehicle(Map<String, String> p) {
        Map<String, String> a = account(p.get("DestUserName"));
        Map<String, String> v = vehicle("vehicleno", p.get("OrginalUserName").trim());
        if (a == null || v == null || !v.getOrDefault("truckpassword", "").equals(p.get("Password"))) {
            return dataSet(Collections.emptyList());
        }
        v.put("account", a.get("user"));
        record("vehicle added user=" + a.get("user") + " vehicleno=" + v.get("vehicleno"));
        Map<String, String> row = new LinkedHashMap<>();
        row.put("usertype", "truck");
        row.put("vehicleno", v.get("vehicleno"));
        row.put("deviceid", v.get("deviceid"));
        return dataSet(Collections.singletonList(row));
    }

    /** "0" the vehicle no longer belongs to the account, "1" the account has no such vehicle. */
    private String deleteVehicle(Map<String, String> p) {
        Map<String, String> a = account(p.get("UserName"));
        Map<String, String> v = vehicle("vehicleno", p.get("VehicleNo").trim());
        if (a == null || v == null || !v.getOrDefault("account", "").equalsIgnoreCase(a.get("user"))) {
            return "1";
        }
        v.put("account", "");
        record("vehicle deleted user=" + a.get("user") + " vehicleno=" + v.get("vehicleno"));
        return "0";
    }

    /**
     * Makes a new temporary password for editing the vehicle's truck account and mails it to the
     * company e-mail on file: "0" sent, "1" unknown vehicle, "-1" no company e-mail on file.
     */
    private String sendTempPassword(Map<String, String> p) {
        Map<String, String> v = vehicle("vehicleno", p.get("VehicleNo").trim());
        if (v == null) {
            return "1";
        }
        String email = v.getOrDefault("companyemail", "");
        if (email.isEmpty()) {
            return "-1";
        }
        String temp = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        v.put("temppassword", temp);
        record("mail to=" + email + " subject=Temporary password body=Vehicle: " + v.get("vehicleno")
                + ", temporary password: " + temp);
        return "0";
    }

    /** "0" the password is the vehicle's last temporary password, "1" it is not (or none was sent). */
    private String checkTempPassword(Map<String, String> p) {
        Map<String, String> v = vehicle("vehicleno", p.get("VehicleNo").trim());
        String temp = v == null ? "" : v.getOrDefault("temppassword", "");
        return !temp.isEmpty() && temp.equals(p.get("Password")) ? "0" : "1";
    }

    /**
     * Sets the truck account's password, driver name and phone and company e-mail (an empty
     * password or e-mail keeps the old one): "0" updated, "1" unknown vehicle.
     */
    private String updateTruckAccount(Map<String, String> p) {
        Map<String, String> v = vehicle("vehicleno", p.get("VehicleNo").trim());
        if (v == null) {
            return "1";
        }
        if (!p.get("password").isEmpty()) {
            v.put("truckpassword", p.get("password"));
        }
        if (!p.get("CompanyEmail").isEmpty()) {
            v.put("companyemail", p.get("CompanyEmail"));
        }
        v.put("drivername", p.get("DriverName"));
        v.put("driverphone", p.get("DriverPhone"));
        v.remove("temppassword");
        record("truck account updated vehicleno=" + v.get("vehicleno") + " driver=" + p.get("DriverName")
                + " phone=" + p.get("DriverPhone"));
        return "0";
    }

    /** The vehicle's latest record (one Table, see trackingTable), or an empty NewDataSet for a device with no track. */
    private String liveTracking(Map<String, String> p) throws Exception {
        List<Map<String, String>> track = track(p.get("Did").trim());
        if (track.isEmpty()) {
            return dataSet(Collections.emptyList());
        }
        return dataSet(Collections.singletonList(trackingTable(track.get(track.size() - 1))));
    }

    /** The live-tracking columns, in the order of the app's table. */
    static final String[] TRACKING_COLUMNS = {"status", "ignition", "engine", "power", "alert", "arm", "gpsdatetime",
            "vehicleno", "latitude", "longitude", "location", "speed", "fuel", "odometer", "gsm", "gps", "mode", "eventinfo",
            "eventno", "drivername", "idleTime", "totalacc", "deviceid", "vehicletype", "maintenance", "pto", "trailer",
            "battery", "batterylow", "angle", "tpms", "twosim", "companyname", "mobileno", "tel", "email", "nextmaintenance",
            "tpmsgpsdatetime", "contact1mobile", "brake", "bleconnected", "trailerno", "vin", "temperature", "istemphigh",
            "range", "nextMaintenanceDate"};

    /**
     * One live-tracking record of a track point, every column of TRACKING_COLUMNS: the point's own
     * keys first, then its vehicle's, then its owner account's contacts, then what the track tells
     * up to this point: idleTime (h:mm standing with the engine on), status 1 becoming 2 after 10
     * and 3 after 30 idle minutes, totalacc (seconds with the engine on), range (km since the
     * track's first point), batterylow (below 11.5 V), istemphigh (over 100 °C), maintenance
     * (red past the service date, yellow within 7 days, green after, "" for NA). Anything else
     * unknown is "" (twosim "false", speed 0, nextMaintenanceDate "NA").
     */
    Map<String, String> trackingTable(Map<String, String> point) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        Map<String, String> vehicle = vehicle("deviceid", point.get("deviceid"));
        Map<String, String> account = account(vehicle.getOrDefault("account", ""));
        Map<String, String> row = new LinkedHashMap<>();
        for (String column : TRACKING_COLUMNS) {
            row.put(column, point.getOrDefault(column, vehicle.getOrDefault(column, "")));
        }
        if (account != null) {
            row.put("companyname", account.getOrDefault("company", ""));
            row.put("tel", account.getOrDefault("phone", ""));
            row.put("email", account.getOrDefault("email", ""));
        }
        row.put("mobileno", vehicle.getOrDefault("driverphone", ""));
        row.put("twosim", row.get("twosim").isEmpty() ? "false" : row.get("twosim"));
        row.put("speed", String.valueOf((int) Double.parseDouble(row.get("speed").isEmpty() ? "0" : row.get("speed"))));
        row.put("trailer", String.valueOf(!row.get("trailerno").isEmpty()));

        List<Map<String, String>> track = track(point.get("deviceid"));
        long at = format.parse(point.get("gpsdatetime")).getTime();
        long idleSince = -1;
        long accMillis = 0;
        Map<String, String> previous = null;
        for (Map<String, String> q : track) {
            long t = format.parse(q.get("gpsdatetime")).getTime();
            if (t > at) {
                break;
            }
            if (previous != null && "true".equals(previous.get("engine"))) {
                accMillis += t - format.parse(previous.get("gpsdatetime")).getTime();
            }
            idleSince = !standing(q) ? -1 : idleSince < 0 ? t : idleSince;
            previous = q;
        }
        // The newest point is the vehicle's state now, so its idling lasts until now.
        long until = point == track.get(track.size() - 1) ? System.currentTimeMillis() : at;
        long idleMinutes = idleSince < 0 ? 0 : (until - idleSince) / 60000;
        row.put("idleTime", idleMinutes / 60 + ":" + String.format(Locale.US, "%02d", idleMinutes % 60));
        if ("1".equals(row.get("status"))) {
            row.put("status", idleMinutes >= 30 ? "3" : idleMinutes >= 10 ? "2" : "1");
        }
        row.put("totalacc", String.valueOf(accMillis / 1000));
        if (!track.isEmpty() && !row.get("odometer").isEmpty()) {
            double first = Double.parseDouble(track.get(0).getOrDefault("odometer", row.get("odometer")));
            row.put("range", String.valueOf(Double.parseDouble(row.get("odometer")) - first));
        }
        if (!row.get("battery").isEmpty()) {
            row.put("batterylow", String.valueOf(Double.parseDouble(row.get("battery")) < 11.5));
        }
        if (!row.get("temperature").isEmpty()) {
            row.put("istemphigh", Double.parseDouble(row.get("temperature")) > 100 ? "1" : "0");
        }
        String due = row.get("nextMaintenanceDate");
        if (due.isEmpty() || due.equals("NA")) {
            row.put("nextMaintenanceDate", "NA");
        } else {
            long days = (new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(due).getTime() - System.currentTimeMillis()) / 86400000L;
            row.put("maintenance", days < 0 ? "red" : days <= 7 ? "yellow" : "green");
        }
        return row;
    }

    /** Engine on and not moving. */
    private static boolean standing(Map<String, String> point) {
        return "true".equals(point.get("engine")) && Double.parseDouble(point.getOrDefault("speed", "0")) == 0;
    }

    /**
     * The vehicle's records (Did) from BeginTime to EndTime inclusive, oldest first, each in
     * fn_GetLiveTracking's record shape. The times are ISO date-times with an offset
     * (2024-03-01T08:30:00+08:00, or Z), as the app sends them; the seed's gpsdatetime is the
     * server's local time. An unknown vehicle or an empty period gives an empty NewDataSet.
     */
    private String historyTracking(Map<String, String> p) throws Exception {
        List<Map<String, String>> rows = new ArrayList<>();
        Map<String, String> v = vehicle("deviceid", p.get("Did"));
        if (v != null) {
            long begin = OffsetDateTime.parse(p.get("BeginTime").trim()).toInstant().toEpochMilli();
            long end = OffsetDateTime.parse(p.get("EndTime").trim()).toInstant().toEpochMilli();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            for (Map<String, String> point : track(v.get("deviceid"))) {
                long at = format.parse(point.get("gpsdatetime")).getTime();
                if (at >= begin && at <= end) {
                    rows.add(trackingTable(point));
                }
            }
        }
        return dataSet(rows);
    }

    // ---------------------------------------------------------------- results

    static Map<String, String> pick(Map<String, String> record, String... keys) {
        Map<String, String> row = new LinkedHashMap<>();
        for (String key : keys) {
            row.put(key, record.getOrDefault(key, ""));
        }
        return row;
    }

    /** &lt;NewDataSet&gt;&lt;Table&gt;&lt;column&gt;value&lt;/column&gt;...&lt;/Table&gt;...&lt;/NewDataSet&gt; */
    static String dataSet(List<Map<String, String>> rows) {
        StringBuilder sb = new StringBuilder("<NewDataSet>");
        for (Map<String, String> row : rows) {
            sb.append("<Table>");
            for (Map.Entry<String, String> e : row.entrySet()) {
                sb.append('<').append(e.getKey()).append('>').append(escape(e.getValue()))
                        .append("</").append(e.getKey()).append('>');
            }
            sb.append("</Table>");
        }
        return sb.append("</NewDataSet>").toString();
    }

    static String escape(String s) {
        StringBuilder sb = new StringBuilder();
        for (char c : (s == null ? "" : s).toCharArray()) {
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                case '\r': sb.append("&#13;"); break;
                default: if (c >= 0x20 || c == '\n' || c == '\t') sb.append(c);
            }
        }
        return sb.toString();
    }

    // ---------------------------------------------------------------- SOAP over HTTP

    private void handle(HttpExchange exchange) throws IOException {
        try {
            if (exchange.getRequestURI().getPath().endsWith("/place/textsearch/xml")) {
                placeSearch(exchange);
                return;
            }
            if (!"POST".equals(exchange.getRequestMethod())) {
                send(exchange, 405, "text/plain; charset=utf-8",
                        "SOAP 1.2 POST only. Methods: " + String.join(", ", methods.keySet()) + "\n");
                return;
            }
            Element call;
            try {
                call = bodyElement(exchange.getRequestBody());
            } catch (Exception e) {
                fault(exchange, "Sender", "unreadable request: " + e.getMessage());
                return;
            }
            String name = call.getLocalName();
            Handler handler = methods.get(name);
            if (handler == null) {
                fault(exchange, "Sender", "Unknown method " + name);
                return;
            }
            Map<String, String> params = new LinkedHashMap<String, String>() {
                @Override
                public String get(Object key) {
                    return getOrDefault(key, "");
                }
            };
            for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element) {
                    params.put(n.getLocalName(), n.getTextContent());
                }
            }
            String result;
            try {
                synchronized (this) {
                    result = handler.call(params);
                }
            } catch (Exception e) {
                fault(exchange, "Receiver", name + " failed: " + e);
                return;
            }
            if (echo) {
                System.out.println(name + params + " -> " + result);
            }
            String ns = call.getNamespaceURI() == null ? "http://tempuri.org/" : call.getNamespaceURI();
            send(exchange, 200, "application/soap+xml; charset=utf-8", envelope(
                    "<" + name + "Response xmlns=\"" + escape(ns) + "\"><" + name + "Result>" + escape(result)
                            + "</" + name + "Result></" + name + "Response>"));
        } finally {
            exchange.close();
        }
    }

    /**
     * Places text search: the places whose name and address hold every word of the query, one result
     * element each (name, formatted_address, geometry with location); none without a query.
     */
    private void placeSearch(HttpExchange exchange) throws IOException {
        String query = "";
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            if (pair.startsWith("query=")) {
                query = URLDecoder.decode(pair.substring(6), "UTF-8").trim().toLowerCase(Locale.ROOT);
            }
        }
        StringBuilder results = new StringBuilder();
        int found = 0;
        for (String[] place : query.isEmpty() ? new ArrayList<String[]>() : places) {
            String text = (place[0] + " " + place[1]).toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String word : query.split("\\s+")) {
                all &= text.contains(word);
            }
            if (!all) {
                continue;
            }
            found++;
            results.append("<result><name>").append(escape(place[0])).append("</name>")
                    .append("<formatted_address>").append(escape(place[1])).append("</formatted_address><geometry>")
                    .append("<location><lat>").append(place[2]).append("</lat><lng>").append(place[3]).append("</lng></location>")
                    .append("</geometry></result>");
        }
        if (echo) {
            System.out.println("textsearch query=" + query + " -> " + found);
        }
        send(exchange, 200, "application/xml; charset=UTF-8", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<PlaceSearchResponse>" + results + "</PlaceSearchResponse>");
    }

    private static Element bodyElement(InputStream in) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        Document doc = factory.newDocumentBuilder().parse(new ByteArrayInputStream(in.readAllBytes()));
        Element envelope = doc.getDocumentElement();
        if (!"Envelope".equals(envelope.getLocalName())) {
            throw new IOException("no SOAP Envelope");
        }
        for (Node n = envelope.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && "Body".equals(n.getLocalName())) {
                for (Node m = n.getFirstChild(); m != null; m = m.getNextSibling()) {
                    if (m instanceof Element) {
                        return (Element) m;
                    }
                }
            }
        }
        throw new IOException("no method element in the SOAP Body");
    }

    private static String envelope(String body) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + SOAP12_NS
                + "\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
                + "<soap:Body>" + body + "</soap:Body></soap:Envelope>";
    }

    private void fault(HttpExchange exchange, String code, String reason) throws IOException {
        if (echo) {
            System.out.println("fault: " + reason);
        }
        send(exchange, 500, "application/soap+xml; charset=utf-8", envelope(
                "<soap:Fault><soap:Code><soap:Value>soap:" + code + "</soap:Value></soap:Code>"
                        + "<soap:Reason><soap:Text xml:lang=\"en\">" + escape(reason) + "</soap:Text></soap:Reason>"
                        + "</soap:Fault>"));
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
