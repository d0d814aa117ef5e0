/*
 * Signs a user in against a remote service, with an offline fallback. Text watchers copy both
 * fields into loginRequest. The button rejects blank input and calls processLogin, which, when
 * online, calls the service on a worker thread and passes the result to handleResponse through
 * serviceHandler on the main thread. A successful sign-in stores the app version, the districts
 * JSON and a salted PBKDF2 hash of the password under a per-user key, then opens district
 * selection. Offline, a recorded version that differs from the running one forces the update
 * dialog. Otherwise the user is let in only if the typed password reproduces the stored hash.
 */
package com.bradetra.telmero.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.telmero.auditcenterapplication.R;
import com.bradetra.telmero.models.Districts;
import com.bradetra.telmero.models.UserLogin;
import com.bradetra.telmero.service.LoginServiceResponse;
import com.bradetra.telmero.service.ServiceProxy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class LoginActivity extends BaseActivity implements  View.OnClickListener {

    private EditText userEditText, pwdEditText;
    private Button login_btn;
    /**
     * The watchers keep user name and password current here, and initialize sets the version, so
     * processLogin can send this object as it is.
     */
    private UserLogin loginRequest = new UserLogin();
    private ProgressDialog progressDialog;
    private LoginServiceResponse loginResp = null;
    private String versionName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        setupTemplate("Login");
        initialize();
    }

    /**Initializes the variables*/
    public void initialize(){
        userEditText = (EditText) findViewById(R.id.login_userid);
        pwdEditText = (EditText) findViewById(R.id.login_password);
        login_btn = (Button) findViewById(R.id.login_button);
        userEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                loginRequest.setUserName(userEditText.getText().toString());

            }

        });

        pwdEditText.addTextChangedListener(new TextWatcher() {


            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                loginRequest.setPassword(pwdEditText.getText().toString());

            }

        });

        login_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideSoftKeyboard(LoginActivity.this);
                if (userEditText.getText().toString().trim().length() == 0
                        || pwdEditText.getText().toString().trim().length() == 0) {
                    longToast("Please enter all the details.");
                    return;
                }
                processLogin();

            }

        });

        // The version comes from the package manager. If that lookup throws, the version string
        // resource is used for both the field and the request.
        try {
            PackageInfo pInfo = getApplicationContext().getPackageManager()
                    .getPackageInfo(getApplicationContext().getPackageName(), 0);
            versionName = pInfo.versionName;
            loginRequest.setVersion(versionName);

        } catch (Exception e) {
            versionName = getResources().getString(R.string.version);
            loginRequest.setVersion(getResources().getString(R.string.version));
            e.printStackTrace();
        }

    }

    /**Method which calls the background service
     * for Login request*/
    public void processLogin() {
        if (isNetworkAvailable()) {
            progressDialog = ProgressDialog.show(this, "",
                    "Please Wait...", true);
            new Thread() {
                public void run() {
                    ServiceProxy proxy = new ServiceProxy();
                    try {
                        loginResp = proxy.callForLoginService(loginRequest);
                    } catch (Exception e) {
                        loginResp = null;
                        Log.e("", String.valueOf(e.getMessage()));
                    }
                    serviceHandler.sendEmptyMessage(0);
                }

            }.start();
        } else {
            longToast("Network Unavailable");
            // A recorded version that is non-empty and differs from the running one shows the
            // update dialog before any offline credential check.
            if(getAppVersion().length() > 0 && !getAppVersion().equals(versionName)) {
                showAppUpdateDialog();
            }
            else if(matchesLastOnlineSignIn()){
                openDistrictSelection();
            }
            else{
                longToast("Login Failed");
            }
        }
    }

    /**
     * Created during construction on the main thread, so handleResponse runs there after the
     * worker thread sends its message.
     */
    private Handler serviceHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            handleResponse();
        }
    };

    @Override
    public void onClick(View v) {

    }

    /**Handles the response after the service call*/
    private void handleResponse(){
        // Status "1" is success and "2" demands an app update. Anything else, or a null response
        // from a failed call, shows the server's error text when non-empty, or "Login Failed"
        // otherwise.
        if (loginResp != null && loginResp.getStatus().equals("1")) {
            longToast("Login Successful.");
            openDistrictSelection();
            saveAppVersion(versionName);
            // Each successful online sign-in draws a fresh 16-byte random salt and replaces the
            // stored value for this user with "salt:hash".
            byte[] salt = new byte[16];
            new SecureRandom().nextBytes(salt);
            getSharedPreferences("audit_prefs", MODE_PRIVATE).edit().putString(credentialsKey(),
                    credentials(Base64.encodeToString(salt, Base64.NO_WRAP))).commit();
        } else if(loginResp != null && loginResp.getStatus().equals("2")){
            showAppUpdateDialog();
        }
        else{
            if(loginResp != null && loginResp.getErrorMessage() != null && loginResp.getErrorMessage().length() > 0){
                longToast(loginResp.getErrorMessage());
            }
            else{
                longToast("Login Failed");
            }
        }
    }

    /**
     * Stores the received districts and passes the user id to the district selection screen
     */
    private void openDistrictSelection() {
        Intent welcomePageIntent = new Intent(this, LanguageAndDistrictSelectionActivity.class);
        welcomePageIntent.putExtra("user_id", userEditText.getText().toString().trim());
        // Only the first element of the districts list is stored. When loginResp is null, as on an
        // offline sign-in with no earlier response, the districts stored before are kept.
        if(loginResp != null && loginResp.getDistricts() != null &&
                loginResp.getDistricts().size() > 0 && loginResp.getDistricts().get(0) != null) {

            SharedPreferences sharedPref = this.getSharedPreferences("audit_prefs", MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString("districtsList", convertToJson(loginResp.getDistricts().get(0)));
            editor.commit();
        }

        startActivity(welcomePageIntent);
    }

    /** Whether the password typed is that of the user's last online sign-in, kept as its salt and salted hash */
    private boolean matchesLastOnlineSignIn() {
        // The stored salt is split off and the typed password is hashed with it. With nothing
        // stored, the default "" gives an empty salt, which PBEKeySpec rejects, so credentials
        // returns null and the check fails.
        String saved = getSharedPreferences("audit_prefs", MODE_PRIVATE).getString(credentialsKey(), "");
        return saved.equals(credentials(saved.split(":")[0]));
    }

    /** Where the credentials of the user typed are kept */
    private String credentialsKey() {
        // The key uses the trimmed user name, so " ravi" and "ravi" share one entry, while the
        // password is hashed untrimmed.
        return "login_" + userEditText.getText().toString().trim();
    }

    /** The salt and the salted hash of the password typed, which an offline sign-in must match */
    private String credentials(String salt) {
        try {
            // PBKDF2 with HMAC-SHA1, 10000 iterations and a 256-bit key. The salt text is Base64
            // without line breaks, matching how it is encoded on store. Any failure returns null.
            PBEKeySpec spec = new PBEKeySpec(pwdEditText.getText().toString().toCharArray(), Base64.decode(salt, Base64.NO_WRAP), 10000, 256);
            return salt + ":" + Base64.encodeToString(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded(), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The JSON is read back by LanguageAndDistrictSelectionActivity with the same date format.
     */
    private String convertToJson(Districts data) {
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd")
                .create();
        return gson.toJson(data);
    }

    private void showAppUpdateDialog() {
        String error = "There is an Updated version of Handloom App available in Play store, Please update from Google Play store.";

        Dialog dlg = new AlertDialog.Builder(this)
                .setMessage(error)
                .setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog,
                                    int whichButton) {
                                // The OK button ends the whole process, and the dialog cannot be
                                // cancelled, so the user cannot go on with an outdated version.
                                android.os.Process.killProcess(android.os.Process.myPid());
                                finish();
                            }
                        }).create();

        dlg.show();
    }
}
