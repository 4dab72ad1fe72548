package ralrenix.neelaganda.com.ralrenix;

import android.app.Application;
import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

/**
 * The app's Application: it holds the one Volley queue that every screen sends its requests through.
 * When the system property "ralrenix.api" holds a base URL (such as http://127.0.0.1:8085), every
 * request made through the queue goes to that host instead of the one the code names.
 */
public class MyApplication extends Application {
    private static MyApplication mInstance;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized MyApplication getInstance() {
        return mInstance;
    }

    public static Context getAppContext() {
        return mInstance.getApplicationContext();
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            final String api = System.getProperty("ralrenix.api");
            mRequestQueue = Volley.newRequestQueue(getApplicationContext(), api == null ? null : new HurlStack(new HurlStack.UrlRewriter() {
                @Override
                public String rewriteUrl(String originalUrl) {
                    return originalUrl.replaceFirst("^https?://[^/]+", api);
                }
            }));
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        req.setTag(tag);
        getRequestQueue().add(req);
    }
}
