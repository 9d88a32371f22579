package com.jalsatra.privates;

public final class R {

    public static final class anim {
        public static final int rotation_close = 2130968583;
        public static final int rotation_open = 2130968584;
    }

    public static final class attr {
        public static final int backgroundMask = 2130771986;
        public static final int blurRadius = 2130772006;
        public static final int drawableOff = 2130771973;
        public static final int drawableOn = 2130771972;
        public static final int edgeSlide = 2130772002;
        public static final int edgeSlideWidth = 2130772003;
        public static final int interpolator = 2130772005;
        public static final int layout_role = 2130771997;
        public static final int leftBackground = 2130771984;
        public static final int mySwitchStyleAttr = 2130771995;
        public static final int orientation = 2130771983;
        public static final int primaryShadowDrawable = 2130772000;
        public static final int primaryShadowWidth = 2130771998;
        public static final int pushStyle = 2130771974;
        public static final int rightBackground = 2130771985;
        public static final int secondaryShadowDrawable = 2130772001;
        public static final int secondaryShadowWidth = 2130771999;
        public static final int slideDirection = 2130772004;
        public static final int slideMenuStyle = 2130771996;
        public static final int swipeActionLeft = 2130772015;
        public static final int swipeActionRight = 2130772016;
        public static final int swipeAnimationTime = 2130772008;
        public static final int swipeBackView = 2130772013;
        public static final int swipeCloseAllItemsWhenMoveList = 2130772011;
        public static final int swipeDrawableChecked = 2130772017;
        public static final int swipeDrawableUnchecked = 2130772018;
        public static final int swipeFrontView = 2130772012;
        public static final int swipeMode = 2130772014;
        public static final int swipeOffsetLeft = 2130772009;
        public static final int swipeOffsetRight = 2130772010;
        public static final int swipeOpenOnLongPress = 2130772007;
        public static final int switchMinHeight = 2130771981;
        public static final int switchMinWidth = 2130771980;
        public static final int switchPadding = 2130771982;
        public static final int switchTextAppearanceAttrib = 2130771979;
        public static final int textAllCaps = 2130771994;
        public static final int textColor = 2130771987;
        public static final int textColorHighlight = 2130771991;
        public static final int textColorHint = 2130771992;
        public static final int textColorLink = 2130771993;
        public static final int textOff = 2130771971;
        public static final int textOn = 2130771970;
        public static final int textOnThumb = 2130771975;
        public static final int textSize = 2130771988;
        public static final int textStyle = 2130771989;
        public static final int thumb = 2130771968;
        public static final int thumbExtraMovement = 2130771976;
        public static final int thumbTextPadding = 2130771977;
        public static final int track = 2130771969;
        public static final int trackTextPadding = 2130771978;
        public static final int typeface = 2130771990;
    }

    public static final class color {
        public static final int black = 2131165191;
        public static final int geolocation_permissions_prompt_background = 2131165192;
        public static final int password_edit = 2131165187;
        public static final int password_text = 2131165186;
        public static final int ssl_text_label = 2131165188;
        public static final int ssl_text_value = 2131165189;
        public static final int username_edit = 2131165185;
        public static final int username_text = 2131165184;
        public static final int white = 2131165190;
    }

    public static final class drawable {
        public static final int background5 = 2130837507;
        public static final int background_fenced = 2130837508;
        public static final int background_raised = 2130837509;
        public static final int btn_crop_operator = 2130837524;
        public static final int btn_crop_pressed = 2130837525;
        public static final int cancel = 2130837538;
        public static final int green_drawable = 2130837673;
        public static final int ok = 2130837613;
        public static final int red_drawable = 2130837672;
        public static final int rotateleft = 2130837628;
        public static final int rotateright = 2130837629;
        public static final int selector_crop_button = 2130837630;
        public static final int switch_track = 2130837642;
        public static final int switch_track_green = 2130837643;
        public static final int wheel_bg_category = 2130837665;
        public static final int wheel_bg_holo = 2130837666;
        public static final int wheel_bg_trans_holo = 2130837667;
        public static final int wheel_val_category = 2130837669;
        public static final int wheel_val_holo = 2130837670;

        public static final int wheel_bg = 2130837664;
        public static final int wheel_val = 2130837668;
        public static final int camera_crop_height = 2130837536;
        public static final int camera_crop_width = 2130837537;
        public static final int indicator_autocrop = 2130837597;
    }

    public static final class id {
        public static final int bold = 2131099651;
        public static final int both = 2131099662;
        public static final int choice = 2131099665;
        public static final int content = 2131099656;
        public static final int dismiss = 2131099664;
        public static final int error_console = 2131099723;
        public static final int horizontal = 2131099648;
        public static final int italic = 2131099652;
        public static final int left = 2131099659;
        public static final int monospace = 2131099655;
        public static final int none = 2131099661;
        public static final int normal = 2131099650;
        public static final int primaryMenu = 2131099657;
        public static final int progress_indicator = 2131099892;
        public static final int reveal = 2131099663;
        public static final int right = 2131099660;
        public static final int sans = 2131099653;
        public static final int secondaryMenu = 2131099658;
        public static final int serif = 2131099654;
        public static final int vertical = 2131099649;

