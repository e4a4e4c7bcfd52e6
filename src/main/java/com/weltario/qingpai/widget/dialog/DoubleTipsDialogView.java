/*
 * Builds a two-button confirm popup around the given text. onCreate fills it from
 * dialog_double_tips and wires both buttons. Each button dismisses the popup first and then calls
 * the matching listener method, if a listener was set before the tap.
 */
package com.weltario.qingpai.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.core.BasePopupView;
import com.weltario.qingpai.R;

/**
 * A question with 取消 and 确定; either button closes it and tells the listener.
 */
public class DoubleTipsDialogView extends BasePopupView {
    /**
     * Fixed at construction and put into the content TextView in onCreate.
     */
    private final String content;
    private SubmitListener submitListener;

    public DoubleTipsDialogView(Context context, String content) {
        super(context);
        this.content = content;
    }

    public void setOnClickSubmitListener(SubmitListener submitListener) {
        this.submitListener = submitListener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_double_tips;
    }

    @Override
    protected void onCreate() {
        ((TextView) findViewById(R.id.dialog_double_tips_tvContent)).setText(content);
        findViewById(R.id.dialog_double_tips_tvCancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is already dismissing by the time the listener runs.
                dismiss();
                // With no listener set, either button just closes the popup.
                if (submitListener != null) {
                    submitListener.onClickCancel();
                }
            }
        });
        findViewById(R.id.dialog_double_tips_tvSubmit).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (submitListener != null) {
                    submitListener.onClickSubmit();
                }
            }
        });
    }

    /**
     * onClickSubmit follows the tvSubmit button and onClickCancel the tvCancel one.
     */
    public interface SubmitListener {
        void onClickSubmit();

        void onClickCancel();
    }
}
