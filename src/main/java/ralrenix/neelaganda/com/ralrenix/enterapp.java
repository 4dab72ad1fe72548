/*
 * Entry screen that applies the stored language, lets the user switch between two languages,
 * requests the phone-state permission, loads an advertisement image, and sends the user to the
 * Login or freevote screen. In onCreate the locale is set after the layout is inflated, then views
 * are bound, the permission is requested, and the result callback is built before webserviceclass
 * is given it. The ads reply comes back through that callback, which parses the JSON and passes
 * the image address to Glide. A language change is written through SessionManager, then the
 * activity is recreated so it is rebuilt under the new locale.
 */
package ralrenix.neelaganda.com.ralrenix;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;

import org.json.JSONObject;

public class enterapp extends AppCompatActivity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener {
    private TextView heading1;
    private TextView heading2;
    private TextView heading3;
    private TextView heading4;
    private TextView heading5;
    private Button loginbut,socilabutt;
    Button menubutt;
    private ImageView imageView9;
    private ImageView imageView3;
    private ImageView ads;
    private LinearLayout linearLayout3;
    private Button freevote;
    private SegmentedGroup langseg;
    private RadioButton arabiclang;
    private RadioButton kulalang;
    PrefUtil prf;
    /**
     * Stays null until initVolleyCallback assigns it; webserviceclass receives whatever value this
     * field holds when wb is constructed.
     */
    IResult mResultCallback = null;
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    /**
     * Limits the repeat permission request to one per activity instance. A recreated activity is a
     * new instance, so the flag starts false again.
     */
    boolean askedagain = false;


