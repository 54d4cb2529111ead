package com.tencent.qqmini.minigame;

public final class R {

  public static final class xml {
    public static final int mini_game_export_log_file = com.tencent.qqmini.R.xml.mini_game_export_log_file;
    public static final int mini_sdk_permissions = com.tencent.qqmini.R.xml.mini_sdk_permissions;
  }

  public static final class styleable {
    public final static int[] CircularProgressView = com.tencent.qqmini.R.styleable.CircularProgressView;
    public final static int CircularProgressView_backColor;
    public final static int CircularProgressView_backWidth;
    public final static int CircularProgressView_progColor;
    public final static int CircularProgressView_progFirstColor;
    public final static int CircularProgressView_progStartColor;
    public final static int CircularProgressView_progWidth;
    public final static int CircularProgressView_progress;

    public final static int[] MiniSdkFormItem = com.tencent.qqmini.R.styleable.MiniSdkFormItem;
    public final static int MiniSdkFormItem_backgroundSdk;
    public final static int MiniSdkFormItem_bgTypeSdk;
    public final static int MiniSdkFormItem_customHeightSdk;
    public final static int MiniSdkFormItem_customPaddingSdk;
    public final static int MiniSdkFormItem_editHintSdk;
    public final static int MiniSdkFormItem_editMinWidthSdk;
    public final static int MiniSdkFormItem_firstLineTextSdk;
    public final static int MiniSdkFormItem_leftIconHeightSdk;
    public final static int MiniSdkFormItem_leftIconSdk;
    public final static int MiniSdkFormItem_leftIconWidthSdk;
    public final static int MiniSdkFormItem_leftTextColorSdk;
    public final static int MiniSdkFormItem_leftTextSdk;
    public final static int MiniSdkFormItem_needFocusBgSdk;
    public final static int MiniSdkFormItem_needSetHeghtSdk;
    public final static int MiniSdkFormItem_rightIconHeightSdk;
    public final static int MiniSdkFormItem_rightIconSdk;
    public final static int MiniSdkFormItem_rightIconWidthSdk;
    public final static int MiniSdkFormItem_rightTextColorSdk;
    public final static int MiniSdkFormItem_rightTextSdk;
    public final static int MiniSdkFormItem_secondLineTextSdk;
    public final static int MiniSdkFormItem_showArrowSdk;
    public final static int MiniSdkFormItem_switchCheckedSdk;
    public final static int MiniSdkFormItem_switchSubTextSdk;
    public final static int MiniSdkFormItem_switchTextSdk;

    public final static int[] mini_sdk_Switch = com.tencent.qqmini.R.styleable.mini_sdk_Switch;
    public final static int mini_sdk_Switch_mini_sdk_switchMinWidth;
    public final static int mini_sdk_Switch_mini_sdk_switchPadding;
    public final static int mini_sdk_Switch_mini_sdk_switchTextAppearance;
    public final static int mini_sdk_Switch_mini_sdk_textOff;
    public final static int mini_sdk_Switch_mini_sdk_textOn;
    public final static int mini_sdk_Switch_mini_sdk_thumb;
    public final static int mini_sdk_Switch_mini_sdk_thumbTextPadding;
    public final static int mini_sdk_Switch_mini_sdk_track;

    public final static int[] mini_sdk_TextAppearanceSwitch = com.tencent.qqmini.R.styleable.mini_sdk_TextAppearanceSwitch;
    public final static int mini_sdk_TextAppearanceSwitch_mini_sdk_fontFamily;
    public final static int mini_sdk_TextAppearanceSwitch_mini_sdk_textAllCaps;
    public final static int mini_sdk_TextAppearanceSwitch_mini_sdk_textColor;
    public final static int mini_sdk_TextAppearanceSwitch_mini_sdk_textColorHighlight;
    public final static int mini_sdk_TextAppearanceSwitch_mini_sdk_textColorHint;
    public final static int mini_sdk_TextAppearanceSwitch_mini_sdk_textColorLink;
    public final static int mini_sdk_TextAppearanceSwitch_mini_sdk_textSize;
    public final static int mini_sdk_TextAppearanceSwitch_mini_sdk_textStyle;
    public final static int mini_sdk_TextAppearanceSwitch_mini_sdk_typeface;

