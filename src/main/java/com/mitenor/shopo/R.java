package com.mitenor.shopo;

public final class R {
	public static final class anim {
        public static final int animation=0x7f040000;

        public static final int cb_fade_in=0x7f040001;

        public static final int enteranim=0x7f040002;

        public static final int exitanim=0x7f040003;

        public static final int face_out=0x7f040004;

        public static final int fade_in=0x7f040005;

        public static final int rotate_in=0x7f040006;

        public static final int rotate_out=0x7f040007;

        public static final int scroll_animation=0x7f040008;

        public static final int tranlateup=0x7f040009;

        public static final int translate=0x7f04000a;
    }

    public static final class array {
        public static final int morechat_select_country__dummy_data=0x7f0e0001;

        public static final int morechat_select_status__dummy_data=0x7f0e0000;

        public static final int country_arrays=0x7f0e0002;
    }

    public static final class attr {
        public static final int is_cropped=0x7f010011;

        public static final int adSize=0x7f010012;

        public static final int adSizes=0x7f010013;

        public static final int adUnitId=0x7f010014;

        public static final int riv_corner_radius=0x7f010072;

        public static final int riv_border_width=0x7f010073;

        public static final int riv_border_color=0x7f010074;

        public static final int riv_mutate_background=0x7f010075;

        public static final int riv_oval=0x7f010076;

        public static final int riv_tile_mode=0x7f010077;

        public static final int riv_tile_mode_x=0x7f010078;

        public static final int riv_tile_mode_y=0x7f010079;

        public static final int show_pictures=           0x7f010000;

        public static final int extra_fields=            0x7f010001;

        public static final int show_title_bar=          0x7f010002;

        public static final int title_text=              0x7f010003;

        public static final int done_button_text=        0x7f010004;

        public static final int title_bar_background=    0x7f010005;

        public static final int done_button_background=  0x7f010006;

        public static final int multi_select=            0x7f010007;

        public static final int radius_in_meters=        0x7f010008;

        public static final int results_limit=           0x7f010009;

        public static final int search_text=             0x7f01000a;

        public static final int show_search_box=         0x7f01000b;

        public static final int confirm_logout=          0x7f01000c;

        public static final int fetch_user_info=         0x7f01000d;

        public static final int login_text=              0x7f01000e;

        public static final int logout_text=             0x7f01000f;

        public static final int preset_size=             0x7f010010;

        public static final int aspectRatioX=            0x7f010066;

        public static final int aspectRatioY=            0x7f010067;

        public static final int imageResource=           0x7f010068;

        public static final int alp_42447968_color_pattern_path=             0x7f010069;

        public static final int alp_42447968_drawable_btn_code_lock_default_holo= 0x7f01006a;

        public static final int alp_42447968_drawable_btn_code_lock_touched_holo= 0x7f01006b;

        public static final int alp_42447968_drawable_indicator_code_lock_point_area_default_holo= 0x7f01006c;

        public static final int alp_42447968_ic_action_lockpattern=          0x7f01006d;

        public static final int aosp_drawable_indicator_code_lock_point_area_normal= 0x7f01006e;

        public static final int alp_42447968_button_bar_style=               0x7f01006f;

        public static final int alp_42447968_button_bar_button_style=        0x7f010070;

        public static final int alp_42447968_theme_dialog=                   0x7f010071;

        public static final int fixAspectRatio=          0x7f010065;

        public static final int guidelines=              0x7f010064;

        public static final int selectedColor=           0x7f01003f;

        public static final int vpiCirclePageIndicatorStyle= 0x7f010038;

        public static final int vpiIconPageIndicatorStyle= 0x7f010039;

        public static final int vpiLinePageIndicatorStyle= 0x7f01003a;

        public static final int vpiTabPageIndicatorStyle= 0x7f01003c;

        public static final int vpiTitlePageIndicatorStyle= 0x7f01003b;

        public static final int vpiUnderlinePageIndicatorStyle= 0x7f01003d;

        public static final int strokeWidth=             0x7f010040;

        public static final int fades=                   0x7f010054;

        public static final int fadeDelay=               0x7f010055;

        public static final int fadeLength=              0x7f010056;

        public static final int windowTransitionStyle=   0x7f010037;

        public static final int maskedWalletDetailsBackground= 0x7f010032;

        public static final int maskedWalletDetailsTextAppearance= 0x7f010030;

        public static final int maskedWalletDetailsHeaderTextAppearance= 0x7f010031;

