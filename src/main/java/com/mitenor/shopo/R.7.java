package com.mitenor.shopo;

public final class R {
	public static final class string {
        public static final int CreateAccount = 2131296484;

        public static final int Createanewflipcartaccount = 2131296482;

        public static final int Rs = 2131296468;

        public static final int delivery_available = 2131296509;

        public static final int delivery_not_available = 2131296510;

        public static final int error = 2131296335;

        public static final int exception = 2131296431;

        public static final int login_to_shopoclick = 2131296483;

        public static final int logout_alert = 2131296449;

        public static final int no_friends_selected = 2131296428;

        public static final int no_place_selected = 2131296429;

        public static final int ok = 2131296423;

        public static final int pick_seattle_place = 2131296430;

        public static final int signIn = 2131296485;

        public static final int status_update = 2131296420;

        public static final int success = 2131296364;

        public static final int successfully_posted_post = 2131296424;

        public static final int view = 2131296719;

        public static final int views = 2131296718;

        public static final int virify = 2131296814;

        public static final int virify_msg = 2131296781;

        public static final int virify_msg_hint = 2131296782;

        public static final int visit47 = 2131296643;

        public static final int waiting_for_otp = 2131296366;

        public static final int wall_hint_text = 2131296691;

        public static final int wallet_amount_text = 2131296840;

        public static final int wallet_buy_button_place_holder = 2131296319;

        public static final int yes_deactive_acc_text_msg = 2131296757;

        public static final int yes_text = 2131296847;

        public static final int you_picked = 2131296427;

        public static final int zip = 2131296447;
    }


	 public static final class style {

	        public static final int AOSP_DialogWindowTitle = 2131361891;

	        public static final int ActionBarCompat = 2131361824;

	        public static final int Alp_42447968_BaseThemeHelper_Dark = 2131361877;

	        public static final int Alp_42447968_BaseThemeHelper_Dialog_Dark = 2131361886;

	        public static final int Alp_42447968_BaseThemeHelper_Dialog_Light = 2131361889;

	        public static final int Alp_42447968_BaseThemeHelper_Light = 2131361880;

	        public static final int Alp_42447968_BaseThemeHelper_Light_DarkActionBar = 2131361883;

	        public static final int Alp_42447968_BaseTheme_Dark = 2131361876;

	        public static final int Alp_42447968_BaseTheme_Dialog_Dark = 2131361885;

	        public static final int Alp_42447968_BaseTheme_Dialog_Light = 2131361888;

	        public static final int Alp_42447968_BaseTheme_Light = 2131361879;

	        public static final int Alp_42447968_BaseTheme_Light_DarkActionBar = 2131361882;

	        public static final int Alp_42447968_Theme_Dark = 2131361878;

	        public static final int Alp_42447968_Theme_Dialog_Dark = 2131361887;

	        public static final int Alp_42447968_Theme_Dialog_Light = 2131361890;

	        public static final int Alp_42447968_Theme_Light = 2131361881;

	        public static final int Alp_42447968_Theme_Light_DarkActionBar = 2131361884;

	        public static final int AppBaseTheme = 2131361803;

	        public static final int AppBaseThemeSec = 2131361895;

	        public static final int AppTheme = 2131361804;

	        public static final int AppThemeSec = 2131361896;

	        public static final int CropButton = 2131361875;

	        public static final int ProgressDialog = 2131361802;

	        public static final int DashboardButton = 2131361825;

	        public static final int FooterBar = 2131361826;

	        public static final int Line = 2131361909;

	        public static final int ListBackContent = 2131361900;

	        public static final int ListButtonAction = 2131361905;

	        public static final int ListDescription = 2131361904;

	        public static final int ListFrontContent = 2131361901;

	        public static final int ListImage = 2131361902;

	        public static final int ListTitle = 2131361903;

	        public static final int Match = 2131361897;

	        public static final int MatchWidth = 2131361899;

	        public static final int New = 2131361910;

	        public static final int SettingContent = 2131361907;

	        public static final int SettingText = 2131361908;

	        public static final int SettingTitle = 2131361906;

	        public static final int Theme_IAPTheme = 2131361795;

	        public static final int Theme_SwipeListView = 2131361911;

