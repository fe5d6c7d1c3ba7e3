/*
 * Base for fragments that is driven by visibility. onResume and onHiddenChanged both funnel into
 * onShown. onShown skips hidden fragments and calls onFirstUserVisible the first time, then
 * onUserVisible on later shows. Hiding calls onUserInvisible only after that first show. The
 * layout comes from getContentViewLayoutID, and ButterKnife binds it before initViewsAndEvents.
 * EventBus registration spans onCreate to onDestroy when isBindEventBusHere is true.
 * toggleNetworkError swaps the loading target for a tap-to-retry text, and the BaseView methods
 * give subclasses a shared loading dialog and toasts.
 */
package com.norsalor.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.github.obsessive.library.eventbus.EventCenter;
import com.norsalor.view.BaseView;
import com.norsalor.widgets.ProgressDialog;

import butterknife.ButterKnife;
import de.greenrobot.event.EventBus;

/**
 * Lazy fragment base: onFirstUserVisible runs the first time the fragment is shown to the user,
 * onUserVisible and onUserInvisible each later time it is shown or hidden. Also the BaseView of
 * the fragments that load data: a loading dialog, and toasts for errors.
 */
public abstract class BaseFragment extends Fragment implements BaseView {

    /**
     * Set in onCreate to the subclass's simple name, so it is null before that.
     */
    protected String TAG_LOG = null;
    protected Context mContext = null;

    /**
     * Cleared by the first onShown that is not hidden. It is the only state separating the first
     * show from later ones.
     */
    private boolean isFirstVisible = true;
    private View mNetworkErrorView;
    private ProgressDialog mLoadingDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the dialog, toasts and the error view. It is only set after attach.
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG_LOG = getClass().getSimpleName();
        // Each subclass decides once. onDestroy checks the same method to unregister, so it must
        // keep returning the same value.
        if (isBindEventBusHere()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 0 means the subclass supplies no layout, and the Fragment default view is used.
        if (getContentViewLayoutID() != 0) {
            return inflater.inflate(getContentViewLayoutID(), container, false);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding comes before initViewsAndEvents so the subclass sees its bound views there.
        ButterKnife.bind(this, view);
        initViewsAndEvents();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fragment added visible first counts as shown here. One added and then hidden is
        // skipped by the isHidden check in onShown.
        onShown();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            onShown();
        } else if (!isFirstVisible) {
            onUserInvisible();
        }
    }

    private void onShown() {
        // onResume also fires for hidden fragments; those must not count as visible.
        if (isHidden()) {
            return;
        }
        if (isFirstVisible) {
            isFirstVisible = false;
            onFirstUserVisible();
        } else {
            onUserVisible();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the bind in onViewCreated, since the views are gone after this.
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isBindEventBusHere()) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * EventBus delivers onEventMainThread methods on the main thread, so subclasses may touch
     * views in onEventComming.
     */
    public void onEventMainThread(EventCenter eventCenter) {
        onEventComming(eventCenter);
    }

    /**
     * Shows a network-error view in place of the loading target; tapping it hides it again and runs
     * the listener.
     */
    protected void toggleNetworkError(boolean toggle, final View.OnClickListener onClickListener) {
        // The error text takes the target's place in the same parent, so the target must already
        // be attached to a ViewGroup.
        final View target = getLoadingTargetView();
        if (toggle) {
            // Created once and inserted just after the target with the target's layout params, so
            // it fills the same slot. Later calls reuse it.
            if (mNetworkErrorView == null) {
                TextView errorView = new TextView(mContext);
                errorView.setText("网络不给力，点击重试");
                errorView.setGravity(Gravity.CENTER);
                ViewGroup parent = (ViewGroup) target.getParent();
                parent.addView(errorView, parent.indexOfChild(target) + 1, target.getLayoutParams());
                mNetworkErrorView = errorView;
            }
            // Replaced on each call, so only the latest retry action runs.
            mNetworkErrorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The target is shown again before the retry runs, so the retry can show its
                    // own loading state.
                    toggleNetworkError(false, null);
                    onClickListener.onClick(v);
                }
            });
            target.setVisibility(View.GONE);
            mNetworkErrorView.setVisibility(View.VISIBLE);
        } else if (mNetworkErrorView != null) {
            mNetworkErrorView.setVisibility(View.GONE);
            target.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showLoading(String msg) {
        // One dialog is reused for the fragment's lifetime.
        if (mLoadingDialog == null) {
            mLoadingDialog = new ProgressDialog(mContext);
        }
        mLoadingDialog.show();
    }

    @Override
    public void hideLoading() {
        // Safe to call before any showLoading.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void showNetError() {
        Toast.makeText(mContext, "网络不给力", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showException(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showError(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    protected abstract void onFirstUserVisible();

    protected abstract void onUserVisible();

    protected abstract void onUserInvisible();

    protected abstract View getLoadingTargetView();

    protected abstract void initViewsAndEvents();

    protected abstract int getContentViewLayoutID();

    protected abstract void onEventComming(EventCenter eventCenter);

    protected abstract boolean isBindEventBusHere();
}
