/*
 * Runs the app's five-tab main screen. A bottom CommonTabLayout switches fragments inside the
 * fl_change container, and each switch also swaps the action bar's custom view between a search
 * box (first tab) and a plain title bar. onCreate binds the views, installs the search action bar
 * and fetches the current user's data on a separate thread. It then builds the fragment list and
 * the tab-entity list by index before initTabLayout hands both to the tab layout. Submitting a
 * search from either search bar opens SearchResultActivity with the typed text. Leaving the screen
 * takes two back presses within three seconds.
 */
package com.norsalor.ui.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVUser;
import com.norsalor.R;
import com.norsalor.entity.TabEntity;
import com.norsalor.ui.fragments.ClassifyFragment;
import com.norsalor.ui.fragments.FindFragment;
import com.norsalor.ui.fragments.HomeFragment;
import com.norsalor.ui.fragments.MyFragment;
import com.norsalor.ui.fragments.ShoppingFragment;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

public class MainActivity extends BaseAppCompatActivity {

    /**
     * Filled by ButterKnife.bind through MainActivity$$ViewBinder, which assigns the field
     * directly, so it cannot be private.
     */
    @Bind(R.id.common_tab_main)
    CommonTabLayout mTabLayout;

    //两次返回键退出时，第一次返回键监听时的时间毫秒，默认0
    private long mBackPressedTimeMillis;
    //两次返回键点击的间隔事件，默认3000毫秒
    private long TWO_BACK_CLICKS_INTERVAL_MILLIS = 3000;

    //tab选中的图标
    int[] mIconSelectIds = {R.mipmap.tab_home_select,
            R.mipmap.classify, R.mipmap.tab_disconver_select,
            R.mipmap.tab_pay_select, R.mipmap.tab_profile_select};
    //tab未选中的图标
    int[] mIconUnselectIds = {R.mipmap.tab_home_unselect,
            R.mipmap.unclassify, R.mipmap.tab_disconver_unselect,
            R.mipmap.tab_pay_unselect, R.mipmap.tab_profile_unselect};
    //tab标题
    String[] mTitles = {"首页", "分类", "发现", "购物车", "个人"};
    //保存tab数据的集合
    ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    //保存5个fragment
    ArrayList<Fragment> mFragments = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because the binder looks up
        // common_tab_main in it and throws if it is absent.
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        // Zero elevation removes the shadow between the action bar and the content below it.
        getSupportActionBar().setElevation(0);
        // Inflating with a null root drops the layout's own root params, so explicit MATCH_PARENT
        // params are passed to setCustomView below.
        LinearLayout customView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.main_activity_actionbar,null);
        final EditText serchText = (EditText)customView.findViewById(R.id.searchedittext);
        serchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; returning false for any other
                // action leaves it to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) serchText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // The typed text is sent to SearchResultActivity under the "keyword" extra,
                    // and returning true consumes the action.
                    Intent intent = new Intent();
                    intent.putExtra("keyword",v.getText().toString());
                    intent.setClass(MainActivity.this, SearchResultActivity.class);
                    startActivity(intent);
                    return true;
                }
                return false;
            }
        });
        ActionBar.LayoutParams layout = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        getSupportActionBar().setCustomView(customView,layout);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // fetch() blocks on the network, so it runs on a plain thread; a failure is only printed
        // and the screen carries on.
        if (AVUser.getCurrentUser() != null) {
            new Thread() {
                @Override
                public void run() {
                    try {
                        AVUser.getCurrentUser().fetch();
                    } catch (AVException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }

        // Both lists must stay aligned by index with mTitles and the icon arrays, so every index
        // needs a fragment branch. For example, i = 3 adds ShoppingFragment, which onTabSelect
        // later fetches as mFragments.get(3).
        for (int i = 0; i < mTitles.length; i++) {
            if (i == 0) {
                mFragments.add(HomeFragment.getInstance());
            } else if (i == 2) {
                mFragments.add(FindFragment.getInstance());
            } else if (i == 1) {
                mFragments.add(ClassifyFragment.getInstance());
            }else if ( i == 4 ) {
                mFragments.add(MyFragment.getInstance());
            } else if ( i == 3 ) {
                mFragments.add(ShoppingFragment.getInstance());
            }

            mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]));
        }

        // Called only after both lists are filled, because setTabData reads them.
        initTabLayout();

    }

    /**
     * 初始化底部tab菜单
     */
    private void initTabLayout() {
        // With this overload, the tab layout itself shows the fragment for the selected tab inside
        // fl_change.
        mTabLayout.setTabData(mTabEntities, this, R.id.fl_change, mFragments);
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // The title view is inflated on every selection, even for position 0, where it
                // goes unused.
                RelativeLayout customTitleView = (RelativeLayout) LayoutInflater.from(MainActivity.this).inflate(R.layout.classify_title,null);
                TextView title = (TextView)customTitleView.findViewById(R.id.action_title);

                ActionBar.LayoutParams layout = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
                // The search bar must be rebuilt here because selecting any other tab replaced it.
                // Its listener repeats the one in onCreate, so a change to one needs the same
                // change in the other.
                if (position == 0) {
                    LinearLayout customView = (LinearLayout) LayoutInflater.from(MainActivity.this).inflate(R.layout.main_activity_actionbar,null);
                    getSupportActionBar().setCustomView(customView,layout);
                    final EditText serchText = (EditText)customView.findViewById(R.id.searchedittext);
                    serchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                                InputMethodManager imm = (InputMethodManager) serchText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

                                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                                Intent intent = new Intent();
                                intent.putExtra("keyword",v.getText().toString());
                                intent.setClass(MainActivity.this, SearchResultActivity.class);
                                startActivity(intent);
                                return true;
                            }
                            return false;
                        }
                    });
                } else if (position == 1) {
                    title.setText("分类");
                    getSupportActionBar().setCustomView(customTitleView, layout);
                } else if (position == 2) {
                    title.setText("发现");
                    getSupportActionBar().setCustomView(customTitleView, layout);
                } else if (position == 3) {
                    // Selecting the cart tab reloads the shopping list each time. The cast relies
                    // on index 3 holding the ShoppingFragment.
                    title.setText("购物车");
                    getSupportActionBar().setCustomView(customTitleView, layout);
                    ((ShoppingFragment)(mFragments.get(3))).refreshShoppingList();
                } else if ( position == 4) {
                    title.setText("个人");
                    getSupportActionBar().setCustomView(customTitleView, layout);
                }
                mTabLayout.setCurrentTab(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });



    }

    /**
     * Rounds to the nearest pixel. For example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0,
     * which becomes 28.
     */
    private int dp2px(float dp) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);

    }

    @Override
    public void onBackPressed() {
        // The first press stores its time and shows a toast. For example, a first press at 10000
        // ms followed by a second at 12500 ms gives a 2500 ms gap, which is under 3000, so the
        // screen exits. A second press at 13000 ms or later only shows the toast again and
        // restarts the window.
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - mBackPressedTimeMillis < TWO_BACK_CLICKS_INTERVAL_MILLIS) {
            // Normal back handling runs first, then moveTaskToBack(true) sends the whole task to
            // the background.
            super.onBackPressed();
            moveTaskToBack(true);//将主Activity退到后台
        } else {
            Toast.makeText(this, "再次按返回键退出", Toast.LENGTH_SHORT).show();
            mBackPressedTimeMillis = currentTimeMillis;
        }
    }

}
