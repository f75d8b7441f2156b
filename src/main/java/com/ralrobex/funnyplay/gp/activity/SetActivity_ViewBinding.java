/*
 * Binds SetActivity's seven fields to its layout and forwards taps on the five rows to its onClick
 * through debouncing listeners. Those five views are kept so that unbind can detach them. unbind
 * clears the fields and listeners once, and a second call throws IllegalStateException.
 */
package com.ralrobex.funnyplay.gp.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrobex.funnyplay.gp.R;

public class SetActivity_ViewBinding implements Unbinder {
  private SetActivity target;

  private View viewLlTitle;

  private View viewRlMark;

  private View viewRlAbout;

  private View viewRlPrivacy;

  private View viewRlApplock;

  /**
   * Every id is required: a layout without one makes ButterKnife.bind in onCreate throw, naming
   * the field from the description string.
   */
  public SetActivity_ViewBinding(final SetActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_title, "field 'llTitle' and method 'onClick'");
    target.llTitle = Utils.castView(view, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
    viewLlTitle = view;
    // The captured target keeps the activity reachable from the view until unbind sets the
    // listener to null. Debouncing lets a fast double tap through only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_mark, "field 'rlMark' and method 'onClick'");
    target.rlMark = Utils.castView(view, R.id.rl_mark, "field 'rlMark'", RelativeLayout.class);
    viewRlMark = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_about, "field 'rlAbout' and method 'onClick'");
    target.rlAbout = Utils.castView(view, R.id.rl_about, "field 'rlAbout'", RelativeLayout.class);
    viewRlAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_privacy, "field 'rlPrivacy' and method 'onClick'");
    target.rlPrivacy = Utils.castView(view, R.id.rl_privacy, "field 'rlPrivacy'", RelativeLayout.class);
    viewRlPrivacy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_applock, "field 'rlApplock' and method 'onClick'");
    target.rlApplock = Utils.castView(view, R.id.rl_applock, "field 'rlApplock'", RelativeLayout.class);
    viewRlApplock = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These two are plain lookups. The delayed ad load in onCreate posts on relat_set and fills
    // banner_container.
    target.banner_container = Utils.findRequiredViewAsType(source, R.id.banner_container, "field 'banner_container'", RelativeLayout.class);
    target.relat_set = Utils.findRequiredViewAsType(source, R.id.relat_set, "field 'relat_set'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SetActivity target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llTitle = null;
    target.rlMark = null;
    target.rlAbout = null;
    target.rlPrivacy = null;
    target.rlApplock = null;
    target.banner_container = null;
    target.relat_set = null;

    // Listeners are removed through the saved views, because the activity's fields were just set
    // to null.
    viewLlTitle.setOnClickListener(null);
    viewLlTitle = null;
    viewRlMark.setOnClickListener(null);
    viewRlMark = null;
    viewRlAbout.setOnClickListener(null);
    viewRlAbout = null;
    viewRlPrivacy.setOnClickListener(null);
    viewRlPrivacy = null;
    viewRlApplock.setOnClickListener(null);
    viewRlApplock = null;
  }
}
