/*
 * Lets a user request a password restore by email. The button checks that the field is non-empty
 * and matches the platform email pattern, resets retryCount, and calls restorePass, which posts
 * the address through RestorPassword. A success hides the form and shows the done message. Server
 * errors resend the request, a 400 shows the server's Message field, and network failures retry a
 * cloned call before closing the screen, all counted by the same retryCount.
 */
package com.pelbetia.arabic.predictor.Activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pelbetia.arabic.predictor.R;
import com.pelbetia.arabic.predictor.Remote.RestorPassword;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RestorePasswordActivity extends AppCompatActivity {
    Button restore;
    LinearLayout content;
    EditText email;
    int retryCount = 0 ;
    ProgressBar progressBar2;
    TextView done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restore_password);

        restore = (Button) findViewById(R.id.restore);
        content = (LinearLayout) findViewById(R.id.content);
        progressBar2 = (ProgressBar) findViewById(R.id.progressBar2);
        email = (EditText) findViewById(R.id.email);
        done = (TextView) findViewById(R.id.done);


        restore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (email.getText().toString().equals("")) {
                    Toast.makeText(RestorePasswordActivity.this.getApplicationContext(),
                            "يرجى إدخال البريد الإلكتروني", Toast.LENGTH_LONG).show();
                }else if(!isValidEmail(email.getText()))
                {
                    Toast.makeText(RestorePasswordActivity.this.getApplicationContext(),
                            "البريد الإلكتروني غير صحيح", Toast.LENGTH_LONG).show();

                }
            else
                {
                    retryCount = 0;
                    restorePass();
                }
            }
        });
    }


    public void restorePass() {
try {


    // Each resend calls restorePass again, so the spinner is set visible again on every attempt.
    progressBar2.setVisibility(View.VISIBLE);
    RestorPassword.getApiService().restorePassword(email.getText().toString()).enqueue(new Callback<Boolean>() {
        @Override
        public void onResponse(Call<Boolean> call, Response<Boolean> response) {
            int code = response.code();

            if (code == 500 || code == 503) {

                // The new request is enqueued before the counter is incremented. Counting from 0,
                // the 20th resend raises retryCount to 20, and the next server error shows the
                // toast instead.
                if (retryCount < 20) {
                    restorePass();
                    retryCount++;
                } else {
                    Toast.makeText(RestorePasswordActivity.this.getApplicationContext(), " حدث خطأ يرجى المحاولة لاحقاً... ", Toast.LENGTH_SHORT).show();
                    progressBar2.setVisibility(View.GONE);
                }

            } else if (code == 400) {

                try {
                    // Reads the Message field of the JSON error body. If the body isn't JSON or
                    // has no such field, the exception is only logged and no toast appears, but
                    // the spinner is still hidden.
                    JSONObject jObjError = new JSONObject(response.errorBody().string());
                    String m = jObjError.getString("Message");
                    Toast.makeText(RestorePasswordActivity.this.getApplicationContext(), m, Toast.LENGTH_SHORT).show();

                } catch (Exception e) {
                    e.printStackTrace();

                }
                progressBar2.setVisibility(View.GONE);

            } else if (!response.isSuccessful()) {

                // Covers any other non-2xx code, for example 401 or 404, without retrying.
                Toast.makeText(RestorePasswordActivity.this.getApplicationContext(), " حدث خطأ يرجى المحاولة لاحقاً... ", Toast.LENGTH_SHORT).show();
                progressBar2.setVisibility(View.GONE);

            } else {

                // Every other success code means the request was sent.
                content.setVisibility(View.GONE);
                done.setVisibility(View.VISIBLE);
                progressBar2.setVisibility(View.GONE);

            }

        }

        @Override
        public void onFailure(Call<Boolean> call, Throwable t) {
            // Shares retryCount with server-error resends, so the limit of 20 covers both kinds of
            // failure together.
            retryCount++;
            if (retryCount <= 20) {
                retry(call);
            } else {
                onFailedAfterRetry(t);
            }
        }

        private void retry(Call<Boolean> call) {
            call.clone().enqueue(this);
        }

        public void onFailedAfterRetry(Throwable t) {
            if (RestorePasswordActivity.this.getApplicationContext() != null) {
                Toast.makeText(RestorePasswordActivity.this.getApplicationContext(), "لايمكن تعديل الإيميل حاليا , يرجى معاودة المحاولة لاحقاً", Toast.LENGTH_SHORT).show();
                if (RestorePasswordActivity.this.getApplicationContext() != null) {
                    RestorePasswordActivity.this.finish();
                }
            }
        }


    });
}
catch (Exception e){

}
    }
    /**
     * TextUtils.isEmpty rejects null and empty text before the Patterns.EMAIL_ADDRESS check, which
     * must match the whole text.
     */
    public boolean isValidEmail(CharSequence target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }
}