	        public static final int WalletFragmentDefaultButtonTextAppearance = 2131361798;

	        public static final int WalletFragmentDefaultDetailsHeaderTextAppearance = 2131361797;

	        public static final int WalletFragmentDefaultDetailsTextAppearance = 2131361796;

	        public static final int WalletFragmentDefaultStyle = 2131361799;

	        public static final int Wrap = 2131361898;

	        public static final int com_facebook_loginview_default_style = 2131361792;

	        public static final int com_facebook_loginview_silver_style = 2131361793;

	        public static final int custom_layout1 = 2131361805;

	        public static final int custom_layout10 = 2131361814;

	        public static final int custom_layout11 = 2131361815;

	        public static final int custom_layout4 = 2131361808;

	        public static final int custom_layout12 = 2131361823;

	        public static final int custom_layout2 = 2131361806;

	        public static final int custom_layout3 = 2131361807;

	        public static final int custom_layout6 = 2131361810;

	        public static final int custom_layout7 = 2131361811;

	        public static final int custom_layout8 = 2131361812;

	        public static final int custom_layout9 = 2131361813;

	        public static final int custom_screen_innerbody_layout_style_with_padding2 = 2131361820;

	        public static final int custom_screen_innerbody_layout_style_with_padding222 = 2131361821;

	        public static final int custom_screen_innerbody_layout_style_with_padding5 = 2131361818;

	        public static final int custom_screen_scroll_layout_margin = 2131361819;

	        public static final int alp_42447968_button_bar_button_style = 2131361893;

	        public static final int alp_42447968_button_bar_style = 2131361892;

	        public static final int calculator_item_desc_text_style_clickable = 2131361872;

	        public static final int calculator_item_header_text_style = 2131361871;

	        public static final int calculator_item_image = 2131361870;

	        public static final int approve_otp = 2131361800;

	        public static final int cb_edit_text = 2131361801;

	        public static final int tooltip_bubble_text = 2131361794;

	        public static final int fs_body20_text = 2131361865;

	        public static final int fs_button20_text = 2131361866;

	        public static final int fs_big25_text = 2131361867;

	        public static final int fs_extra18_text = 2131361868;

	        public static final int fs_title22_text = 2131361864;

	        public static final int fs_vs16_text = 2131361869;

	        public static final int custom_layout5 = 2131361809;

	        public static final int custom_layout_bg = 2131361816;

	        public static final int custom_layout_bg2 = 2131361817;

	        public static final int footer_textview1 = 2131361838;

	        public static final int header_screen_left_icon = 2131361822;

	        public static final int loginBG = 2131361856;

	        public static final int phr_screen_btn_vertical_style = 2131361854;

	        public static final int route_between_stations_screen_back = 2131361830;

	        public static final int route_between_stations_screen_go_btn_style = 2131361852;

	        public static final int route_between_stations_screen_go_btn_style1 = 2131361853;

	        public static final int route_between_stations_screen_header_bg = 2131361827;

	        public static final int route_between_stations_screen_header_bg_white = 2131361828;

	        public static final int route_between_stations_screen_innerbody_layout_style = 2131361840;

	        public static final int route_between_stations_screen_radio_style = 2131361855;

	        public static final int route_between_stations_screen_scroll_layout_margin = 2131361842;

	        public static final int route_between_stations_screen_scroll_style = 2131361841;

	        public static final int route_between_stations_screen_spinner3 = 2131361844;

	        public static final int route_between_stations_screen_spinner_layout = 2131361843;

	        public static final int standard_button1 = 2131361860;

	        public static final int standard_button2 = 2131361863;

	        public static final int standard_edittext1 = 2131361850;

	        public static final int standard_edittext2 = 2131361851;

	        public static final int standard_header_text_view = 2131361829;

	        public static final int standard_layout1 = 2131361835;

	        public static final int standard_layout10 = 2131361861;

	        public static final int standard_layout12 = 2131361834;

	        public static final int standard_layout13 = 2131361833;

	        public static final int standard_layout2 = 2131361836;

	        public static final int standard_layout3 = 2131361837;

	        public static final int standard_layout4 = 2131361859;

	        public static final int standard_layout5 = 2131361858;

	        public static final int standard_layout6 = 2131361839;

