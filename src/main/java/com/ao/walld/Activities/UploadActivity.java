/*
 * Lets a signed-in user pick an image or audio file and upload it under a name as a multipart
 * POST. onCreate sends users without a session to LoginActivity and finishes. Otherwise the pick
 * buttons start a chooser whose result sets fileUri and isRingtone together. upload then reads the
 * whole file into memory, chooses the endpoint and MIME type from isRingtone, and posts user_id,
 * name and the file part. A non-cancelable progress dialog covers the request; success closes the
 * screen, and failure leaves it open for another try.
 */
package com.ao.walld.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ao.walld.Helpers.ApiConfig;
import com.ao.walld.Helpers.SessionManager;
import com.ao.walld.R;
import com.ao.walld.Utilities.AppController;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import app.walld.core.network.MultipartRequest;

/**
 * Uploads a wallpaper image or a ringtone file under a name, for the signed-in user only.
 */
public class UploadActivity extends AppCompatActivity {

    /**
     * Request codes for the two pickers; onActivityResult tells the file kind by which code came
     * back.
     */
    public static final int PICK_IMAGE = 1, PICK_RINGTONE = 2;
    public EditText nameEdit;
    public TextView fileText;
    public Uri fileUri;
    /**
     * Follows the most recent pick: choosing an image after a ringtone sets it back to false.
     */
    public boolean isRingtone;
    public ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new SessionManager(this);
        // The return stops onCreate before the layout is set, so none of the views below are
        // bound.
        if (!SessionManager.isLoggedIn()) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_upload);
        setTitle(R.string.upload_title);
        nameEdit = findViewById(R.id.uploadnameet);
        fileText = findViewById(R.id.uploadfiletv);
        Button imageButton = findViewById(R.id.pickimagebtn);
        Button ringtoneButton = findViewById(R.id.pickringtonebtn);
        Button uploadButton = findViewById(R.id.uploadbtn);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        // Not cancelable, so the user cannot dismiss it while the upload runs; both callbacks
        // dismiss it instead.
        progressDialog.setCancelable(false);

        imageButton.setOnClickListener(v -> pick("image/*", PICK_IMAGE));
        ringtoneButton.setOnClickListener(v -> pick("audio/*", PICK_RINGTONE));
        uploadButton.setOnClickListener(v -> upload());
    }

    public void pick(String type, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(type);
        startActivityForResult(Intent.createChooser(intent, getString(R.string.upload_pick)), requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns no data and leaves the previous file and kind unchanged.
        if ((requestCode == PICK_IMAGE || requestCode == PICK_RINGTONE) && data != null && data.getData() != null) {
            fileUri = data.getData();
            isRingtone = requestCode == PICK_RINGTONE;
            // Only the last path segment of the URI is shown as the file label.
            fileText.setText(fileUri.getLastPathSegment());
        }
    }

    public void upload() {
        final String name = nameEdit.getText().toString().trim();
        // The file is checked before the name, so with neither set only the missing-file toast
        // appears.
        if (fileUri == null) {
            Toast.makeText(this, R.string.upload_no_file, Toast.LENGTH_SHORT).show();
            return;
        }
        if (name.isEmpty()) {
            Toast.makeText(this, R.string.upload_no_name, Toast.LENGTH_SHORT).show();
            return;
        }
        // The whole file is read into memory before the request; null means it could not be opened
        // or read.
        final byte[] bytes = readBytes(fileUri);
        if (bytes == null) {
            Toast.makeText(this, R.string.upload_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        String type = getContentResolver().getType(fileUri);
        // Example: a ringtone whose type the resolver cannot tell is sent as audio/mpeg, and such
        // an image as image/jpeg.
        final String mime = type != null ? type : (isRingtone ? "audio/mpeg" : "image/jpeg");
        final String fileName = fileUri.getLastPathSegment();
        progressDialog.show();
        MultipartRequest request = new MultipartRequest(Request.Method.POST,
                ApiConfig.baseUrl + (isRingtone ? "upload_ringtone" : "upload_wallpaper"),
                new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {
                        progressDialog.dismiss();
                        Toast.makeText(UploadActivity.this, R.string.upload_done, Toast.LENGTH_SHORT).show();
                        // Finishing on success returns to the previous screen; on error the
                        // activity stays open so the upload can be retried.
                        finish();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(UploadActivity.this, R.string.upload_failed, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // user_id comes from the session that onCreate required.
                params.put("user_id", SessionManager.getUserId());
                params.put("name", name);
                return params;
            }

            @Override
            public Map<String, FileData> getByteData() {
                Map<String, FileData> files = new HashMap<>();
                // The file goes in a single part named file, with the URI's last path segment as
                // its file name.
                files.put("file", new FileData(fileName, bytes, mime));
                return files;
            }
        };
        AppController.getInstance().addToRequestQueue(request);
    }

    /** The file's bytes as they are, or null when it cannot be read. */
    public byte[] readBytes(Uri uri) {
        // try-with-resources closes the stream on every path; a null stream or an IOException
        // gives null.
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at end of stream, which ends the loop, and each pass appends only
            // the n bytes just read.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }
}
