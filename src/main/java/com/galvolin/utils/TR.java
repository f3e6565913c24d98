/*
 * Holds int resource handles grouped into nested classes by resource kind: drawable, string,
 * layout, id, dimen, color, anim, attr, xml and style. Every field is public, static and non-final
 * with no initializer, so it reads 0 until some code assigns it, and any class may read or
 * overwrite it. A field holds only a key, which a resource lookup turns into an image, text,
 * layout, view, size, color, animation, attribute, XML file or style. No lock or volatile guards
 * the fields, so a value written on one thread is guaranteed visible on another only after a
 * happens-before edge.
 */
package com.galvolin.utils;

/**
 * Final, so it cannot be subclassed. It declares no constructor, so Java supplies a public
 * no-argument one, although every member is static and is reached through the class name, as in
 * TR.string.gg_login.
 */
public final class TR {

	/**
	 * Handles for images and shapes. Every handle in TR is a plain int, so passing one from this
	 * group where a text or layout handle is expected still compiles; the type system cannot catch
	 * a mix-up between groups.
	 */
	public static final class drawable {

		/**
		 * Like every field in TR, this one is 0 until assigned, so a lookup done before assignment
		 * works with 0 rather than a usable key.
		 */
		public static int gg_circle_indicator;
		public static int gg_circle_indicator_disable;
		public static int gg_circle_indicator_enable;
		public static int gg_circle_progress_background;
		public static int gg_circle_progress_foreground;
		/**
		 * The float-prefixed handles are independent fields, and nothing here links them into a
		 * set or an array.
		 */
		public static int gg_icon_float;
		public static int gg_icon_float_background;
		/**
		 * The _rl suffix makes this a distinct field from gg_icon_float_background, not an alias,
		 * so the two may hold different values.
		 */
		public static int gg_icon_float_background_rl;
		public static int gg_icon_float_logout;
		public static int gg_icon_float_usercenter;
		public static int gg_icon_input_alert;
		public static int gg_icon_input_clear;
		public static int gg_icon_switch;

		public static int gg_loading_background;
		public static int gg_loading_progress_shape;

		/**
		 * Renaming any field in TR breaks every reference to it at compile time, which is how a
		 * stale name gets caught.
		 */
		public static int gg_shape_account_corner;
		public static int gg_shape_border_normal;
		public static int gg_shape_border_pressed;

		public static int gg_shape_corner_outline;
		public static int gg_shape_loginbutton_corner;
		public static int gg_stage_background;
		/**
		 * The close and expand history handles are two fields rather than one toggled value, so
		 * both must be assigned for either state to have a usable key.
		 */
		public static int gg_ui_btn_username_history_close;
		public static int gg_ui_btn_username_history_expand;
		/**
		 * gg_ui_eye and gg_ui_eye_not_click are likewise two independent handles, not a state pair
		 * kept in one field.
		 */
		public static int gg_ui_eye;
		public static int gg_ui_eye_not_click;
		public static int gg_ui_fast_register;
		public static int gg_ui_forget_password;
		public static int gg_ui_iv_close;

		/**
		 * Each handle in this block is separate and nothing enumerates the group, so a new image
		 * needs its own field here, and that field stays 0 until it is assigned.
		 */
		public static int gg_ui_iv_id_number;
		public static int gg_ui_iv_phone;
		public static int gg_ui_iv_realname;
		public static int gg_ui_login_password;
		public static int gg_ui_login_user;
		public static int gg_ui_password_lock;
		public static int gg_ui_vistor;

		public static int gg_ui_iv_return;

		public static int gg_btn_background;

		public static int gg_badge_background;

	}

	/**
	 * Text handles. Both the gg_ and the tivic_ prefix appear in this one group, so a prefix does
	 * not tell which nested class a field belongs to.
	 */
	public static final class string {

		public static int gg_login;
		public static int gg_guest_login;
		public static int gg_qq_login;
		public static int gg_weibo_login;

		public static int gg_switch_user_text;
		public static int gg_tx_agreement_text;
		public static int gg_tx_agreement_document_text;

