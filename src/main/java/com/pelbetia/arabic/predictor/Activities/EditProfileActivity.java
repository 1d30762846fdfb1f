/*
 * Lets the signed-in user change one profile field at a time. onClick finds the field from the
 * pressed save button, checks its value, resets the retry counter and calls save. save sends the
 * matching request with the stored bearer token. The shared Saved callback resends on 401, 500 or
 * 503 up to a limit, refreshing the token first on 401. On success it stores a new phone or
 * password locally and clears the password fields.
 */
package com.pelbetia.arabic.predictor.Activities;

import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pelbetia.arabic.predictor.General.Preferences;
import com.pelbetia.arabic.predictor.Interfaces.RefreshToken;
import com.pelbetia.arabic.predictor.Interfaces.RefreshTokenListner;
import com.pelbetia.arabic.predictor.R;
import com.pelbetia.arabic.predictor.Remote.Interfaces.ApiService;
import com.pelbetia.arabic.predictor.Remote.RetrofitClient;
import com.squareup.picasso.Picasso;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Edits the signed-in user's name, e-mail, phone and password, each saved on its own. Opened from
 * ProfileActivity with the current values in the extras "name", "phone", "email" and "image".
 */
public class EditProfileActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * oldPassword, newPassword and confirmPassword hold the current password, the new one and its
     * repetition.
     */
    EditText nameEdit, emailEdit, phoneEdit, oldPassword, newPassword, confirmPassword;
    ProgressBar progressBar;
    /**
     * One counter for the whole screen: onClick resets it before each new save, and Saved raises
     * it on each resend.
     */
    private int retryCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        nameEdit = (EditText) findViewById(R.id.nameEdit);
        emailEdit = (EditText) findViewById(R.id.emailEdit);
        phoneEdit = (EditText) findViewById(R.id.phoneEdit);
        oldPassword = (EditText) findViewById(R.id.password);
        newPassword = (EditText) findViewById(R.id.passwordEdit);
        confirmPassword = (EditText) findViewById(R.id.text2);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            nameEdit.setText(extras.getString("name"));
            phoneEdit.setText(extras.getString("phone"));
            // The placeholder address of an account made without e-mail is not shown as a value.
            if (!SignUpActivity.TEMP_EMAIL.equals(extras.getString("email"))) {
                emailEdit.setText(extras.getString("email"));
            }
            String image = extras.getString("image");
            if (image != null && !image.isEmpty()) {
                Picasso.with(getApplicationContext()).load("http://" + image).into((ImageView) findViewById(R.id.profileImage));
            }
        }

        findViewById(R.id.nameSave).setOnClickListener(this);
        findViewById(R.id.emailSave).setOnClickListener(this);
        findViewById(R.id.phoneSave).setOnClickListener(this);
        findViewById(R.id.passwordSave).setOnClickListener(this);
        findViewById(R.id.backBooton).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.backBooton) {
            finish();
            return;
        }
        // The password is taken untrimmed, so spaces count as characters. Other values are trimmed
        // and read from the field of the pressed button, with the phone field as the fallback.
        String value = id == R.id.passwordSave ? newPassword.getText().toString()
                : (id == R.id.nameSave ? nameEdit : id == R.id.emailSave ? emailEdit : phoneEdit).getText().toString().trim();
        String error = null;
        if (id == R.id.passwordSave) {
            // The checks run in order and the first failure is shown: both passwords present, the
            // new one equal to its confirmation, then at least 6 characters.
            if (oldPassword.getText().toString().isEmpty() || value.isEmpty()) {
                error = "يرجى إدخال كلمة المرور الحالية والجديدة";
            } else if (!value.equals(confirmPassword.getText().toString())) {
                error = "كلمة المرور الجديدة وتأكيدها غير متطابقين";
            } else if (value.length() < 6) {
                error = "يجب أن تتكون كلمة المرور من 6 أحرف على الأقل";
            }
        } else if (value.isEmpty()) {
            error = "يرجى إدخال القيمة الجديدة";
        } else if (id == R.id.emailSave && !Patterns.EMAIL_ADDRESS.matcher(value).matches()) {
            error = "البريد الإلكتروني غير صحيح";
        } else if (id == R.id.phoneSave && !value.matches("\\+?[0-9]{6,15}")) {
            error = "رقم الهاتف غير صحيح";
        }
        if (error != null) {
            Toast.makeText(getApplicationContext(), error, Toast.LENGTH_LONG).show();
            return;
        }
        // Resetting here gives each new save its own 10 resends.
        retryCount = 0;
        progressBar.setVisibility(View.VISIBLE);
        save(id, value);
    }

    /** Sends one edit with the stored token; a 401 refreshes the token and sends it again. */
    void save(int id, String value) {
        // The token is read again on every call, so a resend after a refresh uses whatever token
        // is stored at that moment.
        String token = "bearer " + Preferences.getPreferences(getApplicationContext()).getString("token", "");
        if (id == R.id.nameSave) {
            RetrofitClient.create(ApiService.class, "api/EditName/").EditName(token, value).enqueue(new Saved<String>(id, value));
        } else if (id == R.id.emailSave) {
            RetrofitClient.create(ApiService.class, "api/EditEmail/").EditEmail(token, value).enqueue(new Saved<String>(id, value));
        } else if (id == R.id.phoneSave) {
            RetrofitClient.create(ApiService.class, "api/EditPhone/").EditPhone(token, value).enqueue(new Saved<String>(id, value));
        } else {
            // This request expects no body, hence Saved<Void>; the other edits use Saved<String>.
            RetrofitClient.create(ApiService.class, "api/EditPassword/").EditPassword(token,
                    oldPassword.getText().toString(), value, confirmPassword.getText().toString()).enqueue(new Saved<Void>(id, value));
        }
    }

    /**
     * The callback for all four edits. It keeps the id and the value so that a resend can call
     * save again with the same arguments.
     */
    class Saved<T> implements Callback<T> {
        final int id;
        final String value;

        Saved(int id, String value) {
            this.id = id;
            this.value = value;
        }

        @Override
        public void onResponse(Call<T> call, Response<T> response) {
            int code = response.code();
            // Because of the post-increment, at most 10 resends happen. The 11th retryable answer
            // falls through and is shown as a failure.
            if ((code == 401 || code == 500 || code == 503) && retryCount++ < 10) {
                if (code == 401) {
                    // The listener is added before the refresh starts, so its Notify, which
                    // resends the edit, is in place when the refresh completes.
                    RefreshToken.getInstance().addListener(new RefreshTokenListner() {
                        @Override
                        public void Notify() {
                            save(id, value);
                        }
                    });
                    RefreshToken.getInstance().refreshing(getApplicationContext());
                } else {
                    save(id, value);
                }
                return;
            }
            // Reached on success, on an error that is not retried, or once the resends run out.
            progressBar.setVisibility(View.GONE);
            if (!response.isSuccessful()) {
                // Shows the server's "Message" when the error body has one, and the fallback text
                // otherwise.
                Toast.makeText(getApplicationContext(), SignUpActivity.message(response, "لم يتم الحفظ , يرجى المحاولة لاحقاً"), Toast.LENGTH_LONG).show();
                return;
            }
            // The phone and the password are the stored credentials a new token is asked with.
            if (id == R.id.phoneSave) {
                Preferences.getPreferencesEditor(getApplicationContext()).putString("phone", value).commit();
            } else if (id == R.id.passwordSave) {
                Preferences.getPreferencesEditor(getApplicationContext()).putString("password", value).commit();
                // The password fields are cleared, so another change means typing all three again.
                oldPassword.setText("");
                newPassword.setText("");
                confirmPassword.setText("");
            }
            Toast.makeText(getApplicationContext(), "تم الحفظ بنجاح", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(getApplicationContext(), "لا يوجد اتصال بالانترنت", Toast.LENGTH_LONG).show();
        }
    }
}
