/*
 * Shows a PDF bundled in the app's assets full-screen, under a toolbar whose title comes from the
 * launching intent. Callers use start, which puts the asset file name and the title into the
 * extras that onCreate reads back. The Up button just finishes the screen.
 */
package com.selvevel.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvevel.R;
import com.selvevel.base.BaseActivity;
import com.github.barteksc.pdfviewer.PDFView;

public class PDFViewerActivity extends BaseActivity {

  public static final String LINK_NAME = "LINK_NAME";
  public static final String OPEN_FILE = "OPEN_FILE";

  @BindView(R.id.toolbar) Toolbar toolbar;
  @BindView(R.id.pdfView) PDFView pdfView;

  @Override protected int getStatusBarColor() {
    return R.color.johnson_blue;
  }

  /**
   * fileName must be an asset path, not a URL or device file path, because onCreate passes it to
   * fromAsset.
   */
  public static void start(Context context, String fileName, String title) {
    Intent intent = new Intent(context, PDFViewerActivity.class);
    intent.putExtra(PDFViewerActivity.OPEN_FILE, fileName);
    intent.putExtra(PDFViewerActivity.LINK_NAME, title);
    context.startActivity(intent);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_pdfviewer);
    // Binding has to follow setContentView, because it looks the toolbar and PDF view up in the
    // layout that call just set.
    ButterKnife.bind(this);

    setSupportActionBar(toolbar);
    if (getSupportActionBar() != null) {
      String title = getIntent().getStringExtra(LINK_NAME);
      getSupportActionBar().setTitle(title);
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    String filename = getIntent().getStringExtra(OPEN_FILE);

    // Swipe navigation lets the reader move between pages by swiping.
    pdfView.fromAsset(filename)
        .enableSwipe(true)
        .load();
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    // Respond to the action bar's Up/Home button
    if (item.getItemId() == android.R.id.home) {
      this.finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }
}
