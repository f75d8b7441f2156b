/*
 * Wires MainPageActivity's annotated fields and its click handler to the views of its layout, in
 * the shape ButterKnife.bind expects for that class. The constructor looks up each id under
 * source, casts the view to the field's type and stores it in the activity. The eight clickable
 * views also get a debouncing listener that forwards to the activity's onClick, and they are kept
 * in fields of their own. unbind reverses this exactly once: it clears the activity's fields and
 * detaches the listeners, and a second call throws.
 */
package com.ralrobex.funnyplay.gp.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrobex.funnyplay.gp.R;
import com.ralrobex.funnyplay.gp.utils.CircleWaterWaveView;

public class MainPageActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind so that unbind can clear the activity's fields. A null value marks the
   * bindings as already cleared.
   */
  private MainPageActivity target;

  /**
   * Each clickable view is kept here only so that unbind can remove its listener, because the
   * activity's own fields are cleared first.
   */
  private View viewImgSetting;

  private View viewImgGift;

  private View viewRelativeLayout;

  private View viewRelativeLayout4;

  private View viewLlGarbageCollection;

  private View viewLlMemoryBoost;

  private View viewLlAppManager;

  private View viewLlScreatyCollection;

  /**
   * source is the root the ids are searched under. Every lookup is required, so a layout without
   * one of these ids makes ButterKnife throw an IllegalStateException naming the field from the
   * description string.
   */
  public MainPageActivity_ViewBinding(final MainPageActivity target, View source) {
    this.target = target;

    View view;
    // Clickable views use findRequiredView plus castView so that the untyped View can be kept for
    // unbind. castView fails with a message naming the field if the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.img_setting, "field 'imgSetting' and method 'onClick'");
    target.imgSetting = Utils.castView(view, R.id.img_setting, "field 'imgSetting'", ImageView.class);
    viewImgSetting = view;
    // The listener captures target, so the view keeps the activity reachable until unbind removes
    // the listener. DebouncingOnClickListener drops further clicks until the main thread runs the
    // re-enable step it posts, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The gift and settings icons share one onClick, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.img_gift, "field 'iv_gift' and method 'onClick'");
    target.iv_gift = Utils.castView(view, R.id.img_gift, "field 'iv_gift'", ImageView.class);
    viewImgGift = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views without a click handler are fetched and cast in one step, since no listener will need
    // removing later.
    target.mainTitle = Utils.findRequiredViewAsType(source, R.id.main_title, "field 'mainTitle'", RelativeLayout.class);
    target.tx1 = Utils.findRequiredViewAsType(source, R.id.tx1, "field 'tx1'", TextView.class);
    target.mStorage = Utils.findRequiredViewAsType(source, R.id.main_storage, "field 'mStorage'", TextView.class);
    target.mMemoryImg = Utils.findRequiredViewAsType(source, R.id.memory_text, "field 'mMemoryImg'", CircleWaterWaveView.class);
    target.mMemorySize = Utils.findRequiredViewAsType(source, R.id.memory_size, "field 'mMemorySize'", TextView.class);
    // The first gauge card forwards to onClick just like the garbage-collection row, so both lead
    // to the same junk-clean path.
    view = Utils.findRequiredView(source, R.id.relativeLayout, "field 'relativeLayout' and method 'onClick'");
    target.relativeLayout = Utils.castView(view, R.id.relativeLayout, "field 'relativeLayout'", RelativeLayout.class);
    viewRelativeLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.relativeLayout3 = Utils.findRequiredViewAsType(source, R.id.relativeLayout3, "field 'relativeLayout3'", RelativeLayout.class);
    target.tx2 = Utils.findRequiredViewAsType(source, R.id.tx2, "field 'tx2'", TextView.class);
    target.mStorageImg = Utils.findRequiredViewAsType(source, R.id.storage_text, "field 'mStorageImg'", CircleWaterWaveView.class);
    target.mStorageSize = Utils.findRequiredViewAsType(source, R.id.storage_size, "field 'mStorageSize'", TextView.class);
    target.relativeLayout2 = Utils.findRequiredViewAsType(source, R.id.relativeLayout2, "field 'relativeLayout2'", RelativeLayout.class);
    // The second gauge card shares the memory-boost path in onClick.
    view = Utils.findRequiredView(source, R.id.relativeLayout4, "field 'relativeLayout4' and method 'onClick'");
    target.relativeLayout4 = Utils.castView(view, R.id.relativeLayout4, "field 'relativeLayout4'", RelativeLayout.class);
    viewRelativeLayout4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rlStorage = Utils.findRequiredViewAsType(source, R.id.rl_storage, "field 'rlStorage'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_garbage_collection, "field 'llGarbageCollection' and method 'onClick'");
    target.llGarbageCollection = Utils.castView(view, R.id.ll_garbage_collection, "field 'llGarbageCollection'", LinearLayout.class);
    viewLlGarbageCollection = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_memory_boost, "field 'llMemoryBoost' and method 'onClick'");
    target.llMemoryBoost = Utils.castView(view, R.id.ll_memory_boost, "field 'llMemoryBoost'", LinearLayout.class);
    viewLlMemoryBoost = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_app_manager, "field 'llAppManager' and method 'onClick'");
    target.llAppManager = Utils.castView(view, R.id.ll_app_manager, "field 'llAppManager'", LinearLayout.class);
    viewLlAppManager = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_screaty_collection, "field 'llScreatyCollection' and method 'onClick'");
    target.llScreatyCollection = Utils.castView(view, R.id.ll_screaty_collection, "field 'llScreatyCollection'", LinearLayout.class);
    viewLlScreatyCollection = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The activity's delayed banner load and its onStop both use these two fields, so they must be
    // set by the time bind returns.
    target.ll_content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", RelativeLayout.class);
    target.banner_container = Utils.findRequiredViewAsType(source, R.id.banner_container, "field 'banner_container'", RelativeLayout.class);
  }

  /**
   * Nulling target first makes a second call fail fast instead of clearing an activity twice.
   */
  @Override
  public void unbind() {
    MainPageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on, any activity code that touches a bound field, such as onResume or a delayed
    // runnable, gets null.
    target.imgSetting = null;
    target.iv_gift = null;
    target.mainTitle = null;
    target.tx1 = null;
    target.mStorage = null;
    target.mMemoryImg = null;
    target.mMemorySize = null;
    target.relativeLayout = null;
    target.relativeLayout3 = null;
    target.tx2 = null;
    target.mStorageImg = null;
    target.mStorageSize = null;
    target.relativeLayout2 = null;
    target.relativeLayout4 = null;
    target.rlStorage = null;
    target.llGarbageCollection = null;
    target.llMemoryBoost = null;
    target.llAppManager = null;
    target.llScreatyCollection = null;
    target.ll_content = null;
    target.banner_container = null;

    // Detaching each listener breaks the link from the view to the activity held by the listener's
    // captured target. The saved view is then dropped as well.
    viewImgSetting.setOnClickListener(null);
    viewImgSetting = null;
    viewImgGift.setOnClickListener(null);
    viewImgGift = null;
    viewRelativeLayout.setOnClickListener(null);
    viewRelativeLayout = null;
    viewRelativeLayout4.setOnClickListener(null);
    viewRelativeLayout4 = null;
    viewLlGarbageCollection.setOnClickListener(null);
    viewLlGarbageCollection = null;
    viewLlMemoryBoost.setOnClickListener(null);
    viewLlMemoryBoost = null;
    viewLlAppManager.setOnClickListener(null);
    viewLlAppManager = null;
    viewLlScreatyCollection.setOnClickListener(null);
    viewLlScreatyCollection = null;
  }
}
