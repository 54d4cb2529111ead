/*
 * Shows the live chat list together with an entry box, a hot word panel and a "new messages" tip.
 * addChatMsg and addChatMsgList post each message to the list's thread and put it into mChatList,
 * which the adapter reads directly. While needCache is set, messages go into mCacheChatList
 * instead. Scroll callbacks set needCache when the user drags or stops above the bottom, and show
 * the tip. Reaching the bottom or tapping the tip moves the held messages into the list and clears
 * needCache. Tapping the entry box opens a new ChatEditorView with the box's text as a draft.
 */
package com.tencent.tme.live.chat;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.tme.live.biz.R;
import com.tencent.tme.live.framework.model.ChatMsgBean;
import com.tencent.tme.live.framework.tools.ChatUtil;
import com.tencent.tme.live.framework.tools.LimitQueue;
import com.tencent.tme.live.framework.tools.NoDoubleClickUtils;
import com.tencent.tme.live.framework.view.adapter.CommonAdapter;
import com.tencent.tme.live.framework.view.adapter.ViewHolder;
import com.tencent.tme.live.framework.view.base.TMESwitchView;
import com.tencent.tme.log.TMELog;
import com.tencent.tmes.tkuikly.biz.KUIInfoManager;

import java.util.LinkedList;

/**
 * 直播聊天
 */
public class ChatView extends FrameLayout implements View.OnClickListener, AbsListView.OnScrollListener {
    private static final String TAG = "ChatView";

    private View mRootView;
    private ListView mListView;
    private TextView mChatEditText;
    private HotWordView mHotWordView;
    /**
     * 有新消息时显示的提示，点击后回到列表底部
     */
    private View mChatScrollNewLayout;

    /**
     * 列表停止自动滚动期间暂存的新消息
     */
    private final LimitQueue<ChatMsgBean> mCacheChatList = new LimitQueue<>(60);

    /**
     * mChatList.queue is handed to the adapter itself, so every change to this queue must be
     * followed by notifyDataSetChanged.
     */
    private final LimitQueue<ChatMsgBean> mChatList = new LimitQueue<>(200);

    private CommonAdapter<ChatMsgBean> mChatAdapter;
    /**
     * 是否暂存新消息而不直接显示
     */
    private boolean needCache = false;
    private TMESwitchView mHotwordArrow;

    public ChatView(Context context) {
        super(context);
        init();
    }

    public ChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * setHotWordLayout runs before addView, and initAdapter runs last so the list starts with the
     * enter-room message.
     */
    public void init() {
        mRootView = LayoutInflater.from(getContext()).inflate(R.layout.tme_chat_view, null);
        mListView = (ListView) mRootView.findViewById(R.id.listView);

        mChatEditText = (TextView) mRootView.findViewById(R.id.edit_text);
        mChatEditText.setOnClickListener(this);

        mChatScrollNewLayout = mRootView.findViewById(R.id.chat_scroll_new_layout);
        mChatScrollNewLayout.setOnClickListener(this);
        setHotWordLayout();

        addView(mRootView);

        initAdapter();
    }

    private void initAdapter() {
        // The first row is the enter-room message from ChatUtil; refreshEnterRoomConfig rebuilds
        // the list the same way.
        mChatList.offer(ChatUtil.getInstance().getEnterRoomWordMsg());
        mChatAdapter = new CommonAdapter<ChatMsgBean>(getContext(), mChatList.queue, R.layout.tme_item_chat_view) {
            @Override
            public void convert(ViewHolder holder, ChatMsgBean chatItem) {
                if (chatItem != null && !TextUtils.isEmpty(chatItem.msg)) {
                    TextView chatContext = (TextView) holder.getView(R.id.chat_context);
                    chatContext.setText(chatItem.msg);
                    chatContext.setTextColor(chatItem.msgColor);
                }
            }
        };
        mListView.setAdapter(mChatAdapter);
        mListView.setOnScrollListener(this);
        mListView.invalidate();
    }

    private void setHotWordLayout() {
        TextView editHot = (TextView) mRootView.findViewById(R.id.edit_hot);
        mHotwordArrow = (TMESwitchView) mRootView.findViewById(R.id.switch_hotword_arrow);
        mHotwordArrow.setTouchable(false);

        editHot.setOnClickListener(this);
        mHotWordView = (HotWordView)mRootView.findViewById(R.id.hot_word_layout);
        mHotWordView.setFullScreen(false);
        mHotWordView.refreshHotWordList();
        mHotWordView.setCallback(new HotWordView.Callback() {
            @Override
            public void hide() {
                mHotwordArrow.setCheck(false);
                KUIInfoManager.getInstance().setHotWordPanelShow(false);
            }

            @Override
            public void show() {
                mHotwordArrow.setCheck(true);
                KUIInfoManager.getInstance().setHotWordPanelShow(true);
            }
        });
    }

    /**
     * ChatLockClick is reported only when the tip goes from visible to hidden, with lockType
     * saying whether a scroll or a tap hid it. Showing the tip reports nothing here;
     * onScrollStateChanged sends the exposure itself.
     */
    private void setScrollNewVisible(boolean visable, String lockType) {
        if (visable) {
            mChatScrollNewLayout.setVisibility(View.VISIBLE);
        } else {
            if (mChatScrollNewLayout.getVisibility() == VISIBLE) {
                ChatReportInfo.reportChatLockClick(lockType);
            }
            mChatScrollNewLayout.setVisibility(View.GONE);
        }
    }

