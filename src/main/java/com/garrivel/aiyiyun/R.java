package com.garrivel.aiyiyun;

public final class R {

    private R() { }

    public static final class array {
        private array() {}

        public static int paper_weekday_names = 2130903059;
        public static int abo_blood_options = 2130903040;
        public static int diagnosis_method_options = 2130903045;
        public static int dicom_time = 2130903046;
        public static int dicom_type = 2130903047;
        public static int edu_level_options = 2130903048;
        public static int ethnicity_options = 2130903049;
        public static int invite_way = 2130903052;
        public static int life_style_options = 2130903053;
        public static int marry_options = 2130903054;
        public static int occupation_type_options = 2130903057;
        public static int operation = 2130903058;
        public static int rh_blood_options = 2130903060;
    }

    public static final class color {
        public static int black = 2131099716;
        public static int blue_400 = 2131099719;
        public static int blue_500 = 2131099720;
        public static int blue_600 = 2131099721;
        public static int colorPrimary = 2131099791;

        public static int ds_bg_page = 2131100010;
        public static int ds_bg_page_alt = 2131100011;
        public static int ds_bg_card = 2131100004;
        public static int ds_bg_card_alt = 2131100005;
        public static int ds_bg_elevated = 2131100008;
        public static int ds_surface_alt = 2131100193;
        public static int ds_setup_surface = 2131100178;
        public static int ds_tabbar_bg = 2131100203;

        public static int ds_text_primary = 2131100223;
        public static int ds_text_secondary = 2131100224;
        public static int ds_text_tertiary = 2131100226;
        public static int ds_text_placeholder = 2131100222;
        public static int ds_text_danger = 2131100209;
        public static int ds_text_warning = 2131100227;
        public static int ds_text_info = 2131100218;
        public static int ds_text_success = 2131100225;
        public static int ds_text_link = 2131100219;
        public static int ds_on_brand = 2131100158;

        public static int ds_divider_line = 2131100089;

        public static int ds_brand = 2131100022;
        public static int ds_brand_soft = 2131100049;
        public static int ds_brand_mint = 2131100047;
        public static int ds_blue_ios = 2131100015;
        public static int ds_accent_lime = 2131100003;

        public static int ds_success = 2131100188;
        public static int ds_danger = 2131100072;
        public static int ds_gold = 2131100110;
        public static int ds_gold_bg = 2131100124;

        public static int ds_border = 2131100017;

        public static int ds_gold_14 = 2131100114;
        public static int ds_gold_21 = 2131100117;
        public static int ds_info = 2131100139;
        public static int ds_danger_soft_text = 2131100080;

        public static int ds_divider_soft = 2131100090;
        public static int ds_bubble_line = 2131100055;
        public static int ds_success_lit = 2131100190;
        public static int ds_danger_lit = 2131100076;
        public static int ds_popup_bg = 2131100167;

        public static int ds_gold_1f = 2131100116;
        public static int ds_muted = 2131100152;

        public static int ds_modal_top = 2131100151;
        public static int ds_modal_bottom = 2131100150;

        public static int ds_icon_button_bg = 2131100132;
        public static int ds_icon_button_stroke = 2131100133;

        public static int ds_accent_blue = 2131100001;
        public static int ds_danger_lit_47 = 2131100079;
        public static int ds_icon_on_dark = 2131100136;

        public static int ds_panel_top = 2131100162;
        public static int ds_panel_bottom = 2131100161;

        public static int ds_status_on = 2131100186;

        public static int ds_switch_knob_off = 2131100195;
        public static int ds_switch_off_track = 2131100196;

        public static int ds_text_gray_cc = 2131100215;
        public static int ds_text_gray_de = 2131100216;
        public static int ds_text_gray_9e = 2131100212;
        public static int ds_text_white_70 = 2131100228;

        public static int ds_btn2_base = 2131100050;
        public static int ds_btn2_start = 2131100053;
        public static int ds_btn2_center = 2131100051;
        public static int ds_btn2_end = 2131100052;

        public static int ds_switch_off_track2 = 2131100197;

        public static int ds_pin_start = 2131100166;
        public static int ds_pin_end = 2131100165;
        public static int color_btn_yellow = 2131099794;
        public static int color_btn_gray = 2131099792;
        public static int color_btn_purple = 2131099793;
        public static int balance_popup_bg = 2131099711;
        public static int balance_popup_line = 2131099712;
        public static int balance_popup_link = 2131099713;
        public static int balance_popup_title = 2131099714;

        public static int db_nav_pill_bg = 2131099908;
        public static int db_hero_end = 2131099905;
        public static int db_hero_mid = 2131099906;
        public static int db_hero_start = 2131099907;

