/*
 * Sends each API call as a POST through MyApplication's shared Volley queue. The public method
 * picks a path and a reply tag, and post builds the JSON body from alternating names and values.
 * The reply or the failure comes back to the IResult given at construction, tagged so that one
 * callback can tell the calls apart. showprogress and scheduleDismiss share the one progress
 * dialog field, so a dismiss closes only the dialog from the latest show.
 */
package ralrenix.neelaganda.com.ralrenix;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each call POSTs its values as JSON to the web API through MyApplication's queue, and hands the
 * reply to the IResult under the call's tag ("ads", "graph", "vote", "allcity", "city", "tc",
 * "signup", "Update"), or the failure to notifyError under the same tag.
 */
public class webserviceclass {
    /**
     * Every path is appended to this base. When the ralrenix.api property is set, MyApplication's
     * queue swaps this scheme and host for that value, so Ads/GetAds goes to that server's
     * /api/Ads/GetAds.
     */
    private static final String API = "https://api.backend.example/api/";
    private final Context mContext;
    private final IResult mResultCallback;
    /**
     * Null until showprogress first runs.
     */
    private KProgressHUD mProgressHUD;

    public webserviceclass(Context context, IResult resultCallback) {
        mContext = context;
        mResultCallback = resultCallback;
    }

    public void GetAds(String lang) {
        post("ads", "Ads/GetAds", "Lang", lang);
    }

    public void Statistics(String token, String cityID, String lang, String type) {
        post("graph", "Vote/Statistics", "Token", token, "CityID", cityID, "Lang", lang, "Type", type);
    }

    public void savevote(String userID, String cityID, String comment, String vote, String type, String lang) {
        post("vote", "Vote/SaveVote", "UserID", userID, "CityID", cityID, "Comment", comment, "Vote", vote, "Type", type, "Lang", lang);
    }

    public void getlistcity(String lang) {
        post("allcity", "City/AllCity", "Lang", lang);
    }

    public void getcity(String lang) {
        post("city", "City/GetCity", "Lang", lang);
    }

    public void gettc(String lang) {
        post("tc", "Section/TermsAndConditions", "Lang", lang);
    }

    public void savelogin(String fullname, String email, String phone, String cityid, String photourl, String lang, String nid, String pass) {
        post("signup", "OnlineUser/Register", "FullName", fullname, "Email", email, "Phone", phone, "CityID", cityid,
                "PhotoUrl", photourl, "Lang", lang, "NationalID", nid, "Password", pass);
    }

    public void updateprofile(String email, String name, String userID, String phone, String cityID, String token, String lang, String nationalID) {
        post("Update", "OnlineUser/UpdateProfile", "Email", email, "FullName", name, "UserID", userID, "Phone", phone,
                "CityID", cityID, "Token", token, "Lang", lang, "NationalID", nationalID);
    }

    /**
     * The dialog cannot be cancelled by the user, so it stays until scheduleDismiss is called.
     */
    public void showprogress() {
        mProgressHUD = KProgressHUD.create(mContext)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Loading")
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);
        mProgressHUD.show();
    }

    public void scheduleDismiss() {
        // Guards a dismiss that comes before any showprogress.
        if (mProgressHUD != null) {
            mProgressHUD.dismiss();
        }
    }

    /**
     * Sends the name and value pairs as one JSON object; a null value leaves its name out.
     */
    private void post(final String tag, String path, String... pairs) {
        JSONObject body = new JSONObject();
        try {
            // pairs must alternate name and value and have an even length; for example ("Lang",
            // "1") builds {"Lang":"1"}.
            for (int i = 0; i < pairs.length; i += 2) {
                body.put(pairs[i], pairs[i + 1]);
            }
        } catch (JSONException e) {
            // Rethrown unchecked so that the public calls need no throws clause.
            throw new IllegalArgumentException(e);
        }
        // Encoded once here, so getBody hands Volley the same bytes on every send of this request.
        final byte[] content = body.toString().getBytes(StandardCharsets.UTF_8);
        StringRequest request = new StringRequest(Request.Method.POST, API + path,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        mResultCallback.notifySuccess(tag, response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Only the error's text reaches the callback; the status code and body of
                        // a failed reply are not passed on.
                        mResultCallback.notifyError(tag, error.toString());
                    }
                }) {
            @Override
            public byte[] getBody() {
                return content;
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        // The call's tag is also set on the Volley request, so the queue can cancel all requests
        // of one kind by that tag.
        MyApplication.getInstance().addToRequestQueue(request, tag);
    }
}
