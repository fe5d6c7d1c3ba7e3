package com.norsalor.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.github.obsessive.library.pla.PLAListView;

/**
 * Product list with a load-more footer: when the end of the list is reached and more can be
 * loaded, the footer's spinner shows and OnLoadMoreListener.onLoadMore is called once, until
 * onLoadMoreComplete.
 */
public class PLALoadMoreListView extends PLAListView implements AbsListView.OnScrollListener {

    private OnLoadMoreListener mOnLoadMoreListener;
    private boolean mCanLoadMore = false;
    private boolean mIsLoadingMore = false;
    private ProgressBar mProgressBar;

    public PLALoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout footer = new LinearLayout(context);
        footer.setGravity(Gravity.CENTER);
        mProgressBar = new ProgressBar(context);
        mProgressBar.setVisibility(View.GONE);
        footer.addView(mProgressBar);
        addFooterView(footer, null, false);
        setOnScrollListener(this);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        mOnLoadMoreListener = onLoadMoreListener;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        mCanLoadMore = canLoadMore;
    }

    public void onLoadMoreComplete() {
        mIsLoadingMore = false;
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The footer is the last item: seeing it means the end of the list is reached.
        if (mOnLoadMoreListener != null && mCanLoadMore && !mIsLoadingMore
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            mIsLoadingMore = true;
            mProgressBar.setVisibility(View.VISIBLE);
            mOnLoadMoreListener.onLoadMore();
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
