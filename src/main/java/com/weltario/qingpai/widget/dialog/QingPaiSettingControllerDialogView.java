/*
 * Builds the patting settings popup from its layout and ties three switches, for spoken prompts,
 * auto patting and asking before leaving, to values kept in UserDataCacheManager. onCreate sets
 * each switch from its stored value before attaching that switch's listener, so restoring the
 * saved state writes nothing back. Every later toggle is stored at once, with no separate save
 * step.
 */
package com.weltario.qingpai.widget.dialog;

import android.content.Context;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.lxj.xpopup.core.BasePopupView;
import com.weltario.qingpai.R;
import com.weltario.qingpai.common.UserDataCacheManager;

/**
 * The patting settings: spoken prompts, auto patting and confirm before leaving, each stored at
 * once; the session reads them every second.
 */
public class QingPaiSettingControllerDialogView extends BasePopupView {
    public QingPaiSettingControllerDialogView(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        // The layout must hold the three switch ids looked up in onCreate; if an id is missing,
        // findViewById returns null and the setChecked call after it throws.
        return R.layout.dialog_qingpai_setting;
    }

    @Override
    protected void onCreate() {
        Switch swAudio = findViewById(R.id.dialog_qingpai_setting_swAudio);
        swAudio.setChecked(UserDataCacheManager.getInstance().getQingPaiActionAudioSwitch());
        swAudio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                UserDataCacheManager.getInstance().setQingPaiActionAudioSwitch(isChecked);
            }
        });
        Switch swAuto = findViewById(R.id.dialog_qingpai_setting_swAuto);
        swAuto.setChecked(UserDataCacheManager.getInstance().getQingPaiAutoSwitch());
        swAuto.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                UserDataCacheManager.getInstance().setQingPaiAutoSwitch(isChecked);
            }
        });
        Switch swExit = findViewById(R.id.dialog_qingpai_setting_swExit);
        // This switch stores the getSettingExitTwo value; when it is on, back on the patting
        // screen opens a confirm dialog instead of closing.
        swExit.setChecked(UserDataCacheManager.getInstance().getSettingExitTwo());
        swExit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                UserDataCacheManager.getInstance().setSettingExitTwo(isChecked);
            }
        });
    }
}
