/*
 * Stores the app's login, signup, language and other per-user values in one private
 * SharedPreferences file, EassetsPref, through a single editor made in the constructor. Each
 * create or setter method puts its keys and calls commit, so the value is on disk before the
 * method returns. Each getter reads a key back with a fixed default when the key is absent.
 * logoutUser empties the whole file, including language, agreement and signup values. enterapp
 * also reads this file directly by its name and KEY_LANG, so the file name and key strings must
 * stay the same in both places.
 */
package ralrenix.neelaganda.com.ralrenix;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

public class SessionManager {
    // Shared Preferences reference
    SharedPreferences pref;

    // Editor reference for Shared preferences
    SharedPreferences.Editor editor;

    // Context
    Context _context;

    // Shared pref mode
    int PRIVATE_MODE = Context.MODE_PRIVATE;

    // Sharedpref file name
    private static final String PREF_NAME = "EassetsPref";

    // All Shared Preferences Keys
    private static final String IS_LOGIN = "IsLoggedIn";
    /**
     * Boolean flag written by createagree and read by isagree; an absent key reads as false.
     */
    private static final String IS_Agree = "Isagree";

    public static final String KEY_NAME = "name";

    public static final String KEY_UserID = "KEY_UserID";
    public static final String KEY_LANG = "lang";
    public static final String KEY_CityID = "KEY_CityID";
    public static final String KEY_SECTION = "section";
    public static final String KEY_CityName = "KEY_CityName";
    public static final String KEY_NationalID = "KEY_NationalID";
    public static final String KEY_FullName = "KEY_FullName";
    public static final String KEY_PhotoUrl = "KEY_PhotoUrl";
    public static final String KEY_phone = "KEY_phone";
    public static final String KEY_countryID = "KEY_countryID";
    public static final String KEY_PASS = "KEY_PASS";
    public static final String KEY_AllowedItems = "AllowedItems";
    public static final String KEY_HostModify = "KEY_SearchToken";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_Token = "token";
    public static final String KEY_ID = "id";
    public static final String KEY_IsAdmin = "KEY_IsAdmin";
    public static final String KEY_fullNamevalue = "KEY_fullNamevalue";
    public static final String KEY_CollectionID = "CollectionID";
    public static final String KEY_AllowedImages = "AllowedImages";
    public static final String KEY_DROP = "dropvalue";
    public static final String KEY_WriterID = "KEY_WriterID";
    public static final String KEY_address = "KEY_address";
    public static final String KEY_ApiKey = "ApiKey";
    public static final String KEY_countryval = "KEY_countryval";
    public static final String KEY_WriterIDdd = "KEY_WriterIDdd";
    public static final String KEY_fullname = "KEY_fullname";
    public static final String KEY_email = "KEY_email";
    public static final String KEY_username = "KEY_username";
    public static final String KEY_Address_val = "KEY_Address_val";
    public static final String KEY_Phone_val = "KEY_Phone_val";
    public static final String KEY_TOKENFCM = "KEY_TOKENFCM";
    public static final String KEY_password = "KEY_password";
    public static final String KEY_AllowedItemcount = "KEY_AllowedItemcount";
    public static final String KEY_AllowedImagescount = "KEY_AllowedImagescount";
    public static final String KEY_idvaue = "KEY_idvaue";
    /**
     * These two keys are private, so other classes reach them only through createsignup(Boolean),
     * isSignIn, createads and getadsval.
     */
    private static final String IS_signup = "IS_signup";
    private static final String ads = "ads";
    public static final String KEY_SearchToken = "SearchToken";
    public static final String KEY_USERIDVALL = "KEY_USERIDVALL";