        public static final int buyButtonAppearance=     0x7f01002f;

        public static final int buyButtonText=           0x7f01002e;

        public static final int buyButtonHeight=         0x7f01002c;

        public static final int buyButtonWidth=          0x7f01002d;

        public static final int maskedWalletDetailsLogoTextColor= 0x7f010035;

        public static final int swipeOpenOnLongPress=    0x7f010058;

        public static final int swipeAnimationTime=      0x7f010059;

        public static final int swipeOffsetLeft=         0x7f01005a;

        public static final int swipeOffsetRight=        0x7f01005b;

        public static final int swipeCloseAllItemsWhenMoveList= 0x7f01005c;

        public static final int swipeFrontView=0x7f01005d;

        public static final int swipeBackView=            0x7f01005e;

        public static final int swipeMode=               0x7f01005f;

        public static final int swipeActionLeft=         0x7f010060;

        public static final int swipeActionRight=        0x7f010061;

        public static final int swipeDrawableChecked=    0x7f010062;

        public static final int swipeDrawableUnchecked=  0x7f010063;

        public static final int fillColor=               0x7f010042;

        public static final int pageColor=               0x7f010043;

        public static final int radius=                  0x7f010044;

        public static final int snap=                    0x7f010045;

        public static final int strokeColor=             0x7f010046;

        public static final int unselectedColor=0x7f010041;

        public static final int lineWidth=               0x7f010047;

        public static final int gapWidth=                0x7f010048;

        public static final int clipPadding=0x7f010049;

        public static final int footerColor=0x7f01004a;

        public static final int footerLineHeight=        0x7f01004b;

        public static final int footerIndicatorStyle=    0x7f01004c;

        public static final int footerIndicatorHeight=   0x7f01004d;

        public static final int footerIndicatorUnderlinePadding= 0x7f01004e;

        public static final int footerPadding=           0x7f01004f;

        public static final int linePosition=            0x7f010050;

        public static final int selectedBold=            0x7f010051;

        public static final int titlePadding=            0x7f010052;

        public static final int topPadding=              0x7f010053;

        public static final int uiMapToolbar=            0x7f010027;

        public static final int appTheme=                0x7f010028;

        public static final int environment=             0x7f010029;

        public static final int fragmentStyle=           0x7f01002a;

        public static final int fragmentMode=            0x7f01002b;

        public static final int maskedWalletDetailsButtonBackground= 0x7f010034;

        public static final int maskedWalletDetailsButtonTextAppearance= 0x7f010033;

        public static final int maskedWalletDetailsLogoImageType= 0x7f010036;

        public static final int zOrderOnTop=             0x7f010026;

        public static final int useViewLifecycle=        0x7f010025;

        public static final int imageAspectRatioAdjust=  0x7f010015;

        public static final int imageAspectRatio=        0x7f010016;

        public static final int circleCrop=              0x7f010017;

        public static final int mapType=                 0x7f010018;

        public static final int cameraBearing=           0x7f010019;

        public static final int cameraTargetLat=         0x7f01001a;

        public static final int cameraTargetLng=         0x7f01001b;

        public static final int cameraTilt=              0x7f01001c;

        public static final int cameraZoom=              0x7f01001d;

        public static final int liteMode=                0x7f01001e;

        public static final int uiCompass=               0x7f01001f;

        public static final int uiRotateGestures=        0x7f010020;

        public static final int uiScrollGestures=        0x7f010021;

        public static final int uiTiltGestures=          0x7f010022;

        public static final int uiZoomControls=          0x7f010023;

        public static final int uiZoomGestures=          0x7f010024;

        public static final int emojiconSize=0x7f010057;

        public static final int centered=0x7f01003e;
    }

    public static final class bool {
        public static final int default_line_indicator_centered=0x7f0c0002;

        public static final int alp_42447968_pkey_display_stealth_mode_default=0x7f0c0006;

        public static final int alp_42447968_pkey_sys_auto_save_pattern_default=0x7f0c0005;

        public static final int default_circle_indicator_centered=0x7f0c0000;

        public static final int default_circle_indicator_snap=0x7f0c0001;

        public static final int default_title_indicator_selected_bold=0x7f0c0003;

        public static final int default_underline_indicator_fades=0x7f0c0004;
    }

    public static final class color {
        public static final int black=0x7f080030;

        public static final int red=0x7f080031;

        public static final int gray=0x7f080032;

        public static final int green=0x7f080044;