        public static int color_text_chat_blue = 2131099803;

        public static int blue_selected = 2131099747;

        public static int dh_status_muted = 2131099967;
        public static int dh_status_pending = 2131099968;
        public static int dh_status_warn = 2131099970;
        public static int dh_status_running = 2131099969;
        public static int dh_status_error = 2131099966;

        public static int conversation_group_shade = 2131099820;
        public static int conversation_steel_shade = 2131099842;
        public static int conversation_ultramarine_shade = 2131099851;
        public static int conversation_navigation_wallpaper = 2131099837;
        public static int conversation_wintergreen_shade = 2131099860;
        public static int conversation_wintergreen = 2131099859;
        public static int conversation_teal = 2131099847;

        public static int debuglog_dark_warn = 2131099920;
        public static int debuglog_dark_info = 2131099917;
        public static int debuglog_dark_verbose = 2131099919;
        public static int debuglog_dark_debug = 2131099915;
        public static int debuglog_dark_error = 2131099916;

        public static int color_case_rate = 2131099795;

        public static int core_black = 2131099862;
        public static int core_white = 2131099892;
        public static int core_grey_02 = 2131099864;
        public static int core_grey_05 = 2131099865;
        public static int core_grey_10 = 2131099866;
        public static int core_grey_15 = 2131099867;
        public static int core_grey_20 = 2131099868;
        public static int core_grey_25 = 2131099869;
        public static int core_grey_45 = 2131099870;
        public static int core_grey_50 = 2131099871;
        public static int core_grey_55 = 2131099872;
        public static int core_grey_60 = 2131099873;
        public static int core_grey_65 = 2131099874;
        public static int core_grey_70 = 2131099875;
        public static int core_grey_75 = 2131099876;
        public static int core_grey_80 = 2131099877;
        public static int core_grey_85 = 2131099878;
        public static int core_grey_90 = 2131099879;
        public static int core_grey_95 = 2131099880;
        public static int core_green = 2131099863;
        public static int core_yellow = 2131099893;
        public static int core_red = 2131099881;
        public static int core_red_50 = 2131099882;
        public static int core_red_highlight = 2131099883;
        public static int core_red_highlight_50 = 2131099884;
        public static int core_red_shade = 2131099885;
        public static int core_ultramarine = 2131099886;
        public static int core_ultramarine_33 = 2131099887;
        public static int core_ultramarine_50 = 2131099888;
        public static int core_ultramarine_icon = 2131099890;
        public static int core_ultramarine_light = 2131099891;
        public static int core_ultramarine_dark = 2131099889;
        public static int color_integrity_rate = 2131099799;
        public static int color_follow_rate = 2131099797;
        public static int cyan_500 = 2131099899;

        public static int dashboard_ring_case = 2131099900;
        public static int dashboard_ring_follow = 2131099901;
        public static int dashboard_ring_integrity = 2131099902;

        public static int ds_brand_ff = 2131100043;
        public static int color_summary_1 = 2131099801;
        public static int color_patient = 2131099800;
        public static int color_hint = 2131099798;
        public static int ds_text_gray_b0 = 2131100213;
        public static int ds_text_gray_66 = 2131100210;

        public static int debuglog_color_warn = 2131099914;
        public static int debuglog_color_debug = 2131099909;
        public static int debuglog_color_info = 2131099911;
        public static int debuglog_color_error = 2131099910;
        public static int debuglog_color_verbose = 2131099913;

        public static int debuglog_light_warn = 2131099926;
        public static int debuglog_light_info = 2131099923;
        public static int debuglog_light_verbose = 2131099925;
        public static int debuglog_light_none = 2131099924;
        public static int debuglog_light_debug = 2131099921;
        public static int debuglog_light_error = 2131099922;

        public static int debuglog_color_none = 2131099912;

        public static int ds_glass_g05 = 2131100095;
        public static int ds_glass_g08 = 2131100096;
        public static int ds_glass_g1F = 2131100106;
        public static int ds_glass_g1A = 2131100105;
        public static int ds_glass_g14 = 2131100104;
        public static int ds_glass_g12 = 2131100102;
        public static int ds_glass_g13 = 2131100103;

        public static int ds_chart_grid = 2131100062;
        public static int ds_chart_axis = 2131100060;
        public static int ds_chart_text = 2131100063;

        public static int ds_glass_g2E = 2131100107;
        public static int ds_glass_g33 = 2131100108;
        public static int ds_glass_g40 = 2131100109;

        public static int ds_gold_00 = 2131100111;
        public static int ds_gold_highlight = 2131100125;

