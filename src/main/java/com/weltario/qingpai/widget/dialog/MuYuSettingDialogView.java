/*
 * Builds the settings popup from dialog_muyu_setting. onCreate loads both switches from
 * UserDataCacheManager and writes every change straight back. It then adds one square image per
 * PIFU entry to llPifu. A tap on a skin stores its 1-based number and calls showSelect, which
 * frames the child whose position matches the stored number. The exit button saves nothing; it
 * only dismisses and notifies.
 */
package com.weltario.qingpai.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.weltario.lib.imageloader.CommonImageLoader;
import com.lxj.xpopup.core.BasePopupView;
import com.weltario.qingpai.R;
import com.weltario.qingpai.common.UserDataCacheManager;

/**
 * The wooden-fish settings: auto tapping, the tap sound and the skin, each stored at once. 退出
 * closes the dialog and tells the listener.
 */
public class MuYuSettingDialogView extends BasePopupView {
    /**
     * The fish images of skins 1 to 11, in order.
     */
    private static final int[] PIFU = {R.mipmap.icon_mu_yu, R.mipmap.icon_muyu_two, R.mipmap.icon_muyu_three,
            R.mipmap.icon_muyu_four, R.mipmap.icon_muyu_five, R.mipmap.icon_muyu_six, R.mipmap.icon_muyu_server,
            R.mipmap.icon_muyu_eight, R.mipmap.icon_muyu_night, R.mipmap.icon_muyu_ten, R.mipmap.icon_muyu_eleven};

    /**
     * Optional; when null, the exit button only dismisses.
     */
    private ClickListener clickListener;
    /**
     * Holds the skin images in PIFU order, so child i is skin i + 1; showSelect depends on that
     * order.
     */
    private LinearLayout llPifu;

    public MuYuSettingDialogView(Context context) {
        super(context);
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_muyu_setting;
    }

    @Override
    protected void onCreate() {
        // setChecked runs before the listener is attached, so loading the stored value does not
        // write it back.
        Switch swAuto = findViewById(R.id.dialog_muyu_setting_swAuto);
        swAuto.setChecked(UserDataCacheManager.getInstance().getMuYuAutoSwitch());
        swAuto.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                UserDataCacheManager.getInstance().setMuYuAutoSwitch(isChecked);
            }
        });
        Switch swAudio = findViewById(R.id.dialog_muyu_setting_swAudio);
        swAudio.setChecked(UserDataCacheManager.getInstance().getMuYuAudioSwitch());
        swAudio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                UserDataCacheManager.getInstance().setMuYuAudioSwitch(isChecked);
            }
        });

        llPifu = findViewById(R.id.dialog_muyu_setting_llPifu);
        // The cell is 48dp in pixels: at density 2.5 it is 120px, with 15px of padding on each
        // side.
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < PIFU.length; i++) {
            // A final copy for the click listener; the eleven entries give skin numbers 1 to 11.
            final int pifu = i + 1;
            ImageView ivPifu = new ImageView(getContext());
            // One-eighth padding on each side leaves the image three-quarters of the cell.
            ivPifu.setPadding(size / 8, size / 8, size / 8, size / 8);
            CommonImageLoader.getInstance().load(PIFU[i]).into(ivPifu);
            ivPifu.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserDataCacheManager.getInstance().setMuYuPiFu(pifu);
                    showSelect();
                }
            });
            // Each skin gets a fixed size-by-size cell, added in PIFU order.
            llPifu.addView(ivPifu, new LinearLayout.LayoutParams(size, size));
        }
        // Frames the skin already stored before any tap; a stored number outside 1 to 11 frames
        // none.
        showSelect();

        findViewById(R.id.dialog_muyu_setting_tvExit).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then tells the listener, as DoubleTipsDialogView does.
                dismiss();
                if (clickListener != null) {
                    clickListener.exit();
                }
            }
        });
    }

    /**
     * Frames the stored skin.
     */
    private void showSelect() {
        // Read fresh on each call, so the frame follows the value just stored by a tap.
        int select = UserDataCacheManager.getInstance().getMuYuPiFu();
        for (int i = 0; i < llPifu.getChildCount(); i++) {
            // Resource 0 clears the background, so the frame on a previously chosen skin is
            // removed.
            llPifu.getChildAt(i).setBackgroundResource(i + 1 == select ? R.drawable.bg_pifu_select : 0);
        }
    }

    public interface ClickListener {
        void exit();
    }
}