    static {
      CircularProgressView_backColor = com.tencent.qqmini.R.styleable.CircularProgressView_backColor;
      CircularProgressView_backWidth = com.tencent.qqmini.R.styleable.CircularProgressView_backWidth;
      CircularProgressView_progColor = com.tencent.qqmini.R.styleable.CircularProgressView_progColor;
      CircularProgressView_progFirstColor = com.tencent.qqmini.R.styleable.CircularProgressView_progFirstColor;
      CircularProgressView_progStartColor = com.tencent.qqmini.R.styleable.CircularProgressView_progStartColor;
      CircularProgressView_progWidth = com.tencent.qqmini.R.styleable.CircularProgressView_progWidth;
      CircularProgressView_progress = com.tencent.qqmini.R.styleable.CircularProgressView_progress;

      MiniSdkFormItem_backgroundSdk = com.tencent.qqmini.R.styleable.MiniSdkFormItem_backgroundSdk;
      MiniSdkFormItem_bgTypeSdk = com.tencent.qqmini.R.styleable.MiniSdkFormItem_bgTypeSdk;
      MiniSdkFormItem_customHeightSdk = com.tencent.qqmini.R.styleable.MiniSdkFormItem_customHeightSdk;
      MiniSdkFormItem_customPaddingSdk = com.tencent.qqmini.R.styleable.MiniSdkFormItem_customPaddingSdk;
      MiniSdkFormItem_editHintSdk = com.tencent.qqmini.R.styleable.MiniSdkFormItem_editHintSdk;
      MiniSdkFormItem_editMinWidthSdk = com.tencent.qqmini.R.styleable.MiniSdkFormItem_editMinWidthSdk;
      MiniSdkFormItem_firstLineTextSdk = com.tencent.qqmini.R.styleable.MiniSdkFormItem_firstLineTextSdk;
      MiniSdkFormItem_leftIconHeightSdk = com.tencent.qqmini.R.styleable.MiniSdkFormItem_leftIconHeightSdk;
      MiniSdkFormItem_leftIconSdk = com.tencent.qqmini.R.styleable.MiniSdkFormItem_leftIconSdk;
      MiniSdkFormItem_leftIconWidthSdk = com.tencent.qqmini.R.styleable.MiniSdkFormItem_leftIconWidthSdk;
      MiniSdkFormItem_leftTextColorSdk = com.tencent.qqmini.R.styleable.MiniSdkFormItem_leftTextColorSdk;
      MiniSdkFormItem_leftTextSdk = com.tencent.qqmini.R.styleable.MiniSdkFormItem_leftTextSdk;
      MiniSdkFormItem_needFocusBgSdk = com.tencent.qqmini.R.styleable.MiniSdkFormItem_needFocusBgSdk;
      MiniSdkFormItem_needSetHeghtSdk = com.tencent.qqmini.R.styleable.MiniSdkFormItem_needSetHeghtSdk;
      MiniSdkFormItem_rightIconHeightSdk = com.tencent.qqmini.R.styleable.MiniSdkFormItem_rightIconHeightSdk;
      MiniSdkFormItem_rightIconSdk = com.tencent.qqmini.R.styleable.MiniSdkFormItem_rightIconSdk;
      MiniSdkFormItem_rightIconWidthSdk = com.tencent.qqmini.R.styleable.MiniSdkFormItem_rightIconWidthSdk;
      MiniSdkFormItem_rightTextColorSdk = com.tencent.qqmini.R.styleable.MiniSdkFormItem_rightTextColorSdk;
      MiniSdkFormItem_rightTextSdk = com.tencent.qqmini.R.styleable.MiniSdkFormItem_rightTextSdk;
      MiniSdkFormItem_secondLineTextSdk = com.tencent.qqmini.R.styleable.MiniSdkFormItem_secondLineTextSdk;
      MiniSdkFormItem_showArrowSdk = com.tencent.qqmini.R.styleable.MiniSdkFormItem_showArrowSdk;
      MiniSdkFormItem_switchCheckedSdk = com.tencent.qqmini.R.styleable.MiniSdkFormItem_switchCheckedSdk;
      MiniSdkFormItem_switchSubTextSdk = com.tencent.qqmini.R.styleable.MiniSdkFormItem_switchSubTextSdk;
      MiniSdkFormItem_switchTextSdk = com.tencent.qqmini.R.styleable.MiniSdkFormItem_switchTextSdk;

      mini_sdk_Switch_mini_sdk_switchMinWidth = com.tencent.qqmini.R.styleable.mini_sdk_Switch_mini_sdk_switchMinWidth;
      mini_sdk_Switch_mini_sdk_switchPadding = com.tencent.qqmini.R.styleable.mini_sdk_Switch_mini_sdk_switchPadding;
      mini_sdk_Switch_mini_sdk_switchTextAppearance = com.tencent.qqmini.R.styleable.mini_sdk_Switch_mini_sdk_switchTextAppearance;
      mini_sdk_Switch_mini_sdk_textOff = com.tencent.qqmini.R.styleable.mini_sdk_Switch_mini_sdk_textOff;
      mini_sdk_Switch_mini_sdk_textOn = com.tencent.qqmini.R.styleable.mini_sdk_Switch_mini_sdk_textOn;
      mini_sdk_Switch_mini_sdk_thumb = com.tencent.qqmini.R.styleable.mini_sdk_Switch_mini_sdk_thumb;
      mini_sdk_Switch_mini_sdk_thumbTextPadding = com.tencent.qqmini.R.styleable.mini_sdk_Switch_mini_sdk_thumbTextPadding;
      mini_sdk_Switch_mini_sdk_track = com.tencent.qqmini.R.styleable.mini_sdk_Switch_mini_sdk_track;

      mini_sdk_TextAppearanceSwitch_mini_sdk_fontFamily = com.tencent.qqmini.R.styleable.mini_sdk_TextAppearanceSwitch_mini_sdk_fontFamily;
      mini_sdk_TextAppearanceSwitch_mini_sdk_textAllCaps = com.tencent.qqmini.R.styleable.mini_sdk_TextAppearanceSwitch_mini_sdk_textAllCaps;
      mini_sdk_TextAppearanceSwitch_mini_sdk_textColor = com.tencent.qqmini.R.styleable.mini_sdk_TextAppearanceSwitch_mini_sdk_textColor;
      mini_sdk_TextAppearanceSwitch_mini_sdk_textColorHighlight = com.tencent.qqmini.R.styleable.mini_sdk_TextAppearanceSwitch_mini_sdk_textColorHighlight;
      mini_sdk_TextAppearanceSwitch_mini_sdk_textColorHint = com.tencent.qqmini.R.styleable.mini_sdk_TextAppearanceSwitch_mini_sdk_textColorHint;
      mini_sdk_TextAppearanceSwitch_mini_sdk_textColorLink = com.tencent.qqmini.R.styleable.mini_sdk_TextAppearanceSwitch_mini_sdk_textColorLink;
      mini_sdk_TextAppearanceSwitch_mini_sdk_textSize = com.tencent.qqmini.R.styleable.mini_sdk_TextAppearanceSwitch_mini_sdk_textSize;
      mini_sdk_TextAppearanceSwitch_mini_sdk_textStyle = com.tencent.qqmini.R.styleable.mini_sdk_TextAppearanceSwitch_mini_sdk_textStyle;
      mini_sdk_TextAppearanceSwitch_mini_sdk_typeface = com.tencent.qqmini.R.styleable.mini_sdk_TextAppearanceSwitch_mini_sdk_typeface;
    }
  }