		/**
		 * Seven update-related handles. Each keys one piece of text, so a message built from
		 * several of them needs several lookups.
		 */
		public static int gg_check_update;
		public static int gg_update;
		public static int gg_update_confirm;
		public static int gg_update_exit;
		public static int gg_new_version_update;
		public static int gg_updating;
		public static int gg_update_retry;

		public static int gg_contacts_customer_service;
		public static int gg_fast_registration;
		public static int gg_login_immediately;
		public static int gg_forget_password;
		public static int gg_login_loading_user_name_text;

		public static int gg_enter_the_verification_code_text;
		public static int gg_tv_resend_text;
		public static int gg_register_agreement_text;
		public static int gg_register_agreement_document_text;
		public static int gg_other_register_methods;
		public static int gg_phone_registered_next_text;
		public static int gg_restore_password_by_phone_number;

		/**
		 * The hint, title and prompt handles below are flat fields with no sub-grouping, and their
		 * order in the source has no effect on their values.
		 */
		public static int gg_guest_register_not_allowed;
		public static int gg_resend_password_by_get_validate_code;
		public static int gg_resend_password_by_enter_password;
		public static int gg_resend_password_by_confirm;
		public static int gg_identity_authentication_id_hint;
		public static int gg_identity_authentication_username_hint;
		public static int gg_register_confirm;
		public static int gg_register_password_hint;
		public static int gg_phone_number_not_exist;
		public static int gg_resend_code;
		public static int gg_password_hint;
		public static int gg_phone_number_hint;
		public static int gg_resend_enter_verification_code;
		public static int gg_username_hint;
		public static int gg_input_register_password;
		public static int gg_input_register_account;
		public static int gg_input_bind_phone;
		public static int gg_input_password_bind;
		public static int gg_tourist_bind_title ;
		public static int gg_input_verification_code;
		public static int gg_identity_confirm;
		public static int gg_bind_identity;
		public static int gg_verification;
		public static int gg_get_verify_code;
		public static int gg_identity_authentication;
		public static int gg_identity_authentication_brief_introduction_text;
		public static int gg_identity_authentication_id_text;
		public static int gg_identity_authentication_username_text;
		public static int gg_title_restore_password;
		public static int gg_title_verification;
		public static int gg_title_register_success;
		public static int gg_title_register_by_phone_number;
		public static int gg_title_register;
		public static int gg_title_login;

		public static int gg_online_customer_service;


		/**
		 * gg_dialog_cancel and gg_dialog_confirm carry no dialog-specific name, so every place
		 * that reads one of them gets the same key and therefore the same text.
		 */
		public static int gg_pay_cancel_tips;
		public static int gg_dialog_cancel;
		public static int gg_dialog_confirm;

		public static int gg_pay_title;


		public static int gg_float_popup_item_cancel_account;
		public static int gg_float_popup_item_user_center;

		public static int gg_notify_activity_close;

		public static int gg_load_content_title;
		public static int gg_load_content_close;
		public static int gg_load_content_retry;
		public static int gg_load_content_message;

		public static int gg_user_center_retry;
		public static int gg_user_center_message;
		public static int gg_user_center_close;

		public static int gg_privacy_agree_continue;
		public static int gg_privacy_refuse_exit;
		public static int gg_show_privacy_agree_continue;

		/**
		 * From here the tivic_ prefix takes over. These handles sit in the same class as the gg_
		 * ones and are the same kind of key.
		 */
		public static int tivic_app_name;
		public static int tivic_password_blank;
		public static int tivic_password_format_incorrect;
		public static int tivic_username_format_incorrect;
		public static int tivic_username_blank;
		public static int tivic_username_exists;
		public static int tivic_network_login_username_password_error;