    SessionManager Session;
    public webserviceclass wb;
    @Override
    protected void onCreate(Bundle save) {
        super.onCreate(save);
        // requestWindowFeature must run before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.enterapp);
        setlocale();
        findViews();
        allowpermission();
        initVolleyCallback();
        // Java passes the current reference, so initVolleyCallback must run first. A later
        // assignment to mResultCallback would not reach wb.
        wb = new webserviceclass(enterapp.this, mResultCallback);
        langseg=(SegmentedGroup)findViewById(R.id.langseg);
        langseg.setOnCheckedChangeListener(this);
        // Session must exist before the check calls below, because check fires onCheckedChanged,
        // which reads Session.
        Session = new SessionManager(this);
        // Any stored value other than "1" selects the second button. Because the stored value
        // already matches, onCheckedChanged finds nothing to change and does not recreate.
        if (Session.getLangDetails().equals("1")) {
            langseg.check(R.id.arabiclang);
        } else {
            langseg.check(R.id.kulalang);
        }
        // The reply arrives in notifySuccess with the request type "ads".
        wb.GetAds(Session.getLangDetails());
        menubutt=(Button)findViewById(R.id.menubut) ;
        menubutt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PopupMenu popup = new PopupMenu(menubutt.getContext(),menubutt);
                popup.getMenuInflater().inflate(R.menu.main, popup.getMenu());
                // Force the popup menu to show its icons via reflection
                try {
                    // Looks for PopupMenu's private field mPopup and calls setForceShowIcon(true)
                    // on the object it holds. If there is no such field the loop ends quietly. If
                    // reflection fails, the exception is printed and the menu shows without icons.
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
                }catch (Exception e){
                    e.printStackTrace();
                }
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        // Any other item matches no branch but still returns true, so the click
                        // counts as handled.
                        if (item.getItemId() == R.id.callid) {
                            alertdialog();
                        }else if (item.getItemId() == R.id.termsid) {
                            // Reapplies the stored locale to the app resources before the terms
                            // screen starts, so that screen resolves its strings in the chosen
                            // language.
                            setlocale();
                            Intent intent=new Intent(getApplicationContext(),termsandconditions.class);
                            startActivity(intent);

                        }else if (item.getItemId() == R.id.emailsetting) {

                            Intent email = new Intent(Intent.ACTION_SEND);
                                email.putExtra(Intent.EXTRA_EMAIL, new String[] {"info@company.example"});
                                    email.putExtra(Intent.EXTRA_SUBJECT, "");
                                    email.putExtra(Intent.EXTRA_TEXT, "");

                            //need this to prompts email client only
                                    email.setType("message/rfc822");

                                    // createChooser always shows a picker, even when the user has
                                    // a default app for this type.
                                    startActivity(Intent.createChooser(email, "Choose an  client :"));

                                }
                        return true;
                    }
                });

                popup.show();
            }
        });

    }
    public void alertdialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("");
        // Because the dialog cannot be cancelled, back or an outside tap won't close it; only the
        // positive button does.
        builder.setMessage("00440000000000")
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.agree), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }
    private void findViews() {

        imageView9 = (ImageView) findViewById( R.id.imageView9 );
        heading1 = (TextView) findViewById( R.id.heading1 );
        imageView3 = (ImageView) findViewById( R.id.imageView3 );
        heading2 = (TextView) findViewById( R.id.heading2 );
        heading3 = (TextView) findViewById( R.id.heading3 );
        linearLayout3 = (LinearLayout) findViewById( R.id.linearLayout3 );
        socilabutt = (Button) findViewById( R.id.socilabutt);
        loginbut = (Button) findViewById( R.id.loginbut );
        ads = (ImageView) findViewById(R.id.ads );
        heading4 = (TextView) findViewById( R.id.heading4 );
        heading5 = (TextView) findViewById( R.id.heading5 );
        freevote = (Button) findViewById( R.id.freevote );
        langseg = (SegmentedGroup) findViewById( R.id.langseg );
        arabiclang = (RadioButton) findViewById( R.id.arabiclang );
        kulalang = (RadioButton) findViewById( R.id.kulalang );
        socilabutt.setOnClickListener( this );
        loginbut.setOnClickListener( this );
        freevote.setOnClickListener( this );
        // The two radio buttons also send clicks to onClick, but no branch there matches them, so
        // language changes are handled only in onCheckedChanged.
        arabiclang.setOnClickListener( this );
        kulalang.setOnClickListener( this );
    }

    public void onClick(View v) {

        // Each branch reapplies the locale, starts the next screen and finishes this one, so back
        // does not return here. socilabutt and loginbut both open Login.
        if (v == socilabutt){
            setlocale();
            Intent intent=new Intent(getApplicationContext(),Login.class);
            startActivity(intent);
            finish();

        } else if (v == loginbut){
            setlocale();
            Intent intent=new Intent(getApplicationContext(),Login.class);
            startActivity(intent);
            finish();
        }else if (v == freevote){
            setlocale();
            Intent intent=new Intent(getApplicationContext(),freevote.class);
            startActivity(intent);
            finish();
        }
        }


    public Locale getLocale(Context context) {
        // Reads the same file and key that SessionManager uses. "0" gives ku, "1" gives ar, and
        // any other string becomes the language tag as is, for example "en" gives Locale("en").
        String langId = context.getSharedPreferences( "EassetsPref", MODE_PRIVATE ).getString( SessionManager.KEY_LANG, "1" );
        switch (langId) {
            case "0":
                return new Locale( "ku" );
            case "1":
                return new Locale( "ar" );
        }
        return new Locale( langId );
    }
                    public void setlocale() {

                        // Changes the shared Resources configuration in place and does not create
                        // a new context.
                        Resources res = getResources();
                        Configuration conf = res.getConfiguration();

                        Locale newLocale = getLocale( this );
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            conf.setLocale( newLocale );
                            res.updateConfiguration( conf, null );
                        } else {
                            // Configuration.setLocale exists only from API 17, hence this guard.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                conf.setLocale( newLocale );
                            }
                            res.updateConfiguration( conf, null );
                        }
                    }

