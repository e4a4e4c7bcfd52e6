package com.weltario.lib.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.weltario.lib.act.BaseActivity;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Base of every page: inflates and binds the layout, calls initData, then lazyLoad each time the
 * page is shown. isInit is set once the views exist, isVisible while the page is shown, and isLoad
 * is left to the page to set once its data is loaded.
 */
public abstract class BaseFragment extends Fragment {
    protected Context mContext;
    protected CompositeDisposable mSubscriptions = new CompositeDisposable();
    protected boolean isInit = false;
    protected boolean isVisible = false;
    protected boolean isLoad = false;
    private Unbinder mUnbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        View view = inflater.inflate(getChildViewLayoutRes(), container, false);
        mUnbinder = ButterKnife.bind(this, view);
        initData(savedInstanceState);
        isInit = true;
        return view;
    }

    protected abstract int getChildViewLayoutRes();

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void lazyLoad();

    @Override
    public void onResume() {
        super.onResume();
        isVisible = true;
        lazyLoad();
    }

    @Override
    public void onPause() {
        super.onPause();
        isVisible = false;
    }

    public void showLoadDialog() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showLoadDialog();
        }
    }

    public void hideLoadDialog() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).hideLoadDialog();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mSubscriptions.clear();
        mUnbinder.unbind();
        isInit = false;
    }
}