		public static int tivic_registered_phone_exist;
		public static int tivic_mobile_format_incorrect;
		public static int tivic_mobile_blank;
		public static int tivic_confirm_password_differ;
		public static int tivic_confirm_password_blank;
		public static int tivic_confirm_password_format_incorrect;
		public static int tivic_email_format_incorrect;
		public static int tivic_email_blank;
		public static int tivic_code_format_incorrect;
		public static int tivic_code_blank;
		/**
		 * The network error handles are separate keys. This class holds only the keys and does no
		 * mapping from a response to any one of them.
		 */
		public static int tivic_network_timed_out;
		public static int tivic_network_error_handling;
		public static int tivic_network_validation_failure;
		public static int tivic_network_unknown_error;
		public static int tivic_network_account_not_exist;
		public static int tivic_network_not_available;
		public static int tivic_network_mobile_invalid;
		public static int tivic_network_parameter_error;
		public static int tivic_network_information_already_exists;
		public static int tivic_network_email_has_been_bound;
		public static int tivic_network_invalid_information_submitted;
		public static int tivic_network_information_not_stored;
		public static int tivic_network_invalid_app;
		public static int tivic_network_anti_addiction_error;
		public static int tivic_network_phone_number_already_register;
		public static int tivic_hide_permissions;

		//权限请求类
		public static int gg_permission_tips;

		public static int tivic_hide_privacy;
		public static int tivic_update;
		public static int tivic_usercente_title;
		public static int tivic_usercente_message;
		public static int tivic_usercente_confirm;
		public static int tivic_usercente_cancel;

		public static int tivic_exit_title;
		public static int tivic_exit_confirm;
		public static int tivic_exit_cancel;


		public static int tivic_main_activity;
		public static int tivic_displayname_blank ;
		public static int tivic_id_card_format_error ;
		public static int tivic_please_enter_name;
		public static int tivic_please_enter_id_number;
		/**
		 * The URL string and its _debug twin are independent handles. Nothing in TR chooses
		 * between them, so whichever one a caller reads decides which text it gets.
		 */
		public static int tivic_usercenter_web_url_string;
		public static int tivic_usercenter_web_url_string_debug;
		public static int tivic_guest_bind_mobile_title;
		public static int tivic_guest_bind_mobile_text;
		public static int tivic_guest_bind_mobile_confirm;
		public static int tivic_guest_bind_mobile_cancel;

		/**
		 * The capital L is part of the field name, and Java field names are case-sensitive, so
		 * tivic_guest_login_check_failed would not compile.
		 */
		public static int tivic_guest_Login_check_failed;


		public static int tivic_error_guest_pay_refused;

		/**
		 * Although named for a duration, this field lives in the string group, so its value is the
		 * key of a text resource; any number has to be read out of that text.
		 */
		public static int tivic_splash_duration;

		/**
		 * Five fixed splash path handles rather than an array. Nothing here iterates over them, so
		 * each is read by its own name, and a sixth would need a new field.
		 */
		public static int tivic_splash_path_1;
		public static int tivic_splash_path_2;
		public static int tivic_splash_path_3;
		public static int tivic_splash_path_4;
		public static int tivic_splash_path_5;

		public static int tivic_update_success_install;
		/**
		 * The update-check texts come in title/content pairs for the network-error case and the
		 * failed case, and each half of a pair is a separate key.
		 */
		public static int tivic_update_check_title_net_error;
		public static int tivic_update_check_content_net_error;
		public static int tivic_update_check_title_failed;
		public static int tivic_update_check_content_failed;


		//权限校验
		public static int tivic_permission_checking;
		public static int tivic_permission_check_failed;
		public static int tivic_permission_restart;
		public static int tivic_permission_need_manual;
		public static int tivic_permission_need_grant;
		/**
		 * Four loading-text keys, one for each named case; a different message for a new case
		 * needs a new field here.
		 */
		public static int tivic_network_loading_login;
		public static int tivic_network_loading_pay;
		public static int tivic_network_loading_identify;
		public static int tivic_network_loading_loading;



	}

	/**
	 * Layout handles. Each keys a layout resource and holds no view object itself.
	 */
	public static final class layout {

		public static int gg_stage_layout;

		public static int gg_dialog;

		public static int gg_login_stage;
		public static int gg_tourist_bind;
		public static int gg_progress_dialog;
		public static int gg_user_center_activity;
		public static int gg_user_center_online_service_activity;
		public static int gg_payment_activity;
		public static int gg_float_layout;
		public static int gg_float_layout_item;

		public static int gg_secondary_validation;

		public static int gg_notify_activity;
		public static int gg_notify_stage;
		public static int gg_login_loading;