        public static int ds_danger_lit2 = 2131100077;
        public static int ds_danger_lit_1a = 2131100078;

        public static int ds_tag_close_tint = 2131100207;

        public static int ds_tag_blue_bg = 2131100206;

        public static int ds_card_stroke = 2131100059;

        public static int ds_danger_33 = 2131100073;
        public static int ds_file_ext_bg = 2131100092;

        public static int ds_card_deep = 2131100058;

        public static int ds_search_stroke = 2131100172;

        public static int ds_input_line = 2131100146;

        public static int ds_brand_line = 2131100045;

        public static int ds_sheet_top = 2131100180;
        public static int ds_sheet_bottom = 2131100179;

        public static int ds_blue_soft = 2131100016;

        public static int ds_gold_text = 2131100131;

        public static int ds_status_unknown_bg = 2131100187;

        public static int ds_dashboard_card_stroke = 2131100083;
        public static int ds_metric_cyan = 2131100149;

        public static int ds_surface_1d = 2131100192;

        public static int ds_cta_mid = 2131100070;

        public static int ds_glass_g0B = 2131100099;
        public static int ds_glass_g0F = 2131100101;
        public static int ds_glass_g09 = 2131100097;
        public static int ds_glass_g0D = 2131100100;
        public static int ds_gold_4d = 2131100120;
        public static int ds_gold_6b = 2131100122;
        public static int ds_glass_g0A = 2131100098;
        public static int ds_gold_13 = 2131100113;

        public static int conversation_steel = 2131099841;
        public static int conversation_crimson = 2131099813;
        public static int conversation_forest = 2131099816;
        public static int conversation_violet = 2131099856;
        public static int conversation_taupe = 2131099844;
        public static int conversation_plumb = 2131099838;
        public static int conversation_group = 2131099819;
        public static int conversation_indigo = 2131099822;
        public static int conversation_vermillion = 2131099853;

        public static int amber_500 = 2131099682;

        public static int ayy_main_background = 2131099698;

