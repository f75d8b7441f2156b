/*
 * Start page of the in-app browser. It holds a search bar that opens a typed web address or runs a
 * search in WebBrowserActivity, a paged grid of search-engine quick links, an overflow popup menu
 * and ad slots. onCreate must call initSearchBar before anything that shows the search bar,
 * because showSearch and the text listeners use the views it looks up. Launching with
 * EXTRA_ACTIVITY_STATE set to 1 opens the search bar at once. Both search paths finish this
 * activity after starting the browser.
 */
package com.ralrobex.funnyplay.gp.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.util.Linkify;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrobex.funnyplay.gp.R;
import com.ralrobex.funnyplay.gp.common.BaseActivity;
import com.ralrobex.funnyplay.gp.utils.KeyboardUtils;

import java.util.List;

public class NavigationBrowserActivity extends BaseActivity {


    /**
     * With no extra, the state read in onCreate defaults to 0 and the search bar is not opened.
     */
    public static void start(final Context context) {
        context.startActivity(new Intent(context, NavigationBrowserActivity.class));
    }

    /**
     * Only an activityState of 1 changes behaviour: it opens the search bar on launch.
     */
    public static void start(final Context context, final int activityState) {
        final Intent intent = new Intent(context, NavigationBrowserActivity.class);
        intent.putExtra(EXTRA_ACTIVITY_STATE, activityState);
        context.startActivity(intent);
    }

    private EditText searchEditText;
    private ImageView searchIconImage;
    private RelativeLayout contentLayout;

    private RelativeLayout searchLayout;
    private ImageView clearImage;
    private FrameLayout adContainer;
    private RelativeLayout bannerContainer;

