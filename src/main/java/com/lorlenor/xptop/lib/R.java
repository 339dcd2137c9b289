package com.lorlenor.xptop.lib;

public final class R {
	public static final class anim {
		public static final int dialog_enter = 0x7f040006;
		public static final int dialog_exit = 0x7f040007;
		public static final int pull_animation = 0x7f04000b;
		public static final int thrid_party_pulltorefresh_slide_in_from_bottom;
		public static final int thrid_party_pulltorefresh_slide_in_from_top;
		public static final int thrid_party_pulltorefresh_slide_out_to_bottom;
		public static final int thrid_party_pulltorefresh_slide_out_to_top; static {
			thrid_party_pulltorefresh_slide_in_from_bottom = 0x7f040010;
			thrid_party_pulltorefresh_slide_in_from_top = 0x7f040011;
			thrid_party_pulltorefresh_slide_out_to_bottom = 0x7f040012;
			thrid_party_pulltorefresh_slide_out_to_top = 0x7f040013;
		}
	}
	public static final class attr {
		public static final int ptrAdapterViewBackground = 0x7f010010;
		public static final int ptrAnimationStyle = 0x7f01000c;
		public static final int ptrDrawable = 0x7f010006;
		public static final int ptrDrawableBottom = 0x7f010012;
		public static final int ptrDrawableEnd = 0x7f010008;
		public static final int ptrDrawableStart = 0x7f010007;
		public static final int ptrDrawableTop = 0x7f010011;
		public static final int ptrHeaderBackground = 0x7f010001;
		public static final int ptrHeaderSubTextColor = 0x7f010003;
		public static final int ptrHeaderTextAppearance = 0x7f01000a;
		public static final int ptrHeaderTextColor = 0x7f010002;
		public static final int ptrListViewExtrasEnabled = 0x7f01000e;
		public static final int ptrMode = 0x7f010004;
		public static final int ptrOverScroll = 0x7f010009;
		public static final int ptrRefreshableViewBackground = 0x7f010000;
		public static final int ptrRotateDrawableWhilePulling = 0x7f01000f;
		public static final int ptrScrollingWhileRefreshingEnabled = 0x7f01000d;
		public static final int ptrShowIndicator = 0x7f010005;
		public static final int ptrSubHeaderTextAppearance = 0x7f01000b;
	}
	public static final class color {
		public static final int TextColorBlack = 0x7f070000;
		public static final int TextColorGray = 0x7f070002;
		public static final int TextColorWhite = 0x7f070001;
		public static final int ToastBgColor = 0x7f070003;
		public static final int btnColor = 0x7f070004;
		public static final int bgColor = 0x7f070008;
		public static final int downLoadTextNomal = 0x7f070009;
		public static final int downLoadTextPressed = 0x7f07000a;
		public static final int downLoadBackNomal = 0x7f07000b;
		public static final int downLoadBackFocus = 0x7f07000c;
		public static final int downLoadBackPressed = 0x7f07000d;
		public static final int dialog_tiltle_blue = 0x7f07000e;
		public static final int secondbtntextColor = 0x7f070006;
		public static final int textColorforCheckBox = 0x7f070007;
		public static final int textColorforItemTitle = 0x7f070005;
	}
	public static final class dimen {
		public static final int indicator_corner_radius = 0x7f080001;
		public static final int indicator_internal_padding;
		public static final int indicator_right_padding; static {
			indicator_internal_padding = 0x7f080002;
			indicator_right_padding = 0x7f080000;
		}
		public static final int header_footer_left_right_padding = 0x7f080003;
		public static final int header_footer_top_bottom_padding = 0x7f080004;
	}
	public static final class drawable {
		public static final int bg_radius = 0x7f020015;
		public static final int ssdk_back_arr = 0x7f020178;
		public static final int bottom_redius = 0x7f020026;
		public static final int pic_all_round_corner_white = 0x7f0200ed;
		public static final int pic_bottom_round_corner_gray_selector = 0x7f0200ee;
		public static final int pic_center_round_corner_gray_selector = 0x7f0200ef;
		public static final int pic_round_corner_gray_selector = 0x7f0200f0;
		public static final int pic_top_round_corner_gray_selector = 0x7f0200f1;
		public static final int ssdk_pic_bg_transparent = 0x7f0201a4;
		public static final int third_party_alipay_dialog_bg_click = 0x7f0201b8;
		public static final int third_party_alipay_dialog_bg_normal = 0x7f0201b9;
		public static final int third_party_alipay_dialog_button_submit = 0x7f0201bb;
		public static final int third_party_alipay_dialog_cut_line = 0x7f0201bc;
		public static final int third_party_alipay_dialog_split_h = 0x7f0201bd;
		public static final int third_party_alipay_dialog_split_v = 0x7f0201be;
		public static final int third_party_alipay_popup_bg = 0x7f0201bf;
		public static final int third_party_alipay_refresh = 0x7f0201c0;
		public static final int third_party_alipay_refresh_button = 0x7f0201c1;
		public static final int third_party_alipay_refresh_push = 0x7f0201c2;
		public static final int third_party_alipay_title = 0x7f0201c3;
		public static final int third_party_alipay_title_background = 0x7f0201c4;
		public static final int ssdk_title_div = 0x7f0201a5;
		public static final int thrid_party_pulltorefresh_default_ptr_rotate0 = 0x7f0201c7;
		public static final int thrid_party_pulltorefresh_drawable_progress;
		public static final int thrid_party_pulltorefresh_indicator_arrow;
		public static final int thrid_party_pulltorefresh_indicator_bg_bottom;
		public static final int thrid_party_pulltorefresh_indicator_bg_top;
		public static final int ssdk_auth_title_back = 0x7f020177;
		public static final int thrid_party_pulltorefresh_pull_other_progress = 0x7f0201cd;
		public static final int third_party_alipay_dialog_button_colorlist = 0x7f0201ba;
		public static final int thrid_party_pulltorefresh_default_ptr_rotate;
		public static final int thrid_party_pulltorefresh_default_ptr_flip;
		public static final int thrid_party_pulltorefresh_pull_other_flip; static {
			thrid_party_pulltorefresh_default_ptr_flip = 0x7f0201c5;
			thrid_party_pulltorefresh_default_ptr_rotate = 0x7f0201c6;
			thrid_party_pulltorefresh_drawable_progress = 0x7f0201c8;
			thrid_party_pulltorefresh_indicator_arrow = 0x7f0201c9;
			thrid_party_pulltorefresh_indicator_bg_bottom = 0x7f0201ca;
			thrid_party_pulltorefresh_indicator_bg_top = 0x7f0201cb;
			thrid_party_pulltorefresh_pull_other_flip = 0x7f0201cc;
		}
		public static final int logo_phonemessage = 0x7f0200b7;
		public static final int logo_qq = 0x7f0200b8;
		public static final int logo_qzone = 0x7f0200b9;
		public static final int logo_sinaweibo = 0x7f0200ba;
		public static final int logo_tencentweibo = 0x7f0200bb;
		public static final int logo_wechat = 0x7f0200bc;
		public static final int logo_wechatmoments = 0x7f0200bd;
		public static final int pm_logo_phonemessage = 0x7f020123;
		public static final int pm_logo_qq = 0x7f020124;
		public static final int pm_logo_qzone = 0x7f020125;
		public static final int pm_logo_sinaweibo = 0x7f020126;
		public static final int pm_logo_tencentweibo = 0x7f020127;
		public static final int pm_logo_wechat = 0x7f020128;
		public static final int pm_logo_wechatmoments = 0x7f020129;
	}
	public static final class id {
		public static final int disabled = 0x7f060000;
		public static final int pullFromStart = 0x7f060001;
		public static final int pullFromEnd = 0x7f060002;
		public static final int both = 0x7f060003;
		public static final int manualOnly = 0x7f060004;
		public static final int pullUpFromBottom = 0x7f060006;
		public static final int pullDownFromTop = 0x7f060005;
		public static final int flip = 0x7f060008;
		public static final int rotate = 0x7f060007;