        public static int attachment_keyboard_button_foreground = 2131099685;
        public static int audio_play_pause_sent_background_tint = 2131099686;
        public static int audio_seek_bar_sent_played_color = 2131099687;
        public static int audio_seek_bar_sent_unplayed_color = 2131099688;
        public static int ayy_action_text = 2131099689;
        public static int ayy_bg_dark_bg = 2131099690;
        public static int ayy_bg_light_blue = 2131099691;
        public static int ayy_bg_main_green = 2131099692;
        public static int ayy_category_text = 2131099693;
        public static int ayy_dark_divider = 2131099694;
        public static int ayy_dark_item_bg_color = 2131099695;
        public static int ayy_dark_seg_line = 2131099696;
        public static int ayy_light_black = 2131099697;
        public static int ayy_main_dark_background = 2131099699;
        public static int ayy_main_dark_text_color = 2131099700;
        public static int ayy_main_text_color = 2131099701;
        public static int ayy_pure_white = 2131099702;
        public static int ayy_segment_line = 2131099703;
        public static int ayy_subtitle_text_color = 2131099704;
        public static int ayy_text_blue = 2131099705;
        public static int ayy_text_red = 2131099706;
        public static int bottom_nav_text_color = 2131099749;
        public static int bottom_nav_tint = 2131099750;
        public static int camera_icon_background_tint = 2131099761;
        public static int chat_bubble_me_bg = 2131099766;
        public static int chat_bubble_me_line = 2131099767;
        public static int chat_err_bar = 2131099768;
        public static int chat_err_bg = 2131099769;
        public static int chat_err_fg = 2131099770;
        public static int chat_err_line = 2131099771;
        public static int chat_go_a = 2131099772;
        public static int chat_go_b = 2131099773;
        public static int chat_go_fg = 2131099774;
        public static int chat_opt_on_bg = 2131099775;
        public static int chat_opt_on_line = 2131099776;
        public static int chat_opt_text = 2131099777;
        public static int chat_opt_tint = 2131099778;
        public static int chat_pay_a = 2131099779;
        public static int chat_pay_b = 2131099780;
        public static int chat_pay_fg = 2131099781;
        public static int chat_tag_bg = 2131099782;
        public static int chat_tag_fg = 2131099783;
        public static int color_death = 2131099796;
        public static int color_summary_2 = 2131099802;
        public static int confidence_text_high = 2131099804;
        public static int confidence_text_low = 2131099805;
        public static int confidence_text_medium = 2131099806;
        public static int conversation_blue = 2131099807;
        public static int conversation_blue_shade = 2131099808;
        public static int conversation_blue_tint = 2131099809;
        public static int conversation_burlap = 2131099810;
        public static int conversation_burlap_shade = 2131099811;
        public static int conversation_burlap_tint = 2131099812;
        public static int conversation_crimson_shade = 2131099814;
        public static int conversation_crimson_tint = 2131099815;
        public static int conversation_forest_shade = 2131099817;
        public static int conversation_forest_tint = 2131099818;
        public static int conversation_group_tint = 2131099821;
        public static int conversation_indigo_shade = 2131099823;
        public static int conversation_indigo_tint = 2131099824;
        public static int conversation_item_incoming_view_once_circle = 2131099825;
        public static int conversation_item_incoming_view_once_circle_wallpaper = 2131099826;
        public static int conversation_item_incoming_view_once_opened = 2131099827;
        public static int conversation_item_incoming_view_once_unopened = 2131099828;
        public static int conversation_item_recv_icon_color = 2131099829;
        public static int conversation_item_sent_text_primary_color = 2131099830;
        public static int conversation_item_sent_text_secondary_color = 2131099831;
        public static int conversation_item_sent_view_once_circle = 2131099832;
        public static int conversation_item_sent_view_once_circle_wallpaper = 2131099833;
        public static int conversation_item_sent_view_once_opened = 2131099834;
        public static int conversation_item_sent_view_once_unopened = 2131099835;
        public static int conversation_mention_background_color = 2131099836;
        public static int conversation_plumb_shade = 2131099839;
        public static int conversation_plumb_tint = 2131099840;
        public static int conversation_steel_tint = 2131099843;
        public static int conversation_taupe_shade = 2131099845;
        public static int conversation_taupe_tint = 2131099846;
        public static int conversation_teal_shade = 2131099848;
        public static int conversation_teal_tint = 2131099849;
        public static int conversation_ultramarine = 2131099850;
        public static int conversation_ultramarine_tint = 2131099852;
        public static int conversation_vermillion_shade = 2131099854;
        public static int conversation_vermillion_tint = 2131099855;
        public static int conversation_violet_shade = 2131099857;
        public static int conversation_violet_tint = 2131099858;
        public static int conversation_wintergreen_tint = 2131099861;
        public static int debuglog_dark_none = 2131099918;
        public static int ds_accent_ff = 2131100002;
        public static int ds_bg_drawer_bottom = 2131100006;
        public static int ds_bg_drawer_top = 2131100007;
        public static int ds_bg_input = 2131100009;
        public static int ds_bg_scrim = 2131100012;
        public static int ds_bg_selected = 2131100013;
        public static int ds_bg_subtle = 2131100014;
        public static int ds_border_strong = 2131100018;
        public static int ds_bottom_bar_bottom = 2131100019;
        public static int ds_bottom_bar_mid = 2131100020;
        public static int ds_bottom_bar_top = 2131100021;
        public static int ds_brand_00 = 2131100023;
        public static int ds_brand_0f = 2131100024;
        public static int ds_brand_14 = 2131100025;
        public static int ds_brand_1a = 2131100026;
        public static int ds_brand_1f = 2131100027;
        public static int ds_brand_21 = 2131100028;
        public static int ds_brand_24 = 2131100029;
        public static int ds_brand_26 = 2131100030;
        public static int ds_brand_29 = 2131100031;
        public static int ds_brand_2e = 2131100032;
        public static int ds_brand_33 = 2131100033;
        public static int ds_brand_38 = 2131100034;
        public static int ds_brand_47 = 2131100035;
        public static int ds_brand_4d = 2131100036;
        public static int ds_brand_57 = 2131100037;
        public static int ds_brand_6b = 2131100038;
        public static int ds_brand_73 = 2131100039;
        public static int ds_brand_7a = 2131100040;
        public static int ds_brand_dark_ff = 2131100041;
        public static int ds_brand_darker_ff = 2131100042;
        public static int ds_brand_hi_ff = 2131100044;
        public static int ds_brand_lo_ff = 2131100046;
        public static int ds_brand_pressed = 2131100048;
        public static int ds_btn_disabled = 2131100054;
        public static int ds_capsule_off_bg = 2131100056;
        public static int ds_capsule_off_line = 2131100057;
        public static int ds_chart_center = 2131100061;
        public static int ds_chat_card_line = 2131100064;
        public static int ds_check_border = 2131100065;
        public static int ds_check_on = 2131100066;
        public static int ds_chip_bg = 2131100067;
        public static int ds_chip_stroke = 2131100068;
        public static int ds_cta_end = 2131100069;
        public static int ds_cta_start = 2131100071;
        public static int ds_danger_bg = 2131100074;
        public static int ds_danger_ff = 2131100075;
        public static int ds_danger_text = 2131100081;
        public static int ds_dashboard_card_bg = 2131100082;
        public static int ds_dataset_blue = 2131100084;
        public static int ds_dataset_dept = 2131100085;
        public static int ds_dataset_pink = 2131100086;
        public static int ds_dept_chip_bg = 2131100087;
        public static int ds_divider = 2131100088;
        public static int ds_document_bg = 2131100091;
        public static int ds_file_ext_line = 2131100093;
        public static int ds_file_ext_text = 2131100094;
        public static int ds_gold_0e = 2131100112;
        public static int ds_gold_1a = 2131100115;
        public static int ds_gold_33 = 2131100118;
        public static int ds_gold_42 = 2131100119;
        public static int ds_gold_61 = 2131100121;
        public static int ds_gold_alt_ff = 2131100123;
        public static int ds_gold_lit_00 = 2131100126;
        public static int ds_gold_lit_14 = 2131100127;
        public static int ds_gold_lit_33 = 2131100128;
        public static int ds_gold_lit_47 = 2131100129;
        public static int ds_gold_lit_ff = 2131100130;
        public static int ds_icon_inactive = 2131100134;
        public static int ds_icon_on_brand = 2131100135;
        public static int ds_icon_primary = 2131100137;
        public static int ds_icon_secondary = 2131100138;
        public static int ds_info_33 = 2131100140;
        public static int ds_info_bg = 2131100141;
        public static int ds_info_ff = 2131100142;
        public static int ds_info_text = 2131100143;
        public static int ds_input_bind_bg = 2131100144;
        public static int ds_input_bind_line = 2131100145;
        public static int ds_login_btn_off_end = 2131100147;
        public static int ds_login_btn_off_start = 2131100148;
        public static int ds_muted_33 = 2131100153;
        public static int ds_muted_bg = 2131100154;
        public static int ds_nav_active = 2131100155;
        public static int ds_nav_inactive_icon = 2131100156;
        public static int ds_nav_inactive_text = 2131100157;
        public static int ds_onboarding_panel = 2131100159;
        public static int ds_option_stroke = 2131100160;
        public static int ds_patient_card_bg = 2131100163;
        public static int ds_patient_card_stroke = 2131100164;
        public static int ds_popup_line = 2131100168;
        public static int ds_queue_sel_bg = 2131100169;
        public static int ds_scrim_tile = 2131100170;
        public static int ds_search_bg = 2131100171;
        public static int ds_seg_off_base = 2131100173;
        public static int ds_seg_off_center = 2131100174;
        public static int ds_seg_off_end = 2131100175;
        public static int ds_seg_off_start = 2131100176;
        public static int ds_send_btn = 2131100177;
        public static int ds_status_alive_bg = 2131100181;
        public static int ds_status_dead_bg = 2131100182;
        public static int ds_status_dead_text = 2131100183;
        public static int ds_status_lfu_bg = 2131100184;
        public static int ds_status_lfu_text = 2131100185;
        public static int ds_success_bg = 2131100189;
        public static int ds_success_text = 2131100191;
        public static int ds_surface_menu = 2131100194;
        public static int ds_tab_active = 2131100198;
        public static int ds_tab_bg_selected = 2131100199;
        public static int ds_tab_fg_selected = 2131100200;
        public static int ds_tab_fg_unselected = 2131100201;
        public static int ds_tab_inactive = 2131100202;
        public static int ds_tabbar_line = 2131100204;
        public static int ds_tabbar_selected = 2131100205;
        public static int ds_tag_teal_text = 2131100208;
        public static int ds_text_gray_99 = 2131100211;
        public static int ds_text_gray_be = 2131100214;
        public static int ds_text_gray_e0 = 2131100217;
        public static int ds_text_on_brand = 2131100220;
        public static int ds_text_on_dark = 2131100221;
    }

    public static final class bool {
        private bool() {}

        public static int ds_light_system_bars = 2131034116;
        public static int enable_alarm_manager = 2131034117;
        public static int enable_job_service = 2131034118;
    }

    public static final class anim {
        private anim() {}

        public static int balance_popup_in = 2130771985;
        public static int balance_popup_out = 2130771986;
        public static int dialog_enter = 2130772003;
        public static int dialog_exit = 2130772004;
        public static int icon_shake = 2130772007;
        public static int slide_down = 2130772027;
        public static int slide_up = 2130772028;
        public static int splash_icon_in = 2130772029;
        public static int welcome_content_in = 2130772030;
    }
}
