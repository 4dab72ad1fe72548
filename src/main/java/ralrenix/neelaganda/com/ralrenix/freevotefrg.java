/*
 * Fragment form of the free-vote screen, hosted by MainActivity. onCreateView inflates the
 * freevotefrg layout, binds views, applies the saved language, and requests vote statistics and an
 * advertisement. Replies come back through one IResult callback that routes them by request type
 * to the parsers below; these update the donut charts, the vote-hour notice or the ad image, or
 * toast ErrorMessage. Yes and no taps send a vote, and a successful vote reply requests statistics
 * again. The home button restarts MainActivity in a cleared task, and the back button opens the
 * host's navigation drawer.
 */
package ralrenix.neelaganda.com.ralrenix;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.github.lzyzsd.circleprogress.DonutProgress;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class freevotefrg extends Fragment implements View.OnClickListener{
    /**
     * Sent as the second argument of every savevote call.
     */
    String countryval = "";
    Spinner tctitle;
    SessionManager Session;
    CustomAdapterprofilevote adapter;
    public ArrayList<SpinnerModel> CustomListViewValuesArr = new ArrayList<SpinnerModel>();
    public ArrayList<SpinnerModel> CustomListViewValuesArrsection = new ArrayList<SpinnerModel>();
    private Button tittle2,buttonyes,buttonno;
    private ImageView closebutt,backbutt;
    private RadioButton arabiclang, kulalang;
    SegmentedGroup langseg;
    private LinearLayout linearLayout2;
    private RelativeLayout r2,r3;
    private Button savesignup;
    private ImageView imageView3,homeid;

    public ImageView adimage;
    private SegmentedGroup segmented2;
    private DonutProgress donutProcess,donutProcess1,donutProcess3,donutProcess4;
    private TextView freevoteid;
    /**
     * Created by initVolleyCallback and passed to webserviceclass; it is null before that.
     */
    IResult mResultCallback = null;
    public webserviceclass wb;
    PrefUtil prf;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.freevotefrg,container,false);

        findViews(view);

        // These two buttons are bound here rather than in findViews, but they are looked up in the
        // same inflated view.
        homeid=view.findViewById(R.id.homeid);
        backbutt=view.findViewById(R.id.backbutt);

        homeid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setlocale();
                // NEW_TASK together with CLEAR_TASK drops the current task, so this starts a fresh
                // MainActivity; the old hosting activity is then finished.
                Intent i = new Intent(getActivity(), MainActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                getActivity().finish();
            }
        });

        // The cast requires the host activity to be MainActivity; any other host would throw
        // ClassCastException when tapped.
        backbutt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).loadDrawerLayout().openDrawer(GravityCompat.START);
            }
        });

        initVolleyCallback();
        // getActivity() is non-null here because onCreateView runs while the fragment is attached.
        // The callback is built first so the web-service object receives it and not null.
        wb = new webserviceclass(getActivity(), mResultCallback);
        prf = new PrefUtil(getActivity());

        Session = new SessionManager(getActivity());
        // The session is created before the requests below, which read the token, city ID and
        // language from it.
        setlocale();

        // The statistics reply arrives later through mResultCallback; its request type decides
        // which parser handles it.
        wb.Statistics(Session.getUserDetails().get("token"), Session.getUserDetails().get("KEY_CityID"), Session.getLangDetails(),"1");



        wb.GetAds(Session.getLangDetails());
        return view;
    }


    /**
     * Turns the stored "lang" preference into a Locale: "0" maps to "ku", "1" to "ar", and
     * anything else is used directly as a language code, so "fr" gives new Locale("fr"). With no
     * stored value the default "1" gives Arabic.
     */
    public Locale getLocale(Context context){
        String localeCode = context.getSharedPreferences("EassetsPref", Context.MODE_PRIVATE).getString("lang", "1");
        Locale locale;
        switch(localeCode) {
            case "0":
                locale = new Locale("ku");
                break;
            case "1":
                locale = new Locale("ar");
                break;
            default:
                locale = new Locale(localeCode);
                break;
        }
        return locale;
    }
    /**
     * getResources() and getActivity() need the fragment to be attached. The locale is written
     * into the host's shared Resources configuration, so later string lookups anywhere in that
     * context use it; null display metrics leave the metrics as they are.
     */
    public void setlocale(){
        Resources res = getResources();
        Configuration conf = res.getConfiguration();
        Locale myLocale = getLocale(getActivity());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            conf.setLocale(myLocale);
            res.updateConfiguration(conf, null);
        } else {
            // Configuration.setLocale is only available from API 17, so below that the
            // configuration is passed on as read.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                conf.setLocale(myLocale);
            }
            res.updateConfiguration(conf, null);

        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A delivered configuration change brings back the device locale, so the saved language is
        // applied again.
        setlocale();
    }









    void initVolleyCallback() {
        // Routes each successful reply by its request type: "city", "ads", "hour" and "graph" each
        // have a parser, and every other type is handled as a vote reply.
        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType, String response) {
                if (requestType.equals("city")) {
                    cityjsonparser(response);
                } else if (requestType.equals("ads")) {
                    adsjsonparser(response);
                } else if (requestType.equals("hour")) {
                    hourjsonparser(response);
                } else if (requestType.equals("graph")) {
                    graphjsonparser(response);
                } else {
                    votejsonparser(response);
                }
            }

            // A failed request asks the user to try again.
            @Override
            public void notifyError(String requestType, String error) {
                Toast.makeText(getActivity(), R.string.pleasetryagain, Toast.LENGTH_LONG).show();
            }
        };
    }




    /**
     * With ErrorCode "0" it adds the cities from the "Data" array to the list behind the adapter
     * and refreshes it; any other code shows ErrorMessage, and a null response shows "Try Again".
     */
    public void cityjsonparser(String response) {
        if (response != null) {
            try {
                JSONObject jobj = new JSONObject(response);
                if (jobj.optString("ErrorCode").equals("0")) {

                    JSONArray cities = jobj.getJSONArray("Data");
                    // Index -1 adds one blank entry ahead of the real cities, so two cities give
                    // three entries, with the blank first. Existing entries are kept, so repeated
                    // calls append.
                    for (int i = -1; i < cities.length(); i++) {
                        if (i == -1) {
                            SpinnerModel city = new SpinnerModel();
                            city.setCityName("");
                            city.setCityID("");
                            CustomListViewValuesArr.add(city);
                        } else {
                            JSONObject object = cities.getJSONObject(i);

                            String cityname = object.getString("CityName");
                            String cityid = object.getString("CityID");

                            SpinnerModel city = new SpinnerModel();
                            city.setCityName(cityname);
                            city.setCityID(cityid);

                            CustomListViewValuesArr.add(city);
                        }

                    }
                    adapter.notifyDataSetChanged();
                } else {
                    String errormsg = jobj.optString("ErrorMessage");
                    Toast.makeText(getActivity(), errormsg, Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                // Reached when parsing fails or a city lacks CityName or CityID; the reply is
                // parsed again only to toast its ErrorMessage, and a non-JSON reply fails silently
                // here.
                try {
                    JSONObject jobj = new JSONObject(response);
                    String errormsg = jobj.optString("ErrorMessage");
                    Toast.makeText(getActivity(), errormsg, Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                } catch (Exception e1) {
                }
            }

        } else {
            Toast.makeText(getActivity(), "Try Again", Toast.LENGTH_LONG).show();
        }

    }
    /**
     * ErrorCode -2 restarts MainActivity in a cleared task and finishes the host; other numeric
     * codes show ErrorMessage. An absent code becomes "" through optString, parseInt throws, and
     * the exception is ignored.
     */
    public void jsonerrorparser(String response) {
        try {

            JSONObject jobj = new JSONObject(response);
            String val=jobj.optString("ErrorCode");
            if(Integer.parseInt(val)==-2)
            {
                Intent i = new Intent(getActivity(), MainActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                getActivity().finish();
            } else {

                String errormsg = jobj.optString("ErrorMessage");
                Toast.makeText(getActivity(), errormsg, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {}
    }

    /**
     * A zero ErrorCode shows the server message and requests statistics again, so the charts
     * update once that reply is parsed.
     */
    public void votejsonparser(String response) {
        try {

            JSONObject jobj = new JSONObject(response);
            String val=jobj.optString("ErrorCode");
            if(Integer.parseInt(val)==0)
            {

                String errormsg = jobj.optString("ErrorMessage");
                Toast.makeText(getActivity(), errormsg, Toast.LENGTH_LONG).show();

                wb.Statistics(Session.getUserDetails().get("token"), Session.getUserDetails().get("KEY_CityID"), Session.getLangDetails(),"1");


            } else {

                String errormsg = jobj.optString("ErrorMessage");
                Toast.makeText(getActivity(), errormsg, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {}
    }

    /**
     * Nothing changes for ErrorCode 0. For -4 the text ErrorMessage plus a space plus VoteHour
     * goes into freevoteid and r3 is hidden; other non-zero codes are ignored, as are codes
     * parseInt cannot read.
     */
    public void hourjsonparser(String response) {
        try {

            JSONObject jobj = new JSONObject(response);
            String errorcode=jobj.optString("ErrorCode");
            int errcode=Integer.parseInt(errorcode);
            if(errcode==0)
            {

            }
            else
            {
                String errormessage=jobj.optString("ErrorMessage");
                String votehour=jobj.optString("VoteHour");
                if(Integer.parseInt(errorcode)==-4)
                {
                    freevoteid.setText(errormessage+" "+votehour);
                    r3.setVisibility(View.GONE);
                }

            }



        } catch (Exception e) {}
    }

    /**
     * With ErrorCode 0 the "Data" string is loaded as an image URL into adimage, showing the ads
     * drawable until it arrives and scaling with fitCenter. Glide.with(this) binds the load to
     * this fragment's lifecycle.
     */
    public void adsjsonparser(String response) {
        try {

            JSONObject jobj = new JSONObject(response);
            String val=jobj.optString("ErrorCode");
            if(Integer.parseInt(val)==0)
            {
                String url = jobj.optString("Data");
                Glide.with(this)
                        .load(url)
                        .fitCenter()
                        .placeholder(R.drawable.ads)
                        .into(adimage);
            } else {
                String errormsg = jobj.optString("ErrorMessage");
                Toast.makeText(getActivity(), errormsg, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {}
    }


    /**
     * A fragment has no findViewById of its own, so views are looked up in the inflated view
     * passed in. Only the yes and no buttons get this fragment as their click listener here.
     */
    private void findViews(View v) {
        freevoteid = (TextView) v.findViewById( R.id.freevoteid );
        r3 = (RelativeLayout) v.findViewById(R.id.r3);

        buttonyes = (Button) v.findViewById(R.id.buttonyes);
        buttonno = (Button) v.findViewById(R.id.buttonno);
        adimage = (ImageView)v.findViewById(R.id.ads);
        donutProcess = (DonutProgress) v.findViewById(R.id.donut_process);
        donutProcess1 = (DonutProgress) v.findViewById(R.id.donut_process1);
        donutProcess3 = (DonutProgress) v.findViewById(R.id.arc_process3);
        donutProcess4 = (DonutProgress) v.findViewById(R.id.arc_process4);



        buttonyes.setOnClickListener(this);
        buttonno.setOnClickListener(this);

    }
    @Override
    public void onClick(View v) {
        // Compares by identity. Yes sends "1" and no sends "2" as the fourth savevote argument,
        // with the session user ID and countryval; the reply returns through the callback.
        if(v==buttonyes)
        {
            wb.savevote(Session.getUserDetails().get("KEY_UserID"),countryval,"","1","1",Session.getLangDetails());

        }
        else if(v==buttonno)
        {
            wb.savevote(Session.getUserDetails().get("KEY_UserID"),countryval,"","2","1",Session.getLangDetails());

        }
        else if (v==closebutt) {
            setlocale();
            ((MainActivity) getActivity()).loadDrawerLayout().openDrawer(GravityCompat.START);
        }
    }




    /**
     * Both arc donuts use the yes count plus the no count as their maximum and show the raw
     * counts, while donutProcess shows TotalNo and donutProcess1 shows TotalYes with "%". For
     * example, counts of "7" yes and "3" no give both arcs a maximum of 10, showing 7 and 3.
     */
    public void graphjsonparser(String response) {
        try {

            JSONObject jobj = new JSONObject(response);
            String val=jobj.optString("ErrorCode");
            if(Integer.parseInt(val)==0)
            {
                String TotalNoCount = jobj.optString("TotalNoCount");
                String TotalYesCount = jobj.optString("TotalYesCount");
                String TotalYes = jobj.optString("TotalYes");
                String TotalNo = jobj.optString("TotalNo");

                // A missing or non-integer count makes parseInt throw before any view is touched,
                // and the catch only prints the stack trace.
                donutProcess3.setMax(Integer.parseInt(TotalYesCount) + Integer.parseInt(TotalNoCount));
                donutProcess4.setMax(Integer.parseInt(TotalYesCount) + Integer.parseInt(TotalNoCount));
                donutProcess.setDonut_progress(TotalNo);
                donutProcess.setText(TotalNo + "%");

                donutProcess1.setDonut_progress(TotalYes);
                donutProcess1.setText(TotalYes + "%");

                donutProcess4.setDonut_progress(TotalYesCount);
                donutProcess4.setText(TotalYesCount);
                donutProcess3.setDonut_progress(TotalNoCount);
                donutProcess3.setText(TotalNoCount);
            } else {
                String errormsg = jobj.optString("ErrorMessage");
                Toast.makeText(getActivity(), errormsg, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
