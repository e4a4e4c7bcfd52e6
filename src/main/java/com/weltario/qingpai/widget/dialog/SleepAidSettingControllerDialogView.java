/*
 * Builds the sleep-aid settings popup: a switch for auto play and a radio group of minute choices,
 * both read from and written straight to UserDataCacheManager. The stored minutes are matched to a
 * button by comparing its text, and a picked button's text is parsed back into minutes, so every
 * label in the group must be a plain integer.
 */
package com.weltario.qingpai.widget.dialog;

import android.content.Context;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;

import com.lxj.xpopup.core.BasePopupView;
import com.weltario.qingpai.R;
import com.weltario.qingpai.common.UserDataCacheManager;

/**
 * The sleep-aid settings: auto play on opening and the minutes before the music stops, each
 * stored at once. Each minutes button holds its number of minutes as its text.
 */
public class SleepAidSettingControllerDialogView extends BasePopupView {
    public SleepAidSettingControllerDialogView(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_sleepaid_setting;
    }

    @Override
    protected void onCreate() {
        Switch swAuto = findViewById(R.id.dialog_sleepaid_setting_swAuto);
        swAuto.setChecked(UserDataCacheManager.getInstance().getZhuMianAutoSwitch());
        swAuto.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                UserDataCacheManager.getInstance().setZhuMianAutoSwitch(isChecked);
            }
        });

        RadioGroup rgTime = findViewById(R.id.dialog_sleepaid_setting_rgTime);
        // The minutes are turned into text so they can be compared with the labels; if no label
        // matches, say a stored 45 with no button reading 45, every button stays unchecked.
        String time = String.valueOf(UserDataCacheManager.getInstance().getZhuMianTime());
        for (int i = 0; i < rgTime.getChildCount(); i++) {
            RadioButton rb = (RadioButton) rgTime.getChildAt(i);
            // The checks are set before the group listener is attached, so restoring the choice
            // stores nothing; the cast needs every child of the group to be a RadioButton.
            rb.setChecked(rb.getText().toString().equals(time));
        }
        rgTime.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb = group.findViewById(checkedId);
                // Integer.parseInt throws NumberFormatException on a label that is not digits
                // only, so the labels must stay plain numbers of minutes.
                UserDataCacheManager.getInstance().setZhuMianTime(Integer.parseInt(rb.getText().toString()));
            }
        });
    }
}
