/*
 * Shows a three-page introduction in a ViewPager with three tab labels, where label i and page i
 * belong to the same image. A swipe is reported through onPageSelected and a tap through onClick,
 * and both end in setChooseItem. That method recolors every label so only the current one is
 * highlighted. initView must run after setContentView because it looks its views up in that
 * layout.
 */
package com.norsalor.ui.activitys;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.norsalor.R;
import com.norsalor.adapt.FragmentAdapt;
import com.norsalor.ui.fragments.IntroduceFragment;

import java.util.ArrayList;
import java.util.List;

public class IntroduceActivity extends BaseAppCompatActivity implements View.OnClickListener{
    /**
     * The labels act as tabs, and their order in mTextViews (main, my, classify) must match the
     * order of the images in initView.
     */
    TextView mMain,mMy,mClassify;
    ViewPager mViewPager;
    List<Fragment> mFragments = new ArrayList<Fragment>();
    List<TextView> mTextViews = new ArrayList<TextView>();
    int chooseitem = 0;
    /**
     * Opaque ARGB colors for selected and unselected label text.
     */
    private final int TEXTSELECT_COLOR = 0xFFFF8400;
    private final int TEXTUNSELECT_COLOR = 0xFF91C036;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduce);
        initView();

    }

    private void initView(){

        mMain = (TextView) findViewById(R.id.introduce_maintext);
        mMy = (TextView) findViewById(R.id.introduce_mytext);
        mClassify = (TextView) findViewById(R.id.introduce_classifytext);
        mMain.setOnClickListener(this);
        mMy.setOnClickListener(this);
        mClassify.setOnClickListener(this);
        mTextViews.add(mMain);
        mTextViews.add(mMy);
        mTextViews.add(mClassify);
        // One fragment per image gives three pages, so a label added without an image here would
        // have no page.
        int[] introduceImages = new int[]{R.mipmap.introduce_main,R.mipmap.introduce_my,R.mipmap.introduce_classify};
        mViewPager = (ViewPager) findViewById(R.id.introduce_viewpage);
        for(int i = 0; i < introduceImages.length;i++){
            mFragments.add(IntroduceFragment.newInstance(introduceImages[i]));
        }
        FragmentAdapt adapt = new FragmentAdapt(getSupportFragmentManager(),mFragments);
        mViewPager.setAdapter(adapt);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Keeps the labels in step when the user swipes instead of tapping.
                setChooseItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View view) {


        switch (view.getId()){

            case R.id.introduce_maintext:

                // The direct setChooseItem call matters when the tapped page is already current,
                // because the pager then reports no page change.
                mViewPager.setCurrentItem(0);
                setChooseItem(0);
                break;

            case R.id.introduce_mytext:
                setChooseItem(1);
                mViewPager.setCurrentItem(1);
                break;

            case R.id.introduce_classifytext:

                setChooseItem(2);
                mViewPager.setCurrentItem(2);

                break;
        }
    }

    /**
     * No label is recolored before the first swipe or tap, so the labels start as the layout sets
     * them. For choose 1, label 1 gets the select color and yellow background, and labels 0 and 2
     * get green.
     */
    public void setChooseItem(int choose){

        for(int i = 0; i < mTextViews.size();i++){

            if(i == choose) {
                mTextViews.get(i).setTextColor(getTextColor(true));
                mTextViews.get(i).setBackground(getResources().getDrawable(R.drawable.introduce_textyellow));
            }else {
                mTextViews.get(i).setTextColor(getTextColor(false));
                mTextViews.get(i).setBackground(getResources().getDrawable(R.drawable.introduce_textgreen));
            }
        }
    }

    /**
     * select is unboxed, so a null argument throws NullPointerException.
     */
    public int getTextColor(Boolean select){

        if(select) return TEXTSELECT_COLOR;
        else return TEXTUNSELECT_COLOR;
    }
}