		public static int gg_usernames_history_popwindow;
		public static int gg_username_history_listview_item;

		public static int gg_register_stage;
		public static int gg_register_by_phone_number_stage;
		public static int gg_verification_code;
		public static int gg_check_phone_number_exist;
		public static int gg_identity_authentication;
		public static int gg_restore_password;

		public static int gg_permission_item;
		public static int gg_permission_header;
		public static int gg_permission_set;

		public static int gg_download_service_dialog;
		public static int gg_download_service_status_bar;
		public static int gg_origin_share_view;

		/**
		 * Several privacy layouts have near-identical names, yet each is a different field, so
		 * confusing gg_dialog_privacy_url with gg_privacy_url still compiles but selects another
		 * layout.
		 */
		public static int gg_dialog_privacy_url;
		public static int gg_dialog_show_privacy_url;
		public static int gg_dialog_tips;
		public static int gg_privacy_url;
		public static int gg_h5_load_content;
	}


	/**
	 * View identifiers. codeEditView and edittext are the only two in this group without the gg_
	 * prefix, and these keys name single widgets, unlike the layout handles.
	 */
	public static final class id {

		public static int codeEditView;
		public static int edittext;

		public static int gg_stage_container;

		public static int gg_et_username;
		public static int gg_et_password;

		public static int gg_et_bind_verify_code;//绑定其他账号中输入验证码
		public static int gg_iv_close;
		public static int gg_tv_resend;
		public static int gg_tv_check_verification_code_mobile;
		public static int gg_tv_get_validate_code;
		public static int gg_iv_verify_close;
		public static int gg_iv_verify_code_alert;
		public static int gg_fl_input_code;
		public static int gg_iv_verify_code_clear;
		public static int gg_et_verify_code;
		public static int gg_et_identity_authentication_id;
		public static int gg_et_identity_authentication_username;
		public static int gg_et_phone_number;

		public static int gg_box_username;
		public static int gg_iv_return;
		public static int gg_iv_username_history;

		//第二验证
		public static int gg_wb_secondary_validation;//网页加载
		public static int gg_secondary_validation_loading;//网页下层loading

		public static int gg_user_center_loading;//个人中心loading
		public static int gg_tx_agreement;
		public static int gg_agree_agreement_tv;

		public static int gg_lv_usernames;//用户名列表
		/**
		 * The alert, clear and prompt identifiers come one per input (username, password, phone
		 * number), nine keys in all.
		 */
		public static int gg_iv_username_alert;
		public static int gg_iv_password_alert;
		public static int gg_iv_phone_number_alert;
		public static int gg_iv_username_clear;
		public static int gg_iv_password_clear;
		public static int gg_iv_phone_number_clear;
		public static int gg_tv_num_text;
		public static int gg_iv_username_prompt;
		public static int gg_iv_password_prompt;
		public static int gg_iv_phone_number_prompt;
		public static int gg_iv_password_visible;

		public static int gg_btn_guest_login;
		public static int gg_btn_register;
		public static int gg_btn_login;

		public static int gg_bt_tourist_bind;
		public static int gg_btn_switch;
		public static int gg_btn_get_validate_code;
		public static int gg_btn_identity_authentication_close;
		public static int gg_btn_close;
		public static int gg_btn_confirm;
		public static int gg_btn_identity_authentication;
		public static int gg_title_verify_login;
		/**
		 * The same name in two nested classes gives two distinct fields: TR.id.gg_title_register
		 * and TR.string.gg_title_register are separate ints.
		 */
		public static int gg_title_register;
		public static int gg_title_check_login;
		public static int gg_btn_contacts_customer_service;
		public static int gg_btn_phone_registered_next;
		public static int gg_btn_forget_password;
		public static int gg_btn_fast_registration;
		public static int gg_btn_other_register_methods;
		public static int gg_btn_verification;


		public static int gg_progress_dialog_text;

		public static int gg_tv_content;
		public static int gg_fl_float;
		public static int gg_tv_loadingmsg;
		public static int gg_tv_loginloading_user_name;

		public static int gg_iv_float;
		public static int gg_tx_float_user_center;
		public static int gg_tx_float_logout;

