/*
 * Handles sign-up and log-in on one form. onClick toggles the mode, submits, opens password
 * recovery, or goes straight to the main screen. submit checks the shown fields, then either calls
 * register, which on success goes on to getToken with the same phone and password, or calls
 * getToken directly. getToken stores the token, the blocked flag and the credentials, subscribes
 * to the "registered" topic and opens MainActivity in a new task. Each failure path ends in fail,
 * which hides the progress bar and shows a toast.
 */
package com.pelbetia.arabic.predictor.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.messaging.FirebaseMessaging;
import com.pelbetia.arabic.predictor.General.Preferences;
import com.pelbetia.arabic.predictor.Model.Register;
import com.pelbetia.arabic.predictor.Model.TokenOperation;
import com.pelbetia.arabic.predictor.Model.TokenResponse;
import com.pelbetia.arabic.predictor.R;
import com.pelbetia.arabic.predictor.Remote.Interfaces.ApiService;
import com.pelbetia.arabic.predictor.Remote.RetrofitClient;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Creates an account (name, phone, e-mail, password) or logs in with phone and password. Either
 * way the token and credentials are stored and MainActivity opens. The user may also go on
 * without an account or ask to restore a forgotten password.
 */
public class SignUpActivity extends AppCompatActivity implements View.OnClickListener {
    /** Stored when the e-mail is left empty; ProfileActivity asks for a real one in its place. */
    static final String TEMP_EMAIL = "temp@hotmail.com";
    EditText name, phone, email, password;
    LinearLayout userNameLayout;
    Button signUp;
    TextView login, forgitPassword, ProccedSignUp;
    ProgressBar progressBar;
    /**
     * False shows the sign-up form. The login link toggles it, and submit reads it to choose the
     * checks and the request.
     */
    boolean loginMode = false;
    /**
     * One counter for a whole submission, shared by register and getToken, so a sign-up that
     * needed resends to register has fewer left for its token request.
     */
    private int retryCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        name = (EditText) findViewById(R.id.name);
        phone = (EditText) findViewById(R.id.phone);
        email = (EditText) findViewById(R.id.email);
        password = (EditText) findViewById(R.id.password);
        userNameLayout = (LinearLayout) findViewById(R.id.userNameLayout);
        signUp = (Button) findViewById(R.id.signUp);
        login = (TextView) findViewById(R.id.login);
        forgitPassword = (TextView) findViewById(R.id.forgitPassword);
        ProccedSignUp = (TextView) findViewById(R.id.ProccedSignUp);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        signUp.setOnClickListener(this);
        login.setOnClickListener(this);
        forgitPassword.setOnClickListener(this);
        ProccedSignUp.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login:
                // Switches between the sign-up form and the log-in form (phone and password only).
                loginMode = !loginMode;
                userNameLayout.setVisibility(loginMode ? View.GONE : View.VISIBLE);
                signUp.setText(loginMode ? "تسجيل الدخول" : "إنشاء حساب");
                login.setText(loginMode ? "إنشاء حساب جديد" : getString(R.string.alreadyHaveAccount));
                break;
            case R.id.signUp:
                submit();
                break;
            case R.id.forgitPassword:
                startActivity(new Intent(SignUpActivity.this, RestorePasswordActivity.class));
                break;
            case R.id.ProccedSignUp:
                openMain();
                break;
            default:
                break;
        }
    }

    /**
     * Checks the fields of the shown form; the first empty or malformed one is named in a toast
     * and nothing is sent.
     */
    void submit() {
        String n = name.getText().toString().trim();
        String p = phone.getText().toString().trim();
        String e = email.getText().toString().trim();
        String pass = password.getText().toString();
        String error = null;
        // The name, the e-mail and the password length are checked only when signing up; log-in
        // needs just a valid phone and a non-empty password.
        if (!loginMode && n.isEmpty()) {
            error = "يرجى إدخال الاسم";
        } else if (p.isEmpty()) {
            error = "يرجى إدخال رقم الهاتف";
        } else if (!p.matches("\\+?[0-9]{6,15}")) {
            error = "رقم الهاتف غير صحيح";
        } else if (!loginMode && !e.isEmpty() && !Patterns.EMAIL_ADDRESS.matcher(e).matches()) {
            error = "البريد الإلكتروني غير صحيح";
        } else if (pass.isEmpty()) {
            error = "يرجى إدخال كلمة المرور";
        } else if (!loginMode && pass.length() < 6) {
            error = "يجب أن تتكون كلمة المرور من 6 أحرف على الأقل";
        }
        if (error != null) {
            Toast.makeText(getApplicationContext(), error, Toast.LENGTH_LONG).show();
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        retryCount = 0;
        if (loginMode) {
            getToken(p, pass);
        } else {
            // The phone and password are also passed separately, so the token request after
            // registration uses exactly what was typed.
            register(new Register(n, p, e.isEmpty() ? TEMP_EMAIL : e, pass), p, pass);
        }
    }

    void register(final Register register, final String p, final String pass) {
        RetrofitClient.create(ApiService.class, "api/Register/").Register(register).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                int code = response.code();
                // Only 500 and 503 are retried. Any other error, or a retryable one once the
                // counter is spent, shows the server's message when it has one.
                if ((code == 500 || code == 503) && retryCount++ < 10) {
                    register(register, p, pass);
                } else if (response.isSuccessful()) {
                    getToken(p, pass);
                } else {
                    fail(message(response, "تعذر إنشاء الحساب"));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                fail("لا يوجد اتصال بالانترنت");
            }
        });
    }

    void getToken(final String p, final String pass) {
        // The empty path means the token request goes to the client's base address. It is given
        // the phone, the literal "password" and the password.
        RetrofitClient.create(ApiService.class, "").getToken(p, "password", pass).enqueue(new Callback<TokenResponse>() {
            @Override
            public void onResponse(Call<TokenResponse> call, Response<TokenResponse> response) {
                int code = response.code();
                TokenResponse body = response.body();
                if ((code == 500 || code == 503) && retryCount++ < 10) {
                    getToken(p, pass);
                } else if (response.isSuccessful() && body != null && body.getAccess_token() != null) {
                    // commit() writes synchronously, so the token and credentials are stored
                    // before MainActivity starts.
                    Preferences.getPreferencesEditor(getApplicationContext())
                            .putString("token", body.getAccess_token())
                            .putBoolean("isRegistred", true)
                            .putBoolean("blocked", body.isBlocked())
                            .putString("phone", p)
                            .putString("password", pass)
                            .commit();
                    // What AddActivity does on each start of a registered user.
                    TokenOperation.getInstance(getApplicationContext()).resetFirebaseToken();
                    FirebaseMessaging.getInstance().subscribeToTopic("registered");
                    openMain();
                } else {
                    // Any other answer gets this message, including a 500 or 503 once the resends
                    // are spent.
                    fail("رقم الهاتف أو كلمة المرور غير صحيحة");
                }
            }

            @Override
            public void onFailure(Call<TokenResponse> call, Throwable t) {
                fail("لا يوجد اتصال بالانترنت");
            }
        });
    }

    void fail(String message) {
        progressBar.setVisibility(View.GONE);
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    /** The "Message" of an error answer, or the given text when there is none. */
    static String message(Response<?> response, String otherwise) {
        try {
            // errorBody() is null on a successful response, and a non-JSON body or a missing key
            // also throws; the catch turns each of these into the fallback text.
            return new JSONObject(response.errorBody().string()).getString("Message");
        } catch (Exception e) {
            return otherwise;
        }
    }

    void openMain() {
        // A fresh task, so no screen built for the earlier state stays behind the main one.
        Intent intent = new Intent(SignUpActivity.this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