public void allowpermission() {
    // Requests the permission only when it is not granted and no rationale should be shown. On a
    // first launch, with no grant and no rationale, the request is made; once a rationale is due,
    // this returns without asking.
    if (ActivityCompat.checkSelfPermission( this,
            Manifest.permission.READ_PHONE_STATE)
            != PackageManager.PERMISSION_GRANTED &&
            !ActivityCompat.shouldShowRequestPermissionRationale( this, Manifest.permission.READ_PHONE_STATE)) {
        ActivityCompat.requestPermissions( this, new String[]{Manifest.permission.READ_PHONE_STATE},
                REQUEST_ID_MULTIPLE_PERMISSIONS);
    }
}


    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // When a configuration change reaches this activity, the stored locale is applied again
        // over the new configuration.
        super.onConfigurationChanged( newConfig );
        setlocale();
    }
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.arabiclang) {
                // The guard prevents a loop. recreate runs onCreate again, whose check call fires
                // this handler, but the stored value now matches, so no second recreate happens.
                if (!Session.getLangDetails().equals( "1" )) {
                    Session.createLangSession( "1" );
                    langseg.check( R.id.arabiclang);
                    setlocale();
                    // recreate exists from API 11. Older versions restart the same intent, and the
                    // overridePendingTransition(0, 0) calls around finish and start suppress the
                    // transition animations.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {


                        recreate();

                    } else {
                        Intent intent = getIntent();
                        intent.addFlags( Intent.FLAG_ACTIVITY_NO_ANIMATION );
                        finish();

                        overridePendingTransition( 0, 0 );
                        startActivity( intent );
                        overridePendingTransition( 0, 0 );
                    }

                }
        } else if (checkedId == R.id.kulalang) {
                if (!Session.getLangDetails().equals( "0" )) {
                    Session.createLangSession( "0" );
                    langseg.check( R.id.kulalang);
                    setlocale();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {


                        recreate();

                    } else {
                        Intent intent = getIntent();
                        intent.addFlags( Intent.FLAG_ACTIVITY_NO_ANIMATION );
                        finish();

                        overridePendingTransition( 0, 0 );
                        startActivity( intent );
                        overridePendingTransition( 0, 0 );
                    }

                }
        }
    }
@Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // Results for any other request code are ignored.
        if(requestCode != REQUEST_ID_MULTIPLE_PERMISSIONS) return;
        // A grant needs no action; the permission is only checked here.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {


                } else {
                        // On denial the request is tried again once, and allowpermission skips it
                        // when a rationale should now be shown. A denial for good comes back at
                        // once, so asking again each time would never end.
                        if (!askedagain) {
                            askedagain = true;
                            allowpermission();
                        }
                        // The toast appears after every denial, including the one that follows the
                        // repeat request.
                        Toast.makeText(this, "Enable the Permission to Access ", Toast.LENGTH_SHORT).show();
                    }
                }

    void initVolleyCallback(){
        mResultCallback = new IResult() {
            @Override
            public void notifySuccess(String requestType,String response) {
                // Only the "ads" reply is handled; other request types and all errors are dropped
                // without notice.
                if (requestType.equals("ads")) {
                    adsjsonparser(response);

                }


            }

            @Override
            public void notifyError(String requestType, String error) {

            }
        };
    }

public void adsjsonparser(String json){
    try {
        JSONObject jsonObject = new JSONObject(json);
        // optString returns an empty string for a missing ErrorCode, so parseInt throws, and the
        // catch below leaves the ad view as it was. The same happens for malformed JSON.
        if (Integer.parseInt(jsonObject.optString("ErrorCode")) == 0) {
            String member = jsonObject.optString("Data");

            // Data is passed to Glide as the image address, and the ads drawable shows while it
            // loads.
            Glide.with(enterapp.this)
                    .load(member)
                    .fitCenter()
                    .placeholder(R.drawable.ads)
                    .into(ads);
        } else {
            // A nonzero ErrorCode shows the server's ErrorMessage instead of loading an image.
            Toast.makeText(enterapp.this, jsonObject.optString("ErrorMessage"), Toast.LENGTH_LONG).show();


        }
    }catch (Exception e){

    }
}
    }