        public static final int airtel_red=0x7f080042;

        public static final int blood_red=0x7f08003f;

        public static final int sep_bg_top=0x7f080040;

        public static final int sep_bg_middle=0x7f080041;

        public static final int transparent=0x7f08003e;

        public static final int light_gray=0x7f08003b;

        public static final int light_gray_row=0x7f08003c;

        public static final int carbon_blue_tv=0x7f08003d;

        public static final int silver=0x7f08003a;

        public static final int yellow=0x7f080039;

        public static final int orange=0x7f080038;

        public static final int manningstainton_blue=0x7f080037;

        public static final int blue=0x7f08002f;

        public static final int input_gray=0x7f08002c;

        public static final int button_green=0x7f08002d;

        public static final int button_gray=0x7f08002e;

        public static final int darkblue=0x7f080034;

        public static final int brown=0x7f080035;

        public static final int deep_blue=0x7f080036;

        public static final int dark_gray_row=0x7f080033;

        public static final int tab_line=0x7f080046;

        public static final int table_alter_bg=0x7f080045;

        public static final int carbon_blue=0x7f080048;

        public static final int selected_row_bg=0x7f080047;

        public static final int default_circle_indicator_fill_color=0x7f080049;

        public static final int default_circle_indicator_page_color=0x7f08004a;

        public static final int default_circle_indicator_stroke_color=0x7f08004c;

        public static final int default_line_indicator_selected_color=0x7f08004d;

        public static final int default_line_indicator_unselected_color=0x7f08004b;

        public static final int default_title_indicator_selected_color=0x7f08004e;

        public static final int default_title_indicator_text_color=0x7f08004f;

        public static final int default_title_indicator_footer_color=0x7f080051;

        public static final int default_underline_indicator_selected_color=0x7f080050;

        public static final int white=0x7f08002b;

        public static final int grid_top_left_solid=0x7f080052;

        public static final int grid_top_left_stroke=0x7f080053;

        public static final int gray_selector=0x7f080094;

        public static final int purple_color=0x7f080096;

        public static final int golden_color=0x7f080097;

        public static final int complete_trans=0x7f080095;

        public static final int otp_approve_button_color=0x7f08009a;

        public static final int grey_new_color=0x7f08008f;

        public static final int light_grey_new_color=0x7f080090;

        public static final int transparentwhite=0x7f080091;

        public static final int transparentwhitecrop=0x7f080092;

        public static final int light_green=0x7f080093;

        public static final int group_chat_header_background_color=0x7f08008e;

        public static final int text_title=0x7f080089;

        public static final int text_description=0x7f08008a;

        public static final int line=0x7f08008b;

        public static final int background_new_tag=0x7f08008c;

        public static final int text_new_tag=0x7f08008d;

        public static final int background_app=0x7f080086;

        public static final int background_list_front=0x7f080088;

        public static final int background_list_back=0x7f080087;

        public static final int edit_text_font_color=0x7f08007c;

        public static final int list_content_separator=0x7f08007f;

        public static final int list_text_color=0x7f08007e;

        public static final int app_background_color=0x7f08007d;

        public static final int new_design_fontcolor=0x7f080081;

        public static final int new_design_frnds_name_fontcolor=0x7f080082;

        public static final int new_design_frnds_latest_msg_fontcolor=0x7f080083;

        public static final int red_color_new_design=0x7f080084;

        public static final int advertize_line_color=0x7f080085;

        public static final int red_color=0x7f080074;

        public static final int gray_color_feed=0x7f080073;

        public static final int white_color=0x7f08007a;

        public static final int white_color_old=0x7f08007b;

        public static final int black_color=0x7f080079;

        public static final int chat_file_text_color=0x7f080080;

        public static final int one_to_one_chat_background_color=0x7f080075;

        public static final int black_translucent=0x7f080076;

        public static final int alp_42447968_pattern_path_light=0x7f080077;

        public static final int alp_42447968_pattern_path_dark=0x7f080078;

        public static final int common_signin_btn_default_background=0x7f08000f;

        public static final int common_action_bar_splitter=0x7f080010;

        public static final int common_signin_btn_light_text_disabled=0x7f08000d;

        public static final int common_signin_btn_light_text_focused=0x7f08000e;

        public static final int common_signin_btn_light_text_pressed=0x7f08000c;

        public static final int common_signin_btn_light_text_default=0x7f08000b;

        public static final int common_signin_btn_text_light=0x7f080099;

