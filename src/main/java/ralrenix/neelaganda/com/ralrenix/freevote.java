/*
 * Shows a full-screen yes/no vote screen: on creation it applies the saved language, then asks the
 * web service for vote statistics and an advertisement. Replies come back through one callback
 * that routes each one by request type to a parser, and each parser either updates views or shows
 * the server's ErrorMessage in a toast. Tapping yes or no sends a vote, and a successful vote
 * reply triggers a fresh statistics request so the donut charts redraw. Closing or going back
 * restarts the entry screen in a new task.
 */
package ralrenix.neelaganda.com.ralrenix;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.github.lzyzsd.circleprogress.DonutProgress;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class freevote extends AppCompatActivity   implements View.OnClickListener{
    private static long back_pressed;
    /**
     * Passed as the second argument of every savevote call.
     */
    String countryval = "";
    Spinner tctitle;
    SessionManager Session;
    CustomAdapterprofilevote adapter;
    public ArrayList<SpinnerModel> CustomListViewValuesArr = new ArrayList<SpinnerModel>();
    public ArrayList<SpinnerModel> CustomListViewValuesArrsection = new ArrayList<SpinnerModel>();
    private Button tittle2,buttonyes,buttonno;
    private ImageView closebutt;
    private RadioButton arabiclang, kulalang;
    SegmentedGroup langseg;
    private LinearLayout linearLayout2;
    private RelativeLayout r2,r3;
    private Button savesignup;
    private ImageView imageView3;
    public ImageView adimage;
    private SegmentedGroup segmented2;
    private DonutProgress donutProcess,donutProcess1,donutProcess3,donutProcess4;
    private TextView freevoteid;
    /**
     * Built by initVolleyCallback and handed to webserviceclass; it stays null until then.
     */
    IResult mResultCallback = null;
    public webserviceclass wb;
    PrefUtil prf;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // remove title
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.freevotelayout);
        findViews();
        // The callback must exist before the web-service object is built, because the constructor
        // receives the field's current value; swapping these two lines would hand it null.
        initVolleyCallback();
        wb = new webserviceclass(freevote.this, mResultCallback);
        prf = new PrefUtil(freevote.this);
        Session = new SessionManager(freevote.this);
        // Session and locale are prepared before the requests below, which read the token, city ID
        // and language from the session.
        setlocale();

        // The reply arrives asynchronously through mResultCallback and is routed by the request
        // type it reports.
        wb.Statistics(Session.getUserDetails().get("token"), Session.getUserDetails().get("KEY_CityID"), Session.getLangDetails(),"1");



        wb.GetAds(Session.getLangDetails());

    }



    @Override
    public void onBackPressed() {
        setlocale();
        // NEW_TASK together with CLEAR_TASK empties the current task first, so back from the entry
        // screen cannot return here; finish() ends this instance as well.
        Intent i = new Intent(getApplicationContext(), enterapp.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        finish();
    }

    /**
     * Maps the stored "lang" preference to a Locale: "0" gives "ku", "1" gives "ar", and any other
     * string is used as the language code itself, so "en" gives new Locale("en"). A missing
     * preference falls back to "1", which gives Arabic.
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
     * Writes the chosen locale into the shared Resources configuration so later resource lookups
     * use it; updateConfiguration receives null display metrics, so only the configuration is
     * changed.
     */
    public void setlocale(){
        Resources res = getResources();
        Configuration conf = res.getConfiguration();
        Locale myLocale = getLocale(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            conf.setLocale(myLocale);
            res.updateConfiguration(conf, null);
        } else {
            // Configuration.setLocale exists only from API 17, so older devices pass the
            // configuration on as it was read.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                conf.setLocale(myLocale);
            }
            res.updateConfiguration(conf, null);

        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A delivered configuration change carries the device locale, so the saved app language is
        // applied again afterwards.
        setlocale();
    }

    void initVolleyCallback() {
        // Routes each successful reply by its request type string: "city", "ads", "hour" and
        // "graph" go to their own parsers, and any other type is handled as a vote reply.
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

            @Override
            public void notifyError(String requestType, String error) {
            }
        };
    }
    /**
     * Fills the city list behind the spinner adapter from the "Data" array when ErrorCode is "0";
     * any other code shows ErrorMessage, and a null response shows "Try Again".
     */
    public void cityjsonparser(String response) {
        if (response != null) {
            try {
                JSONObject jobj = new JSONObject(response);
                if (jobj.optString("ErrorCode").equals("0")) {

                    JSONArray cities = jobj.getJSONArray("Data");
                    // Starting at -1 inserts one blank city before the real ones, so three cities
                    // in Data give four entries, with the blank at position 0. The list is not
                    // cleared first, so each call appends to it.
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
                    Toast.makeText(getApplicationContext(), errormsg, Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                // Parse and field errors land here, for example a city without CityName. The reply
                // is parsed again only to show its ErrorMessage; if it is not JSON at all, the
                // second failure is ignored.
                try {
                    JSONObject jobj = new JSONObject(response);
                    String errormsg = jobj.optString("ErrorMessage");
                    Toast.makeText(getApplicationContext(), errormsg, Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                } catch (Exception e1) {
                }
            }

        } else {
            Toast.makeText(getApplicationContext(), "Try Again", Toast.LENGTH_LONG).show();
        }

    }
    /**
     * An ErrorCode of -2 restarts MainActivity in a cleared task and closes this screen, and any
     * other numeric code shows ErrorMessage. A missing code makes optString return "", so parseInt
     * throws and nothing happens.
     */
    public void jsonerrorparser(String response) {
        try {
            JSONObject jobj = new JSONObject(response);
            String val=jobj.optString("ErrorCode");
            if(Integer.parseInt(val)==-2)
            {
                Intent i = new Intent(getApplicationContext(), MainActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                finish();
            } else {
                String errormsg = jobj.optString("ErrorMessage");
                Toast.makeText(getApplicationContext(), errormsg, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {}
    }
    /**
     * On ErrorCode 0 the server's message is shown and statistics are requested again, so the
     * charts show the new vote once that reply arrives.
     */
    public void votejsonparser(String response) {
        try {
            JSONObject jobj = new JSONObject(response);
            String val=jobj.optString("ErrorCode");
            if(Integer.parseInt(val)==0)
            {
                String errormsg = jobj.optString("ErrorMessage");
                Toast.makeText(getApplicationContext(), errormsg, Toast.LENGTH_LONG).show();

                wb.Statistics(Session.getUserDetails().get("token"), Session.getUserDetails().get("KEY_CityID"), Session.getLangDetails(),"1");


            } else {
                String errormsg = jobj.optString("ErrorMessage");
                Toast.makeText(getApplicationContext(), errormsg, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {}
    }

    /**
     * ErrorCode 0 leaves the screen unchanged. Code -4 writes ErrorMessage, a space and VoteHour
     * into freevoteid and hides r3; other non-zero codes do nothing. A missing or non-numeric code
     * makes parseInt throw, and the exception is swallowed.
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
     * On ErrorCode 0 the "Data" field is taken as an image URL. Glide shows the ads drawable until
     * the image loads, then scales it into adimage with fitCenter; Glide.with(this) ties the
     * request to this activity's lifecycle.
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
                Toast.makeText(getApplicationContext(), errormsg, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {}
    }


    /**
     * Must run after setContentView, since findViewById searches the inflated layout. All three
     * click targets share this activity's onClick.
     */
    private void findViews() {
        freevoteid = (TextView) findViewById( R.id.freevoteid );
        r3 = (RelativeLayout)findViewById(R.id.r3);

        tctitle = (Spinner) findViewById(R.id.tctitle);
        buttonyes = (Button) findViewById(R.id.buttonyes);
        buttonno = (Button) findViewById(R.id.buttonno);
        closebutt = (ImageView)findViewById(R.id.closebutt);
        adimage = (ImageView)findViewById(R.id.ads);
        donutProcess = (DonutProgress) findViewById(R.id.donut_process);
        donutProcess1 = (DonutProgress) findViewById(R.id.donut_process1);
        donutProcess3 = (DonutProgress) findViewById(R.id.arc_process3);
        donutProcess4 = (DonutProgress) findViewById(R.id.arc_process4);



        buttonyes.setOnClickListener(this);
        buttonno.setOnClickListener(this);
        closebutt.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity. Yes sends "1" and no sends "2" as the fourth savevote
        // argument, along with the session's user ID and the current countryval.
        if(v==buttonyes)
        {
            wb.savevote(Session.getUserDetails().get("KEY_UserID"),countryval,"","1","1",Session.getLangDetails());

        }
        else if(v==buttonno)
        {
            wb.savevote(Session.getUserDetails().get("KEY_UserID"),countryval,"","2","1",Session.getLangDetails());

        }
        else if (v==closebutt) {
            // Same exit as onBackPressed: reapply the locale, restart enterapp in a cleared task,
            // then finish.
            setlocale();
            Intent i = new Intent(getApplicationContext(), enterapp.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
            finish();
        }

    }


    /**
     * Both arc donuts share a maximum equal to the yes count plus the no count and show the raw
     * counts, while donutProcess and donutProcess1 show TotalNo and TotalYes with a "%" suffix.
     * For example, TotalYesCount "30" and TotalNoCount "10" set both maxima to 40; arc 4 then
     * shows 30 and arc 3 shows 10.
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

                // If either count is missing or not an integer, parseInt throws here before any
                // view changes, and the catch only prints the stack trace.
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
                Toast.makeText(this, errormsg, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