	        public static final int standard_layout7 = 2131361831;

	        public static final int standard_layout8 = 2131361832;

	        public static final int standard_layout9 = 2131361857;

	        public static final int standard_spinner1 = 2131361862;

	        public static final int standard_textview1 = 2131361845;

	        public static final int standard_textview2 = 2131361846;

	        public static final int standard_textview3 = 2131361847;

	        public static final int standard_textview4 = 2131361848;

	        public static final int standard_textview5 = 2131361849;

	        public static final int style1 = 2131361894;

	        public static final int table_scroll = 2131361874;

	        public static final int table_style = 2131361873;
	    }

    public static final class styleable {

        public static final int AdsAttrs_adSize = 0x00000000;

        public static final int AdsAttrs_adSizes = 0x00000001;

        public static final int AdsAttrs_adUnitId = 0x00000002;

        public static final int CirclePageIndicator_android_background = 0x00000001;

        public static final int CirclePageIndicator_android_orientation = 0x00000000;

        public static final int CirclePageIndicator_centered = 0x00000002;

        public static final int CirclePageIndicator_fillColor = 0x00000004;

        public static final int CirclePageIndicator_pageColor = 0x00000005;

        public static final int CirclePageIndicator_radius = 0x00000006;

        public static final int CirclePageIndicator_snap = 0x00000007;

        public static final int CirclePageIndicator_strokeColor = 0x00000008;

        public static final int CirclePageIndicator_strokeWidth = 0x00000003;

        public static final int CropImageView_aspectRatioX = 0x00000002;

        public static final int CropImageView_aspectRatioY = 0x00000003;

        public static final int CropImageView_fixAspectRatio = 0x00000001;

        public static final int CropImageView_guidelines = 0x00000000;

        public static final int CropImageView_imageResource = 0x00000004;

        public static final int CustomWalletTheme_windowTransitionStyle = 0x00000000;

        public static final int Emojicon_emojiconSize = 0;

        public static final int LinePageIndicator_android_background = 0;

        public static final int LinePageIndicator_centered = 1;

        public static final int LinePageIndicator_gapWidth = 6;

        public static final int LinePageIndicator_lineWidth = 5;

        public static final int LinePageIndicator_selectedColor = 2;

        public static final int LinePageIndicator_strokeWidth = 3;

        public static final int LinePageIndicator_unselectedColor = 4;

        public static final int LoadingImageView_circleCrop = 2;

        public static final int LoadingImageView_imageAspectRatio = 1;

        public static final int LoadingImageView_imageAspectRatioAdjust = 0;

        public static final int MapAttrs_cameraBearing = 1;

        public static final int MapAttrs_cameraTargetLat = 2;

        public static final int MapAttrs_cameraTargetLng = 3;

        public static final int MapAttrs_cameraTilt = 4;

        public static final int MapAttrs_cameraZoom = 5;

        public static final int MapAttrs_liteMode = 6;

        public static final int MapAttrs_mapType = 0;

        public static final int MapAttrs_uiCompass = 7;

        public static final int MapAttrs_uiMapToolbar = 15;

        public static final int MapAttrs_uiRotateGestures = 8;

        public static final int MapAttrs_uiScrollGestures = 9;

        public static final int MapAttrs_uiTiltGestures = 10;

        public static final int MapAttrs_uiZoomControls = 11;

        public static final int MapAttrs_uiZoomGestures = 12;

        public static final int MapAttrs_useViewLifecycle = 13;

        public static final int MapAttrs_zOrderOnTop = 14;

        public static final int RoundedImageView_android_scaleType = 0x00000000;

        public static final int RoundedImageView_riv_border_color = 0x00000003;

        public static final int RoundedImageView_riv_border_width = 0x00000002;

        public static final int RoundedImageView_riv_corner_radius = 0x00000001;

        public static final int RoundedImageView_riv_mutate_background = 0x00000004;

        public static final int RoundedImageView_riv_oval = 0x00000005;

        public static final int RoundedImageView_riv_tile_mode = 0x00000006;

        public static final int RoundedImageView_riv_tile_mode_x = 0x00000007;

        public static final int RoundedImageView_riv_tile_mode_y = 0x00000008;

        public static final int SwipeListView_swipeActionLeft = 0x00000008;