		public static final int webview;
		public static final int scrollview;
		public static final int gridview;

		public static final int title_tv = 0x7f060261;
		public static final int btn_cancal = 0x7f060263;
		public static final int pop_grideview = 0x7f060262;

		public static final int pull_to_refresh_image;
		public static final int pull_to_refresh_progress;
		public static final int pull_to_refresh_text;
		public static final int pull_to_refresh_sub_text;
		public static final int fl_inner;

		public static final int fl_img_parent; static {
			fl_img_parent = 0x7f0602a2;
			fl_inner = 0x7f06029f;
			gridview = 0x7f060009;
			pull_to_refresh_image = 0x7f0602a0;
			pull_to_refresh_progress = 0x7f0602a1;
			pull_to_refresh_sub_text = 0x7f0602a4;
			pull_to_refresh_text = 0x7f0602a3;
			scrollview = 0x7f06000b;
			webview = 0x7f06000a;
		}
	}
	public static final class layout {
		public static final int popwindow_item = 0x7f03006b;
		public static final int popwindow_list = 0x7f03006c;
		public static final int thrid_party_pulltorefresh_pull_to_refresh_header_horizontal;
		public static final int thrid_party_pulltorefresh_pull_to_refresh_header_vertical; static {
			thrid_party_pulltorefresh_pull_to_refresh_header_horizontal = 0x7f030082;
			thrid_party_pulltorefresh_pull_to_refresh_header_vertical = 0x7f030083;
		}
	}
	public static final class string {
		public static final int cancel = 0x7f090002;
		public static final int content_description_icon = 0x7f090003;
		public static final int download_fail = 0x7f090007;
		public static final int cancel_install_msp = 0x7f090008;
		public static final int cancel_install_alipay = 0x7f090009;
		public static final int redo = 0x7f09000a;
		public static final int install_msp = 0x7f09000b;
		public static final int install_alipay = 0x7f09000c;
		public static final int pull_to_refresh_pull_label;
		public static final int pull_to_refresh_release_label;
		public static final int pull_to_refresh_refreshing_label;
		public static final int pull_to_refresh_from_bottom_pull_label;
		public static final int pull_to_refresh_from_bottom_release_label;
		public static final int pull_to_refresh_from_bottom_refreshing_label; static {
			pull_to_refresh_pull_label = 0x7f09000d;
			pull_to_refresh_release_label = 0x7f09000e;
			pull_to_refresh_refreshing_label = 0x7f09000f;
			pull_to_refresh_from_bottom_pull_label = 0x7f090010;
			pull_to_refresh_from_bottom_release_label = 0x7f090011;
			pull_to_refresh_from_bottom_refreshing_label = 0x7f090012;
		}
		