        public static final int discard = 2131099718;
        public static final int fullscreen_custom_content = 2131099722;
        public static final int image = 2131099714;
        public static final int main_content = 2131099724;
        public static final int rotateLeft = 2131099719;
        public static final int rotateRight = 2131099720;
        public static final int save = 2131099721;
    }

    public static final class layout {
        public static final int main = 2130903078;

        public static final int cropimage = 2130903050;
        public static final int custom_screen = 2130903051;
        public static final int video_loading_progress = 2130903110;
    }

    public static final class string {
        public static final int cancel = 2131230720;
        public static final int save = 2131230721;

        public static final int no_storage_card = 2131230724;
        public static final int not_enough_space = 2131230725;
        public static final int preparing_card = 2131230723;
        public static final int saving_image = 2131230722;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131296260;
        public static final int CropButton = 2131296259;
        public static final int SwitchText = 2131296256;
        public static final int mySwitchStyle = 2131296257;
        public static final int mySwitchTextAppearance = 2131296258;
    }

    public static final class styleable {
        public static final int[] FrameLayoutWithBluredBackground = {2130772006};
        public static final int FrameLayoutWithBluredBackground_blurRadius = 0;

        public static final int MySwitch_backgroundMask = 18;
        public static final int MySwitch_drawableOff = 5;
        public static final int MySwitch_drawableOn = 4;
        public static final int MySwitch_leftBackground = 16;
        public static final int MySwitch_orientation = 15;
        public static final int MySwitch_pushStyle = 6;
        public static final int MySwitch_rightBackground = 17;
        public static final int MySwitch_switchMinHeight = 13;
        public static final int MySwitch_switchMinWidth = 12;
        public static final int MySwitch_switchPadding = 14;
        public static final int MySwitch_switchTextAppearanceAttrib = 11;
        public static final int MySwitch_textOff = 3;
        public static final int MySwitch_textOn = 2;
        public static final int MySwitch_textOnThumb = 7;
        public static final int MySwitch_thumb = 0;
        public static final int MySwitch_thumbExtraMovement = 8;
        public static final int MySwitch_thumbTextPadding = 9;
        public static final int MySwitch_track = 1;
        public static final int MySwitch_trackTextPadding = 10;
        public static final int SlideMenu_Layout_layout_role = 0;
        public static final int SlideMenu_edgeSlide = 4;
        public static final int SlideMenu_edgeSlideWidth = 5;
        public static final int SlideMenu_interpolator = 7;
        public static final int SlideMenu_primaryShadowDrawable = 2;
        public static final int SlideMenu_primaryShadowWidth = 0;
        public static final int SlideMenu_secondaryShadowDrawable = 3;
        public static final int SlideMenu_secondaryShadowWidth = 1;
        public static final int SlideMenu_slideDirection = 6;
        public static final int SwipeListView_swipeActionLeft = 8;
        public static final int SwipeListView_swipeActionRight = 9;
        public static final int SwipeListView_swipeAnimationTime = 1;
        public static final int SwipeListView_swipeBackView = 6;
        public static final int SwipeListView_swipeCloseAllItemsWhenMoveList = 4;
        public static final int SwipeListView_swipeDrawableChecked = 10;
        public static final int SwipeListView_swipeDrawableUnchecked = 11;
        public static final int SwipeListView_swipeFrontView = 5;
        public static final int SwipeListView_swipeMode = 7;
        public static final int SwipeListView_swipeOffsetLeft = 2;
        public static final int SwipeListView_swipeOffsetRight = 3;
        public static final int SwipeListView_swipeOpenOnLongPress = 0;
        public static final int[] MySwitch = {2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973,
                2130771974, 2130771975, 2130771976, 2130771977, 2130771978, 2130771979, 2130771980, 2130771981,
                2130771982, 2130771983, 2130771984, 2130771985, 2130771986};
        public static final int[] SlideMenu = {2130771998, 2130771999, 2130772000, 2130772001, 2130772002, 2130772003,
                2130772004, 2130772005};
        public static final int[] SlideMenu_Layout = {2130771997};
        public static final int[] SwipeListView = {2130772007, 2130772008, 2130772009, 2130772010, 2130772011,
                2130772012, 2130772013, 2130772014, 2130772015, 2130772016, 2130772017, 2130772018};
        public static final int[] mySwitchTextAppearanceAttrib = {2130771987, 2130771988, 2130771989, 2130771990,
                2130771991, 2130771992, 2130771993, 2130771994};
        public static final int mySwitchTextAppearanceAttrib_textAllCaps = 7;
        public static final int mySwitchTextAppearanceAttrib_textColor = 0;
        public static final int mySwitchTextAppearanceAttrib_textColorHighlight = 4;
        public static final int mySwitchTextAppearanceAttrib_textColorHint = 5;
        public static final int mySwitchTextAppearanceAttrib_textColorLink = 6;
        public static final int mySwitchTextAppearanceAttrib_textSize = 1;
        public static final int mySwitchTextAppearanceAttrib_textStyle = 2;
        public static final int mySwitchTextAppearanceAttrib_typeface = 3;

    }
}
