/*
 * Signs the user in with Google or Facebook, then registers the account with the backend before it
 * saves a session. Both paths end in registerUser with a name, email, picture URL and token.
 * Google results arrive in onActivityResult under RC_GOOGLE. Facebook results arrive through the
 * callback registered on callbackManager, which onActivityResult feeds every other request code,
 * and a Graph "me" request then fetches the profile fields. The session is written and
 * HomeActivity opened only after the backend answers with a user id, and a failure on either path
 * shows the same toast.
 */
package com.ao.walld.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ao.walld.Helpers.ApiConfig;
import com.ao.walld.Helpers.SessionManager;
import com.ao.walld.R;
import com.ao.walld.Utilities.AppController;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Sign-in screen: Google or Facebook. The account is registered with the backend, which answers
 * the user id; the session then holds id, name, email, token and picture, and home opens again.
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * Request code that marks the Google sign-in result in onActivityResult; any other code is
     * handed to the Facebook callback manager.
     */
    public static final int RC_GOOGLE = 9001;
    public GoogleApiClient apiClient;
    public CallbackManager callbackManager;
    public Button googleButton, facebookButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // The instance is not kept; the static SessionManager setters in registerUser run after
        // it.
        new SessionManager(this);
        setTitle(R.string.login_title);

        // Built with only the Google sign-in API; the Google button starts its sign-in intent.
        apiClient = new GoogleApiClient.Builder(this).addApi(Auth.GOOGLE_SIGN_IN_API).build();

        callbackManager = CallbackManager.Factory.create();
        // Facebook results reach this callback only through callbackManager.onActivityResult,
        // which is called from onActivityResult below.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // The access token is read before the Graph request so it can be sent to the
                // backend along with the profile fields the request returns.
                final String token = loginResult.getAccessToken().getToken();
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), (object, response) -> {
                    // A null object means the Graph request gave no profile, so nothing is
                    // registered.
                    if (object == null) {
                        showError();
                        return;
                    }
                    JSONObject picture = object.optJSONObject("picture");
                    // With no picture object the image is sent as an empty string; otherwise the
                    // URL sits under picture.data.url.
                    String image = picture == null ? "" : picture.optJSONObject("data").optString("url");
                    registerUser(object.optString("name"), object.optString("email"), image, token);
                });
                Bundle parameters = new Bundle();
                // picture.type(large) asks for the large profile picture, which is read above as
                // picture.data.url.
                parameters.putString("fields", "id,name,email,picture.type(large)");
                request.setParameters(parameters);
                request.executeAsync();
            }

            // A cancelled Facebook login leaves the screen as it is and shows no toast.
            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
                showError();
            }
        });

        googleButton = findViewById(R.id.googleloginbtn);
        facebookButton = findViewById(R.id.facebookloginbtn);
        googleButton.setOnClickListener(v ->
                startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(apiClient), RC_GOOGLE));
        facebookButton.setOnClickListener(v ->
                LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email")));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_GOOGLE) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            // A null result or a failed sign-in, including one the user backed out of, shows the
            // error toast.
            if (result != null && result.isSuccess()) {
                GoogleSignInAccount account = result.getSignInAccount();
                // A missing photo URL is sent as an empty string.
                String image = account.getPhotoUrl() == null ? "" : account.getPhotoUrl().toString();
                registerUser(account.getDisplayName(), account.getEmail(), image, account.getIdToken());
            } else {
                showError();
            }
        } else {
            // Every other request code goes to Facebook's callback manager, which dispatches to
            // the callback registered in onCreate.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Registers the account with the backend; the answer {"video-status-image":{"id":..}} gives the
     * user id, and the session is saved only then.
     */
    public void registerUser(final String name, final String email, final String image, final String token) {
        StringRequest request = new StringRequest(Request.Method.POST, ApiConfig.baseUrl + "user_register",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Example: {"video-status-image":{"id":"42"}} gives id "42". A missing
                            // key throws JSONException, and then nothing is saved.
                            String id = new JSONObject(response).getJSONObject("video-status-image").getString("id");
                            SessionManager.setUserId(id);
                            SessionManager.setUserName(name);
                            SessionManager.setUserEmail(email);
                            SessionManager.setUserToken(token);
                            SessionManager.setUserImage(image);
                            // The logged-in flag is set last, after every other session field.
                            SessionManager.setLoggedIn(true);
                            Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                            // CLEAR_TOP removes the activities above an existing HomeActivity in
                            // the task, and finish() then takes the login screen off the back
                            // stack.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        } catch (JSONException e) {
                            showError();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showError();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Null values are sent as empty strings, so all four form fields are always
                // present.
                Map<String, String> params = new HashMap<>();
                params.put("name", name == null ? "" : name);
                params.put("email", email == null ? "" : email);
                params.put("image", image == null ? "" : image);
                params.put("token", token == null ? "" : token);
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(request);
    }

    public void showError() {
        Toast.makeText(this, R.string.login_failed, Toast.LENGTH_SHORT).show();
    }
}