  public static final class style {
    public final static int DemoApp;
    public final static int DemoAppAnim;
    public final static int MiniApp;
    public final static int MiniAppAnim;
    public final static int MiniGameQRCodeDialogStyle;
    public final static int MiniSdkCustomAnimationDialog;
    public final static int MiniSdkDefaultTextAppearance;
    public final static int Theme_Holo_Light_NoActionBar_Fullscreen;
    public final static int mini_sdk_ActionSheetAnimation;
    public final static int mini_sdk_BottomSheet;
    public final static int mini_sdk_CustomAnimationDialog;
    public final static int mini_sdk_MenuDialogStyle;
    public final static int mini_sdk_MiniAppAuthDetailDialog;
    public final static int mini_sdk_MiniAppAuthDialog;
    public final static int mini_sdk_MiniAppCloseDialog;
    public final static int mini_sdk_MiniAppInputDialog;
    public final static int mini_sdk_QQProgressDialog;
    public final static int mini_sdk_TextAppearanceSwitch;
    public final static int mini_sdk_action_sheet_btn_style;
    public final static int mini_sdk_action_sheet_content_style;
    public final static int mini_sdk_action_sheet_layout_style;
    public final static int mini_sdk_action_sheet_secondary_title_style;
    public final static int mini_sdk_action_sheet_title_layout_style;
    public final static int mini_sdk_action_sheet_title_style;
    public final static int mini_sdk_base_dialog_style;
    public final static int mini_sdk_custom_animation_toast;
    public final static int mini_sdk_permission_dialog;
    public final static int mini_sdk_switch_optimus;
    public final static int mini_sdk_tallerBarStyle;
    public final static int mini_sdk_title_btn;
    public final static int mini_sdk_title_text;
    public final static int minigameDialog;