    public static final String EXTRA_ACTIVITY_STATE = "extra_activity_state";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser_navigation);
        adContainer = findViewById(R.id.ad_container);
        // Must run before showSearch at launch and before any click, since it assigns
        // searchLayout, searchEditText and the icon views.
        initSearchBar();
        setupQuickLinks();
        contentLayout = findViewById(R.id.ll_content);
        findViewById(R.id.browser_safe_more_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMoreClick(v);
            }
        });
        findViewById(R.id.browser_safe_search_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearch();
            }
        });
        // A missing extra reads as 0.
        final int activityState = getIntent().getIntExtra(EXTRA_ACTIVITY_STATE, 0);
        if (activityState == 1) {
            showSearch();
        }

        // adShowUtil is not declared here, so it comes from BaseActivity. The interstitial is
        // loaded into adContainer and shown straight away.
        adShowUtil.loadInterstitialAd(this, adContainer, 0);
        adShowUtil.showInterstitialAd();
        bannerContainer = findViewById(R.id.banner_container);
        adShowUtil.loadBannerAd(this, bannerContainer, false, 0);
    }

    /**
     * Builds a four-column RecyclerView in code, one cell per SafeSearchEngine, and hands it to
     * the ViewPager as page 0.
     */
    private void setupQuickLinks() {
        final RecyclerView recyclerView = new RecyclerView(this);
        final List<SafeSearchEngine> engines = SafeSearchEngine.getEngines();
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setAdapter(new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
                // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is created
                // around the inflated cell.
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_browse_quicklink, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
                ((ImageView) holder.itemView.findViewById(R.id.quicklink_icon)).setImageResource(engines.get(position).iconRes);
                ((TextView) holder.itemView.findViewById(R.id.quicklink_title)).setText(engines.get(position).name);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // Reads getAdapterPosition at click time instead of the bound position, so
                        // the engine matches the cell's current place in the adapter.
                        WebBrowserActivity.visit(v.getContext(), engines.get(holder.getAdapterPosition()).url);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return engines.size();
            }
        });
        final ViewPager viewPager = findViewById(R.id.browse_navigation_viewpager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public Object instantiateItem(final ViewGroup container, final int position) {
                if (position == 0) {
                    // The single RecyclerView instance is added here and removed in destroyItem.
                    // The view itself is the page key, which is why isViewFromObject compares by
                    // identity.
                    container.addView(recyclerView);
                    return recyclerView;
                }
                return null;
            }

            @Override
            public void destroyItem(final ViewGroup container, final int position, final Object object) {
                container.removeView(((View) object));
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(final View view, final Object object) {
                return view == object;
            }
        });
    }

    /**
     * Acts only when the bar is hidden, so a repeated call does not wipe text the user is typing.
     * Otherwise it clears the text, focuses the field and raises the keyboard.
     */
    private void showSearch() {
        if (searchLayout.getVisibility() != View.VISIBLE) {
            searchLayout.setVisibility(View.VISIBLE);
            searchEditText.setText("");
            searchEditText.requestFocus();
            KeyboardUtils.showKeyboard(searchEditText);
        }
    }

    /**
     * Static because it needs only the anchor view's context. The popup drops down below that
     * view. Every menu row just dismisses it, and two of the three rows are hidden with GONE.
     */
    public static void onMoreClick(final View view) {
        final PopupWindow popupWindow = new PopupWindow(view.getContext());
        // Inflated with a null parent because the popup has no parent view until setContentView.
        final View innerView = LayoutInflater.from(view.getContext()).inflate(R.layout.browse_menu_layout, null);
        innerView.findViewById(R.id.browse_menu_bookmarks_llyt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                popupWindow.dismiss();
            }
        });

        final View iconCreate = innerView.findViewById(R.id.browse_menu_add_shortcut_llyt);
        iconCreate.setVisibility(View.GONE);
        iconCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                popupWindow.dismiss();
            }
        });

        final View notifyOpen = innerView.findViewById(R.id.browse_menu_open_notify_llyt);
        notifyOpen.setVisibility(View.GONE);
        notifyOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setContentView(innerView);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(view);
    }

    private void initSearchBar() {
        searchLayout = findViewById(R.id.browser_safe_search_layout);
        searchEditText = findViewById(R.id.browser_safe_search_etv);
        // Sets the IME action to DONE so the keyboard's action key matches the check in the
        // listener below.
        searchEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Linkify.addLinks returns true when it finds a web address in the text, and
                    // it also adds link spans to the Editable. Text with an address is visited
                    // directly; plain words such as cats go to a search.
                    if (!Linkify.addLinks(searchEditText.getText(), Linkify.WEB_URLS)) {
                        WebBrowserActivity.startSearchActivity(NavigationBrowserActivity.this, searchEditText.getText().toString());
                        // Finishing after the launch means going back from the browser skips this
                        // page.
                        finish();
                    } else {
                        WebBrowserActivity.visit(NavigationBrowserActivity.this, searchEditText.getText().toString());
                        finish();
                    }

                    // The keyboard is still hidden, because finish() only schedules destruction.
                    KeyboardUtils.hideKeyboard(searchEditText);
                    return true;
                }
                return false;
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                // Runs the same address check on every edit to swap the leading icon: the web icon
                // for an address, the search icon otherwise.
                if (Linkify.addLinks(searchEditText.getText(), Linkify.WEB_URLS)) {
                    searchIconImage.setImageResource(R.drawable.browser_safe_search_web_icon);
                } else {
                    searchIconImage.setImageResource(R.drawable.browser_safe_search_bing_icon);
                }
                // The clear button appears only while the field holds text.
                setVisibilityForClearImage(!TextUtils.isEmpty(s));
            }

            @Override
            public void afterTextChanged(final Editable s) {
            }
        });
        // These fields are assigned after the listeners are attached. That works because text only
        // changes later, for example when showSearch calls setText after initSearchBar has
        // returned.
        searchIconImage = findViewById(R.id.browser_safe_search_icon_img);
        clearImage = findViewById(R.id.browser_safe_search_clear_img);
        findViewById(R.id.browser_safe_search_touch_layout).setOnClickListener(searchClickListener);
        findViewById(R.id.browser_safe_search_clear_layout).setOnClickListener(searchClickListener);
        findViewById(R.id.browser_safe_search_icon_layout).setOnClickListener(searchClickListener);
    }

    /**
     * One listener routes three views by id. As a field initializer it is set when the activity is
     * constructed, so it is non-null by the time initSearchBar attaches it.
     */
    private View.OnClickListener searchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            final int id = v.getId();
            if (id == R.id.browser_safe_search_icon_layout) {
                onIconClick(v);
            } else if (id == R.id.browser_safe_search_clear_layout) {
                clearSearchText(v);
            } else if (id == R.id.browser_safe_search_touch_layout) {
                hideSearchBar(v);
            }
        }

        private void onIconClick(final View v) {
        }

        // setText("") already fires onTextChanged with empty text, which hides the button; the
        // explicit call hides it again.
        private void clearSearchText(final View v) {
            searchEditText.setText("");
            setVisibilityForClearImage(false);
        }

        // Hides the bar and keyboard but keeps the text. The next showSearch clears it.
        private void hideSearchBar(final View v) {
            searchLayout.setVisibility(View.GONE);
            KeyboardUtils.hideKeyboard(searchEditText);
        }
    };

    /**
     * GONE rather than INVISIBLE, so the hidden button frees its space in the layout.
     */
    public void setVisibilityForClearImage(final boolean isVisible) {
        clearImage.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }
}
