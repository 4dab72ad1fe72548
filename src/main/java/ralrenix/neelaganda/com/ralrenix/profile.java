/*
 * Shows the signed-in user's profile in a Fragment and lets the user edit it, change the password
 * or log out. The fields and photo come from SessionManager's user details, and the city spinner
 * is filled by a webserviceclass request whose reply comes back through the IResult callback. That
 * callback sends "city" replies to cityjsonparser and "Update" replies to jsonparser. The
 * spinner's chosen city ID is kept in countryval, which the update request later sends. The
 * password dialog calls the five-argument PostData, which shows mProgressHUD and posts JSON
 * through Volley; its listeners dismiss the HUD. getLocale and setlocale apply the language stored
 * in SharedPreferences before going home and after every configuration change.
 */
package ralrenix.neelaganda.com.ralrenix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputType;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

 public class profile extends Fragment implements View.OnClickListener {
    private ImageView homeid;
    private ImageView backbutt;
    private RelativeLayout rl;
    public webserviceclass wb;
    private ImageView textView1;
    private ImageView closeimage;
    Dialog dialog_change;
    /**
     * Created and shown only by the five-argument PostData; the response listeners of PostData,
     * PostData1 and the login PostData all call dismiss on it.
     */
    KProgressHUD mProgressHUD;
    BitmapDrawable ob;
    Uri photoUri;
    private Button changepasswordid, uploadimage, logoutid;
    /**
     * Set to false once a cropped image has been received in onActivityResult.
     */
    Boolean donecapture = true;
    Spinner tctitle;
    /**
     * Holds the Base64 text of the last cropped photo after it is scaled to 200x200 and
     * JPEG-encoded.
     */
    String attachedFile = "";
    /**
     * Backs the city spinner adapter; cityjsonparser clears and refills it, and entry 0 is always
     * the blank placeholder.
     */
    public ArrayList<SpinnerModel> CustomListViewValuesArr = new ArrayList<SpinnerModel>();
    public ArrayList<SpinnerModel> CustomListViewValuesArrsection = new ArrayList<SpinnerModel>();
    private static int REQUEST_CROP_PICTURE = 2;
    private static final int PICK_FROM_FILE = 3;
    CustomAdapterprofilevote adapter;
    /**
     * City ID of the spinner's current selection, sent as the city by updateprofile; it is ""
     * while the blank entry is selected.
     */
    String countryval = "";
    private EditText Profilename, emailname, Profiledetails, Profiledetails1;
    private RelativeLayout linearLayout;
    SessionManager Session;

    /**
     * Must be assigned by initVolleyCallback before webserviceclass is built, because the
     * constructor receives the value the field holds at that moment.
     */
    IResult mResultCallback = null;
    RequestQueue requestQueue11 = MyApplication.getInstance().getRequestQueue();
    RequestQueue requestQueue1 = MyApplication.getInstance().getRequestQueue();
    RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();


       @Override
       public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {

           View rootView = inflater.inflate(R.layout.profile, container, false);
           // Thread.setDefaultUncaughtExceptionHandler is process-wide: it covers every thread
           // without its own handler, and each new view creation replaces it again.
           Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(getActivity(), "Error Page"));
           Session = new SessionManager(getActivity());
           // Runs before the webserviceclass constructor below. With the order reversed, wb would
           // be built with a null callback.
           initVolleyCallback();
           wb = new webserviceclass(getActivity(), mResultCallback);
           tctitle = (Spinner) rootView.findViewById(R.id.spinnercity);
           rl = (RelativeLayout) rootView.findViewById(R.id.rl12);
           homeid = (ImageView) rootView.findViewById(R.id.homeid);
           backbutt = (ImageView) rootView.findViewById(R.id.backbutt);
           textView1 = (ImageView) rootView.findViewById(R.id.textView1);
           closeimage = (ImageView) rootView.findViewById(R.id.closeimage);

           // An empty click listener still makes the layout clickable, so taps on it are consumed
           // here instead of reaching views behind it.
           rl.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {

               }
           });

           homeid.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                 // The stored language is applied to the resources first, so the restarted
                 // MainActivity loads its strings in that language.
                 setlocale();
                   Intent intent=new Intent(getActivity(),MainActivity.class);
                   // NEW_TASK together with CLEAR_TASK removes the existing task, making
                   // MainActivity its only root; finish then closes the current host.
                   startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                   getActivity().finish();
               }
           });
           backbutt.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                   ((MainActivity) getActivity()).loadDrawerLayout().openDrawer(Gravity.START);

               }
           });
           Profilename = (EditText) rootView.findViewById(R.id.Profilename);
           emailname =(EditText) rootView.findViewById(R.id.emailname);
           Profiledetails = (EditText) rootView.findViewById(R.id.Profiledetails);
           Profiledetails1 = (EditText) rootView.findViewById(R.id.Profiledetails1);
           linearLayout = (RelativeLayout) rootView.findViewById(R.id.linearLayout);
           changepasswordid = (Button) rootView.findViewById(R.id.changepasswordid);
           uploadimage = (Button) rootView.findViewById(R.id.uploadimage);
           logoutid = (Button) rootView.findViewById(R.id.logoutid);
           // Loads the stored photo URL into the round image view. The logindr drawable is shown
           // until the load completes.
           Glide.with(getActivity())
                   .load(Session.getUserDetails().get("KEY_PhotoUrl"))
                   .placeholder(ContextCompat.getDrawable(getActivity(), R.drawable.logindr))
                   .into(textView1);
           Glide.with(getActivity())
                   .load(Session.getUserDetails().get("KEY_PhotoUrl"))
                   .placeholder(ContextCompat.getDrawable(getActivity(), R.drawable.logindr))
                   .into(textView1);

           // Each field is prefilled from a different key of the session map; a missing key yields
           // null, which setText shows as empty.
           Profilename.setText(Session.getUserDetails().get("KEY_FullName"));
           emailname.setText(Session.getUserDetails().get("email"));
           Profiledetails.setText(Session.getUserDetails().get("KEY_NationalID"));
           // The national ID is shown read-only, yet its text is still read and sent as the
           // details argument of updateprofile.
           Profiledetails.setEnabled(false);
           Profiledetails1.setText(Session.getUserDetails().get("KEY_phone"));

           changepasswordid.setOnClickListener(this);
           logoutid.setOnClickListener(this);
           uploadimage.setOnClickListener(this);

           // Requests the city list for the stored language. The reply reaches cityjsonparser,
           // which calls notifyDataSetChanged on adapter, so adapter must already exist by then.
           wb.getcity(Session.getLangDetails());

           // Text handed to the spinner adapter, used for the prompt shown to the user.
           String please = getResources().getString(R.string.Pleaseselectcity);

           Glide.with(getActivity())
                   .load(Session.getUserDetails().get("KEY_PhotoUrl"))
                   .placeholder(ContextCompat.getDrawable(getActivity(), R.drawable.logindr))
                   .into(textView1);

           LayoutInflater mInflater = getLayoutInflater();
           // A back-style action bar view is inflated with a null parent, so its layout params
           // come from mLayoutParams rather than a container.
           LinearLayout mCustomView = (LinearLayout) mInflater.inflate(R.layout.back_action_bar, null);
           ActionBar.LayoutParams mLayoutParams = new ActionBar.LayoutParams(
                   ActionBar.LayoutParams.MATCH_PARENT,
                   ActionBar.LayoutParams.MATCH_PARENT,
                   Gravity.LEFT);
           ImageView drawerImage = (ImageView) mCustomView.findViewById(R.id.drawer_imageview);
           drawerImage.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {

               }
           });




           ImageView drawerDoneImage = (ImageView) mCustomView.findViewById(R.id.drawer_imageview_done);
           drawerDoneImage.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {

                   Session.isLoggedIn();
               }
           });

           Resources res = getResources();
           // The adapter receives CustomListViewValuesArr. cityjsonparser later refills that list
           // and calls notifyDataSetChanged to redraw the spinner.
           adapter = new CustomAdapterprofilevote(getActivity(), R.layout.spinner_rows, CustomListViewValuesArr, res,please);
           tctitle.setAdapter(adapter);
           tctitle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener

                   () {
               @Override
               public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                   // Position 0 is the blank SpinnerModel whose ID is "", so choosing it resets
                   // countryval to "".
                   SpinnerModel city = (SpinnerModel) parent.getItemAtPosition(position);
                   countryval = city.getCityID();
               }

               @Override
               public void onNothingSelected(AdapterView<?> parent) {

               }

           });
           return rootView;
       }
    // ----------Call backs from the Volley Library--------------
     void initVolleyCallback() {
         // Replies are routed by tag: "city" and "Update" have parsers, and any other tag is
         // ignored. notifyError is empty, so a failed request shows nothing to the user.
         mResultCallback = new IResult() {
             @Override
             public void notifySuccess(String tag, String response) {
                 if (tag.equals("city")) {
                     cityjsonparser(response);

                 } else if (tag.equals("Update")) {
                     jsonparser(response);
                 }
             }

             @Override
             public void notifyError(String requestType, String error) {

             }
         };
     }

    /**
     * Both branches toast ErrorMessage, so success and failure differ only in the message text. If
     * ErrorCode is missing, optString gives "", Integer.parseInt throws NumberFormatException, and
     * the empty catch leaves the user with no toast.
     */
    public void jsonparser(String result) {
        try {
            JSONObject jsonObj = new JSONObject(result);
            String ErrorCode = jsonObj.optString("ErrorCode");

            if (Integer.parseInt(ErrorCode) == 0) {
                String ErrorMessage = jsonObj.optString("ErrorMessage");
                Toast.makeText(getActivity(), ErrorMessage, Toast.LENGTH_LONG).show();

            } else {
                String ErrorMessage = jsonObj.optString("ErrorMessage");
                Toast.makeText(getActivity(), ErrorMessage, Toast.LENGTH_LONG).show();
            }


        } catch (final Exception e) {


        }

    }
     /**
      * Rebuilds the city list from a reply like {"ErrorCode":"0","Data":[...]}. A Data array of
      * two cities gives a list of three entries: index 0 blank, indexes 1 and 2 the cities. The
      * session's KEY_CityID is then selected. A non-"0" code toasts ErrorMessage instead.
      */
     public void cityjsonparser(String result){

        if (result != null) {
            try {

                JSONObject jsonObj = new JSONObject(result);
                String ErrorCode = jsonObj.optString("ErrorCode");
                // ErrorCode is compared as text here, not parsed as in jsonparser, so a
                // non-numeric code simply falls to the else branch.
                if (ErrorCode.equals("0")) {
                    JSONArray cities = jsonObj.getJSONArray("Data");
                    // A recreated view asks again, so the list starts over each time.
                    CustomListViewValuesArr.clear();
                    // index -1 adds an empty first entry before the cities
                    for(int i = -1; i < cities.length(); i++) {

                        SpinnerModel city;

                        if(i == -1) {
                            city = new SpinnerModel();
                            city.setCityName("");
                            city.setCityID("");
                            CustomListViewValuesArr.add(city);
                        }
                        else
                        {
                            JSONObject tempobj = cities.getJSONObject(i);
                            // getString throws if CityName or CityID is missing. The catch below
                            // then tries to toast ErrorMessage, and the list stays partly filled.
                            String cityname = tempobj.getString("CityName");
                            String cityid = tempobj.getString("CityID");

                            city = new SpinnerModel();
                            city.setCityName(cityname);
                            city.setCityID(cityid);
                            CustomListViewValuesArr.add(city);
                        }
                    }
                    adapter.notifyDataSetChanged();

                    // The stored KEY_CityID is looked up among the city IDs, and its position is
                    // selected. An ID that is not in the list leaves the blank entry selected.
                    String usercity = Session.getUserDetails().get("KEY_CityID");
                    // The loop does not stop at a match, so if an ID repeats, the last matching
                    // position is selected. A null usercity matches nothing, because equals(null)
                    // is false.
                    for (int i = 0; i < CustomListViewValuesArr.size(); i++) {
                        if (CustomListViewValuesArr.get(i).getCityID().equals(usercity)) {
                            tctitle.setSelection(i);
                        }
                    }
                } else {
                    String ErrorMessage = jsonObj.optString("ErrorMessage");
                    Toast.makeText(getActivity(), ErrorMessage, Toast.LENGTH_LONG).show();
                }

            } catch (final Exception e) {
                // Retries the parse only to show ErrorMessage. If the reply is not JSON at all,
                // this parse throws too and the inner catch drops the error without a message.
                try {
                    JSONObject jsonObj = new JSONObject(result);
                    String ErrorMessage = jsonObj.optString("ErrorMessage");
                    Toast.makeText(getActivity(), ErrorMessage, Toast.LENGTH_LONG).show();
                    e.printStackTrace();

                }catch (Exception e1){

                }

            }
        } else {
            // Reached when the callback delivers a null reply; a fixed text is shown.
            Toast.makeText(getActivity(), "Try Again", Toast.LENGTH_LONG).show();
        }

    }
    /**
     * Buttons are told apart by reference against the fields assigned in onCreateView. Any other
     * view that uses this listener does nothing.
     */
    @Override
    public void onClick(View v) {


        if (v == changepasswordid) {

            showalert();
        } else if (v == logoutid) {


            // Session data is cleared before Login starts, and the host activity is finished, so
            // Back does not return to the profile.
            Session.logoutUser();
            Intent mainIntent = new Intent(getActivity(), Login.class);
            startActivity(mainIntent);
            getActivity().finish();
        } else if (v == uploadimage) {
            // Reads the current field text, so unsaved edits are what gets sent.
            String name = Profilename.getText().toString();
            String email = emailname.getText().toString();

            String details = Profiledetails.getText().toString();
            String phone = Profiledetails1.getText().toString();
            try {


                // Argument order: email, name, user ID, phone, city ID from the spinner, token,
                // language, national ID. The result arrives later through the "Update" tag in
                // jsonparser.
                wb.updateprofile(email, name, Session.getUserDetails().get("KEY_UserID"), phone, countryval, Session.getUserDetails().get("token"),Session.getLangDetails(),details);


            } catch (Exception e) {
                // Only an exception thrown while calling updateprofile ends up here, and it is
                // reported as missing required fields.
                e.printStackTrace();

                String please = getResources().getString(R.string.RequiredFields);
                Toast.makeText(getActivity(), please, Toast.LENGTH_LONG).show();

            }
        }
    }


    /**
     * Builds the writer-update JSON by string concatenation, with JSONObject.quote escaping each
     * value. ImageType is always ".jpg" and Lang is always "1". The request is asynchronous:
     * responseString[0] is still unset when the method returns, so callers get null and the
     * listener handles the reply.
     */
    public String PostData1(String email, String phone, String name, String image, String UserID) {


        final String[] responseString = new String[1];
        String jsondata = "{\n" +
                "\"Email\":"+ JSONObject.quote(email) + ",\n" +
                "\"FullName\":"+ JSONObject.quote(name) + ",\n" +
                "\"Phone\":"+ JSONObject.quote(phone) + ",\n" +
                "\"WriterID\":"+ JSONObject.quote(UserID) + ",\n" +
                "\"Images\":"+ JSONObject.quote(image) + ",\n" +
                "\"ImageType\":\".jpg\",\n" +
                "\"Lang\":\"1\",\n" +
                "\"Token\":"+ JSONObject.quote(Session.getUserDetails().get("token")) + ",\n" +
                "\"UserName\":"+ JSONObject.quote(Session.getUserDetails().get("name")) + "\n" +
                "}";

        try {

            // A new RequestQueue is created for each call instead of using the application queue
            // that PostData uses.
            RequestQueue rq = Volley.newRequestQueue(MyApplication.getAppContext());
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.service.example/api/Writers/Update",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            responseString[0] = response;
                            mProgressHUD.dismiss();
                            if (response != null) {
                                try {


                                    JSONObject jsonObj = new JSONObject(response);
                                    String ErrorCode = jsonObj.optString("ErrorCode");

                                    String ErrorMessage = jsonObj.optString("ErrorMessage");
                                    // On code "0" the user sees the message, is logged out and is
                                    // sent to Login, so new details take effect only after signing
                                    // in again.
                                    if (ErrorCode.equals("0")) {
                                        Toast.makeText(getActivity(), ErrorMessage, Toast.LENGTH_LONG).show();
                                        Session.logoutUser();
                                        Intent i = new Intent(getActivity(), Login.class);
                                        startActivity(i);

                                        getActivity().finish();

                                    } else {

                                        Toast.makeText(getActivity(), ErrorMessage, Toast.LENGTH_LONG).show();
                                    }



                                }catch (final Exception e) {

                                    try {
                                        JSONObject jsonObj = new JSONObject(response);
                                        String ErrorMessage = jsonObj.optString("ErrorMessage");
                                        Toast.makeText(getActivity(), ErrorMessage, Toast.LENGTH_LONG).show();
                                        e.printStackTrace();

                                    }catch (Exception e1){


                                    }

                                }
                            }
                            // Runs after the parse attempt for every delivered reply, including
                            // ones that fail to parse.
                            Log.i("VOLLEY", response);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.e("VOLLEY", error.toString());

                            String please = getResources().getString(R.string.pleasetryagain);
                            Toast.makeText(getActivity(), please, Toast.LENGTH_LONG).show();

                        }
                    }


            ) {
                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }
                @Override
                public byte[] getBody() throws AuthFailureError {
                    try {
                        // jsondata is always a built string here, so the body is its UTF-8 bytes.
                        return jsondata == null ? null : jsondata.getBytes("utf-8");
                    } catch (UnsupportedEncodingException uee) {
                        VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", jsondata, "utf-8");
                        return null;
                    }
                }
            };
            rq.add(stringRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseString[0];
    }

    /**
     * Builds a dialog with one text field inside a vertical layout. The positive button, labelled
     * with the uploadimageval string, sends the typed password through PostData for the session's
     * user ID, token and language. Cancel only closes the dialog.
     */
    public void showalert(){

        final String cancel = getResources().getString(R.string.Cancel);
        final String ChangePassword = getResources().getString(R.string.ChangePassword);
        final String pass = getResources().getString(R.string.password);
        final String upload= getResources().getString(R.string.uploadimageval);

        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setTitle(ChangePassword);

        final EditText password = new EditText(getActivity());
        password.setHint(pass);
        password.setInputType(InputType.TYPE_CLASS_TEXT);
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        // Converts 5 dp to pixels. At density 2.0 this gives 10 px; the cast truncates, so at
        // density 1.5 it gives 7 px.
        int padding = (int) (5 * (getActivity().getResources().getDisplayMetrics().density));
        layout.setPadding(padding, padding, 0, padding);
        layout.addView(password);
        alert.setView(layout);

        alert.setPositiveButton(upload,
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {

                        HashMap<String, String> user = Session.getUserDetails();

                        // The name argument is passed as "", and the JSON body built by PostData
                        // does not include it.
                        PostData(user.get("KEY_UserID"), "", password.getText().toString(), user.get("token"), Session.getLangDetails());


                    }

                });

        alert.setNegativeButton(cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int whichButton) {
                        // Canceled.
                    }
                });


        alert.show();

    }


    /**
     * Posts a change-password request. The spinner HUD is shown first with setCancellable(false),
     * so it stays on screen until one of the listeners below dismisses it. The return value is the
     * still-empty responseString[0], because the reply arrives later.
     */
    public String PostData(String user, String name, String pass, String token, String lang) {

         mProgressHUD = KProgressHUD.create(getActivity())
                 .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                 .setLabel("Loading")
                 .setCancellable(false)
                 .setAnimationSpeed(2)
                 .setDimAmount(0.5f);
         mProgressHUD.show();

        final String[] responseString = new String[1];
        String jsondata = "{\n" +
                "\"UserID\":"+ JSONObject.quote(user) + ",\n" +
                "\"Lang\":"+ JSONObject.quote(lang) + ",\n" +
                "\"Password\":"+ JSONObject.quote(pass) + ",\n" +
                "\"Token\":"+ JSONObject.quote(token) + "\n" +
                "}";
        try {

            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.service.example/api/OnlineUser/ChangePass",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            // Volley delivers on the main thread, so dismissing the HUD and
                            // showing toasts here touches UI safely from the callback.
                            responseString[0] = response;
                            mProgressHUD.dismiss();
                            if (response != null) {
                                try {


                                    JSONObject jsonObj = new JSONObject(response);
                                    String ErrorMessage = jsonObj.optString("ErrorMessage");


                                    // The server's ErrorMessage is shown whatever ErrorCode says;
                                    // this request does not branch on success.
                                    Toast.makeText(getActivity(), ErrorMessage, Toast.LENGTH_LONG).show();


                                } catch (final JSONException e) {
                                    // The first parse already failed, so this second parse throws
                                    // as well and the error is dropped silently.
                                    try {
                                        JSONObject jsonObj = new JSONObject(response);
                                        String ErrorMessage = jsonObj.optString("ErrorMessage");
                                        Toast.makeText(getActivity(), ErrorMessage, Toast.LENGTH_LONG).show();
                                        e.printStackTrace();

                                    }catch (Exception e1){


                                    }
                                }
                            }
                            Log.i("VOLLEY", response);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {


                            // Dismissing here as well as in onResponse ensures the non-cancellable
                            // HUD is removed on network errors too.
                            mProgressHUD.dismiss();
                            Log.e("VOLLEY", error.toString());

                            String please = getResources().getString(R.string.pleasetryagain);
                            Toast.makeText(getActivity(), please, Toast.LENGTH_LONG).show();

                        }
                    }


            ) {

                @Override
                public byte[] getBody() throws AuthFailureError {
                    try {
                        return jsondata == null ? null : jsondata.getBytes("utf-8");
                    } catch (UnsupportedEncodingException uee) {

                        // If encoding fails, the HUD is dismissed, because the request body is
                        // null and no useful reply follows.
                        mProgressHUD.dismiss();
                        VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", jsondata, "utf-8");
                        return null;
                    }
                }
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }
            };


            // DefaultRetryPolicy takes the timeout in ms, the retry count and the backoff
            // multiplier. The first try waits 300000 ms (5 min). With a multiplier of 1 the single
            // retry waits 300000 + 300000 × 1 = 600000 ms.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    300000,
                    1,
                    1));

            // Goes through the application's shared queue under the tag "123", unlike PostData1,
            // which builds its own queue.
            MyApplication.getInstance().addToRequestQueue(stringRequest, "123");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return responseString[0];
    }




    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request code 200 with RESULT_OK the returned Uri is read but not kept, and the
        // method returns before the crop handling.
        if (requestCode == 200) {
            if (resultCode == Activity.RESULT_OK) {
                data.getData();
                return;
            }
        }

        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // Handles the crop library's result: the cropped image is loaded from its Uri, shown
            // in textView1, scaled, Base64-encoded into attachedFile, and the close icon is
            // revealed.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                Uri resultUri = result.getUri();
                donecapture = false;
                Bitmap thumbnail = null;
                try {
                    thumbnail = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), resultUri);
                } catch (IOException e) {
                    e.printStackTrace();
                }


                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    textView1.setImageBitmap(thumbnail);

                }
                // The scaled bitmap is always exactly 200x200, so a non-square crop is stretched.
                // An 800x400 crop is scaled by 0.25 across and 0.5 down.
                attachedFile = encodeImage(getResizedBitmap(thumbnail, 200, 200));

                closeimage.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Scales each axis separately to the target size. Note the parameter order is height, then
     * width. An image of width 400 and height 100 with targets 200/200 gets factors 0.5 and 2.0.
     * filter=false means no smoothing is applied while resampling.
     */
    public static Bitmap getResizedBitmap(Bitmap image, int maxHeight, int maxWidth) {
        int width = image.getWidth();
        int height = image.getHeight();

        Matrix matrix = new Matrix();
        matrix.postScale((float) maxWidth / width, (float) maxHeight / height);
        return Bitmap.createBitmap(image, 0, 0, width, height, matrix, false);
    }
    /**
     * JPEG at quality 100 gives the largest output JPEG allows. Base64.DEFAULT inserts a line
     * break every 76 output characters, so the string contains newlines.
     */
    private String encodeImage(Bitmap bm)
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG,100,baos);
        byte[] b = baos.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    /**
     * Sends a login request with the phone as Username and Lang fixed at "1". On code "0" it opens
     * MainActivity with the raw reply and the password as extras, then finishes the host. Like the
     * other posts, it returns before the reply arrives.
     */
    public String PostData(String phone, String pass) {

        final String[] responseString = new String[1];
        String jsondata = "{\n" +
                "\"Password\":"+ JSONObject.quote(pass) + ",\n" +
                "\"Username\":"+ JSONObject.quote(phone) + ",\n" +
                "\"Lang\":\""+ "1" + "\"\n" +
                "}";


        try {

            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://login.service.example/api/Writers/Login",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            responseString[0] = response;
                            mProgressHUD.dismiss();
                            if (response != null) {
                                try {

                                    JSONObject jsonObj = new JSONObject(response);
                                    String ErrorMessage = jsonObj.optString("ErrorMessage");
                                    String ErrorCode = jsonObj.optString("ErrorCode");
                                    // getJSONObject throws if Data is missing or not an object.
                                    // That happens before the toast, so the reply goes to the
                                    // catch, which re-parses it and shows ErrorMessage there.
                                    String isAdmin = jsonObj.getJSONObject("Data").getString("IsAdmin");
                                    Toast.makeText(getActivity(), ErrorMessage, Toast.LENGTH_LONG).show();

                                    // Code "-5" and every other non-zero code end up here with
                                    // only the toast already shown.
                                    if (ErrorCode.equals("0")){

                                        Intent i = new Intent(getActivity(), MainActivity.class);
                                        i.putExtra("logindata", response);
                                        i.putExtra("password", pass);
                                        startActivity(i);

                                        getActivity().finish();


                                    }else if(ErrorCode.equals("-5")){

                                    }
                                    else{

                                    }

                                } catch (final JSONException e) {
                                    try {
                                        JSONObject jsonObj = new JSONObject(response);
                                        String ErrorMessage = jsonObj.optString("ErrorMessage");
                                        Toast.makeText(getActivity(), ErrorMessage, Toast.LENGTH_LONG).show();
                                        e.printStackTrace();

                                    }catch (Exception e1){


                                    }

                                }
                            }
                            Log.i("VOLLEY login", response);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.e("VOLLEY", error.toString());

                            String please = getResources().getString(R.string.pleasetryagain);
                            Toast.makeText(getActivity(), please, Toast.LENGTH_LONG).show();

                        }
                    }


            ) {
                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }
                @Override
                public byte[] getBody() throws AuthFailureError {
                    try {
                        return jsondata == null ? null : jsondata.getBytes("utf-8");
                    } catch (UnsupportedEncodingException uee) {
                        VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", jsondata, "utf-8");
                        return null;
                    }
                }
            };


            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    300000,
                    1,
                    1));


            MyApplication.getInstance().addToRequestQueue(stringRequest, "123");

        } catch (Exception e) {
            e.printStackTrace();
        }

        return responseString[0];
    }
     /**
      * Reads "lang" from the EassetsPref preferences, defaulting to "1". "0" maps to "ku", "1"
      * maps to "ar", and any other stored value is used as the language code itself, e.g. "en"
      * becomes new Locale("en").
      */
     public Locale getLocale(Context context) {



         SharedPreferences sharedPreferences =context.getSharedPreferences("EassetsPref", Context.MODE_PRIVATE);
         String lang=sharedPreferences.getString("lang", "1");

         String language;

         switch (lang) {
             case "0":
                 language = "ku";   break;
             case "1":
                 language = "ar";   break;
             default:
                 language = lang;   break;
         }


         return new Locale(language);

     }
    /**
     * Applies the stored language to this fragment's Resources. On API 24+ it compares against the
     * first locale in the list; earlier APIs use the single conf.locale. The configuration is
     * updated only when the language differs, so repeated calls do no work.
     */
    @SuppressWarnings("deprecation")
    public void setlocale() {


        Resources res = getResources();
        Configuration conf = res.getConfiguration();

        Locale requestedLocale = getLocale(getActivity());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (!conf.getLocales().get(0).equals(requestedLocale)) {
                conf.setLocale(requestedLocale);
                res.updateConfiguration(conf, null); // no need for DisplayMetrics
            }
        }else {
            if (!conf.locale.equals(requestedLocale)) {
                // Configuration.setLocale exists only from API 17; below that, the configuration
                // is pushed back unchanged.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                    conf.setLocale(requestedLocale);
                res.updateConfiguration(conf, null); // no need for DisplayMetrics
            }
        }

    }

    /**
     * A system change such as rotation or a new system language resets the resource configuration,
     * so the stored app language is applied again right after super handles the change.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setlocale();
    }




}