        public static final int common_signin_btn_text_dark=0x7f080098;

        public static final int common_signin_btn_dark_text_focused=0x7f08000a;

        public static final int common_signin_btn_dark_text_pressed=0x7f080008;

        public static final int common_signin_btn_dark_text_disabled=0x7f080009;

        public static final int common_signin_btn_dark_text_default=0x7f080007;

        public static final int wallet_bright_foreground_holo_dark=0x7f080011;

        public static final int wallet_dim_foreground_holo_dark=0x7f080012;

        public static final int wallet_dim_foreground_disabled_holo_dark=0x7f080013;

        public static final int wallet_dim_foreground_inverse_holo_dark=0x7f080014;

        public static final int wallet_dim_foreground_inverse_disabled_holo_dark=0x7f080015;

        public static final int wallet_bright_foreground_disabled_holo_light=0x7f080016;

        public static final int wallet_bright_foreground_holo_light=0x7f080017;

        public static final int wallet_hint_foreground_holo_light=0x7f080018;

        public static final int wallet_hint_foreground_holo_dark=0x7f080019;

        public static final int wallet_highlighted_text_holo_light=0x7f08001a;

        public static final int wallet_highlighted_text_holo_dark=0x7f08001b;

        public static final int wallet_holo_blue_light=0x7f08001c;

        public static final int wallet_link_text_light=0x7f08001d;

        public static final int wallet_primary_text_holo_light=0x7f08009b;

        public static final int wallet_secondary_text_holo_dark=0x7f08009c;

        public static final int cb_background=0x7f08001e;

        public static final int cb_blue_button=0x7f08001f;

        public static final int cb_border=0x7f080020;

        public static final int cb_dark_blue_button=0x7f080021;

        public static final int cb_dark_grey=0x7f080022;

        public static final int cb_errorRed=0x7f080023;

        public static final int cb_grey=0x7f080024;

        public static final int cb_input_gray=0x7f080025;

        public static final int cb_otpColor=0x7f080026;

        public static final int cb_otpDisabledColor=0x7f080027;

        public static final int cb_otpDisabledTextColor=0x7f080028;

        public static final int cb_otpReceivedColor=0x7f080029;

        public static final int cb_textColor=0x7f08002a;

        public static final int slate=0x7f080061;

        public static final int turquoise=0x7f080060;

        public static final int bluegrass=0x7f08005f;

        public static final int emerald=0x7f08005e;

        public static final int seafoam=0x7f08005c;

        public static final int chartreuse=0x7f08005d;

        public static final int order_detail_dark_gray_layout_bg=0x7f08005a;

        public static final int translucent_bg=0x7f08005b;

        public static final int chocolate=0x7f080062;

        public static final int header_bg=0x7f08006d;

        public static final int signup_bg=0x7f08006c;

        public static final int com_facebook_picker_search_bar_background=0x7f080000;

        public static final int com_facebook_picker_search_bar_text=0x7f080001;

        public static final int com_facebook_blue=0x7f080002;

        public static final int com_facebook_loginview_text_color=0x7f080006;

        public static final int green_bg=0x7f080069;

        public static final int green_text=0x7f080068;

        public static final int whiteTransparent=0x7f08006a;

        public static final int header_shadow_color=0x7f080043;

        public static final int header_strip=0x7f08006b;

        public static final int backgroundProductScreen=0x7f08006e;

        public static final int blacktransparent=0x7f08006f;

        public static final int viewall=0x7f080070;

        public static final int titlecolor=0x7f080071;

        public static final int graph_red=0x7f080065;

        public static final int graph_green=0x7f080063;

        public static final int graph_orange=0x7f080064;

        public static final int graph_blue=0x7f080066;

        public static final int textcolor=0x7f080072;

        public static final int com_facebook_usersettingsfragment_connected_text_color=0x7f080003;

        public static final int com_facebook_usersettingsfragment_connected_shadow_color=0x7f080004;

        public static final int com_facebook_usersettingsfragment_not_connected_text_color=0x7f080005;

        public static final int grid_content_colored_solid=0x7f080058;

        public static final int grid_content_colored_stroke=0x7f080059;

        public static final int grid_top_header_solid=0x7f080054;

        public static final int grid_top_header_stroke=0x7f080055;

        public static final int grid_content_white_solid=0x7f080056;

        public static final int grid_content_white_stroke=0x7f080057;

        public static final int order_detail_esc_text=0x7f080067;
    }

}
