/*
 * Runs each screen's common setup in a fixed order (layout, view binding, initView, initData) and
 * undoes it in onDestroy, keeping one loading dialog per screen that its pages can reach through
 * the activity.
 */
package com.weltario.lib.act;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Base of every screen: sets the layout, binds its views through the screen's _ViewBinding class,
 * then calls initView and initData. Subscriptions added to mSubscriptions end with the screen.
 */
public abstract class BaseActivity extends FragmentActivity {
    protected Context mContext;
    protected CompositeDisposable mSubscriptions = new CompositeDisposable();
    private Unbinder mUnbinder;
    private ProgressDialog mLoadDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // The layout must be set before binding, because binding looks the views up in it;
        // initView therefore always runs before initData.
        setContentView(getChildContentLayoutRes());
        mUnbinder = ButterKnife.bind(this);
        initView(savedInstanceState);
        initData();
    }

    protected abstract int getChildContentLayoutRes();

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void initData();

    public void showLoadDialog() {
        // The dialog is made on first use and reused after that.
        if (mLoadDialog == null) {
            mLoadDialog = new ProgressDialog(this);
            mLoadDialog.setMessage("加载中...");
        }
        mLoadDialog.show();
    }

    public void hideLoadDialog() {
        if (mLoadDialog != null && mLoadDialog.isShowing()) {
            mLoadDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideLoadDialog();
        // clear disposes each subscription but leaves the container usable.
        mSubscriptions.clear();
        // After unbind the bound fields are null, so no code may touch them past this point.
        mUnbinder.unbind();
    }
}