		public static int gg_iv_eye;
		public static int gg_box_username_history;


		public static int gg_tv_online_service_refresh;
		public static int gg_tv_online_service_close;

		public static int gg_tv_payment_title;


		/**
		 * gg_button_agree and gg_button_show_privacy_agree differ only slightly in name but are
		 * separate fields, so pick one by its exact name.
		 */
		public static int gg_webview_dialog_privacy;
		public static int gg_webview_dialog_show_privacy;
		public static int gg_webview_privacy;
		public static int gg_checkbox_privacy;
		public static int gg_button_refuse;
		public static int gg_button_agree;
		public static int gg_button_show_privacy_agree;

		public static int gg_tv_title;
		public static int gg_tv_tips;


		/**
		 * Five more web-view identifiers follow, each a distinct key.
		 */
		public static int gg_webview_payment;

		public static int gg_webview_user_center;

		public static int gg_webview_user_center_online_service;

		public static int gg_webview_load_content;

		public static int gg_webview_notify;

		public static int gg_download_title;//下载标题
		public static int gg_download_text;//下载信息
		public static int gg_download_image;//下载
		public static int gg_download_total;//下载信息进度
		public static int gg_download_progress_text;//下载信息进度
		public static int gg_progress_download;//下载进度条

		public static int gg_indicator;
		public static int gg_vp;

		public static int gg_float_window;

		public static int gg_tv_username;

		public static int gg_iv_name_clear;
		/**
		 * The permission-list identifiers share this group with the share-view ones below, because
		 * grouping in TR follows resource kind, not screen.
		 */
		public static int gg_permission_return;
		public static int gg_permission_name;
		public static int gg_permission_setting;
		public static int gg_list_permission;

		public static int gg_et_share;
		public static int gg_iv_share_image;
		public static int gg_tv_share_appname;
		public static int gg_tv_sharebtn;
		public static int gg_tv_share_description;
		public static int gg_tv_share_caption;

	}

	/**
	 * Size handles. The number in a name is not the field's value: gg_layout_value_32, for
	 * example, reads 0 until assigned and then holds a key, and the 32 becomes a size only through
	 * the resource that key points to.
	 */
	public static final class dimen {
		public static int gg_layout_value_32;
		public static int gg_layout_value_36;
		public static int gg_layout_value_24;
		public static int gg_layout_value_20;
		public static int gg_layout_value_16;
		public static int gg_layout_value_14;
		public static int gg_layout_value_12;
		public static int gg_layout_value_8;
		public static int gg_layout_value_4;

		public static int gg_alert_size;

		public static int gg_dialog_min_width;

		/**
		 * Word-spelled names such as gg_one_hundred_eighty_dp follow the same rule, since the
		 * spelled number is only part of the name.
		 */
		public static int gg_one_hundred_eighty_dp;
		public static int gg_two_hundred_fifty_dp;
		public static int gg_one_hundred_fifty_five_dp;

		/**
		 * Logo sizes come in width/height pairs, and each half of a pair is a separate key.
		 */
		public static int gg_fb_logo_width;
		public static int gg_fb_logo_height;
		public static int gg_vk_logo_width;
		public static int gg_vk_logo_height;
		public static int gg_google_logo_width;
		public static int gg_google_logo_height;

		public static int gg_twenty_eight_dp;
		/**
		 * The _sp and _dp fields for one number are different keys, for example gg_twenty_four_sp
		 * and gg_twenty_four_dp, so choosing the wrong one picks another resource.
		 */
		public static int gg_twenty_six_sp;
		public static int gg_twenty_four_sp;
		public static int gg_twenty_four_dp;
		public static int gg_twenty_two_sp;
		public static int gg_twenty_sp;

		public static int gg_twenty_dp;

		public static int gg_nineteen_dp;

		public static int gg_eighteen_sp;
		public static int gg_seventeen_sp;
		public static int gg_seventeen_dp;
		public static int gg_sixteen_sp;
		public static int gg_fifteen_sp;
		public static int gg_fifteen_dp;


		public static int gg_thirty_sp;
		public static int gg_thirty_two_sp;
		public static int gg_thirty_dp;
		public static int gg_fourty_sp;