    // Constructor
    public SessionManager(Context context) {
        // Every write method shares this one editor, so puts from one method stay pending until
        // some method calls commit, and that commit writes them all together.
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    /**
     * Create login session
     *
     *
     */

    public void createLoginSession(String userID,
                                   String fullname, String email,String phone, String cityID, String cityname, String ID, String photo, String token ) {
        // Storing login value as TRUE
        editor.putBoolean(IS_LOGIN, true);

        // putString with a null value removes the key rather than storing null, so a null argument
        // here later reads back as the getter's default, for example "0" from getUserDetails.
        editor.putString(KEY_UserID, userID);
        editor.putString(KEY_Token, token);
        editor.putString(KEY_EMAIL, email);
        editor.putString(KEY_CityID,cityID);
        editor.putString(KEY_CityName,cityname);
        editor.putString(KEY_NationalID,ID);
        editor.putString(KEY_PhotoUrl,photo);
        editor.putString(KEY_countryID,cityID);
        editor.putString(KEY_FullName,fullname);
        editor.putString(KEY_phone,phone);


        // commit changes
        editor.commit();
    }
    public void createagree(Boolean agree){


        // The Boolean is unboxed for putBoolean, so a null argument throws NullPointerException
        // before anything is stored.
        editor.putBoolean(IS_Agree, agree);

        // commit changes
        editor.commit();
    }
    public void createads(String value){


        editor.putString(ads, value);

        // commit changes
        editor.commit();
    }
    public String getadsval(){
        // Returns an empty string when no ad value was stored or after logoutUser.
        return  pref.getString(ads, "");
    }
    public void createsection(String value){


        editor.putString(KEY_SECTION, value);

        // commit changes
        editor.commit();
    }
    public void createuserval(String value){


        editor.putString(KEY_USERIDVALL, value);

        // commit changes
        editor.commit();
    }
    public String getuserval(){
        return  pref.getString(KEY_USERIDVALL, "");
    }
    public void createLangSession(String lang) {
        // enterapp passes "1" or "0" here, and getLocale maps those two values to the ar and ku
        // locales.
        editor.putString(KEY_LANG,lang);

        // commit changes
        editor.commit();
    }

    public void createtoken(String value){


        editor.putString(KEY_TOKENFCM, value);

        // commit changes
        editor.commit();
    }

    /**
     * These keys differ from the login keys (for example "KEY_email" versus "email"), so signup
     * data and login data never overwrite each other. The password is kept only as its SHA-256
     * digest (Base64), never as typed.
     */
    public void createsignup(String username,String password, String fullname, String email, String phone, String address, String country) {

        editor.putString(KEY_username, username);
        editor.putString(KEY_password, digest(password));
        editor.putString(KEY_fullname, fullname);
        editor.putString(KEY_email, email);
        editor.putString(KEY_Phone_val,phone);
        editor.putString(KEY_Address_val,address);
        editor.putString(KEY_countryval,country);


        // commit changes
        editor.commit();
    }
    /**
     * A null password returns null, so putString removes the key. Any other password is hashed
     * from its UTF-8 bytes with SHA-256, and the 32-byte result is Base64-encoded without line
     * breaks. That gives 44 characters ending in one '=' (32 bytes = 10 full 3-byte groups plus 2
     * left over).
     */
    private static String digest(String password) {
        try {
            return password == null ? null : Base64.encodeToString(MessageDigest.getInstance("SHA-256")
                    .digest(password.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this checked exception is rethrown as
            // an unchecked one and callers don't have to declare it.
            throw new IllegalStateException(e);
        }
    }
    public void createsignup(Boolean value){


        // This flag is what isSignIn reads. It is separate from IS_LOGIN, which only
        // createLoginSession sets.
        editor.putBoolean(IS_signup, value);

        // commit changes
        editor.commit();
    }
    public void createwriterid(String id){


        editor.putString(KEY_WriterIDdd, id);

        // commit changes
        editor.commit();
    }
    public String getwriterid(){
        // Defaults to "0" rather than an empty string, as the two count getters below also do.
        return  pref.getString(KEY_WriterIDdd, "0");
    }
    public String getcreatetoken(){
        return  pref.getString(KEY_TOKENFCM, "");
    }

    public void createdropvalue(String id){


        editor.putString(KEY_DROP, id);

        // commit changes
        editor.commit();
    }
    public void AllowedLatercount(String id){


        // Counts are stored as strings, so any reader that needs arithmetic must parse them.
        editor.putString(KEY_AllowedItemcount, id);

        // commit changes
        editor.commit();
    }
    public String getAllowedLatercount(){
        return  pref.getString(KEY_AllowedItemcount, "0");
    }
    public void Addidvalue(String id){


        editor.putString(KEY_idvaue, id);

        // commit changes
        editor.commit();
    }
    public void Allowedfavcount(String id){


        editor.putString(KEY_AllowedImagescount, id);

        // commit changes
        editor.commit();
    }
    public String getAllowedfavcount(){
        return  pref.getString(KEY_AllowedImagescount, "0");
    }


    /**
     * Reads the login status; the result is not acted upon.
     */
    public void checkLogin() {
        // Check login status
        isLoggedIn();

    }


    /**
     * Get stored session data
     */
    public HashMap<String, String> getUserDetails() {
        // A new map is built on each call, keyed by the same constants used for storage, so
        // changing the map never changes the stored values.
        HashMap<String, String> user = new HashMap<String, String>();

        user.put(KEY_UserID, pref.getString(KEY_UserID, "0"));
        user.put(KEY_Token, pref.getString(KEY_Token, "0"));
        user.put(KEY_EMAIL, pref.getString(KEY_EMAIL, "0"));
        user.put(KEY_CityID, pref.getString(KEY_CityID, "0"));
        user.put(KEY_CityName, pref.getString(KEY_CityName, "0"));
        user.put(KEY_NationalID, pref.getString(KEY_NationalID, "0"));
        user.put(KEY_PhotoUrl, pref.getString(KEY_PhotoUrl, "0"));
        // Name and phone default to null, not "0" like the seven keys above, so readers must
        // null-check these two entries.
        user.put(KEY_FullName, pref.getString(KEY_FullName, null));
        user.put(KEY_phone,pref.getString(KEY_phone, null));


        // return user
        return user;
    }
    public HashMap<String, String> getsignupdata(){
        HashMap<String, String> user = new HashMap<String, String>();

        // Every entry defaults to null. The password entry holds the Base64 SHA-256 digest, so a
        // typed password matches only after going through the same digest step.
        user.put(KEY_username, pref.getString(KEY_username,null ));
        user.put(KEY_password, pref.getString(KEY_password,null));
        user.put(KEY_email,pref.getString(KEY_email,null));
        user.put(KEY_fullname,pref.getString(KEY_fullname,null));
        user.put(KEY_Phone_val,pref.getString(KEY_Phone_val,null));
        user.put(KEY_Address_val, pref.getString(KEY_Address_val,null));
        user.put(KEY_countryval,pref.getString(KEY_countryval,null));


        // return user
        return user;
    }

    public String getLangDetails() {
        // Defaults to "1", the value enterapp maps to Arabic, so a fresh install or a logged-out
        // user gets that language.
        return pref.getString(KEY_LANG, "1");
    }
    public String getsectionDetails() {
        return pref.getString(KEY_SECTION, "");
    }
    public String getDropvalueDetails(){
    return pref.getString(KEY_DROP,null);

}

    /**
     * Clear session details
     */
    public void logoutUser() {
        // Clearing all data from Shared Preferences
        editor.clear();
        // clear removes every key in the file, so after this the language reads as "1" again and
        // the agreement, signup and login flags read as false.
        editor.commit();
    }

    /**
     * Quick check for login
     **/
    // Get Login State
    public boolean isLoggedIn() {
        // False when the flag has never been set or after logoutUser.
        return pref.getBoolean(IS_LOGIN, false);
    }
    public boolean isagree(){
        return pref.getBoolean(IS_Agree, false);

    }
    public boolean isSignIn(){
        // Reads the signup flag from createsignup(Boolean), not the login flag.
        return pref.getBoolean(IS_signup, false);

    }
    public String getidvalueDetails(){
        // Returns null, not "0", when Addidvalue has never stored a value.
        return pref.getString(KEY_idvaue,null);

    }
}
