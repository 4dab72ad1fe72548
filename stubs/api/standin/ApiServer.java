/*
 * Stand-in for the vote app's web API, which can't be had here: a small HTTP server on this
 * machine's loopback that does the API's work for real. It starts from stubs/api/data.json (cities,
 * users, the terms page), keeps users and votes in memory while it runs, and answers each POST in
 * the JSON the app reads: ErrorCode 0 on success, else -1 with an ErrorMessage. It also serves the
 * ad image (GET /ad.png) and the terms page (GET /terms), whose addresses it hands out.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiServer {
    private static final Path DIR = Paths.get("stubs", "api");
    private final HttpServer server;
    private final String base;
    private final JSONArray cities;
    private final JSONArray users;
    private final JSONObject terms;
    /** Each vote: {Vote "1" yes or "2" no, Type "1" free or "2" registered, CityID}. */
    private final List<JSONObject> votes = new ArrayList<>();

    /** A server on the loopback address; port 0 takes a free one. */
    public ApiServer(int port) throws IOException, JSONException {
        JSONObject data = new JSONObject(Files.readString(DIR.resolve("data.json")));
        cities = data.getJSONArray("cities");
        users = data.getJSONArray("users");
        terms = data.getJSONObject("terms");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        base = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    /** Starts serving and returns the base URL, the value for the app's "ralrenix.api" setting. */
    public String start() {
        server.start();
        return base;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        byte[] reply;
        String type = "application/json; charset=utf-8";
        int status = 200;
        try {
            if (path.equals("/ad.png")) {
                reply = Files.readAllBytes(DIR.resolve("ad.png"));
                type = "image/png";
            } else if (path.equals("/terms")) {
                boolean arabic = query == null || !query.contains("Lang=0");
                reply = ("<html><body><h1>" + terms.getString(arabic ? "NameAr" : "NameKu") + "</h1><p>"
                        + terms.getString(arabic ? "TextAr" : "TextKu") + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            } else {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                JSONObject answer = answer(path, new JSONObject(body.isEmpty() ? "{}" : body));
                if (answer == null) {
                    status = 404;
                    answer = error("No such call: " + path);
                }
                reply = answer.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (JSONException e) {
            status = 400;
            reply = ("{\"ErrorCode\":-1,\"ErrorMessage\":" + JSONObject.quote("Bad request: " + e.getMessage()) + "}")
                    .getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, reply.length);
        exchange.getResponseBody().write(reply);
        exchange.close();
    }

    /** The reply to one API call, or null when the path names none. */
    private synchronized JSONObject answer(String path, JSONObject in) throws JSONException {
        boolean arabic = !"0".equals(in.optString("Lang"));
        switch (path) {
            case "/api/OnlineUser/Login": {
                JSONObject user = find(users, "NationalID", in.optString("NationalID"));
                if (user == null || !user.getString("Password").equals(in.optString("Password"))) {
                    return error("Wrong national ID or password");
                }
                user.put("Token", UUID.randomUUID().toString());
                return ok("Welcome").put("Data", account(user, arabic));
            }
            case "/api/OnlineUser/ForgetPassword":
                return find(users, "Email", in.optString("Email")) == null ? error("No account has this e-mail address")
                        : ok("A new password has been sent to " + in.optString("Email"));
            case "/api/OnlineUser/ChangePass": {
                JSONObject user = signedIn(in);
                if (user == null) {
                    return error("Please log in again");
                }
                if (in.optString("Password").isEmpty()) {
                    return error("The new password is empty");
                }
                user.put("Password", in.getString("Password"));
                return ok("Password changed");
            }
            case "/api/OnlineUser/Register": {
                String missing = missing(in, "FullName", "NationalID", "Password", "CityID");
                if (missing != null) {
                    return error(missing + " is required");
                }
                if (find(users, "NationalID", in.getString("NationalID")) != null) {
                    return error("This national ID is already registered");
                }
                if (find(cities, "CityID", in.getString("CityID")) == null) {
                    return error("Unknown city");
                }
                JSONObject user = new JSONObject();
                for (String key : new String[] {"FullName", "Email", "Phone", "CityID", "PhotoUrl", "NationalID", "Password"}) {
                    user.put(key, in.optString(key));
                }
                user.put("UserID", String.valueOf(users.length() + 1)).put("Token", UUID.randomUUID().toString());
                users.put(user);
                return ok("Welcome").put("Data", account(user, arabic));
            }
            case "/api/OnlineUser/UpdateProfile": {
                JSONObject user = signedIn(in);
                if (user == null) {
                    return error("Please log in again");
                }
                String missing = missing(in, "FullName", "CityID");
                if (missing != null) {
                    return error(missing + " is required");
                }
                if (find(cities, "CityID", in.getString("CityID")) == null) {
                    return error("Unknown city");
                }
                for (String key : new String[] {"FullName", "Email", "Phone", "CityID"}) {
                    user.put(key, in.optString(key));
                }
                return ok("Profile updated");
            }
            case "/api/Ads/GetAds":
                return ok("").put("Data", base + "/ad.png");
            case "/api/Vote/SaveVote": {
                String vote = in.optString("Vote"), type = in.optString("Type"), city = in.optString("CityID");
                if (!vote.matches("[12]") || !type.matches("[12]")) {
                    return error("A vote is yes or no");
                }
                if (type.equals("2") && find(users, "UserID", in.optString("UserID")) == null) {
                    return error("Please log in to vote for your city");
                }
                if (type.equals("2") && find(cities, "CityID", city) == null) {
                    return error("Unknown city");
                }
                votes.add(new JSONObject().put("Vote", vote).put("Type", type).put("CityID", city));
                return ok("Thank you for your vote");
            }
            case "/api/Vote/Statistics": {
                int[] count = count("Type", in.optString("Type"));
                int total = count[0] + count[1];
                int yes = total == 0 ? 0 : Math.round(100f * count[0] / total);
                return ok("").put("TotalYes", yes).put("TotalNo", total == 0 ? 0 : 100 - yes)
                        .put("TotalYesCount", count[0]).put("TotalNoCount", count[1]);
            }
            case "/api/City/GetCity":
            case "/api/City/AllCity": {
                JSONArray list = new JSONArray();
                for (int i = 0; i < cities.length(); i++) {
                    JSONObject city = cities.getJSONObject(i);
                    String id = city.getString("CityID");
                    JSONObject row = new JSONObject().put("CityID", id).put("CityName", city.getString(arabic ? "NameAr" : "NameKu"));
                    if (path.endsWith("AllCity")) {
                        int[] count = count("CityID", id);
                        row.put("TotalYesCity", String.valueOf(count[0])).put("TotalNoCity", String.valueOf(count[1]));
                    }
                    list.put(row);
                }
                return ok("").put("Data", list);
            }
            case "/api/Section/TermsAndConditions":
                return ok("").put("SectionName", terms.getString(arabic ? "NameAr" : "NameKu"))
                        .put("SectionUrl", base + "/terms?Lang=" + (arabic ? "1" : "0"));
            default:
                return null;
        }
    }

    /** The yes and no votes whose key has the value. */
    private int[] count(String key, String value) throws JSONException {
        int[] count = new int[2];
        for (JSONObject vote : votes) {
            if (vote.getString(key).equals(value)) {
                count[vote.getString("Vote").equals("1") ? 0 : 1]++;
            }
        }
        return count;
    }

    /** The user as the login and sign-up replies carry it; a field that the record lacks is left out. */
    private JSONObject account(JSONObject user, boolean arabic) throws JSONException {
        JSONObject city = find(cities, "CityID", user.getString("CityID"));
        JSONObject data = new JSONObject().put("CityName", city.getString(arabic ? "NameAr" : "NameKu"));
        for (String key : new String[] {"UserID", "FullName", "Email", "Phone", "CityID", "NationalID", "PhotoUrl", "Token"}) {
            data.putOpt(key, user.opt(key));
        }
        return data;
    }

    /** The user whose UserID and Token the call carries, or null. */
    private JSONObject signedIn(JSONObject in) throws JSONException {
        JSONObject user = find(users, "UserID", in.optString("UserID"));
        return user != null && in.optString("Token").equals(user.optString("Token", null)) ? user : null;
    }

    private static JSONObject find(JSONArray list, String key, String value) throws JSONException {
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getString(key).equals(value)) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }

    private static String missing(JSONObject in, String... keys) {
        for (String key : keys) {
            if (in.optString(key).trim().isEmpty()) {
                return key;
            }
        }
        return null;
    }

    private static JSONObject ok(String message) throws JSONException {
        return new JSONObject().put("ErrorCode", 0).put("ErrorMessage", message);
    }

    private static JSONObject error(String message) throws JSONException {
        return new JSONObject().put("ErrorCode", -1).put("ErrorMessage", message);
    }
}