    /**
     * msgBean must be non-null, because toString is called before posting. needCache is checked
     * when the posted Runnable runs, not when this method is called.
     */
    public void addChatMsg(final ChatMsgBean msgBean) {
        TMELog.d(TAG, String.format("msg:%s", msgBean.toString()));
        mListView.post(() -> {
            if (!needCache) {
                mChatList.offer(msgBean);
                mChatAdapter.notifyDataSetChanged();
                mListView.smoothScrollToPosition(mChatList.size() - 1);
            } else {
                mCacheChatList.offer(msgBean);
            }
        });
    }

    public void addChatMsgList(final LinkedList<ChatMsgBean> msgList) {
        mListView.post(() -> {
            if (!needCache) {
                mChatList.offer(msgList);
                mChatAdapter.notifyDataSetChanged();
                mListView.smoothScrollToPosition(mChatList.size() - 1);
            } else {
                mCacheChatList.offer(msgList);
            }
        });
    }

    /**
     * Only mChatList is reset to the enter-room message; messages held in mCacheChatList stay and
     * are still added when the tip is dismissed.
     */
    public void refreshEnterRoomConfig(){
        if(mHotWordView != null){
            mHotWordView.refreshHotWordList();
        }
        mChatList.clear();
        mChatList.offer(ChatUtil.getInstance().getEnterRoomWordMsg());
        mChatAdapter.notifyDataSetChanged();
    }

    /**
     * 把暂存的消息加入列表并滚动到底部
     */
    private void addCacheMsgsToList() {
        // needCache is cleared right after this Runnable is posted, so a message posted afterwards
        // by addChatMsg runs after it and the held messages still come first.
        mListView.post(() -> {
            if (mCacheChatList.size() > 0) {
                for (final ChatMsgBean item : mCacheChatList.queue) {
                    mChatList.offer(item);
                }
                mChatAdapter.notifyDataSetChanged();
                mListView.smoothScrollToPosition(mChatList.size() - 1);
                mCacheChatList.clear();
            }
        });
    }

    /**
     * 补上暂存的消息，恢复实时显示新消息
     */
    private void disMissChatTips() {
        try {
            addCacheMsgsToList();
            needCache = false;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A null or empty content clears the box and restores the hint text.
     */
    public void setEditText(String content) {
        if (TextUtils.isEmpty(content)) {
            mChatEditText.setText("");
            mChatEditText.setHint(R.string.tmes_text_chat_edit_hint);
        } else {
            mChatEditText.setText(content);
        }
    }

    @Override
    public void onClick(View v) {
        if (NoDoubleClickUtils.isDoubleClick()) {
            return;
        }
        // The entry box only holds a draft. Its text is handed to a new ChatEditorView and the box
        // is cleared 50 ms later, so the draft shows again only when setEditText is called.
        if (v.getId() == R.id.edit_text) {
            String editText = mChatEditText.getText().toString().trim();
            final ChatEditorView editorView = new ChatEditorView(getContext());
            if (editorView.popWindow.isShowing()) {
                return;
            }
            if (!TextUtils.isEmpty(editText)) {
                // An empty string makes show skip setText, so the editor opens blank.
                editorView.show(mChatEditText, editText);
            } else {
                editorView.show(mChatEditText, "");
            }
            mChatEditText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mChatEditText != null) {
                        mChatEditText.setText("");
                    }
                }
            }, 50);
            ChatReportInfo.reportEditTextEntry();
        } else if (v.getId() == R.id.chat_scroll_new_layout) {
            // The held messages are added in a posted Runnable, so setSelection first jumps to the
            // last row already in the list; that Runnable then smooth-scrolls to the new end.
            disMissChatTips();
            setScrollNewVisible(false, ChatReportInfo.LOCK_CLICK);
            mListView.setSelection(mChatList.size() - 1);
        } else if (v.getId() == R.id.edit_hot) {
            if (null != mHotWordView) {
                if (mHotWordView.getVisibility() == View.VISIBLE) {
                    mHotWordView.hide();
                } else {
                    mHotWordView.show();
                    ChatReportInfo.reportHotWordsChooseShow();
                }
            }
            ChatReportInfo.reportHotWordsEntry();
        }
    }

    /**
     * 在聊天列表中显示操作通知
     *
     * @param tips 信息
     */
    public void showOperationNotice(ChatMsgBean tips) {
        addChatMsg(tips);
    }

    /**
     * Example with 50 rows: if the last visible position is 40, then 41 < 50, so new messages are
     * held, the tip appears and its exposure is reported. If it is 49, then 50 < 50 is false, so
     * the held messages are flushed and the tip hides. A touch scroll starts holding at once; the
     * fling state changes nothing.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            if (mListView.getLastVisiblePosition() + 1 < mChatList.size()) {
                needCache = true;
                setScrollNewVisible(true, ChatReportInfo.LOCK_SCROLL);
                ChatReportInfo.reportChatLockButtonShow();
            } else {
                disMissChatTips();
                setScrollNewVisible(false, ChatReportInfo.LOCK_SCROLL);
            }
        } else if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
            needCache = true;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
