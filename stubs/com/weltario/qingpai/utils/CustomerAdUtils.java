package com.weltario.qingpai.utils;

import android.content.Context;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Stand-in for the interstitial ad service, which is not rebuilt here: it shows no ad.
 */
public class CustomerAdUtils {
    public static void loadChaPing(Context context, CompositeDisposable subscriptions) {
    }
}
