/*
 * Fragment that fetches a list of cities with their yes and no totals from a web service and shows
 * them in a RecyclerView. onCreateView wires the header buttons, builds the result callback,
 * passes it to a new webserviceclass, applies the stored language and then requests the "allcity"
 * list. The callback sends successful "allcity" responses to jsonparser, which builds FeedItem
 * objects and sets a new adapter. Other outcomes end in a toast. initVolleyCallback must run
 * before webserviceclass is constructed, because the callback is handed over at construction time.
 */
package ralrenix.neelaganda.com.ralrenix;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class listactivity extends Fragment {

    private static final String TAG = "RecyclerViewExample";
    private List<FeedItem> feedsList;
    private RecyclerView mRecyclerView;
    private allcityViewAdapter adapter;
    private ProgressBar progressBar;
    /**
     * Stays null until initVolleyCallback assigns it, so anything built from it earlier would get
     * null.
     */
    IResult mResultCallback = null;
    public ImageView adimage;
    public webserviceclass wb;
    private ImageView homeid;
    private ImageView backbutt;
    SessionManager Session;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.listdetails, container, false);
        adimage=(ImageView)rootView.findViewById(R.id.ads) ;
        homeid=(ImageView)rootView.findViewById(R.id.homeid) ;
        backbutt=(ImageView)rootView.findViewById(R.id.menubut) ;
        homeid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Applies the stored language to the resources before MainActivity is restarted.
                setlocale();
                Intent i=new Intent(getActivity(),MainActivity.class);
                // NEW_TASK together with CLEAR_TASK drops the existing back stack, so MainActivity
                // becomes the only activity in the new task.
                startActivity(i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                getActivity().finish();
            }
        });
        // Casts the host activity to MainActivity, so this fragment must be hosted by MainActivity
        // or the click throws ClassCastException.
        backbutt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity)getActivity()).loadDrawerLayout().openDrawer(Gravity.START);
            }
        });
        mRecyclerView=(RecyclerView)rootView.findViewById(R.id.listdetails);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Must precede the next line, or webserviceclass would receive a null callback.
        initVolleyCallback();
        wb=new webserviceclass(getActivity(),mResultCallback);
        // Replaces the process-wide default handler, so an uncaught exception on any thread
        // reaches ExceptionHandler from now on.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(getActivity(),"Error Page"));
        Session = new SessionManager(getActivity());
        // The locale is set before the request so that texts created from resources use the stored
        // language.
        setlocale();
        wb.getlistcity(Session.getLangDetails());
        Glide.with(this).load(Session.getadsval())
                .fitCenter()
                .placeholder(R.drawable.ads)
                .into(adimage);
        return rootView;
    }

    public Locale getLocale(Context context) {
        // The default "1" means a missing preference gives Arabic. "0" maps to "ku" and "1" to
        // "ar". Any other value, for example "en", is passed to Locale unchanged.
        String lang = context.getSharedPreferences("EassetsPref", Context.MODE_PRIVATE).getString("lang", "1");
        switch (lang) {
            case "0":
                lang = "ku";
                break;
            case "1":
                lang = "ar";
                break;
        }
        return new Locale(lang);
    }

    public void setlocale() {
        Resources resources = getResources();
        //Using Configuration get current locale
        Configuration configuration = resources.getConfiguration();
        Locale locale = getLocale(getActivity());
        // Both branches call updateConfiguration. Below JELLY_BEAN_MR1 setLocale is not called, so
        // the configuration keeps its current locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //For N Devices set locale to configuration,preserving configurations
            configuration.setLocale(locale);
            resources.updateConfiguration(configuration, null);
        } else {
            //for older devices
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                configuration.setLocale(locale);
            }
            resources.updateConfiguration(configuration, null);
        }
    }

    /**
     * Reapplies the stored language after a configuration change, which would otherwise carry the
     * system locale.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setlocale();
    }
    void initVolleyCallback(){
        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType, String response) {
                // Only "allcity" responses are handled, and notifyError has an empty body, so
                // failed requests show nothing to the user.
                if(requestType.equals("allcity")) {
                    jsonparser(response);
                }

            }

            @Override
            public void notifyError(String requestType, String error) {

            }
        };
    }
    public void jsonparser(String response){
        // A null response skips parsing and shows a fixed "Try Again" toast.
        if(response!=null) {
            try {
                JSONObject jsonObj = new JSONObject(response);
                String rtnerrorcode = jsonObj.optString("ErrorCode");
                // optString returns "" when ErrorCode is absent, so a response without it falls
                // into the else branch and shows ErrorMessage, which may also be empty.
                if (rtnerrorcode.equals("0")) {
                    JSONArray listdata = jsonObj.getJSONArray("Data");
                    // A fresh list is built for each response, so the previous list is discarded
                    // rather than appended to.
                    feedsList = new ArrayList<>();

                    for (int i = 0; i < listdata.length(); i++) {
                        // Get current object from JSON Array
                        JSONObject object = listdata.getJSONObject(i);

                        // getString throws if any entry lacks one of these fields, which sends the
                        // whole parse to the catch block, so no partial list is shown.
                        String cityname = object.getString("CityName");
                        String yesval = object.getString("TotalYesCity");
                        String noval = object.getString("TotalNoCity");

                        FeedItem feedItem = new FeedItem();
                        feedItem.setCityName(cityname);
                        feedItem.setTotalNoCity(noval);
                        feedItem.setTotalYesCity(yesval);
                        feedsList.add(feedItem);
                    }

                    // A new adapter is created for each response instead of updating the existing
                    // one.
                    adapter = new allcityViewAdapter(getActivity(),feedsList);
                    mRecyclerView.setAdapter(adapter);
                }
                else {
                    String rtnerrormsg = jsonObj.optString("ErrorMessage");
                    Toast.makeText(getActivity(), rtnerrormsg, Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                // The response is parsed again only to show the server's ErrorMessage. If the
                // response is not valid JSON, this parse also fails and the user is asked to try
                // again.
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    String rtnerrormsg = jsonObj.optString("ErrorMessage");
                    Toast.makeText(getActivity(), rtnerrormsg, Toast.LENGTH_LONG).show();
                    e.printStackTrace();

                } catch (Exception e1) {
                    // Reached when the response is not valid JSON, so no ErrorMessage can be read.
                    Toast.makeText(getActivity(), R.string.pleasetryagain, Toast.LENGTH_LONG).show();
                }
            }
        }
        else {
            Toast.makeText(getActivity(), "Try Again", Toast.LENGTH_LONG).show();
        }


    }
}
