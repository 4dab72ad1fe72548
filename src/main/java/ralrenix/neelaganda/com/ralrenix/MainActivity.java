/*
 * Runs the main voting screen. It binds the vote buttons and four donut gauges, then asks
 * webserviceclass for an ad image and for vote statistics. Each response comes back through the
 * IResult callback and goes to a parser chosen by request type. A drawer and a popup menu swap
 * fragments into content_frame, change the stored language, share the app or log out. The language
 * code lives in SessionManager and shared preferences, and setlocale pushes it into the resource
 * configuration, so it is re-run after language or configuration changes and before some screens
 * open. A yes or no vote is sent through savevote.
 */
package ralrenix.neelaganda.com.ralrenix;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.app.ShareCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.bumptech.glide.Glide;
import com.facebook.CallbackManager;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.google.android.material.navigation.NavigationView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.Timer;

import org.json.JSONObject;

public class MainActivity extends AppCompatActivity  implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {
    DrawerLayout drawer;
    /**
     * Time in milliseconds of the last back press that reached the exit check. It is static, so it
     * is shared by all instances of this activity and outlives a recreate.
     */
    private static long back_pressed;
    private ImageView navigationbut,exitbut,adimage;
    public webserviceclass wb;
    /**
     * Set by initVolleyCallback, which must run before webserviceclass is built, because this
     * object is handed to its constructor.
     */
    IResult mResultCallback = null;
    private Timer timer,timer2,timer3,timer4;
    private DonutProgress arcProcess,arcProcess1,arcProcess3,arcProcess4;
    private Button buttonyes,buttonno;
    private Button freevote,tittle1;
    CallbackManager callbackManager;
    SessionManager Session;
    CircleImageView imageViewprofile;
    TextView emailidhead;

    //....................Main method to load views............................//

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Views are bound first because the response parsers write into the gauges and the ad
        // image, and those fields must be set by then.
        findViews();
        callbackManager = CallbackManager.Factory.create();
        Session = new SessionManager(MainActivity.this);
        // If this ran after the webserviceclass constructor, the constructor would receive the
        // null initial value of mResultCallback.
        initVolleyCallback();
        wb = new webserviceclass(this, mResultCallback);
        wb.GetAds(Session.getLangDetails());
        // Statistics are requested with the stored token, city id and language code, and the
        // results come back through mResultCallback.
        wb.Statistics(Session.getUserDetails().get("token"),Session.getUserDetails().get("KEY_CityID"),Session.getLangDetails(),"2");



        //// ..... Fragment Navigation menu.///
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // No toolbar is passed, so the toggle only tracks drawer state; the drawer itself is
        // opened from navigationbut in onClick.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, null, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        View headerview = navigationView.getHeaderView(0);
        imageViewprofile=(CircleImageView)headerview.findViewById(R.id.imageViewprofile);
        emailidhead=(TextView)headerview.findViewById(R.id.emailidhead);
        navigationView.setNavigationItemSelectedListener(this);
        emailidhead.setText(Session.getUserDetails().get("KEY_FullName"));
        Glide.with(MainActivity.this).load(Session.getUserDetails().get("KEY_PhotoUrl")).fitCenter().placeholder(R.drawable.avatar).into(imageViewprofile);
        try {
            // This second load uses the application context inside a try, so any exception it
            // throws is swallowed.
            Glide.with(getApplicationContext()).load(Session.getUserDetails().get("KEY_PhotoUrl")).fitCenter().placeholder(R.drawable.avatar).into(imageViewprofile);
        }catch (Exception e){

        }


        // ... Reload the profile photo on every drawer event.///

