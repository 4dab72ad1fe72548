/*
 * Full-screen Android login activity: the username (sent as NationalID) and password are posted as
 * JSON through the app's shared Volley queue. On success, the returned user fields are stored
 * through SessionManager and MainActivity opens. A forgot-password dialog posts an email to a
 * second endpoint and shows the server's message. Both requests share one progress HUD, which
 * their response and error callbacks dismiss. The saved language is applied in onCreate, by the
 * exit button and after configuration changes, and Session must be set before either request runs
 * because both bodies read its language.
 */
package ralrenix.neelaganda.com.ralrenix;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class Login extends AppCompatActivity {

	// UI references.
	private EditText mUsernameView;
	private EditText mPasswordView;
	/**
	 * Filled from the two text fields by readFields, guest and admin; the sign-in button reads
	 * them right after readFields.
	 */
	public String username = null;
	public String password = null;

	RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();

	public String result;

	public static final int ANIM_ITEM_DURATION = 1000;
	public static final int STARTUP_DELAY = 300;
	public static final int EDITTEXT_DELAY = 300;
	public static final int VIEW_DELAY = 400;
	public static final int BUTTON_DELAY = 500;
	Button backbutt;


	/**
	 * One HUD shared by PostData and forget: shown when a request is queued and dismissed in that
	 * request's response or error callback.
	 */
	KProgressHUD mProgressHUD;


	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// A window feature must be requested before setContentView adds content, or Android
		// throws, so this stays ahead of the layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);


		setContentView(R.layout.login);


		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(getBaseContext(), "Error Page"));


		// Not cancellable, so the user cannot dismiss the spinner while a request is in flight;
		// the background behind it is dimmed by half.
		mProgressHUD = KProgressHUD.create(this)
				.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
				.setLabel("Loading")
				.setCancellable(false)
				.setAnimationSpeed(2)
				.setDimAmount(0.5f);



		// Must be assigned before any request is built, since both request bodies call
		// Session.getLangDetails().
		Session = new SessionManager(Login.this);


		// Views inflated by setContentView above already hold their text; strings fetched later,
		// such as the dialog labels, use the updated locale.
		setlocale();

		TextView textview = findViewById(R.id.Forgetpass);
		textview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// The Email string becomes the input hint and the Save string the confirm button
				// label.
				String SaveTitle = getResources().getString(R.string.Save);
				String EmailTitle = getResources().getString(R.string.Email);
				alertshow(EmailTitle,SaveTitle);

			}
		});



		backbutt = (Button)findViewById(R.id.exitbut);
		backbutt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// The saved locale is re-applied before starting enterapp, and finish removes this
				// screen from the back stack.
				setlocale();
				Intent intent = new Intent(getApplicationContext(), enterapp.class);
				startActivity(intent);
				finish();

			}
		});


		Button mSignInButton = (Button) findViewById(R.id.login);
		mSignInButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				readFields();
				// readFields runs first so the request carries the fields' current text; the
				// username goes into the NationalID key of the body.
				PostData(username,password,"2");

			}
		});


		mUsernameView = (EditText) findViewById(R.id.username);

		try {
			mUsernameView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Only a finger lift is checked: the raw touch X is compared with the view's
					// right edge minus the right drawable's width. With a right edge of 1000 and a
					// 48-pixel drawable, taps at 952 or beyond clear the text. With no right
					// drawable the index gives null, the exception is swallowed and false is
					// returned.
					if (event.getAction() == MotionEvent.ACTION_UP) {
						try {
							// A tap on the right-hand drawable clears the field
							if (event.getRawX() >= (mUsernameView.getRight() - mUsernameView.getCompoundDrawables()[2].getBounds().width())) {
								mUsernameView.setText("");

								// Returning true consumes the tap so the field does not go on to
								// handle it.
								return true;
							}
						} catch (Exception e) {
						}
					}
					return false;
				}
			});
		}catch (Exception e){
		}

		mPasswordView = (EditText) findViewById(R.id.password);


		try {
			mPasswordView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						try {
							// A tap on the right-hand drawable clears the field
							if (event.getRawX() >= (mPasswordView.getRight() - mPasswordView.getCompoundDrawables()[2].getBounds().width())) {
								mPasswordView.setText("");

								return true;
							}
						} catch (Exception e) {
						}
					}
					return false;
				}
			});
		}catch (Exception e){
		}

		// Returning false leaves every keyboard action to default handling, so pressing the IME
		// action does not start a login.
		mPasswordView
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView textView, int id,
												  KeyEvent keyEvent) {
						return false;
					}
				});
	}
	/**
	 * str is the input hint and right the confirm label; the title and cancel label come from
	 * string resources.
	 */
	public void alertshow(String str,String right){
		String left = getResources().getString(R.string.Cancel);
		String title = getResources().getString(R.string.ForgetPassword);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);

		final EditText email = new EditText(this);
		email.setHint(str);
		email.setInputType(InputType.TYPE_CLASS_TEXT);


		LinearLayout container = new LinearLayout(getApplicationContext());
		container.setOrientation(LinearLayout.VERTICAL);
		// Five dips scaled by screen density: at density 2.0 the padding is 10 pixels on the left,
		// top and bottom, with none on the right.
		int dpValue = 5; // margin in dips
		float d = getBaseContext().getResources().getDisplayMetrics().density;
		int margin = (int)(dpValue * d);

		container.setPadding(margin,margin,0,margin);

		container.addView(email);
		builder.setView(container);

		builder.setPositiveButton(right, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				String mail = email.getText().toString();
				// The typed text is sent as is, even when empty; any checking is left to the
				// server.
				forget(mail);
			}
		});
		// The cancel button does nothing beyond the dialog's own dismissal.
		builder.setNegativeButton(left, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {


			}
		});
		builder.show();

	}



	private void readFields() {

		username = mUsernameView.getText().toString();
		password = mPasswordView.getText().toString();

	}
	/**
	 * Copies both fields, then opens MainActivity without a network call or a stored session.
	 */
	private void guest() {

		username = mUsernameView.getText().toString();
		password = mPasswordView.getText().toString();


		Intent intent = new Intent(getApplicationContext(), MainActivity.class);
		startActivity(intent);
		finish();


	}

	/**
	 * Only copies both fields into username and password.
	 */
	private void admin() {

		username = mUsernameView.getText().toString();
		password = mPasswordView.getText().toString();

	}




	SessionManager Session;

	/**
	 * The request is asynchronous: the method returns right after queueing, before onResponse can
	 * fill resultBuffer. Volley delivers responses on the main thread, which is busy running this
	 * method, so the return is null and the real outcome is handled in the listeners.
	 */
	public String PostData(final String nationalID, final String password,final String lang)   {
		mProgressHUD.show();

		// A one-element array lets the anonymous listener write a result, since captured locals
		// must be effectively final.
		final String[] resultBuffer = {null};

		// JSONObject.quote escapes quotes and backslashes in the password and ID so the body stays
		// valid JSON. LoginType is always empty.
		final String bodyContent = "{\n" +
				"\"Password\":" + JSONObject.quote(password) + ",\n" +
				"\"NationalID\":" + JSONObject.quote(nationalID) + ",\n" +
				"\"LoginType\":\"" + "" + "\",\n" +
				"\"Lang\":\"" + Session.getLangDetails() + "\"\n" +
				"}";
		try {
			String url = "https://api.backend.example/api/OnlineUser/Login";

			StringRequest postRequest = new StringRequest(Request.Method.POST,
					url,
					new Response.Listener<String>()
					{
						@Override
						public void onResponse(String response) {
							// response
							resultBuffer[0] = response;
							mProgressHUD.dismiss();
							if (response != null) {

								try {

									JSONObject job = new JSONObject(response);

									// optString gives "" when ErrorCode is missing. parseInt then
									// throws, and the outer catch asks the user to try again.
									// Unlike forget, "00" counts as success here.
									String Status = job.optString("ErrorCode");
									// "0" succeeds, while a code such as "5" falls to the else
									// branch and toasts ErrorMessage.
									if (Integer.parseInt(Status)==0){
										JSONObject Data = job.getJSONObject("Data");
										// If any one field is missing, createLoginSession is
										// skipped and the exception goes on to the outer catch,
										// so MainActivity does not open.
										try {


											String UserID		= Data.getString("UserID");
											String FullName		= Data.getString("FullName");

											String Email		= Data.getString("Email");

											String Phone		= Data.getString("Phone");

											String CityID		= Data.getString("CityID");
											String CityName		= Data.getString("CityName");


											String NationalID	= Data.getString("NationalID");
											String PhotoUrl		= Data.getString("PhotoUrl");
											String Token		= Data.getString("Token");


											Session.createLoginSession(UserID, FullName,Email, Phone,CityID,CityName, NationalID, PhotoUrl, Token);


										}
										catch (JSONException e) {
											e.printStackTrace();
											throw e;
										}


										// Reached only after createLoginSession has stored the
										// user, so MainActivity starts with a session in place.
										Intent intent = new Intent(getApplicationContext(), MainActivity.class);
										startActivity(intent);
										finish();


									}
									else{

										// optString returns an empty string when ErrorMessage is
										// missing, so the toast may be blank.
										String Message = job.optString("ErrorMessage");


										Toast.makeText(getApplicationContext(), Message, Toast.LENGTH_LONG).show();

									}

								} catch (Exception e) {
									String please = getResources().getString(R.string.pleasetryagain);
									Toast.makeText(getApplicationContext(), please, Toast.LENGTH_LONG).show();
								}
							}
							Log.i("VOLLEY login", "Login response received");
						}
					},
					new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// error
							mProgressHUD.dismiss();
							Log.e("VOLLEY", error.toString());

							String please = getResources().getString(R.string.pleasetryagain);
							Toast.makeText(getApplicationContext(), please, Toast.LENGTH_LONG).show();

						}
					}
			) {
				// The body is the prebuilt JSON text as UTF-8 bytes, matching the content type
				// declared below.
				@Override
				public byte[] getBody() throws AuthFailureError {
					try {
						return bodyContent == null ? null : bodyContent.getBytes("utf-8");
					} catch (UnsupportedEncodingException uee) {
						mProgressHUD.dismiss();
						VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", bodyContent, "utf-8");
						return null;
					}
				}
				@Override
				public String getBodyContentType() {
					return "application/json; charset=utf-8";
				}
			};

			// Each attempt may wait 300000 ms (five minutes), with the library's default retry
			// count and backoff multiplier.
			postRequest.setRetryPolicy(new DefaultRetryPolicy(
					300000,
					DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
					DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

			MyApplication.getInstance().addToRequestQueue(postRequest,"123");

		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultBuffer[0];

	}




	/**
	 * Same request pattern as PostData, with the email and language as the body. The return value
	 * is likewise null, because the response arrives after the method returns.
	 */
	public String forget(final String email)   {
		mProgressHUD.show();

		final String[] resultBuffer = {null};

		final String bodyContent = "{\n" +
				"\"Email\":" + JSONObject.quote(email) + ",\n" +
				"\"Lang\":\"" + Session.getLangDetails() +"\"\n" +
				"}";
		try {
			String url = "https://api.backend.example/api/OnlineUser/ForgetPassword";

			StringRequest postRequest = new StringRequest(Request.Method.POST,
					url,
					new Response.Listener<String>()
					{
						@Override
						public void onResponse(String response) {
							// response
							mProgressHUD.dismiss();
							if (response != null) {

								try {

									JSONObject job = new JSONObject(response);
									String message = job.optString("ErrorMessage");
									String Status = job.optString("ErrorCode");

									// Here ErrorCode is compared as text, and both branches show
									// the server's ErrorMessage.
									if (Status.equals("0")){

										Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();

									}
									else{
										Toast.makeText(getApplicationContext(),message,Toast.LENGTH_LONG).show();
									}

								}
								catch (JSONException e) {

									String please = getResources().getString(R.string.pleasetryagain);
									Toast.makeText(getApplicationContext(), please,Toast.LENGTH_LONG).show();
								}
							}
							Log.i("VOLLEY", response);

						}
					},
					new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// error
							mProgressHUD.dismiss();
							Log.e("VOLLEY", error.toString());

							String please = getResources().getString(R.string.pleasetryagain);
							Toast.makeText(getApplicationContext(), please, Toast.LENGTH_LONG).show();

						}
					}
			) {
				@Override
				public byte[] getBody() throws AuthFailureError {
					try {
						return bodyContent == null ? null : bodyContent.getBytes("utf-8");
					} catch (UnsupportedEncodingException uee) {
						mProgressHUD.dismiss();
						VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", bodyContent, "utf-8");
						return null;
					}
				}
				@Override
				public String getBodyContentType() {
					return "application/json; charset=utf-8";
				}
			};

			// Timeout of 50000 ms (50 seconds) per attempt, with default retries and backoff.
			postRequest.setRetryPolicy(new DefaultRetryPolicy(
					50000,
					DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
					DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

			MyApplication.getInstance().addToRequestQueue(postRequest,"123");

		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultBuffer[0];

	}


	/**
	 * Static, so the last press time lasts beyond one instance of this activity for the life of
	 * the process.
	 */
	private static long back_pressed;
	@Override
	public void onBackPressed()
	{
		// A second press within two seconds closes every activity in this task's affinity. For
		// example, a press at 10000 ms then one at 11500 ms exits, but a second press at 12500 ms
		// only shows the toast again.
		if (back_pressed + 2000 > System.currentTimeMillis()) {
			finishAffinity();
		}

		else {
			Toast.makeText(getBaseContext(), "Press once again to exit", Toast.LENGTH_SHORT).show();

		}

		// Updated on every press, so each toast starts a new two-second window.
		back_pressed = System.currentTimeMillis();
	}

	/**
	 * Maps the stored "lang" code to a language: "0" gives "ku", "1" or an absent value gives
	 * "ar", and any other stored string, such as "en", is used as the language code itself.
	 */
	public Locale getLocale(Context context )
	{
		SharedPreferences preferences = context.getSharedPreferences("EassetsPref", MODE_PRIVATE);
		String language = preferences.getString("lang", "1");

		switch (language) {

			case "0":
				language = "ku";
				break;

			case "1":
				language = "ar";
				break;
			default:
				break;
		}


		return new Locale(language);
	}

	public void setlocale() {
		Resources res = getResources();
		Configuration conf = res.getConfiguration();
		Locale locale = getLocale(this);
		// From API 17 on, setLocale puts the new locale into the configuration; older versions
		// only re-apply the configuration without the new locale.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			conf.setLocale(locale);
			res.updateConfiguration(conf, null);
		} else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				conf.setLocale(locale);
			}
			res.updateConfiguration(conf, null);
		}


	}

	/**
	 * When a configuration change is delivered to this activity, the saved language is applied
	 * again so the new configuration does not replace it.
	 */
	@Override
	public void onConfigurationChanged( Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);

		setlocale();

	}

}
