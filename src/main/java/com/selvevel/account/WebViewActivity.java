/*
 * Shows a web page named by the launching intent in a WebView with a progress bar, and also acts
 * as a login bridge. When a terms page from the same scheme and host as the opened page starts
 * loading, its query parameters are captured and a login request is sent. A successful login
 * migrates local records to the returned user, saves that user with the captured access token, and
 * opens either profile setup or the dashboard. The static editUser pushes the current user to the
 * server and stores the reply, and uploadPicture chains into it after an image upload.
 */
package com.selvevel.account;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvevel.R;
import com.selvevel.base.BaseActivity;
import com.selvevel.dashboard.DashboardActivity;
import com.selvevel.managers.DataManager;
import com.selvevel.managers.OldAnalyticsManager;
import com.selvevel.managers.UserManager;
import com.selvevel.managers.WeightWatchersManager;
import com.selvevel.models.PhotoUrl;
import com.selvevel.models.User;
import com.selvevel.net.APICallback;
import com.selvevel.net.RetrofitAPI;
import com.selvevel.setup.profile.SetupProfileActivity;
import com.selvevel.utils.SelvevelBitmapUtils;
import com.selvevel.utils.DialogsUtils;
import com.selvevel.utils.HashUtils;
import com.google.gson.Gson;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class WebViewActivity extends BaseActivity {

  public static final String OPEN_URL = "OPEN_URL";
  public static final String LINK_NAME = "LINK_NAME";

  @BindView(R.id.toolbar) Toolbar toolbar;
  @BindView(R.id.webView) WebView webView;
  @BindView(R.id.progressBar) ProgressBar progressBar;

  /**
   * These four are filled from terms-page query parameters and kept across pages until
   * overwritten. userId is cleared after each login request, so the request runs once per page
   * that carries wwuid.
   */
  private String userId;
  private String username;
  private String userAgreed;
  private String userAccessToken;

  @Override protected int getStatusBarColor() {
    return R.color.johnson_blue;
  }

  public static void start(Context context, String url, String title) {
    Intent intent = new Intent(context, WebViewActivity.class);
    intent.putExtra(WebViewActivity.OPEN_URL, url);
    intent.putExtra(WebViewActivity.LINK_NAME, title);
    context.startActivity(intent);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    // Window features must be requested before any content is set, so these calls come before
    // super.onCreate and setContentView.
    getWindow().requestFeature(Window.FEATURE_PROGRESS);
    getWindow().setFeatureInt(Window.FEATURE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_web_view);
    ButterKnife.bind(this);

    setSupportActionBar(toolbar);
    if (getSupportActionBar() != null) {
      String title = getIntent().getStringExtra(LINK_NAME);
      getSupportActionBar().setTitle(title);
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    String url = getIntent().getStringExtra(OPEN_URL);

    webView.setWebChromeClient(new WebChromeClient() {
      @Override
      public void onProgressChanged(WebView view, int progress) {
        // update the progress
        setProgress(progress);
        // Progress runs from 0 to 100, and the bar hides only at exactly 100; at 99 it still
        // shows.
        progressBar.setVisibility((progress == 100) ? View.GONE : View.VISIBLE);
      }
    });

    // Rendering uses a software layer below KitKat and a hardware layer from KitKat on.
    webView.setLayerType(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT ? View.LAYER_TYPE_SOFTWARE : View.LAYER_TYPE_HARDWARE, null);
    webView.setWebViewClient(new MyWebViewClient());
    webView.getSettings().setJavaScriptEnabled(true);

    if (url.length() > 3 && url.substring(url.length() - 3).equals("pdf")) {
      url = "http://drive.google.com/viewerng/viewer?embedded=true&url=" + Uri.encode(url);
    }
    webView.loadUrl(url);

    listenForQueries();
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    // Respond to the action bar's Up/Home button
    if (item.getItemId() == android.R.id.home) {
      this.finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  private void listenForQueries() {
    webView.setWebViewClient(new WebViewClient() {
      @Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Terms pages carry agreed, accessToken, wwuid and firstName as query parameters; they are
        // trusted only from the scheme and host of the login page that this screen opened
        Uri page = Uri.parse(url);
        Uri login = Uri.parse(getIntent().getStringExtra(OPEN_URL));
        if (TextUtils.equals(page.getScheme(), login.getScheme()) && TextUtils.equals(page.getAuthority(), login.getAuthority())
            && url.contains("conairscale/terms")) {
          // For example, ".../conairscale/terms?agreed=1&wwuid=42&firstName=Ann%20B" gives the
          // query "agreed=1&wwuid=42&firstName=Ann%20B". A URL without '?' ends processing here.
          String[] parts = url.split("\\?");
          if (parts.length < 2) {
            return;
          }
          String query = parts[1];
          String[] queries = query.split("&");
          for (int i = 0; i < queries.length; i++) {
            String[] keyValues = queries[i].split("=");
            // Pairs without '=' are skipped, and so are pairs with an empty value: "agreed="
            // splits into one element.
            if (keyValues.length < 2) {
              continue;
            }
            String key = keyValues[0];
            // Values are percent-decoded, so "Ann%20B" becomes "Ann B".
            String value = Uri.decode(keyValues[1]);

            if (key.equals("agreed")) {
              userAgreed = value;
            } else if (key.equals("accessToken")) {
              userAccessToken = value;
            } else if (key.equals("wwuid")) {
              userId = value;
            } else if (key.equals("firstName")) {
              username = value;
            }
          }

          // Login needs only wwuid. The name and token may still be null, or may come from an
          // earlier page.
          if (userId != null) {
            makeClientAPICall();
            // The request already holds the id it was given, so clearing it only stops a repeat
            // call on a later page without wwuid.
            userId = null;
          }
        }
      }
    });
  }

  private void makeClientAPICall() {
    // The wwuid is wrapped in fixed text on both sides, hashed by HashUtils.sha256Hash, and sent
    // as lower-case hex alongside the id. getBytes uses the platform's default charset.
    byte[] codeUUIDHash = HashUtils.sha256Hash(("<SALT_PREFIX>" + userId + "<SALT_SUFFIX>").getBytes());
    String hashToHex = HashUtils.bytesToHexString(codeUUIDHash).toLowerCase();

    DialogsUtils.showProgressDialog(this, getString(R.string.logging_in));
    RetrofitAPI.getService().wwLogin(userId, username, hashToHex).enqueue(new APICallback<User>() {
      @Override public void onSuccess(User user) {
        DialogsUtils.hideProgressDialog();
        // The previous user's id is read before setCurrentUser replaces it, so records move from
        // the old local user to the returned one.
        DataManager.INSTANCE.migrateRecords(WebViewActivity.this, UserManager.INSTANCE.getCurrentUserId(), user.getUserId());
        // The token captured from the terms page is attached before the user is saved.
        user.setWeightWatchersToken(userAccessToken);
        UserManager.INSTANCE.setCurrentUser(user, true);
        WeightWatchersManager.INSTANCE.syncRequired = true;

        // A user with no gender recorded is treated as newly signed up: sign-up is tracked and
        // profile setup opens. Otherwise the dashboard opens.
        if (TextUtils.isEmpty(UserManager.INSTANCE.getCurrentUser().getGenderString())) {
          // Need to setup profile
          OldAnalyticsManager.INSTANCE.trackUserSignedUp();
          SetupProfileActivity.start(WebViewActivity.this);
        } else {
          DashboardActivity.start(WebViewActivity.this);
        }
      }

      @Override public void onApiError(String errorName, String errorMessage, boolean fieldError) {
        DialogsUtils.hideProgressDialog();
        // The snackbar is anchored to the root content view and shows the server's message.
        DialogsUtils.showSnackBar(findViewById(android.R.id.content), errorMessage);
      }
    });
  }

  private class MyWebViewClient extends WebViewClient {

    /**
     * Every link is loaded in this same WebView, and returning true tells the WebView that the
     * load was handled here.
     */
    @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
      view.loadUrl(url);
      return true;
    }
  }

  /**
   * This is static, so other screens can push the stored user without an instance. The whole
   * current user goes out as JSON with its id and session token, and on success the server's copy
   * replaces the local one.
   */
  public static void editUser() {
    final Gson gson = new Gson();
    String userJson = gson.toJson(UserManager.INSTANCE.getCurrentUser(), User.class);

    RetrofitAPI.getService().editUser(UserManager.INSTANCE.getCurrentUserId(), userJson, UserManager.INSTANCE.getToken())
        .enqueue(new APICallback<User>() {
          @Override
          public void onSuccess(final User currentUser) {
            UserManager.INSTANCE.setCurrentUser(currentUser, false);
          }
        });
  }

  private void uploadPicture(final File photo) {
    // create RequestBody instance from file
    RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), photo);

    // Form part "image", with the current Unix time as file name
    final MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
        .addFormDataPart("image", String.valueOf(System.currentTimeMillis() / 1000L), requestFile)
        .build();

    RetrofitAPI.getService().uploadImage(body).enqueue(new APICallback<PhotoUrl>() {
      @Override
      public void onSuccess(final PhotoUrl photoModel) {
        // The new URL is set before editUser, so the JSON it sends includes that URL. The local
        // photo is deleted only after a successful upload.
        UserManager.INSTANCE.getCurrentUser().setProfileImage(photoModel.url);
        SelvevelBitmapUtils.deletePhoto(photo);
        editUser();
      }
    });
  }
}