        drawer.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                try {
                    Glide.with(getApplicationContext()).load(Session.getUserDetails().get("KEY_PhotoUrl")).fitCenter().placeholder(R.drawable.avatar).into(imageViewprofile);
                }catch (Exception e){

                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                try {
                    Glide.with(getApplicationContext()).load(Session.getUserDetails().get("KEY_PhotoUrl")).fitCenter().placeholder(R.drawable.avatar).into(imageViewprofile);
                }catch (Exception e){

                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                try {
                    Glide.with(getApplicationContext()).load(Session.getUserDetails().get("KEY_PhotoUrl")).fitCenter().placeholder(R.drawable.avatar).into(imageViewprofile);
                }catch (Exception e){

                }
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                try {
                    Glide.with(getApplicationContext()).load(Session.getUserDetails().get("KEY_PhotoUrl")).fitCenter().placeholder(R.drawable.avatar).into(imageViewprofile);
                }catch (Exception e){

                }
            }
        });

        // Runs after setContentView, so it affects resources looked up from this point on.
        setlocale();
    }

    public DrawerLayout loadDrawerLayout() {

        // Returns the drawer assigned in onCreate; before onCreate has run this is null.
        return drawer;
    }

    //......................Set language using bottom view
    public void openBottomSheet() {

        final View view = getLayoutInflater().inflate(R.layout.bottom_sheet, null);


        final TextView arabiclang = (TextView) view.findViewById(R.id.arabiclang);
        final TextView kulalang = (TextView) view.findViewById(R.id.kulalang);


        // A plain Dialog with the MaterialDialogSheet style, stretched to full width and pinned to
        // the bottom of the window, serves as the bottom sheet.
        final Dialog mBottomSheetDialog = new Dialog(this, R.style.MaterialDialogSheet);

        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.setCancelable(true);

        mBottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomSheetDialog.show();
        arabiclang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when the stored code differs, so picking the current language just
                // closes the sheet. getLocale maps "1" to Arabic.
                if (!Session.getLangDetails().equals("1")) {
                    Session.createLangSession("1");
                    setlocale();
                    // recreate exists from HONEYCOMB on. Older releases restart the screen by
                    // finishing it and relaunching its own intent, with both transitions set to
                    // none.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        recreate();
                    } else {
                        Intent intent1 = getIntent();
                        intent1.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        finish();

                        overridePendingTransition(0, 0);
                        startActivity(intent1);
                        overridePendingTransition(0, 0);
                    }

                }
                mBottomSheetDialog.dismiss();
            }
        });
        kulalang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same flow as the Arabic choice, but it stores "0", which getLocale maps to
                // Kurdish.
                if (!Session.getLangDetails().equals("0")) {
                    Session.createLangSession("0");
                    setlocale();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        recreate();
                    } else {
                        Intent intent1 = getIntent();
                        intent1.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        finish();

                        overridePendingTransition(0, 0);
                        startActivity(intent1);
                        overridePendingTransition(0, 0);
                    }
                }
                mBottomSheetDialog.dismiss();
            }
        });
    }


    @Override
    public void onBackPressed() {
        DrawerLayout drawer1 = (DrawerLayout) findViewById(R.id.drawer_layout);
        // An open drawer takes the first back press, and only then does the exit check run.
        if (drawer1.isDrawerOpen(GravityCompat.START)) {
            drawer1.closeDrawer(GravityCompat.START);
        } else {
            // Two presses within 2000 ms close the whole task. For example, a press at t=10000
            // stores 10000; a press at t=11500 passes because 12000 > 11500, but one at t=12500
            // only shows the toast again. On the first press back_pressed is 0, so the check
            // fails. The time is stored on every press, so each slow press restarts the window.
            if (back_pressed + 2000 > System.currentTimeMillis())
                finishAffinity();
            else Toast.makeText(getBaseContext(), "Press once again to exit",
                    Toast.LENGTH_SHORT).show();
            back_pressed = System.currentTimeMillis();
        }
    }

    // ............on navigation bar item selected Navigate fragments////

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        // Each fragment item clears the views in content_frame, replaces its content and adds the
        // transaction to the back stack, so pressing back pops it.
        if (id == R.id.profile) {
            ((LinearLayout) findViewById(R.id.content_frame)).removeAllViews();
            profile profile = new profile();
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, profile).addToBackStack(null).commit();
        } else if (id == R.id.share) {
            shareApp(getApplicationContext());
        } else if (id == R.id.langset) {

            openBottomSheet();
        } else if (id == R.id.freevote) {
            ((LinearLayout) findViewById(R.id.content_frame)).removeAllViews();
            freevotefrg freevotefrg = new freevotefrg();
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, freevotefrg).addToBackStack(null).commit();
        } else if (id == R.id.termsandcond) {
            ((LinearLayout) findViewById(R.id.content_frame)).removeAllViews();
            termsandconditionsfrg termsandconditionsfrg = new termsandconditionsfrg();
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, termsandconditionsfrg).addToBackStack(null).commit();
        } else if (id == R.id.logoutmenu) {


            // Logout only sets IsLoggedIn to false and leaves other session values stored. commit
            // writes synchronously, so the flag is saved before enterapp starts as the only
            // activity in a cleared task.
            Session.editor.putBoolean("IsLoggedIn", false);
            Session.editor.commit();
            setlocale();
            Intent intent = new Intent(getApplicationContext(), enterapp.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();

        }
        // The drawer closes after every item, including share and language, and returning true
        // marks the item as handled.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    ///........Share intent......///

    private void shareApp(Context context) {
        // Builds a store link from this app's package name and offers it as plain text through the
        // system chooser.
        ShareCompat.IntentBuilder.from(MainActivity.this).setType("text/plain").setChooserTitle("Chooser title").setText("http://play.google.com/store/apps/details?id=" + getPackageName()).startChooser();
    }



    //......Web service callback implementation..////

    void initVolleyCallback() {
        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType, String response) {
                // A "graph" response fills the gauges, an "ads" response fills the ad image, and
                // any other request type is parsed as a vote result.
                if (requestType.equals("graph")) {
                    graphjsonparser(response);
                }else if (requestType.equals("ads")) {
                    adsjsonparser(response);
                }
                else {
                    votejsonparser(response);
                }

            }

            // Errors are ignored, so a failed request leaves all views as they were.
            @Override
            public void notifyError(String requestType, String error) {

            }
        };
    }


    //......Web service response parsers..////

    public void graphjsonparser(String resp) {
        Glide.with(MainActivity.this).load(Session.getUserDetails().get("KEY_PhotoUrl")).fitCenter().placeholder(R.drawable.avatar).into(imageViewprofile);
        try {
            JSONObject jsnobject = new JSONObject(resp);
            // ErrorCode is read as text and then parsed. A missing code gives an empty string,
            // parseInt throws, the catch block prints the stack trace and no gauge changes.
            int err = Integer.parseInt(jsnobject.optString("ErrorCode"));
            if (err == 0) {
                String TotalYes = jsnobject.optString("TotalYes");
                String TotalNo = jsnobject.optString("TotalNo");
                String TotalYesCount = jsnobject.optString("TotalYesCount");
                String TotalNoCount = jsnobject.optString("TotalNoCount");
                // Both count gauges share a maximum equal to total votes. For example, 30 yes and
                // 10 no give a max of 40, so arcProcess4 shows 30 of 40 and arcProcess3 shows 10
                // of 40. arcProcess and arcProcess1 show the No and Yes percentages.
                arcProcess3.setMax(Integer.parseInt(TotalYesCount) + Integer.parseInt(TotalNoCount));
                arcProcess4.setMax(Integer.parseInt(TotalYesCount) + Integer.parseInt(TotalNoCount));
                arcProcess.setDonut_progress(TotalNo);
                arcProcess.setText(TotalNo + "%");
                arcProcess1.setDonut_progress(TotalYes);
                arcProcess1.setText(TotalYes + "%");
                arcProcess3.setDonut_progress(TotalNoCount);
                arcProcess3.setText(TotalNoCount);
                arcProcess4.setDonut_progress(TotalYesCount);
                arcProcess4.setText(TotalYesCount);
            } else {
                String err_msg = jsnobject.optString("ErrorMessage");
                Toast.makeText(getApplicationContext(), err_msg, Toast.LENGTH_LONG).show();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void adsjsonparser(String resp) {
        try {

            JSONObject jsnobject = new JSONObject(resp);
            int err = Integer.parseInt(jsnobject.optString("ErrorCode"));
            if (err == 0) {
                String data = jsnobject.optString("Data");
                // The Data value is saved in the session through createads before Glide loads it
                // into adimage. Any exception in this parser is caught without a message.
                Session.createads(data);
                Glide.with(MainActivity.this).load(data).fitCenter().placeholder(R.drawable.ads).into(adimage);
            } else {
                String err_msg = jsnobject.optString("ErrorMessage");
                Toast.makeText(getApplicationContext(), err_msg, Toast.LENGTH_LONG).show();

            }
        } catch (Exception e) {
        }
    }


    public void votejsonparser(String resp) {
        try {

            JSONObject jsnobject = new JSONObject(resp);
            int err = Integer.parseInt(jsnobject.optString("ErrorCode"));
            if (err == 0) {
                String err_msg = jsnobject.optString("ErrorMessage");
                Toast.makeText(getApplicationContext(), err_msg, Toast.LENGTH_LONG).show();
                // On success the server message is shown, then statistics are requested with the
                // same arguments as in onCreate so the gauges refresh.
                wb.Statistics(Session.getUserDetails().get("token"),Session.getUserDetails().get("KEY_CityID"),Session.getLangDetails(),"2");

            } else {
                String err_msg = jsnobject.optString("ErrorMessage");
                Toast.makeText(getApplicationContext(), err_msg, Toast.LENGTH_LONG).show();

            }
        } catch (Exception e) {
            // Bad JSON or a non-numeric ErrorCode ends here and shows the generic try-again
            // message.
            Toast.makeText(getApplicationContext(), R.string.pleasetryagain, Toast.LENGTH_LONG).show();
        }
    }



    //.............find views..////
    private void findViews() {
        // Must run after setContentView. The activity is the click listener for all five controls,
        // and onClick tells them apart by identity.
        navigationbut = (ImageView) findViewById(R.id.navigationbut);
        exitbut = (ImageView) findViewById(R.id.exitbut);
        arcProcess = (DonutProgress) findViewById(R.id.arc_process);
        arcProcess1 = (DonutProgress) findViewById(R.id.arc_process1);
        arcProcess3 = (DonutProgress) findViewById(R.id.arc_process3);
        arcProcess4 = (DonutProgress) findViewById(R.id.arc_process4);
        adimage=(ImageView) findViewById(R.id.ads);
        buttonyes = (Button) findViewById(R.id.buttonyes);
        buttonno = (Button) findViewById(R.id.buttonno);
        freevote = (Button) findViewById(R.id.freevote);


        navigationbut.setOnClickListener(this);
        exitbut.setOnClickListener(this);
        buttonyes.setOnClickListener(this);
        buttonno.setOnClickListener(this);
        freevote.setOnClickListener(this);


    }

    //......App language helper method...////

    public Locale getLocale(Context context) {

        // Reads "lang" from the EassetsPref preferences and defaults to "1", which is Arabic. Any
        // other stored value is used as the language code itself; for example, "en" gives
        // Locale("en").
        String langcode = context.getSharedPreferences("EassetsPref", Context.MODE_PRIVATE).getString("lang", "1");
        String code;
        switch (langcode) {
            case "0":

                code = "ku"; // Kurdish
                break;
            case "1":

                code = "ar"; // Arabic
                break;
            default:
                code = langcode;
        }
        return new Locale(code);
    }


    public void setlocale() {

        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();
        Locale locale = getLocale(this);
        // From N on, the first locale in the list is compared; older releases compare the single
        // locale field. updateConfiguration runs only when the locale differs, so repeated calls
        // change nothing once it is applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (!configuration.getLocales().get(0).equals(locale)) {
                configuration.setLocale(locale);
                resources.updateConfiguration(configuration, null);
            }
        } else {
            if (!configuration.locale.equals(locale)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    configuration.setLocale(locale);
                }
                resources.updateConfiguration(configuration, null);
            }
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // reapply the chosen app language after a configuration change
        super.onConfigurationChanged(newConfig);
        setlocale();
    }

    //......On click events....//

    @Override
    public void onClick(View view) {

        if (view == freevote) {
            // Applies the stored language, then swaps listactivity into content_frame on the back
            // stack.
            setlocale();
            ((LinearLayout) findViewById(R.id.content_frame)).removeAllViews();
            listactivity listactivity = new listactivity();
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, listactivity).addToBackStack(null).commit();
        } else if (view == navigationbut) {
            drawer.openDrawer(GravityCompat.START);
        } else if (view == exitbut) {

            PopupMenu popup = new PopupMenu(exitbut.getContext(), exitbut);
            popup.getMenuInflater().inflate(R.menu.main, popup.getMenu());

            // force the popup menu to show its icons
            try {
                // Looks up the mPopup field of PopupMenu by reflection and calls
                // setForceShowIcon(true) on the object it holds. If the field or method can't be
                // reached, the exception is printed and the menu shows without icons.
                Field[] fields = popup.getClass().getDeclaredFields();
                for (Field field : fields) {
                    if ("mPopup".equals(field.getName())) {
                        field.setAccessible(true);
                        Object menuPopupHelper = field.get(popup);
                        Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                        Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
                        setForceIcons.invoke(menuPopupHelper, true);
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                public boolean onMenuItemClick(MenuItem item) {
                    // callid opens the number dialog, termsid opens the terms activity and
                    // emailsetting opens a mail chooser with the recipient set and an empty
                    // subject and body. Every item returns true, marking it as handled.
                    if (item.getItemId() == (R.id.callid)) {
                        alertdialog();
                    } else if (item.getItemId() == (R.id.termsid)) {
                        setlocale();
                        Intent intent = new Intent(getApplicationContext(), termsandconditions.class);
                        startActivity(intent);
                    } else if (item.getItemId() == (R.id.emailsetting)) {
                        setlocale();
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"info@contact.example"});
                        intent.putExtra(Intent.EXTRA_SUBJECT, "");
                        intent.putExtra(Intent.EXTRA_TEXT, "");
                        // The message/rfc822 type makes the chooser list apps that send email.
                        intent.setType("message/rfc822");
                        startActivity(Intent.createChooser(intent, "Choose an  client :"));
                    }
                    return true;
                }
            });

            popup.show();
        }
        // This is a separate if chain, so it is checked after the branches above, and only the two
        // vote buttons match it.
        if (view == buttonyes) {
            // Yes and no send the same call, differing only in the fourth argument: "1" for yes
            // and "2" for no.
            wb.savevote(Session.getUserDetails().get("KEY_UserID"),Session.getUserDetails().get("KEY_CityID"),"","1","2",Session.getLangDetails());
        } else if (view == buttonno) {
            wb.savevote(Session.getUserDetails().get("KEY_UserID"),Session.getUserDetails().get("KEY_CityID"),"","2","2",Session.getLangDetails());
        }
    }

    //.....Call option alert dialog ....//

    public void alertdialog() {
        // The dialog is not cancelable, so the agree button, which cancels it, is the only way to
        // close it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("");
        builder.setMessage("00440000000000")
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.agree), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }
}