        public static final int SwipeListView_swipeActionRight = 0x00000009;

        public static final int SwipeListView_swipeAnimationTime = 0x00000001;

        public static final int SwipeListView_swipeBackView = 0x00000006;

        public static final int SwipeListView_swipeCloseAllItemsWhenMoveList = 0x00000004;

        public static final int SwipeListView_swipeDrawableChecked = 0x0000000a;

        public static final int SwipeListView_swipeDrawableUnchecked = 0x0000000b;

        public static final int SwipeListView_swipeFrontView = 0x00000005;

        public static final int SwipeListView_swipeMode = 0x00000007;

        public static final int SwipeListView_swipeOffsetLeft = 0x00000002;

        public static final int SwipeListView_swipeOffsetRight = 0x00000003;

        public static final int SwipeListView_swipeOpenOnLongPress = 0x00000000;

        public static final int TitlePageIndicator_android_background = 2;

        public static final int TitlePageIndicator_android_textColor = 1;

        public static final int TitlePageIndicator_android_textSize = 0;

        public static final int TitlePageIndicator_clipPadding = 4;

        public static final int TitlePageIndicator_footerColor = 5;

        public static final int TitlePageIndicator_footerIndicatorHeight = 8;

        public static final int TitlePageIndicator_footerIndicatorStyle = 7;

        public static final int TitlePageIndicator_footerIndicatorUnderlinePadding = 9;

        public static final int TitlePageIndicator_footerLineHeight = 6;

        public static final int TitlePageIndicator_footerPadding = 10;

        public static final int TitlePageIndicator_linePosition = 11;

        public static final int TitlePageIndicator_selectedBold = 12;

        public static final int TitlePageIndicator_selectedColor = 3;

        public static final int TitlePageIndicator_titlePadding = 13;

        public static final int TitlePageIndicator_topPadding = 14;

        public static final int UnderlinePageIndicator_android_background = 0;

        public static final int UnderlinePageIndicator_fadeDelay = 3;

        public static final int UnderlinePageIndicator_fadeLength = 4;

        public static final int UnderlinePageIndicator_fades = 2;

        public static final int UnderlinePageIndicator_selectedColor = 1;

        public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0x00000000;

        public static final int ViewPagerIndicator_vpiIconPageIndicatorStyle = 0x00000001;

        public static final int ViewPagerIndicator_vpiLinePageIndicatorStyle = 0x00000002;

        public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 0x00000004;

        public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 0x00000003;

        public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 0x00000005;

        public static final int WalletFragmentOptions_appTheme = 0x00000000;

        public static final int WalletFragmentOptions_environment = 0x00000001;

        public static final int WalletFragmentOptions_fragmentMode = 0x00000003;

        public static final int WalletFragmentOptions_fragmentStyle = 0x00000002;

        public static final int WalletFragmentStyle_buyButtonAppearance = 0x00000003;

        public static final int WalletFragmentStyle_buyButtonHeight = 0x00000000;

        public static final int WalletFragmentStyle_buyButtonText = 0x00000002;

        public static final int WalletFragmentStyle_buyButtonWidth = 0x00000001;

        public static final int WalletFragmentStyle_maskedWalletDetailsBackground = 0x00000006;

        public static final int WalletFragmentStyle_maskedWalletDetailsButtonBackground = 0x00000008;

        public static final int WalletFragmentStyle_maskedWalletDetailsButtonTextAppearance = 0x00000007;

        public static final int WalletFragmentStyle_maskedWalletDetailsHeaderTextAppearance = 0x00000005;

        public static final int WalletFragmentStyle_maskedWalletDetailsLogoImageType = 0x0000000a;

        public static final int WalletFragmentStyle_maskedWalletDetailsLogoTextColor = 0x00000009;

        public static final int WalletFragmentStyle_maskedWalletDetailsTextAppearance = 0x00000004;

        public static final int com_facebook_friend_picker_fragment_multi_select = 0x00000000;

        public static final int com_facebook_login_view_confirm_logout = 0;

        public static final int com_facebook_login_view_fetch_user_info = 1;

        public static final int com_facebook_login_view_login_text = 2;

        public static final int com_facebook_login_view_logout_text = 3;

