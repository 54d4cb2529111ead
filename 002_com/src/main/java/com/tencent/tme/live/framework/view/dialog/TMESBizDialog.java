/*
 * Shows a prompt dialog whose look is picked by a template id from 1 to 5. setUITemplate maps the
 * id to a content type (plain text or a row of inform items), a button set, a background image and
 * some button images; show() refuses invalid ids and otherwise applies those choices in initView
 * before displaying, so the template must be set before show. setTips and setInformItem fill the
 * content, the latter copying the list and rebuilding item views through MainTools. Taps on the
 * blank area and on each button reach one OnButtonClickListener as a BUTTON_POSITION code.
 */
package com.tencent.tme.live.framework.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.tme.live.biz.R;
import com.tencent.tme.live.framework.tools.NoDoubleClickUtils;
import com.tencent.tme.live.framework.view.base.BaseDialog;
import com.tencent.tme.live.framework.view.base.TMEImageView;
import com.tencent.tme.log.TMELog;
import com.tencent.tme.thread.MainTools;

import java.util.ArrayList;
import java.util.List;

public class TMESBizDialog extends BaseDialog {
    private static final String TAG = "TMESBizDialog";
    /**
     * Template ids for setUITemplate; show() does nothing unless the stored id is one of these,
     * and the initial 0 is not.
     */
    public static final int TEMPLATE_1 = 1;
    public static final int TEMPLATE_2 = 2;
    public static final int TEMPLATE_3 = 3;
    public static final int TEMPLATE_4 = 4;
    public static final int TEMPLATE_5 = 5;

    /**
     * Codes passed to OnButtonClickListener naming the tapped area: blank area comes from the
     * root, the others from the matching button views.
     */
    public static final int BUTTON_POSITION_BLANK_AREA = 1;
    public static final int BUTTON_POSITION_CANCEL = 2;
    public static final int BUTTON_POSITION_CONFIRM = 3;
    public static final int BUTTON_POSITION_CLOSE = 4;
    public static final int BUTTON_POSITION_BIG_CONFIRM = 5;

    /**
     * Internal layout choices derived from the template; only setUITemplate assigns them.
     */
    private static final int CONTENT_TYPE_TEXT = 1;
    private static final int CONTENT_TYPE_LIST = 2;

    private static final int BUTTON_TYPE_NONE = 1;
    private static final int BUTTON_TYPE_CLOSE = 2;
    private static final int BUTTON_TYPE_TWO_BUTTON = 3;
    private static final int BUTTON_TYPE_ONE_BUTTON = 4;

    private final View vRoot;
    private final TMEImageView vBackground;
    private final View vClose;
    private final ViewGroup vInformContainer;
    private final TextView vContent;
    private final TMEImageView vCancelImg;
    private final TMEImageView vConfirmImg;
    private final TMEImageView vBigConfirmImg;

    /**
     * Zero until setUITemplate runs; show() checks this value, not the derived fields.
     */
    private int uiTemplate = 0;
    private int contentType;
    private int buttonType;
    private int backgroundResourceId;

    private CharSequence mTextContent;
    /**
     * Private copy of the caller's list, replaced as a whole by each setInformItem call.
     */
    private final List<InformItem> mInforms = new ArrayList<>();
    /**
     * The scroller width from the layout, read before the first change.
     */
    private Integer mScrollerLayoutWidth;

    private OnButtonClickListener mOnClickListener;

    /**
     * Receives this dialog and one BUTTON_POSITION value for each tap; while no listener is set,
     * taps are ignored.
     */
    public interface OnButtonClickListener {
        void onButtonClick(DialogInterface dialog, int buttonPosition);
    }

    /**
     * One inform row: iconUrl, name and desc fill the row's image and two texts.
     */
    public static class InformItem {
        public String id;
        public String name;
        public String iconUrl;
        public String desc;
    }

    /**
     * Looks up one inflated tmes_inform_item row's image and texts and fills them from an
     * InformItem.
     */
    private static class ViewHolder {
        private final TMEImageView vImage;
        private final TextView vName;
        private final TextView vDes;

        public ViewHolder(View itemRoot) {
            vImage = itemRoot.findViewById(R.id.tmes_inform_image);
            vName = itemRoot.findViewById(R.id.tmes_inform_name);
            vDes = itemRoot.findViewById(R.id.tmes_inform_desc);
        }

        public void setInformItem(InformItem item) {
            vImage.displayImage(item.iconUrl);
            vName.setText(item.name);
            vDes.setText(item.desc);
        }
    }

