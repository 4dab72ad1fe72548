/*
 * Shows the terms-and-conditions page in a full-screen activity and finishes signup when the user
 * agrees. onCreate builds the callback, hands it to webserviceclass, applies the stored language
 * and requests the terms. The "tc" reply goes to jsonparser, which loads the returned page into
 * the WebView. Tapping agree forwards the signup fields from the launching intent to savelogin,
 * and a "signup" reply goes to signupjsonparser, which stores the login session and opens
 * MainActivity.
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
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class termsandconditions extends AppCompatActivity implements View.OnClickListener {
    public webserviceclass wb;
    IResult mResultCallback = null;
    private ImageView closebut;
    private Button tctitle;
    private WebView tcwebview;
    private Button tciagree;
    private RelativeLayout r3;
    private Button backbut;
    private static long back_pressed;
    AppCompatSpinner CountryID_val;
    CustomAdapterprofilevote adapter;
    SessionManager Session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or the framework throws once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.termsandcond);
        findViews();
        // The callback must exist before webserviceclass is built, because the field stays null
        // until initVolleyCallback assigns it and the constructor receives its current value.
        initVolleyCallback();
        wb = new webserviceclass(this, mResultCallback);
        // This replaces the default handler for every thread in the process, not only for this
        // screen.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this.getBaseContext(), "Error Page"));

        // Session must exist before gettc reads its language details, and setlocale runs first so
        // that resources loaded afterwards follow the stored language.
        Session = new SessionManager(this);
        setlocale();
        wb.gettc(Session.getLangDetails());

        // Each load that jsonparser starts with showprogress reaches scheduleDismiss here once the
        // page finishes.
        tcwebview.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                wb.scheduleDismiss();
            }
        });
    }

    public void onBackPressed() {
        finish();
    }



    /**
     * Maps the "lang" preference to a Locale: a missing value defaults to "1", giving "ar", and
     * "0" gives "ku". Any other stored value is used unchanged as the language code, so "en"
     * yields Locale("en").
     */
    public Locale getLocale(Context context) {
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

    /**
     * Pushes the stored language into the app's Resources. From API 17 the locale is set on the
     * configuration; below that, the configuration is passed back unchanged.
     */
    public void setlocale() {
        Resources res = getResources();
        // Change locale settings in the app.
        Configuration conf = res.getConfiguration();
        Locale mylang = getLocale(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            conf.setLocale(mylang);
            res.updateConfiguration(conf,null);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                conf.setLocale(mylang);
            }
            res.updateConfiguration(conf, null);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapply the selected language
        setlocale();
    }

    /**
     * ErrorCode must be exactly the string "0", so a missing code reads as "" and takes the
     * ErrorMessage branch. On success "&Device=android" is appended, so a SectionUrl ending in
     * "?id=3" loads "?id=3&Device=android".
     */
    public void jsonparser(String result) {
        if (result != null) {
            try {
                JSONObject jsonObj = new JSONObject(result);
                String ErrorCode = jsonObj.optString("ErrorCode");
                if (ErrorCode.equals("0")) {

                    String SectionUrl = jsonObj.optString("SectionUrl");
                    String SectionName = jsonObj.optString("SectionName");
                    tcwebview.loadUrl(SectionUrl + "&Device=android");
                    tctitle.setText(SectionName);
                    wb.showprogress();

                } else {
                    String ErrorMessage = jsonObj.optString("ErrorMessage");

                    Toast.makeText(getApplicationContext(), ErrorMessage, Toast.LENGTH_LONG).show();
                }


            } catch (Exception e) {
                // Reached when a view call or parse throws. If result is not JSON at all, the
                // second parse also fails and the user is asked to try again.
                try {
                    JSONObject jsonObj = new JSONObject(result);

                    String ErrorMessage = jsonObj.optString("ErrorMessage");

                    Toast.makeText(getApplicationContext(), ErrorMessage, Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                } catch (Exception e1) {
                    Toast.makeText(getApplicationContext(), R.string.pleasetryagain, Toast.LENGTH_LONG).show();
                }

            }
        } else {
            // A null reply shows a fixed English text rather than the localized pleasetryagain
            // string.
            Toast.makeText(getApplicationContext(), "Try Again", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * ErrorCode "-2" clears the task and restarts at MainActivity, and any other number shows
     * ErrorMessage. A missing or non-numeric code such as "" makes parseInt throw, and the empty
     * catch then drops the reply without any message.
     */
    public void jsonerrorparser(String result) {
        try {
            JSONObject jsonObj = new JSONObject(result);

            String ErrorCode = jsonObj.optString("ErrorCode");
            if (Integer.parseInt(ErrorCode) == -2) {
                Intent i = new Intent(getApplicationContext(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                finish();
            } else {
                String ErrorMessage = jsonObj.optString("ErrorMessage");

                Toast.makeText(getApplicationContext(), ErrorMessage, Toast.LENGTH_LONG).show();
            }

        } catch (Exception e) {

        }


    }

    /**
     * The four clickable views get this activity as their listener with no null check, so each id
     * must exist in the termsandcond layout.
     */
    private void findViews() {
        closebut = (ImageView) findViewById(R.id.exitbut);
        r3 = (RelativeLayout) findViewById(R.id.r3);
        tctitle = (Button) findViewById(R.id.tctitle);
        tcwebview = (WebView) findViewById(R.id.tcwebview);
        tciagree = (Button) findViewById(R.id.tciagree);
        backbut = (Button) findViewById(R.id.backbutt);
        backbut.setOnClickListener(this);
        tctitle.setOnClickListener(this);
        tciagree.setOnClickListener(this);
        closebut.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Views are matched by identity against the fields set in findViews.
        if (v == tctitle) {

        } else if (v == tciagree) {

            // Without extras the tap does nothing, and any missing key reaches savelogin as null.
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                String fullname = extras.getString("fullname");
                String email = extras.getString("email");
                String pass = extras.getString("pass");
                String phone = extras.getString("phone");
                String cityid = extras.getString("cityid");
                String photourl = extras.getString("photourl");
                String nid = extras.getString("nid");
                String languagename = extras.getString("lang");
                wb.savelogin(fullname, email, phone, cityid, photourl, languagename, nid, pass);
            }
        } else if (v == closebut) {
            // Both close and back reapply the stored language before finishing.
            setlocale();
            finish();
        } else if (v == backbut) {
            setlocale();
            finish();
        }
    }


    /**
     * Success replies are routed by request type: "tc" goes to jsonparser and "signup" goes to
     * signupjsonparser.
     */
    void initVolleyCallback() {
        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType, String result) {
                if (requestType.equals("tc")) {
                    jsonparser(result);
                } else if (requestType.equals("signup")) {
                    signupjsonparser(result);

                }

            }

            @Override
            public void notifyError(String requestType, String result) {
            }

        };
    }

    /**
     * ErrorCode is parsed as an integer, so "0" and "00" both succeed. A missing code ("") throws
     * and ends in the try-again toast, and any other number shows ErrorMessage.
     */
    public void signupjsonparser(String result) {

        try {
            JSONObject jsonObj = new JSONObject(result);

            String Errorcode = jsonObj.optString("ErrorCode");
            if (Integer.parseInt(Errorcode) == 0) {

                // A missing "Data" object throws, and the outer catch then asks the user to try
                // again.
                JSONObject jsonObj1 = jsonObj.getJSONObject("Data");
                String userid = "";
                // If any field is missing, no login session is created, and the exception goes on
                // to the outer catch instead of MainActivity.
                try {
                    userid = jsonObj1.getString("UserID");
                    String fullname = jsonObj1.getString("FullName");
                    String email = jsonObj1.getString("Email");
                    String phone = jsonObj1.getString("Phone");
                    String cityid = jsonObj1.getString("CityID");
                    String cityname = jsonObj1.getString("CityName");
                    String nationalid = jsonObj1.getString("NationalID");
                    String photourl = jsonObj1.getString("PhotoUrl");
                    String token = jsonObj1.getString("Token");

                    Session.createLoginSession(userid, fullname, email, phone, cityid, cityname, nationalid, photourl, token);
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw e;
                }
                // The session is written before MainActivity starts. This intent keeps the back
                // stack, unlike the -2 path in jsonerrorparser.
                setlocale();
                Intent ii = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(ii);
                finish();

            } else {
                String errormessage = jsonObj.optString("ErrorMessage");
                Toast.makeText(getApplicationContext(), errormessage, Toast.LENGTH_LONG).show();


            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), R.string.pleasetryagain, Toast.LENGTH_LONG).show();
        }
    }
}
