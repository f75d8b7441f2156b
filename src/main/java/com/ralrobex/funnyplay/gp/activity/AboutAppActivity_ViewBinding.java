/*
 * Binding for AboutAppActivity: it finds the required title view, stores it in the activity's
 * field and sends its clicks through a debouncing listener to onClick. unbind clears the field and
 * the listener, and throws if called a second time.
 */
package com.ralrobex.funnyplay.gp.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrobex.funnyplay.gp.R;

public class AboutAppActivity_ViewBinding implements Unbinder {
  private AboutAppActivity target;

  private View titleView;

  public AboutAppActivity_ViewBinding(final AboutAppActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks ll_title, naming the field and method in the
    // message.
    view = Utils.findRequiredView(source, R.id.ll_title, "field 'llTitle' and method 'onClick'");
    target.llTitle = Utils.castView(view, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
    titleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    AboutAppActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llTitle = null;

    // Removing the listener drops the view's reference to the anonymous listener, which holds the
    // activity.
    titleView.setOnClickListener(null);
    titleView = null;
  }
}