        public static final int com_facebook_picker_fragment_done_button_background = 6;

        public static final int com_facebook_picker_fragment_done_button_text = 4;

        public static final int com_facebook_picker_fragment_extra_fields = 1;

        public static final int com_facebook_picker_fragment_show_pictures = 0x00000000;

        public static final int com_facebook_picker_fragment_show_title_bar = 2;

        public static final int com_facebook_picker_fragment_title_bar_background = 5;

        public static final int com_facebook_picker_fragment_title_text = 3;

        public static final int com_facebook_place_picker_fragment_radius_in_meters = 0x00000000;

        public static final int com_facebook_place_picker_fragment_results_limit = 0x00000001;

        public static final int com_facebook_place_picker_fragment_search_text = 0x00000002;

        public static final int com_facebook_place_picker_fragment_show_search_box = 0x00000003;

        public static final int com_facebook_profile_picture_view_is_cropped = 1;

        public static final int com_facebook_profile_picture_view_preset_size = 0;

        public static final int[] AdsAttrs = {
                2130771986, 2130771987, 2130771988
        };

        public static final int[] CirclePageIndicator = {
                16842948, 16842964, 2130772030, 2130772032,
                2130772034, 2130772035, 2130772036, 2130772037,
                2130772038
        };

        public static final int[] CropImageView = {
                2130772068, 2130772069, 2130772070, 2130772071,
                2130772072
        };

        public static final int[] CustomWalletTheme = {
                2130772023
        };

        public static final int[] Emojicon = {
                2130772055
        };

        public static final int[] LinePageIndicator = {
                16842964, 2130772030, 2130772031, 2130772032,
                2130772033, 2130772039, 2130772040
        };

        public static final int[] LoadingImageView = {
                2130771989, 2130771990, 2130771991
        };

        public static final int[] MapAttrs = {
                2130771992, 2130771993, 2130771994, 2130771995,
                2130771996, 2130771997, 2130771998, 2130771999,
                2130772000, 2130772001, 2130772002, 2130772003,
                2130772004, 2130772005, 2130772006, 2130772007
        };

        public static final int[] RoundedImageView = {
                16843037, 2130772082, 2130772083, 2130772084,
                2130772085, 2130772086, 2130772087, 2130772088,
                2130772089
        };

        public static final int[] SwipeListView = {
                2130772056, 2130772057, 2130772058, 2130772059,
                2130772060, 2130772061, 2130772062, 2130772063,
                2130772064, 2130772065, 2130772066, 2130772067
        };
        
        public static final int[] TitlePageIndicator = {
                16842901, 16842904, 16842964, 2130772031,
                2130772041, 2130772042, 2130772043, 2130772044,
                2130772045, 2130772046, 2130772047,
                2130772048, 2130772049, 2130772050,
                2130772051
        };

        public static final int[] UnderlinePageIndicator = {
                16842964, 2130772031, 2130772052, 2130772053,
                2130772054
        };

        public static final int[] ViewPagerIndicator = {
                2130772024, 2130772025, 2130772026, 2130772027,
                2130772028, 2130772029
        };

        public static final int[] WalletFragmentOptions = {
                2130772008, 2130772009, 2130772010, 2130772011
        };

        public static final int[] WalletFragmentStyle = {
                2130772012, 2130772013, 2130772014, 2130772015,
                2130772016, 2130772017, 2130772018, 2130772019,
                2130772020, 2130772021, 2130772022
        };

        public static final int[] com_facebook_friend_picker_fragment = {
                2130771975
        };

        public static final int[] com_facebook_login_view = {
                2130771980, 2130771981, 2130771982, 2130771983
        };

        public static final int[] com_facebook_picker_fragment = {
                2130771968, 2130771969, 2130771970, 2130771971,
                2130771972, 2130771973, 2130771974
        };

        public static final int[] com_facebook_place_picker_fragment = {
                2130771976, 2130771977, 2130771978, 2130771979
        };

        public static final int[] com_facebook_profile_picture_view = {
                2130771984, 2130771985
        };
    }

    public static final class xml {

        public static final int app_tracker = 2131034112;

        public static final int ecommerce_tracker = 2131034113;

        public static final int global_tracker = 2131034114;
    }
}