		public static final int website = 0x7f090013;
		public static final int qq = 0x7f090014;
		public static final int message = 0x7f090015;
		public static final int qzone = 0x7f090016;
		public static final int wechat = 0x7f090017;
		public static final int wechatmoments = 0x7f090018;
		public static final int sinaweibo = 0x7f090019;
		public static final int message_phone = 0x7f09001a;
		public static final int tencentweibo = 0x7f09001b;
		public static final int wechatfavorite = 0x7f09001c;
		public static final int qq_friend = 0x7f09001d;
		public static final int wechat_friend = 0x7f09001e;
		public static final int email = 0x7f09001f;
		public static final int shortmessage = 0x7f090020;
		public static final int weibo_oauth_regiseter = 0x7f090021;
		public static final int weibo_upload_content = 0x7f090022;
		public static final int wechat_client_inavailable = 0x7f090023;
		public static final int qq_client_inavailable = 0x7f090024;
		public static final int share_to_qzone = 0x7f090025;
		public static final int incentive_title = 0x7f090026;
		public static final int failed_to_start_incentive_page = 0x7f090027;
		public static final int download_faield = 0x7f090028;
		public static final int app_downloading = 0x7f090029;
		public static final int finish = 0x7f09002a;
		public static final int confirm_title = 0x7f090000;
		public static final int ensure = 0x7f090001;
		public static final int processing = 0x7f090005;
		public static final int download = 0x7f090006;
		public static final int refresh = 0x7f090004;
		public static final int share = 0x7f09002d;
		public static final int share_to = 0x7f09002c;
		public static final int sharing = 0x7f09002b;
		public static final int multi_share = 0x7f09002e;
		public static final int share_completed = 0x7f09002f;
		public static final int share_canceled = 0x7f090030;
		public static final int share_failed = 0x7f090031;
		public static final int select_one_plat_at_least = 0x7f090032;
		public static final int list_friends = 0x7f090033;
		public static final int pull_to_refresh = 0x7f090034;
		public static final int release_to_refresh = 0x7F090035;
		public static final int refreshing = 0x7F090036;
		public static final int qzone_customer_share_style = 0x7F090037;
	}
	public static final class style {
		public static final int AlertDialog = 0x7f0a0000;
		public static final int mystyle = 0x7f0a0001;
	}
	public static final class styleable {
		public static final int[] PullToRefresh = new int[] { 0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005,
				0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f,
				0x7f010010, 0x7f010011, 0x7f010012 };

		public static final int PullToRefresh_ptrAdapterViewBackground = 16;
		public static final int PullToRefresh_ptrAnimationStyle = 12;
		public static final int PullToRefresh_ptrDrawable = 6;
		public static final int PullToRefresh_ptrDrawableBottom = 18;
		public static final int PullToRefresh_ptrDrawableEnd = 8;
		public static final int PullToRefresh_ptrDrawableStart = 7;
		public static final int PullToRefresh_ptrDrawableTop = 17;
		public static final int PullToRefresh_ptrHeaderBackground = 1;
		public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
		public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
		public static final int PullToRefresh_ptrHeaderTextColor = 2;
		public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
		public static final int PullToRefresh_ptrMode = 4;
		public static final int PullToRefresh_ptrOverScroll = 9;
		public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
		public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
		public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
		public static final int PullToRefresh_ptrShowIndicator = 5;
		public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
	}
}