    /**
     * Inflates the dialog layout and caches its views once; the transparent window background
     * leaves only the layout's own images visible.
     */
    public TMESBizDialog(Context context) {
        super(context, R.style.TMESTipsDialog);
        setLayout(R.layout.tmes_biz_dialog, null);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));

        vRoot = findViewById(R.id.root);
        vBackground = findViewById(R.id.background);
        vClose = findViewById(R.id.close);
        vInformContainer = findViewById(R.id.inform_container);
        vContent = findViewById(R.id.content_text);
        vCancelImg = findViewById(R.id.cancel_img);
        vConfirmImg = findViewById(R.id.confirm_img);
        vBigConfirmImg = findViewById(R.id.big_confirm_img);
    }

    /**
     * Runs on every show: listeners are set again, replacing earlier ones, and visibilities follow
     * the current contentType and buttonType, so a template change between shows takes effect.
     */
    private void initView() {
        vRoot.setOnClickListener((v) -> {
            if (mOnClickListener != null) {
                mOnClickListener.onButtonClick(this, BUTTON_POSITION_BLANK_AREA);
            }
        });
        // setOnClickListener makes the root clickable, so this must follow it: only the no-button
        // type keeps blank-area taps, the others turn them off.
        vRoot.setClickable(buttonType == BUTTON_TYPE_NONE);
        vClose.setOnClickListener(new NoDoubleClickUtils.SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (mOnClickListener != null) {
                    mOnClickListener.onButtonClick(TMESBizDialog.this, BUTTON_POSITION_CLOSE);
                }
            }
        });

        vCancelImg.setOnClickListener(new NoDoubleClickUtils.SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (mOnClickListener != null) {
                    mOnClickListener.onButtonClick(TMESBizDialog.this, BUTTON_POSITION_CANCEL);
                }
            }
        });

        vConfirmImg.setOnClickListener(new NoDoubleClickUtils.SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (mOnClickListener != null) {
                    mOnClickListener.onButtonClick(TMESBizDialog.this, BUTTON_POSITION_CONFIRM);
                }
            }
        });

        vBigConfirmImg.setOnClickListener(new NoDoubleClickUtils.SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (mOnClickListener != null) {
                    mOnClickListener.onButtonClick(TMESBizDialog.this, BUTTON_POSITION_BIG_CONFIRM);
                }
            }
        });

        // Background chosen by setUITemplate; show() only gets here with a valid template, and
        // every template sets it.
        vBackground.setImageResource(backgroundResourceId);

        // Every template sets one of the two content types, so the default branch is not reached
        // through show().
        switch (contentType) {
            case CONTENT_TYPE_TEXT:
                vContent.setVisibility(View.VISIBLE);
                vInformContainer.setVisibility(View.GONE);
                break;
            case CONTENT_TYPE_LIST:
                vContent.setVisibility(View.GONE);
                vInformContainer.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        // Example: TEMPLATE_4 gives BUTTON_TYPE_TWO_BUTTON, showing cancel and confirm and hiding
        // close and the big confirm.
        switch (buttonType) {
            case BUTTON_TYPE_ONE_BUTTON:
                vClose.setVisibility(View.GONE);
                vCancelImg.setVisibility(View.GONE);
                vConfirmImg.setVisibility(View.GONE);
                vBigConfirmImg.setVisibility(View.VISIBLE);
                break;
            case BUTTON_TYPE_TWO_BUTTON:
                vClose.setVisibility(View.GONE);
                vCancelImg.setVisibility(View.VISIBLE);
                vConfirmImg.setVisibility(View.VISIBLE);
                vBigConfirmImg.setVisibility(View.GONE);
                break;
            case BUTTON_TYPE_CLOSE:
                vClose.setVisibility(View.VISIBLE);
                vCancelImg.setVisibility(View.GONE);
                vConfirmImg.setVisibility(View.GONE);
                vBigConfirmImg.setVisibility(View.GONE);
                break;
            case BUTTON_TYPE_NONE:
                vClose.setVisibility(View.GONE);
                vCancelImg.setVisibility(View.GONE);
                vConfirmImg.setVisibility(View.GONE);
                vBigConfirmImg.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        TMELog.d(TAG,
                "initView uiType=%d contentType=%d buttonType=%d",
                uiTemplate,
                contentType,
                buttonType);
    }

    /**
     * Rebuilds the row of inform views from mInforms: clears the container, resizes the scroller,
     * then adds one row per item with a spacer after every row but the last.
     */
    private void updateInformViews() {
        if (vInformContainer == null) {
            return;
        }
        vInformContainer.removeAllViews();
        final int length = mInforms.size();
        Resources res = getContext().getResources();

        // For four items or fewer, the scroller is shrunk to exactly fit the items so they sit
        // centred. Example: 3 items of width W with gap S give 2S + 3W. With no items or more than
        // four, the layout width is used.
        View vScroller = findViewById(R.id.content_scroller);//为了居中显示，动态设置因容器width
        ViewGroup.LayoutParams layoutParams = vScroller.getLayoutParams();
        // Saved only once, before any change, so a later list of zero or more than four items
        // restores the layout width after an earlier shrink, e.g. 3 items then 6.
        if (mScrollerLayoutWidth == null) {
            mScrollerLayoutWidth = layoutParams.width;
        }
        if(length > 0 && length <= 4){
            layoutParams.width = (length - 1) * res.getDimensionPixelSize(R.dimen.tmes_dimen_reward_inform_item_space)
                    + length * res.getDimensionPixelSize(R.dimen.tmes_dimen_reward_inform_item_width);
        } else {
            layoutParams.width = mScrollerLayoutWidth;
        }
        vScroller.setLayoutParams(layoutParams);

        // For n items this adds n rows and n - 1 spacers; with 3 items: row, spacer, row, spacer,
        // row.
        for (int i = 0; i < length; i++) {
            View itemRoot =
                    LayoutInflater.from(getContext()).inflate(R.layout.tmes_inform_item,
                            vInformContainer,
                            false);
            ViewHolder holder = new ViewHolder(itemRoot);
            holder.setInformItem(mInforms.get(i));
            vInformContainer.addView(itemRoot);
            if (length > 1 && i < length - 1) {
                // 添加间隔
                View space = new View(getContext());
                int width = res.getDimensionPixelSize(R.dimen.tmes_dimen_reward_inform_item_space);
                // Spacer width equals the item space used in the width sum above, so the shrunk
                // scroller fits the rows exactly; its height is 1 pixel.
                space.setLayoutParams(new LinearLayout.LayoutParams(width,
                        1));
                vInformContainer.addView(space);
            }
        }
    }

    /**
     * Copies the list so later changes by the caller don't reach the dialog; null clears it, which
     * empties the container and restores the scroller's layout width.
     */
    public void setInformItem(List<InformItem> informs) {
        mInforms.clear();
        if (informs != null) {
            mInforms.addAll(informs);
        }
        // The rebuild runs as a Runnable handed to MainTools and reads mInforms when it runs, so
        // it uses the list current at that moment.
        MainTools.getInstance().post(new Runnable() {
            @Override
            public void run() {
                updateInformViews();
            }
        });
    }

    public void setOnClickListener(OnButtonClickListener listener) {
        mOnClickListener = listener;
    }

    /**
     * The text is set at once but only seen with the text template, TEMPLATE_1; list templates
     * hide this view in initView.
     */
    public void setTips(CharSequence text) {
        mTextContent = text;
        vContent.setText(text);
    }

    /**
     * Stores the id and derives the rest; button images are set here at once while visibilities
     * wait for initView. An unknown id is stored but changes nothing else, and show() then refuses
     * it.
     */
    public void setUITemplate(int templateId) {
        this.uiTemplate = templateId;
        switch (templateId) {
            case TEMPLATE_1:
                contentType = CONTENT_TYPE_TEXT;
                buttonType = BUTTON_TYPE_TWO_BUTTON;
                backgroundResourceId = R.drawable.tmes_img_tipsview_template_1_bg;
                vConfirmImg.setImageResource(R.drawable.tmes_img_tipsview_prompt_template_1_confirm_icon);
                vCancelImg.setImageResource(R.drawable.tmes_img_tipsview_prompt_template_1_cancel_icon);
                break;
            case TEMPLATE_2:
                contentType = CONTENT_TYPE_LIST;
                buttonType = BUTTON_TYPE_CLOSE;
                backgroundResourceId = R.drawable.tmes_img_tipsview_template_2_bg;
                break;
            case TEMPLATE_3:
                contentType = CONTENT_TYPE_LIST;
                buttonType = BUTTON_TYPE_NONE;
                backgroundResourceId = R.drawable.tmes_img_tipsview_template_3_bg;
                break;
            case TEMPLATE_4:
                contentType = CONTENT_TYPE_LIST;
                buttonType = BUTTON_TYPE_TWO_BUTTON;
                backgroundResourceId = R.drawable.tmes_img_tipsview_template_4_bg;
                vConfirmImg.setImageResource(R.drawable.tmes_img_tipsview_prompt_template_4_confirm_icon);
                vCancelImg.setImageResource(R.drawable.tmes_img_tipsview_prompt_template_4_cancel_icon);
                break;
            case TEMPLATE_5:
                contentType = CONTENT_TYPE_LIST;
                buttonType = BUTTON_TYPE_ONE_BUTTON;
                backgroundResourceId = R.drawable.tmes_img_tipsview_template_5_bg;
                vBigConfirmImg.setImageResource(R.drawable.tmes_img_tipsview_prompt_template_5_confirm_icon);
                break;
            default:
                break;
        }
    }

    @Override
    public void show() {
        // Without a valid template nothing is shown and initView is not run, so listeners and
        // visibilities stay as last set.
        if (this.uiTemplate < TEMPLATE_1 || this.uiTemplate > TEMPLATE_5) {
            return;
        }
        initView();
        super.show();
    }
}
