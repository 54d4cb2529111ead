/*
 * A panel listing the room config's hot words. Tapping a word sends it as a hot-word chat message
 * when the chat check passes, and then always closes the panel. show and hide set visibility,
 * notify the registered Callback and publish "hotWordOpen" or "hotWordClose". setFullScreen
 * switches between a right-aligned full-screen layout and the normal left-aligned one, and
 * rebuilds the adapter so rows use the matching item layout. refreshHotWordList copies the config
 * list into mHotWordList, which every adapter built here reads.
 */
package com.tencent.tme.live.chat;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.protocol.tmes.broadcast.RoomchatMsg.RoomchatMsg;
import com.tencent.tme.live.biz.R;
import com.tencent.tme.live.framework.common.Globals;
import com.tencent.tme.live.framework.model.HotWord;
import com.tencent.tme.live.framework.notify.NotifyEvent;
import com.tencent.tme.live.framework.tools.NoDoubleClickUtils;
import com.tencent.tme.live.framework.view.adapter.CommonAdapter;
import com.tencent.tme.live.framework.view.adapter.ViewHolder;
import com.tencent.tme.tools.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 热词评论列表和热词评论选择界面
 */
public class HotWordView extends FrameLayout {
    private static final String TAG = "HotWordView";
    /**
     * The same list is given to every adapter initAdapter builds, so a refresh reaches whichever
     * adapter is current.
     */
    private final List<HotWord> mHotWordList = new ArrayList<>();
    private ListView mWordListView;
    private CommonAdapter<HotWord> mHotWordAdapter;
    private Callback mCallback;

    private boolean isFullScreen = false;
    private View listContainer;
    private int normalListWidth;

    public HotWordView(Context context) {
        super(context);
        init();
    }

    public HotWordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void init() {
        // setFullScreen sets clickable to match the mode, and a view that is not clickable
        // delivers no clicks, so tapping the panel around the list closes it only in full-screen
        // mode.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.tme_chat_hotword_list, this);
        listContainer = rootView.findViewById(R.id.fl_list_container);
        // Captured from the inflated layout before any setFullScreen call, so switching back to
        // normal mode restores this width.
        normalListWidth = listContainer.getLayoutParams().width;
        mWordListView = (ListView) rootView.findViewById(R.id.list_word);

        initAdapter();
    }

    private void initAdapter() {
        // The row layout is picked from isFullScreen when the adapter is built, which is why
        // setFullScreen sets the flag first and then rebuilds the adapter.
        mHotWordAdapter = new CommonAdapter<HotWord>(getContext(),mHotWordList,isFullScreen ? R.layout.tme_item_hotword_view_full: R.layout.tme_item_hotword_view){
            @Override
            public void convert(ViewHolder holder, HotWord hotWord) {
                final TextView hotWordText = (TextView) holder.getView(R.id.hotword_context);
                if(hotWord != null && hotWordText != null){
                    hotWordText.setText(hotWord.name);

                    hotWordText.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The report uses the hot word id. hide runs even when the chat check
                            // fails, so the panel closes on every tap.
                            if (NoDoubleClickUtils.isChatNormal(v.getContext())) {
                                HttpRepos.sendRoomChat(v.getContext(), hotWord.name, RoomchatMsg.MsgType.kMsgTypeHotWord, hotWord.id, null);
                                ChatReportInfo.reportHotWordsChoose(hotWord.id);
                            }
                            hide();
                        }
                    });
                }
            }
        };
        mWordListView.setAdapter(mHotWordAdapter);
    }

    private void reLayoutPadding(boolean isFullScreen){
        if(mWordListView == null){
            return;
        }
        // Horizontal padding only: 16 dp in full-screen mode, 8 dp in normal mode.
        int padding = DeviceUtils.dip2px(getContext(),isFullScreen ? 16 : 8);
        mWordListView.setPadding(padding,0,padding,0);
    }

    /**
     * A null or empty config list keeps the words already shown. The adapter is built in init, so
     * it exists before this can run.
     */
    public void refreshHotWordList() {
        List<HotWord> hotWordList = Globals.getGlobalConfigSafe().getRoomConfigs().hotWordList;
        if (hotWordList != null && !hotWordList.isEmpty()) {
            mHotWordList.clear();
            mHotWordList.addAll(hotWordList);
            mHotWordAdapter.notifyDataSetChanged();
        }
    }

    public void setFullScreen(boolean screenMode){
        isFullScreen = screenMode;
        setClickable(screenMode);
        LayoutParams layoutParams = (LayoutParams)listContainer.getLayoutParams();
        if(screenMode){
            initAdapter();
            layoutParams.width = getResources().getDimensionPixelSize(R.dimen.tmes_video_hotwordview_width_fullscreen);
            layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            // The full-screen list sits on black at alpha 0xCC (about 80% opaque) instead of the
            // drawable used in normal mode.
            listContainer.setBackgroundColor(Color.parseColor("#CC000000"));
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    hide();
                }
            });
        }else {
            initAdapter();
            layoutParams.width = normalListWidth;
            listContainer.setBackgroundResource(R.drawable.tmes_img_right_bg);
            layoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        }
        reLayoutPadding(screenMode);
    }

    /**
     * No state check: calling this while the panel is already visible still notifies the Callback
     * and publishes the event again.
     */
    public void show() {
        setVisibility(View.VISIBLE);
        if (null != mCallback) {
            mCallback.show();
        }

        //通知其他界面热词面板已打开
        NotifyEvent.publish("hotWordOpen");
    }

    public void hide() {
        setVisibility(View.GONE);
        if (null != mCallback) {
            mCallback.hide();
        }

        //通知其他界面热词面板已关闭
        NotifyEvent.publish("hotWordClose");
    }

    public void setCallback(Callback mCallback) {
        this.mCallback = mCallback;
    }

    public interface Callback {
        void show();

        void hide();
    }
}
