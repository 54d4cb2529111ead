package com.tencent.tmes.danmu;

/** One entry of the menu shown under a held danmaku item: its icon, name and click action. */
public class HoldMenu {
    public String iconUrl;
    public String name;
    /** The icon shown once the entry has been clicked. */
    public String iconUrlOnClicked;
    public OnClickListener onClickListener;

    public interface OnClickListener {
        void onClick(HoldMenu menu, DanmuItemView itemView, DanmuView parentView);
    }
}
