/*
 * Shows the signed-in user's profile, lets them replace the profile picture, and offers a side
 * menu of other screens. Each onResume sends the stored bearer token to ProfileRetriving through
 * getProfile. Its callback fills the text views and loads the picture with Picasso, and only then
 * stores the profile field and shows the edit button that opens EditProfileActivity. Picking a
 * picture runs openImageChooser, onActivityResult, decodeUri, getStringImage and then saveImage,
 * which uploads the Base64 text through UploadImage. Both network calls handle a 401 by
 * registering a RefreshToken listener that reissues the call with the newly stored token, and both
 * count attempts in retryCount.
 */
package com.pelbetia.arabic.predictor.Activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pelbetia.arabic.predictor.Activities.StaticActivity.AboutActivity;
import com.pelbetia.arabic.predictor.Activities.StaticActivity.CalculatePointActivity;
import com.pelbetia.arabic.predictor.Activities.StaticActivity.ContactUSActivity;
import com.pelbetia.arabic.predictor.Activities.StaticActivity.PrizeActivity;
import com.pelbetia.arabic.predictor.General.ConnectivityReceiver;
import com.pelbetia.arabic.predictor.General.Preferences;
import com.pelbetia.arabic.predictor.Interfaces.RefreshToken;
import com.pelbetia.arabic.predictor.Interfaces.RefreshTokenListner;
import com.pelbetia.arabic.predictor.Model.Profile;
import com.pelbetia.arabic.predictor.R;
import com.pelbetia.arabic.predictor.Remote.ProfileRetriving;
import com.pelbetia.arabic.predictor.Remote.UploadImage;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileActivity extends AppCompatActivity implements View.OnClickListener {
    TextView userName , userPhone , eurbaٍScore,champScore,WorldCupScore,email;
    ImageView edit;
    ImageView back;
    private ProgressBar progressBar2;
    ImageView profileImage;
    LinearLayout menue_about,menue_share,menue_contact,menue_profile,menue_prize,menue_calculation;
    TextView menue_profile_text;
    TextView private_context;
    Profile profile;
    /**
     * Shared by the getProfile and saveImage callbacks and reset when the screen loads the profile
     * again, so attempts from both calls count toward the same limits (10 for bad responses, 20
     * for network failures).
     */
    public int retryCount = 0;

    /**
     * Runs on first display and on every return to this screen, such as coming back from
     * EditProfileActivity, so edited values are fetched again. The counter is reset before each
     * load so that failures from an earlier load don't use up the limits.
     */
    @Override
    protected void onResume() {
        super.onResume();
        progressBar2.setVisibility(View.VISIBLE);
        // The token is read from Preferences on every load rather than kept in a field, because a
        // token refresh stores its new value there.
        String token = "bearer "+  Preferences.getPreferences(this.getApplicationContext()).getString("token", "");
        retryCount = 0;
        getProfile(token);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        menue_about = (LinearLayout)findViewById(R.id.menue_about);
        menue_share = (LinearLayout)findViewById(R.id.menue_share);
        menue_contact = (LinearLayout)findViewById(R.id.menue_contact);
        menue_profile = (LinearLayout)findViewById(R.id.menue_profile);
        menue_prize = (LinearLayout)findViewById(R.id.menue_prize);
        menue_calculation = (LinearLayout)findViewById(R.id.menue_calculation);
        menue_profile_text = (TextView) findViewById(R.id.menue_profile_text);

        // For unregistered users the profile menu entry gets a sign-up caption, matching onClick,
        // which sends them to SignUpActivity on the same flag.
        if (!Preferences.getPreferences(getApplicationContext()).getBoolean("isRegistred", false)){
            menue_profile_text.setText("إنشاء حساب");
        }

        menue_about.setOnClickListener(this);
        menue_share.setOnClickListener(this);
        menue_contact.setOnClickListener(this);
        menue_profile.setOnClickListener(this);
        menue_prize.setOnClickListener(this);
        menue_calculation.setOnClickListener(this);

        back = (ImageView) findViewById(R.id.back);
        edit = (ImageView) findViewById(R.id.edit);
        private_context = (TextView) findViewById(R.id.private_context);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProfileActivity.this.finish();
            }
        });

        // Relies on profile having been set by a successful getProfile. Edit is made visible at
        // that same point.
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The editor receives the loaded name, phone, email and picture path as extras.
                Intent i = new Intent(ProfileActivity.this , EditProfileActivity.class);
                Bundle extras = new Bundle();
                extras.putString("name", profile.getName());
                extras.putString("phone" , profile.getPhone());
                extras.putString("email" ,profile.getEmail());
                extras.putString("image" , profile.getProfilePicture());

                i.putExtras(extras);
                ProfileActivity.this.startActivity(i);
            }
        });


        private_context.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(ProfileActivity.this, PrivateContestActivity.class);
                ProfileActivity.this.startActivity(i);
            }
        });



        userName = (TextView) findViewById(R.id.userName);
        userPhone = (TextView) findViewById(R.id.userPhone);
        eurbaٍScore = (TextView) findViewById(R.id.eurbaٍScore);
        champScore = (TextView) findViewById(R.id.champScore);
        WorldCupScore = (TextView) findViewById(R.id.WorldCupScore);
        email = (TextView) findViewById(R.id.email);

        progressBar2 = (ProgressBar) findViewById(R.id.progressBar2);
        progressBar2.getIndeterminateDrawable().setColorFilter(0xFFFFFFFF, android.graphics.PorterDuff.Mode.MULTIPLY);

        profileImage = (ImageView) findViewById(R.id.profileImage);
        findViewById(R.id.editImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openImageChooser();
            }
        });
    }


    /**
     * Request code 1 is the value onActivityResult checks; the chooser accepts any image-type
     * content.
     */
    private void openImageChooser() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1);
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 1 that succeeded and carry a content URI are handled, so
        // cancelling the chooser leaves the current picture as it is.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            Bitmap bitmap = null;
            try {
                // If the downscaled decode runs out of memory, decodeUri is called once more, and
                // a failure of that second call shows an error toast. An IOException, for example
                // a URI that can't be opened, is only logged.
                bitmap = decodeUri(uri, this);
            } catch (OutOfMemoryError e) {
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 2;
                    bitmap = decodeUri(uri, this);
                } catch (Exception e2) {
                    Toast.makeText(getApplicationContext(), "حدث خطأ , يرجى معاودة المحاولة", Toast.LENGTH_SHORT).show();
                }
            } catch (IOException e) {
                e.printStackTrace();

            }


            // The picked image is shown at once, before the upload result is known.
            profileImage.setImageBitmap(bitmap);
            try{
                String Image = getStringImage(bitmap);
                byte[] buffer = Image.getBytes();
                String reconstitutedString = new String(buffer);
                progressBar2.setVisibility(View.VISIBLE);
                String token = "bearer " + Preferences.getPreferences(getApplicationContext()).getString("token", "");
                // getStringImage returns an empty string when compression fails, and in that case
                // no upload is sent.
                if (!reconstitutedString.isEmpty()){
                    saveImage(token , reconstitutedString);
                }
            }catch (Exception e){

            }

        }


    }


    /**
     * Reads the image twice from the content resolver: first only its bounds, then its pixels at a
     * power-of-two sample size chosen so both sides stay at least 140 pixels. Example: 1200x900
     * halves to 600x450 (scale 2), then to 300x225 (scale 4). Another halving would give 150x112,
     * and 112 is under 140, so it decodes at inSampleSize 4, about 300x225.
     */
    private static Bitmap decodeUri(Uri uri, Activity context) throws IOException {
        // Decode image size
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Each pass opens its own stream, which try-with-resources closes. A URI that can't be
        // opened throws an IOException to the caller.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }

        // The new size we want to scale to
        final int REQUIRED_SIZE = 140;

        // Find the correct scale value. It should be the power of 2.
        int width_tmp = options.outWidth, height_tmp = options.outHeight;
        int scale = 1;
        while (true) {
            // Stops as soon as either side would drop under 140 after one more halving, so an
            // image under 280 on either side keeps scale 1.
            if (width_tmp / 2 < REQUIRED_SIZE || height_tmp / 2 < REQUIRED_SIZE) {
                break;
            }
            width_tmp /= 2;
            height_tmp /= 2;
            scale *= 2;
        }

        // Decode with inSampleSize
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize = scale;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, o2);
        }
    }

    /**
     * Compresses at JPEG quality 100 and encodes with Base64.DEFAULT, which wraps lines. Any
     * exception, including one from a null bitmap, yields an empty string.
     */
    private String getStringImage(Bitmap bmp){
      try {
          ByteArrayOutputStream baos = new ByteArrayOutputStream();
          bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
          byte[] imageBytes = baos.toByteArray();
          String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
          return encodedImage;


      }catch (Exception e){
          return "";
        }

    }


    /**
     * Sends the token-authenticated profile request; the callback decides by status code whether
     * to resend, refresh the token or fill the screen.
     */
    public void getProfile(final String Token) {
        try{
            ProfileRetriving.getApiService().getProfileInfo(Token).enqueue(new Callback<Profile>() {
                @Override
                public void onResponse(Call<Profile> call, Response<Profile> response) {
                    int code = response.code();
                    // This local shadows the field profile. The field is only assigned once the
                    // views are filled.
                    final Profile profile = response.body();

                    // Server errors resend the request with the same token. With the counter
                    // starting at 0, resending stops after the 10th such response, that is after
                    // 10 requests in all.
                    if (code == 500 || code == 503){
                        retryCount++;
                        if (retryCount < 10){
                            getProfile(Token);
                        }
                    }else  if (code == 401)
                    {
                        // On Notify the listener re-reads the token from Preferences, so the
                        // resent request carries the refreshed value rather than the rejected
                        // Token argument. The listener is added before refreshing is called.
                        RefreshToken.getInstance().addListener(new RefreshTokenListner() {
                            @Override
                            public void Notify() {
                                String token = "bearer "+  Preferences.getPreferences(getApplicationContext()).getString("token", "");
                                getProfile(token);
                            }


                        });
                        RefreshToken.getInstance().refreshing(getApplicationContext());
                    }else
                    if (code != 400 && profile != null) {
                        ProfileActivity.this.userName.setText(profile.getName());
                        ProfileActivity.this.userPhone.setText(profile.getPhone());
                        ProfileActivity.this.eurbaٍScore.setText(profile.getUrobaScore());
                        ProfileActivity.this.champScore.setText(profile.getChampionScore());
                        ProfileActivity.this.email.setText(profile.getEmail());
                        ProfileActivity.this.WorldCupScore.setText(profile.getWorldCupScore());

                        // An account still holding the placeholder SignUpActivity.TEMP_EMAIL shows
                        // a prompt in smaller text. The size is set in both branches because a
                        // later reload can switch between them.
                        if(profile.getEmail().equals(SignUpActivity.TEMP_EMAIL)){
                            ProfileActivity.this.email.setText("يرجى إدخال ايميلك لتتمكن من استعادة كلمة السر لاحقا");
                            ProfileActivity.this.email.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                        }else{
                            ProfileActivity.this.email.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                        }


                        if(profile.getProfilePicture() != null && !profile.getProfilePicture().isEmpty() ){
                            Picasso.with(getApplicationContext())
                                    .load("http://" + profile.getProfilePicture())
                                    .noFade()
                                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                                    .networkPolicy(NetworkPolicy.NO_CACHE)
                                    .into(profileImage);
                        }

                        ProfileActivity.this.profile = profile;
                        // The edit button is enabled only once profile is non-null, which its click
                        // handler relies on.
                        edit.setVisibility(View.VISIBLE);
                        progressBar2.setVisibility(View.GONE);
                    } else {
                        // Covers a 400 and any response without a body, with the same 10-request
                        // limit as server errors.
                        retryCount++;
                        if (retryCount < 10){
                            getProfile(Token);
                        }

                    }


                }

                @Override
                public void onFailure(Call<Profile> call, Throwable t) {
                    // A Retrofit Call can run only once, so retry enqueues a clone of it. With the
                    // shared counter at 0, the 1st through 20th failures each retry and the 21st
                    // ends the screen.
                    retryCount++;
                    if (retryCount <= 20) {
                        retry(call);
                    } else {
                        onFailedAfterRetry(t);
                    }
                }

                private void retry(Call<Profile> call) {
                    call.clone().enqueue(this);
                }

                // Shows an error toast and closes the screen once the network retries are used up.
                public void onFailedAfterRetry(Throwable t) {
                    if (ProfileActivity.this.getApplicationContext() != null)
                    {   Toast.makeText(ProfileActivity.this.getApplicationContext(), "حدث خطأ , يرجى معاودة المحاولة", Toast.LENGTH_SHORT).show();
                        if (ProfileActivity.this.getApplicationContext() != null)
                        {   ProfileActivity.this.finish();
                        }

                    }
                }


            });
        }
        catch (Exception e){

        }

    }


    /**
     * Uploads the Base64 image. 500/503 and 400 only show an error and are not retried. A 401
     * refreshes the token and then resends with the new one. Any other code is reported as success.
     * Network failures share the retry limit of 20 with getProfile.
     */
    public void saveImage(final String Token ,final String image) {
     try{
         UploadImage.getApiService().UploadImage(Token ,image).enqueue(new Callback<Void>() {
             @Override
             public void onResponse(Call<Void> call, Response<Void> response) {
                 final int code = response.code();
                 // Unlike getProfile, server errors are not resent; the user is expected to pick
                 // the image again.
                 if (code == 500 || code == 503){
                    Toast.makeText(ProfileActivity.this.getApplicationContext() , "حدث خطأ , يرجى معاودة المحاولة",Toast.LENGTH_SHORT).show();
                 }else if (code == 401){
                     RefreshToken.getInstance().addListener(new RefreshTokenListner() {
                         @Override
                         public void Notify() {
                             String token = "bearer "+  Preferences.getPreferences(getApplicationContext()).getString("token", "");
                             // Sends the same Base64 image again, this time with the refreshed
                             // token.
                             saveImage(token ,image);
                         }
                     });
                     RefreshToken.getInstance().refreshing(getApplicationContext());

                 }else if (code == 400){
                     Toast.makeText(ProfileActivity.this.getApplicationContext() , "حدث خطأ , يرجى معاودة المحاولة",Toast.LENGTH_SHORT).show();
                 }else {
                     Toast.makeText(ProfileActivity.this.getApplicationContext() , "تم تثبيت الصورة",Toast.LENGTH_SHORT).show();
                 }

                 // Runs for every response code, 401 included, so the spinner is hidden even while
                 // a token refresh is pending.
                 progressBar2.setVisibility(View.GONE);
             }

             @Override
             public void onFailure(Call<Void> call, Throwable t) {
                 // The counter is shared with getProfile and reset only in onResume, so failures
                 // already counted while loading the profile reduce the retries left for the
                 // upload.
                 retryCount++;
                 if (retryCount <= 20) {
                     retry(call);
                 } else {
                     onFailedAfterRetry(t);
                 }
             }

             private void retry(Call<Void> call) {
                 call.clone().enqueue(this);
             }

             public void onFailedAfterRetry(Throwable t) {
                 if (ProfileActivity.this.getApplicationContext() != null){
                     Toast.makeText(ProfileActivity.this.getApplicationContext(), "حدث خطأ , يرجى معاودة المحاولة", Toast.LENGTH_SHORT).show();
                     if (ProfileActivity.this.getApplicationContext() != null){ProfileActivity.this.finish();}
                 }
             }
         });
     }
     catch (Exception e){

     }
    }


    /**
     * The stored connected flag is refreshed before it is read, so the profile entry checks
     * current connectivity. Each target starts inside its own try block, so a failure only logs a
     * stack trace.
     */
    @Override
    public void onClick(View v) {
        checkConnection();
        boolean connected = Preferences.getPreferences(getApplicationContext()).getBoolean("connected", false);
        switch (v.getId()){
            case R.id.menue_about:
                try {
                    startActivity(new Intent(this , AboutActivity.class));
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;

            case R.id.menue_calculation:
                try {
                    startActivity(new Intent(this , CalculatePointActivity.class));
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;

            case R.id.menue_contact:
                try {
                    startActivity(new Intent(this , ContactUSActivity.class));
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;

            case R.id.menue_prize:
                try {
                    startActivity(new Intent(this , PrizeActivity.class));
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;


            // Registered users open a new ProfileActivity only when connected; unregistered users
            // go to sign-up whatever the connectivity.
            case R.id.menue_profile:
                try {
                    if (Preferences.getPreferences(getApplicationContext()).getBoolean("isRegistred" , false)) {
                        if (connected) {
                            startActivity(new Intent(this, ProfileActivity.class));
                        } else
                            Toast.makeText(this, " لا يوجد اتصال بالانترنت", Toast.LENGTH_SHORT).show();
                    }else{
                        startActivity(new Intent(this, SignUpActivity.class));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;

            case R.id.menue_share:
                try {
                    shareapp();
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;


        }

    }

    /**
     * commit writes synchronously, so the flag is already stored when onClick reads it on the next
     * line.
     */
    private void checkConnection() {
        boolean isConnected = ConnectivityReceiver.isConnected();
        SharedPreferences.Editor editor = Preferences.getPreferencesEditor(getApplicationContext());
        editor.putBoolean("connected" , isConnected);
        editor.commit();

    }


    /**
     * Sends the share text as plain text through the system chooser, using the shareapp string as
     * both the subject and the chooser title.
     */
    public void shareapp() {
        final String shareBody = this.getString(R.string.shareappbody);

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, this.getString(R.string.shareapp));
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
        this.startActivity(Intent.createChooser(sharingIntent,this.getString(R.string.shareapp)));

    }
}
