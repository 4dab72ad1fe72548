/*
 * Shows the terms-and-conditions page as a read-only fragment inside MainActivity, with the agree
 * button hidden. onCreateView builds the callback, hands it to webserviceclass, applies the stored
 * language and requests the terms. Every successful reply goes to jsonparser, which loads the
 * returned page and sets the title. The close button opens MainActivity's drawer, and the home
 * icon restarts MainActivity on a fresh task.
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
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;

import java.util.Locale;

import org.json.JSONObject;

public class termsandconditionsfrg extends Fragment implements View.OnClickListener{
	public webserviceclass wb;
	IResult mResultCallback = null;
	private ImageView closebut;
	private Button tctitle;
	private WebView tcwebview;
	private Button tciagree;
	private RelativeLayout r3;
	AppCompatSpinner CountryID_val;
	CustomAdapterprofilevote adapter;
	SessionManager Session;
	private ImageView homeid;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.termsandcondfrg, container,
				false);
		findViews(rootView);
		initVolleyCallback();
		// mResultCallback must already be assigned here, because the constructor receives the
		// field's current value, which is null until initVolleyCallback runs.
		wb = new webserviceclass(getActivity(), mResultCallback);
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(getActivity(), "Error Page"));
		homeid= (ImageView) rootView.findViewById(R.id.homeid);
		Session=new SessionManager(getActivity());
		setlocale();
		wb.gettc(Session.getLangDetails());
		tcwebview.setWebViewClient(new WebViewClient() {
			public void onPageFinished(WebView view, String url) {
				wb.scheduleDismiss();
			}
		});
		// Home reapplies the language, then starts MainActivity on a cleared task and finishes the
		// host activity.
		homeid.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setlocale();
				Intent i = new Intent(getActivity(),MainActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(i);
				getActivity().finish();
			}
		});
		return rootView;
	}

	/**
	 * Uses the same mapping as the activity: a missing preference gives "ar", "0" gives "ku", and
	 * any other value passes through as the language code.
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
		 * getResources throws if the fragment is not attached to an activity, so this must only
		 * run while attached.
		 */
		public void setlocale() {
			Resources res = getResources();
			// Change locale settings in the app.
			Configuration conf = res.getConfiguration();
			Locale mylang = getLocale(getActivity());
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
	 * Every success reply goes to jsonparser whatever its request type, and any error reply shows
	 * the try-again toast.
	 */
	void initVolleyCallback(){
		mResultCallback = new IResult() {
			@Override
			public void notifySuccess(String requestType, String result) {
				jsonparser(result);
			}

			@Override
			public void notifyError(String requestType, String result) {
				Toast.makeText(getActivity(), R.string.pleasetryagain, Toast.LENGTH_LONG).show();
			}

		};

	}


	/**
	 * ErrorCode must be the string "0" to load SectionUrl into the WebView and set SectionName as
	 * the title. Anything else, including a missing code, shows ErrorMessage, and a null reply
	 * shows a fixed English text.
	 */
	public void jsonparser(String result){
		if(result!=null){
			try {
				JSONObject jsonObj=new JSONObject(result);
				String ErrorCode = jsonObj.optString("ErrorCode");
				if(ErrorCode.equals("0")){



					String SectionUrl = jsonObj.optString("SectionUrl");
					String SectionName = jsonObj.optString("SectionName");
					tcwebview.loadUrl(SectionUrl+ "&&Device=android");
					tctitle.setText(SectionName);
					wb.showprogress();

				}else{
					String ErrorMessage = jsonObj.optString("ErrorMessage");

					Toast.makeText(getActivity(), ErrorMessage, Toast.LENGTH_LONG).show();
				}


			}
			catch (Exception e) {
				try {
					JSONObject jsonObj=new JSONObject(result);

					String ErrorMessage = jsonObj.optString("ErrorMessage");

					Toast.makeText(getActivity(),ErrorMessage ,Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}catch (Exception e1){
					Toast.makeText(getActivity(), R.string.pleasetryagain, Toast.LENGTH_LONG).show();
				}

			}
		}
		else{
			Toast.makeText(getActivity(), "Try Again", Toast.LENGTH_LONG).show();
		}

	}
	/**
	 * Unparseable input is dropped without any message, and no ErrorCode value leads to a restart
	 * here.
	 */
	public void jsonerrorparser(String result){
		try {
			JSONObject jsonObj=new JSONObject(result);

				String ErrorMessage = jsonObj.optString("ErrorMessage");

				Toast.makeText(getActivity(),ErrorMessage ,Toast.LENGTH_LONG).show();


		}catch (Exception e){

		}


	}

	private void findViews(View view) {
		closebut = (ImageView) view.findViewById(R.id.exitbut);
		r3 = (RelativeLayout) view.findViewById(R.id.r3);
		tctitle = (Button) view.findViewById(R.id.tctitle);
		tcwebview=(WebView)view.findViewById(R.id.tcwebview);
		tciagree=(Button)view.findViewById(R.id.tciagree);
		// The agree button is hidden and gets no listener, so this screen only displays the terms.
		tciagree.setVisibility(View.GONE);
		tctitle.setOnClickListener(this);
		closebut.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		if(v==tctitle){

		}
		else if(v==closebut){
			setlocale();
			((MainActivity)getActivity()).loadDrawerLayout().openDrawer(GravityCompat.START);

		}
	}

}