    static {
      DemoApp = com.tencent.qqmini.R.style.DemoApp;
      DemoAppAnim = com.tencent.qqmini.R.style.DemoAppAnim;
      MiniApp = com.tencent.qqmini.R.style.MiniApp;
      MiniAppAnim = com.tencent.qqmini.R.style.MiniAppAnim;
      MiniGameQRCodeDialogStyle = com.tencent.qqmini.R.style.MiniGameQRCodeDialogStyle;
      MiniSdkCustomAnimationDialog = com.tencent.qqmini.R.style.MiniSdkCustomAnimationDialog;
      MiniSdkDefaultTextAppearance = com.tencent.qqmini.R.style.MiniSdkDefaultTextAppearance;
      Theme_Holo_Light_NoActionBar_Fullscreen = com.tencent.qqmini.R.style.Theme_Holo_Light_NoActionBar_Fullscreen;
      mini_sdk_ActionSheetAnimation = com.tencent.qqmini.R.style.mini_sdk_ActionSheetAnimation;
      mini_sdk_BottomSheet = com.tencent.qqmini.R.style.mini_sdk_BottomSheet;
      mini_sdk_CustomAnimationDialog = com.tencent.qqmini.R.style.mini_sdk_CustomAnimationDialog;
      mini_sdk_MenuDialogStyle = com.tencent.qqmini.R.style.mini_sdk_MenuDialogStyle;
      mini_sdk_MiniAppAuthDetailDialog = com.tencent.qqmini.R.style.mini_sdk_MiniAppAuthDetailDialog;
      mini_sdk_MiniAppAuthDialog = com.tencent.qqmini.R.style.mini_sdk_MiniAppAuthDialog;
      mini_sdk_MiniAppCloseDialog = com.tencent.qqmini.R.style.mini_sdk_MiniAppCloseDialog;
      mini_sdk_MiniAppInputDialog = com.tencent.qqmini.R.style.mini_sdk_MiniAppInputDialog;
      mini_sdk_QQProgressDialog = com.tencent.qqmini.R.style.mini_sdk_QQProgressDialog;
      mini_sdk_TextAppearanceSwitch = com.tencent.qqmini.R.style.mini_sdk_TextAppearanceSwitch;
      mini_sdk_action_sheet_btn_style = com.tencent.qqmini.R.style.mini_sdk_action_sheet_btn_style;
      mini_sdk_action_sheet_content_style = com.tencent.qqmini.R.style.mini_sdk_action_sheet_content_style;
      mini_sdk_action_sheet_layout_style = com.tencent.qqmini.R.style.mini_sdk_action_sheet_layout_style;
      mini_sdk_action_sheet_secondary_title_style = com.tencent.qqmini.R.style.mini_sdk_action_sheet_secondary_title_style;
      mini_sdk_action_sheet_title_layout_style = com.tencent.qqmini.R.style.mini_sdk_action_sheet_title_layout_style;
      mini_sdk_action_sheet_title_style = com.tencent.qqmini.R.style.mini_sdk_action_sheet_title_style;
      mini_sdk_base_dialog_style = com.tencent.qqmini.R.style.mini_sdk_base_dialog_style;
      mini_sdk_custom_animation_toast = com.tencent.qqmini.R.style.mini_sdk_custom_animation_toast;
      mini_sdk_permission_dialog = com.tencent.qqmini.R.style.mini_sdk_permission_dialog;
      mini_sdk_switch_optimus = com.tencent.qqmini.R.style.mini_sdk_switch_optimus;
      mini_sdk_tallerBarStyle = com.tencent.qqmini.R.style.mini_sdk_tallerBarStyle;
      mini_sdk_title_btn = com.tencent.qqmini.R.style.mini_sdk_title_btn;
      mini_sdk_title_text = com.tencent.qqmini.R.style.mini_sdk_title_text;
      minigameDialog = com.tencent.qqmini.R.style.minigameDialog;
    }
  }
}
