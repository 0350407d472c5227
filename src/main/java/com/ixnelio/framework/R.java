package com.ixnelio.framework;

public final class R {

	public static final class string {
		public static final int app_name = 0x7f0b0001;
	}

	public static final class attr {
		//panel
		public static final int animationDuration = 0x7f020002;
		public static final int closedHandle = 0x7f02000d;
		public static final int content = 0x7f02000e;
		public static final int handle = 0x7f020010;
		public static final int openedHandle = 0x7f02001b;
		public static final int linearFlying = 0x7f020015;
		public static final int position = 0x7f02001c;
		public static final int weight = 0x7f02004a;
		//end panel

		//sliderView
		public static final int allowSingleTap = 0x7f020000;
		public static final int animateOnClick = 0x7f020001;
		public static final int bottomOffset = 0x7f020009;
		public static final int fillContent = 0x7f02000f;
		public static final int handlePosition = 0x7f020011;
		public static final int handlePositionOffset = 0x7f020012;
		public static final int topOffset = 0x7f020044;
		//end sliderView
	}

	public static final class styleable {
		/* panel */
		public static final int[] Panel = new int[] {
				0x7f020002, 0x7f02000d, 0x7f02000e, 0x7f020010,
				0x7f020015, 0x7f02001b, 0x7f02001c, 0x7f02004a };

		public static final int Panel_animationDuration = 0;
		public static final int Panel_closedHandle = 1;
		public static final int Panel_content = 2;
		public static final int Panel_handle = 3;
		public static final int Panel_linearFlying = 4;
		public static final int Panel_openedHandle = 5;
		public static final int Panel_position = 6;
		public static final int Panel_weight = 7;
		/* end panel */

		/* SliderView */
		public static final int[] SliderView = new int[] {
				0x7f020000, 0x7f020001, 0x7f020009,
				0x7f02000e, 0x7f02000f, 0x7f020010, 0x7f020011,
				0x7f020012, 0x7f02001c, 0x7f020044 };

		public static final int SliderView_allowSingleTap = 0;
		public static final int SliderView_animateOnClick = 1;
		public static final int SliderView_bottomOffset = 2;
		public static final int SliderView_content = 3;
		public static final int SliderView_fillContent = 4;
		public static final int SliderView_handle = 5;
		public static final int SliderView_handlePosition = 6;
		public static final int SliderView_handlePositionOffset = 7;
		public static final int SliderView_position = 8;
		public static final int SliderView_topOffset = 9;
		/* end SliderView */
	}

	public static final class layout {
    public static final int lib_web_browser_activity = 0x7f08002c;
    public static final int line = 0x7f08002d;
    public static final int pulltorefreshlistview_head = 0x7f08003c;
	}

	public static final class drawable {
    public static final int lib_btn_back = 0x7f050059;
    public static final int lib_btn_back_active = 0x7f05005a;
    public static final int lib_btn_back_disable = 0x7f05005b;
    public static final int lib_btn_default_holo_light = 0x7f05005c;
    public static final int lib_btn_forward = 0x7f05005d;
    public static final int lib_btn_forward_active = 0x7f05005e;
    public static final int lib_btn_forward_disable = 0x7f05005f;
    public static final int lib_btn_quit = 0x7f050060;
    public static final int lib_btn_quit_active = 0x7f050061;
    public static final int lib_btn_refresh = 0x7f050062;
    public static final int lib_btn_refresh_active = 0x7f050063;
    public static final int lib_btn_share = 0x7f050064;
    public static final int lib_btn_share_active = 0x7f050065;
    public static final int lib_defaultshadow = 0x7f050066;
    public static final int lib_defaultshadowright = 0x7f050067;
    public static final int lib_line = 0x7f050068;
    public static final int lib_line_dashed = 0x7f050069;
    public static final int lib_page_control = 0x7f05006a;
    public static final int lib_page_control_active = 0x7f05006b;
    public static final int lib_web_bottom_bar = 0x7f05006c;
    public static final int lib_web_btn_back_bg = 0x7f05006d;
    public static final int lib_web_btn_forward_bg = 0x7f05006e;
    public static final int lib_web_btn_quit_bg = 0x7f05006f;
    public static final int lib_web_btn_refresh_bg = 0x7f050070;
    public static final int lib_web_btn_share_bg = 0x7f050071;
		
		
    public static final int ic_pulltorefresh_arrow = 0x7f05003e;
    public static final int btn_default_disabled_focused_holo_light = 0x7f05001f;
    public static final int btn_default_disabled_holo_light = 0x7f050020;
    public static final int btn_default_focused_holo_light = 0x7f050021;
    public static final int btn_default_normal_holo_light = 0x7f050022;
    public static final int btn_default_pressed_holo_light = 0x7f050023;
    public static final int progress_horizontal = 0x7f0500af;
	}

	public static final class style {
    public static final int LibAppTheme = 0x7f0c0003;
    public static final int LibAutoCompleteTextView = 0x7f0c0004;
    public static final int LibButton = 0x7f0c0005;
    public static final int LibEditText = 0x7f0c0006;
    public static final int LibImageButton = 0x7f0c0007;
    public static final int LibListView = 0x7f0c0008;
    public static final int Lib_ProgressBar_Horizontal = 0x7f0c0002;
    public static final int LibTextView = 0x7f0c0009;
	}

	public static final class id {
		public static final int bottom = 0x7f060013;
		public static final int top = 0x7f0600ef;
		public static final int left = 0x7f06006b;
		public static final int right = 0x7f0600d2;

    public static final int head_contentLayout = 0x7f060040;

    public static final int head_arrowImageView = 0x7f06003f;
    
    public static final int head_lastUpdatedTextView = 0x7f060041;
    public static final int head_progressBar = 0x7f060042;
    public static final int head_tipsTextView = 0x7f060043;
    
    public static final int webbrowser_back = 0x7f06010d;
    public static final int webbrowser_close = 0x7f06010f;
    public static final int webbrowser_forward = 0x7f060110;
    public static final int webbrowser_proress = 0x7f060112;
    public static final int middle = 0x7f0600a3;
    public static final int webbrowser_refresh = 0x7f060113;
    public static final int webbrowser_bottom_bar = 0x7f06010e;
    public static final int webbrowser_webview = 0x7f060115;
	}

	public static final class dimen {
		
    public static final int menu_header_line = 0x7f04000e;
    public static final int menu_header_padding_top = 0x7f04000f;
    public static final int menu_icon_side = 0x7f040010;
    public static final int menu_item_padding = 0x7f040011;
	}
	
	
}
