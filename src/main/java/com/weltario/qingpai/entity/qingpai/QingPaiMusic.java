package com.weltario.qingpai.entity.qingpai;

/**
 * A track in a music list. isSelect marks the row shown as chosen.
 */
public class QingPaiMusic {
    public int id;
    public String title;
    public String audioUrl;
    public String imgUrl;
    public String bigImgUrl;
    public boolean isVip;
    public boolean isSelect;

    public QingPaiMusic(int id, String title, String audioUrl, String imgUrl, String bigImgUrl, boolean isVip, boolean isSelect) {
        this.id = id;
        this.title = title;
        this.audioUrl = audioUrl;
        this.imgUrl = imgUrl;
        this.bigImgUrl = bigImgUrl;
        this.isVip = isVip;
        this.isSelect = isSelect;
    }
}