		public static int gg_fourteen_sp;
		public static int gg_thirteen_sp;
		public static int gg_thirteen_dp;
		public static int gg_twelve_sp;
		public static int gg_twelve_dp;
		public static int gg_eleven_sp;
		public static int gg_eleven_dp;
		public static int gg_ten_sp;
		public static int gg_ten_dp;
		public static int gg_eight_sp;
		public static int gg_eight_dp;
		public static int gg_seven_dp;
		public static int gg_six_dp;
		public static int gg_five_dp;
		public static int gg_three_dp;
		public static int gg_two_dp;
		public static int gg_one_dp;




		public static int gg_thirty_six_dp;
		public static int gg_thirty_two_dp;
		public static int gg_twenty_five_dp;
		public static int gg_twenty_two_dp;

		public static int gg_fifty_two_dp;
		public static int gg_fifty_four_dp;
		public static int gg_fifty_dp;
		public static int gg_fourty_dp;
		public static int gg_fourty_eight_dp;
		public static int gg_fourty_five_dp;
		public static int gg_eighty_dp;
		public static int gg_sixty_dp;
		public static int gg_seventy_five_dp;
		public static int gg_seventy_dp;
		public static int gg_one_hundred_dp;

		public static int gg_eighty_sp;
		public static int gg_one_hundred_twenty_sp;


		/**
		 * The named text sizes sit beside the numbered ones, and both kinds are keys of the same
		 * sort.
		 */
		public static int gg_text_size_snormal;
		public static int gg_text_size_small;
		public static int gg_text_size_normal;
		public static int gg_text_size_large;


		public static int gg_logo_width;
		public static int gg_logo_height;
		public static int gg_one_hundred_fourty_five_dp;

		public static int gg_share_image_size;
	}

	/**
	 * Color handles. Each int keys a color resource and is not itself a packed color value, so it
	 * has to go through a lookup before it can be used as a color.
	 */
	public static final class color {

		public static int gg_holo_green_light;
		public static int gg_login_loading_background;
		public static int gg_gray;
		public static int gg_dark_blue;
		public static int gg_text_gray;
		public static int gg_dark_grey;
		public static int gg_green;
		public static int gg_orange;
		public static int gg_black;
		public static int gg_dialog_gray;
		public static int gg_dark_orange;
		public static int gg_background_light_grey;
		public static int gg_blue;
		public static int gg_ashy;
		public static int gg_pb_light_gray;
		public static int gg_pb_gray;
		public static int gg_pb_black;
		public static int gg_pb_start_blue;
		public static int gg_pb_end_blue;
		public static int gg_pb_white;

		public static int gg_background;
		public static int gg_white;
		public static int gg_ui_color_hint;//提示字符颜色
		public static int gg_btn_verification_code_background;
		public static int gg_share_background;
		public static int gg_privacy_link_color;
		public static int gg_ui_color_theme;
	}

	/**
	 * Animation handles, all tivic_-prefixed. Show and hide, like fade in and fade out, are
	 * separate keys.
	 */
	public static final class anim {

		public static int tivic_fade_in;
		public static int tivic_fade_out;
		public static int tivic_shake;
		public static int tivic_stage_show;
		public static int tivic_stage_hide;
		public static int tivic_cycle;
	}

	/**
	 * Handles for five attributes, named without any prefix. textSize and textColor here are
	 * attribute keys, distinct from the dimen and color handles.
	 */
	public static final class attr {
		public static int borderNum;
		public static int textSize;
		public static int textColor;
		public static int borderSize;
		public static int borderMargin;
	}

	/**
	 * One handle for an XML resource; this group has a single field.
	 */
	public static final class xml {
		public static int file_paths;
	}

	/**
	 * Style handles, all tivic_-prefixed. A style handle keys a style resource and is not itself a
	 * color or a size.
	 */
	public static final class style {
		public static int tivic_link_button;
		public static int tivic_common_button;
		public static int tivic_transparent_dialog;
		public static int tivic_fullscreen_transparent_dialog;
		public static int tivic_dialog_activity;
		public static int tivic_permission_tips;
	}
}
