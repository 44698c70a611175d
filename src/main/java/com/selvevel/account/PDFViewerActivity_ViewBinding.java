/*
 * Connects PDFViewerActivity's toolbar and pdfView fields to the views in its layout, and clears
 * them again in unbind. The one-argument constructor searches the whole window, so it must run
 * after setContentView. Each lookup fails at once if the id is missing or the view has the wrong
 * type.
 */
package com.selvevel.account;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvevel.R;
import com.github.barteksc.pdfviewer.PDFView;

public class PDFViewerActivity_ViewBinding implements Unbinder {
  private PDFViewerActivity target;

  public PDFViewerActivity_ViewBinding(PDFViewerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PDFViewerActivity_ViewBinding(PDFViewerActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.pdfView = Utils.findRequiredViewAsType(source, R.id.pdfView, "field 'pdfView'", PDFView.class);
  }

  @Override public void unbind() {
    PDFViewerActivity target = this.target;
    // Clearing target first makes a second unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.pdfView = null;
  }
}
