package com.ixrovio.amap.nav;

public final class R {
    private R() {
    }

    public static final class anim {
        public static int fade_in_up = 2130837534;
        public static int pulse = 2130837551;
        public static int scale_focus = 2130837552;
        public static int scale_unfocus = 2130837553;
        public static int shake = 2130837554;

        private anim() {
        }
    }

    public static final class color {
        public static int bg_passenger_call = 2131034150;
        public static int bg_passenger_message = 2131034151;
        public static int blue = 2131034152;
        public static int colorAccent = 2131034171;
        public static int colorPrimary = 2131034172;
        public static int colorPrimaryDark = 2131034173;
        public static int gray_divider = 2131034235;
        public static int green_btn = 2131034236;
        public static int nav_card_stroke = 2131035064;
        public static int nav_header_bg_color = 2131035065;
        public static int nav_loading_scrim = 2131035066;
        public static int nav_loading_scrim_boot = 2131035067;
        public static int nav_overlay_bg = 2131035068;
        public static int nav_overlay_stroke = 2131035069;
        public static int nav_surface_card = 2131035070;
        public static int nav_surface_card_muted = 2131035071;
        public static int nav_tip_stroke = 2131035072;
        public static int navi_route_chip_bg = 2131035073;
        public static int navi_route_divider = 2131035074;
        public static int navi_route_hint = 2131035075;
        public static int navi_route_icon_idle = 2131035076;
        public static int navi_route_ripple = 2131035077;
        public static int navi_route_selected_bg = 2131035078;
        public static int order_status_3 = 2131035082;
        public static int order_status_4 = 2131035083;
        public static int order_status_5 = 2131035084;
        public static int order_status_6 = 2131035085;
        public static int primary_color = 2131035086;
        public static int realtime_price_bg = 2131035095;
        public static int realtime_price_text = 2131035096;
        public static int selector_navi_recommend_icon_tint = 2131035103;
        public static int selector_navi_route_chip_text = 2131035104;
        public static int text_primary = 2131035111;
        public static int text_secondary = 2131035112;
        public static int white = 2131035115;

        private color() {
        }
    }

    public static final class dimen {
        public static int nav_elevation_card = 2131100674;
        public static int nav_elevation_overlay = 2131100675;
        public static int nav_junction_simplified_overlay_inset = 2131100676;
        public static int nav_junction_zoom_margin_horizontal = 2131100677;
        public static int nav_junction_zoom_radius = 2131100678;
        public static int nav_radius_l = 2131100679;
        public static int nav_radius_m = 2131100680;
        public static int nav_radius_xl = 2131100681;
        public static int nav_space_m = 2131100682;
        public static int nav_space_s = 2131100683;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int bg_arrive_btn = 2131165312;
        public static int bg_arrive_btn_gradient_green = 2131165313;
        public static int bg_arrive_btn_gradient_orange = 2131165314;
        public static int bg_arrive_btn_gradient_red = 2131165315;
        public static int bg_arrive_btn_selector = 2131165316;
        public static int bg_chat_bubble_driver = 2131165317;
        public static int bg_chat_bubble_passenger = 2131165318;
        public static int bg_chat_edittext = 2131165319;
        public static int bg_chat_icon_btn = 2131165320;
        public static int bg_chat_input_bar = 2131165321;
        public static int bg_chat_quick_phrase_divider = 2131165322;
        public static int bg_chat_quick_phrase_item = 2131165323;
        public static int bg_chat_send_circle = 2131165324;
        public static int bg_chat_system_msg = 2131165325;
        public static int bg_contact_passenger = 2131165326;
        public static int bg_copy_green = 2131165327;
        public static int bg_fee_tip = 2131165328;
        public static int bg_info_banner_blue = 2131165329;
        public static int bg_loading_round = 2131165330;
        public static int bg_navi_route_badge = 2131165331;
        public static int bg_navi_route_btn_cancel = 2131165332;
        public static int bg_navi_route_btn_confirm = 2131165333;
        public static int bg_navi_route_chip_selected = 2131165334;
        public static int bg_navi_route_chip_unselected = 2131165335;
        public static int bg_order_details_page = 2131165336;
        public static int bg_passenger_container = 2131165337;
        public static int bg_price_type = 2131165338;
        public static int bg_priority_blue = 2131165339;
        public static int bg_priority_green = 2131165340;
        public static int bg_priority_red = 2131165341;
        public static int bg_priority_yellow = 2131165342;
        public static int bg_remark_banner_yellow = 2131165343;
        public static int bg_rounded_white = 2131165344;
        public static int bg_route_end_dot = 2131165345;
        public static int bg_route_start_dot = 2131165346;
        public static int bg_status_accepted = 2131165347;
        public static int bg_status_cancelled = 2131165348;
        public static int bg_status_completed = 2131165349;
        public static int bg_tag_green = 2131165350;
        public static int bg_tag_grey = 2131165351;
        public static int bg_tip_rounded = 2131165352;
        public static int bg_unread_dot = 2131165353;
        public static int bg_waypoint_blue = 2131165354;
        public static int btn_police_cancel = 2131165359;
        public static int btn_police_confirm = 2131165360;
        public static int btn_slider_bg_selector = 2131165365;
        public static int dialog_bg_rounded = 2131165390;
        public static int dialog_btn_array = 2131165391;
        public static int dialog_dotted_divider = 2131165392;
        public static int dialog_header_gradient = 2131165393;
        public static int double_arrow_24_tinted = 2131165394;
        public static int drag_handle_bar = 2131165395;
        public static int edittext_focus_selector = 2131165396;
        public static int gps_bad = 2131165399;
        public static int gps_goods = 2131165400;
        public static int green_dot_shape = 2131165401;
        public static int ic_arrow_back_white_24dp = 2131165403;
        public static int ic_arrow_green_foreground = 2131165404;
        public static int ic_back_white = 2131165405;
        public static int ic_call = 2131165406;
        public static int ic_chat_send_plane = 2131165413;
        public static int ic_close_white = 2131165416;
        public static int ic_mic_notification_single_color = 2131165423;
        public static int ic_navi_recommend = 2131165429;
        public static int ic_order_call = 2131165430;
        public static int ic_order_cancel = 2131165431;
        public static int ic_order_flight = 2131165432;
        public static int ic_order_icon = 2131165433;
        public static int ic_order_no = 2131165434;
        public static int ic_order_remark = 2131165435;
        public static int ic_recording_notification = 2131165436;
        public static int ic_seat = 2131165438;
        public static int nav_header_bg = 2131165506;
        public static int nav_top_bg = 2131165507;
        public static int navi_circle_speed_bg = 2131165508;
        public static int selector_navi_recommend_icon_bg = 2131165523;
        public static int selector_navi_route_chip = 2131165524;
        public static int selector_navi_route_recommend = 2131165525;
        public static int simple_nav_header_bg = 2131165526;
        public static int toast_dialog_bg = 2131165530;
        public static int white_info_card_bg_compact = 2131165533;

        private drawable() {
        }
    }

    public static final class id {
        public static int background_view = 2131230835;
        public static int btnCancel = 2131230854;
        public static int btnConfirm = 2131230855;
        public static int btn_arrow = 2131230856;
        public static int btn_cancel = 2131230857;
        public static int btn_contact = 2131230858;
        public static int btn_navi_route_cancel = 2131230859;
        public static int btn_navi_route_confirm = 2131230860;
        public static int btn_navi_route_recommend = 2131230861;
        public static int btn_navi_route_settings = 2131230862;
        public static int btn_order_no = 2131230863;
        public static int btn_priority = 2131230864;
        public static int btn_send = 2131230865;
        public static int btn_text = 2131230866;
        public static int buttonContainer = 2131230868;
        public static int call_police_card = 2131230872;
        public static int chat_root = 2131230886;
        public static int chip_avoid_congestion = 2131230889;
        public static int chip_avoid_cost = 2131230890;
        public static int chip_avoid_highway = 2131230891;
        public static int chip_prioritise_highway = 2131230892;
        public static int chip_road_priority = 2131230893;
        public static int chip_speed_first = 2131230894;
        public static int confirm_fee_loading_include = 2131230912;
        public static int confirm_fee_loading_overlay = 2131230913;
        public static int content_container = 2131230918;
        public static int cross_junction_host = 2131230925;
        public static int cross_simplified_nav_row = 2131230926;
        public static int cross_zoom_card = 2131230927;
        public static int crossroads_container = 2131230928;
        public static int digits_container = 2131230947;
        public static int divider = 2131230955;
        public static int divider1 = 2131230956;
        public static int divider2 = 2131230957;
        public static int divider3 = 2131230958;
        public static int divider4 = 2131230959;
        public static int divider5 = 2131230960;
        public static int divider6 = 2131230961;
        public static int divider7 = 2131230962;
        public static int double_arrow_vector = 2131230963;
        public static int drag_handle_bar = 2131230972;
        public static int end_dot = 2131230986;
        public static int et_digit1 = 2131230992;
        public static int et_digit2 = 2131230993;
        public static int et_digit3 = 2131230994;
        public static int et_digit4 = 2131230995;
        public static int et_highway_fee = 2131230996;
        public static int et_input = 2131230997;
        public static int et_other_fee = 2131230998;
        public static int et_over_mileage_fee = 2131230999;
        public static int et_over_time_fee = 2131231000;
        public static int et_parking_fee = 2131231001;
        public static int et_toll_fee = 2131231002;
        public static int et_trip_fee_value = 2131231003;
        public static int fee_list_container = 2131231008;
        public static int gps_view = 2131231028;
        public static int green_dot = 2131231031;
        public static int guideline_end = 2131231035;
        public static int guideline_start = 2131231036;
        public static int highway_fee_row = 2131231041;
        public static int ic_call_police = 2131231048;
        public static int ic_order_info = 2131231049;
        public static int icon_close = 2131231051;
        public static int icon_group = 2131231052;
        public static int info_card_container = 2131231064;
        public static int ivAlarmIcon = 2131231069;
        public static int iv_back = 2131231070;
        public static int iv_call = 2131231071;
        public static int iv_chat = 2131231072;
        public static int iv_close = 2131231073;
        public static int iv_double_arrow = 2131231074;
        public static int iv_priority_icon = 2131231075;
        public static int iv_quick_toggle = 2131231076;
        public static int iv_tip_icon = 2131231077;
        public static int iv_tip_text = 2131231078;
        public static int iv_traffic_light = 2131231079;
        public static int layout_bottom_panel = 2131231084;
        public static int layout_driver_msg = 2131231085;
        public static int layout_flight = 2131231086;
        public static int layout_input_bar = 2131231087;
        public static int layout_passenger_msg = 2131231088;
        public static int layout_quick_container = 2131231089;
        public static int layout_quick_phrases = 2131231090;
        public static int layout_remark = 2131231091;
        public static int layout_seat = 2131231092;
        public static int layout_system_msg = 2131231093;
        public static int layout_top_bar = 2131231094;
        public static int layout_trip_id = 2131231095;
        public static int left_container = 2131231098;
        public static int left_info_group = 2131231100;
        public static int llHeader = 2131231109;
        public static int loading_overlay = 2131231110;
        public static int loading_progress = 2131231111;
        public static int loading_text = 2131231112;
        public static int my_drive_way_view = 2131231176;
        public static int my_zoom_intersection_view = 2131231177;
        public static int nav_info_container = 2131231178;
        public static int nav_speed_text_view = 2131231179;
        public static int nav_speed_view = 2131231180;
        public static int navi_loading_overlay = 2131231181;
        public static int nested_scroll_view = 2131231192;
        public static int other_fee_row = 2131231225;
        public static int over_mileage_fee_row = 2131231228;
        public static int over_time_fee_row = 2131231229;
        public static int overview_button_view = 2131231231;
        public static int parking_fee_row = 2131231238;
        public static int pause_btn_arrive_container = 2131231242;
        public static int pause_btn_location = 2131231243;
        public static int pause_divider = 2131231244;
        public static int pause_iv_nav_arrow = 2131231245;
        public static int pause_loading_layout = 2131231246;
        public static int pause_middle_tip = 2131231247;
        public static int pause_nav_area = 2131231248;
        public static int pause_passenger_container = 2131231249;
        public static int pause_right_controls = 2131231250;
        public static int pause_top_bar = 2131231251;
        public static int pause_tv_destination_top = 2131231252;
        public static int pause_tv_nav_text = 2131231253;
        public static int pause_tv_next_road_name = 2131231254;
        public static int pause_tv_passenger_title = 2131231255;
        public static int pause_tv_remaining = 2131231256;
        public static int phone_container = 2131231259;
        public static int price_group = 2131231264;
        public static int real_nav_root = 2131231269;
        public static int real_navi_map = 2131231270;
        public static int real_next_turn_tip = 2131231271;
        public static int right_container = 2131231279;
        public static int root_layout = 2131231282;
        public static int route_line = 2131231285;
        public static int rv_chat_list = 2131231288;
        public static int rv_order_list = 2131231289;
        public static int rv_passengers = 2131231290;
        public static int simplified_drive_way_card = 2131231322;
        public static int simplified_drive_way_view = 2131231323;
        public static int simplified_nav_info_container = 2131231324;
        public static int simplified_next_turn_tip = 2131231325;
        public static int simplified_tv_distance_unit = 2131231326;
        public static int simplified_tv_distance_value = 2131231327;
        public static int simplified_tv_road_name = 2131231328;
        public static int slide_collect_container = 2131231333;
        public static int speed_and_lane_container = 2131231341;
        public static int start_dot = 2131231357;
        public static int status_bar_placeholder = 2131231361;
        public static int tag_group = 2131231373;
        public static int toll_fee_row = 2131231406;
        public static int toolbar = 2131231407;
        public static int total_fee_row = 2131231412;
        public static int trip_fee_row = 2131231428;
        public static int tvMessage = 2131231429;
        public static int tvTitle = 2131231430;
        public static int tv_address = 2131231431;
        public static int tv_arrival_time = 2131231432;
        public static int tv_chat_time = 2131231433;
        public static int tv_copy_flight = 2131231434;
        public static int tv_copy_trip_id = 2131231435;
        public static int tv_crossroads_count = 2131231436;
        public static int tv_depart_time = 2131231437;
        public static int tv_distance_unit = 2131231438;
        public static int tv_distance_value = 2131231439;
        public static int tv_driver_content = 2131231440;
        public static int tv_empty = 2131231441;
        public static int tv_end_address = 2131231442;
        public static int tv_end_detail = 2131231443;
        public static int tv_flight = 2131231444;
        public static int tv_highway_fee_label = 2131231445;
        public static int tv_instruction = 2131231446;
        public static int tv_other_fee_label = 2131231447;
        public static int tv_over_mileage_fee_label = 2131231448;
        public static int tv_over_time_fee_label = 2131231449;
        public static int tv_parking_fee_label = 2131231450;
        public static int tv_passenger_content = 2131231451;
        public static int tv_phone = 2131231452;
        public static int tv_price_type = 2131231453;
        public static int tv_priority = 2131231454;
        public static int tv_quick_title = 2131231455;
        public static int tv_read_status = 2131231456;
        public static int tv_real_time_amount = 2131231457;
        public static int tv_remaining_time = 2131231459;
        public static int tv_remark = 2131231460;
        public static int tv_road_name = 2131231461;
        public static int tv_seat = 2131231462;
        public static int tv_send_failed = 2131231463;
        public static int tv_slide_collect = 2131231464;
        public static int tv_start_address = 2131231465;
        public static int tv_start_detail = 2131231466;
        public static int tv_status = 2131231467;
        public static int tv_system_content = 2131231468;
        public static int tv_system_tip = 2131231469;
        public static int tv_tip = 2131231470;
        public static int tv_tip_message = 2131231471;
        public static int tv_title = 2131231472;
        public static int tv_toggle_passenger = 2131231473;
        public static int tv_toll_fee_label = 2131231474;
        public static int tv_total_distance = 2131231475;
        public static int tv_total_fee_label = 2131231476;
        public static int tv_total_fee_value = 2131231477;
        public static int tv_trip_fee_label = 2131231478;
        public static int tv_trip_fee_value = 2131231479;
        public static int tv_trip_id = 2131231480;
        public static int tv_trip_id_label = 2131231481;
        public static int tv_verify_desc = 2131231482;
        public static int tv_waypoint_label = 2131231483;
        public static int view_unread_dot = 2131231499;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_chat = 2131427356;
        public static int activity_confirm_fee = 2131427357;
        public static int activity_custom_navi = 2131427358;
        public static int activity_order_details = 2131427361;
        public static int activity_phone_verification = 2131427362;
        public static int dialog_close_order = 2131427389;
        public static int dialog_navi_route_settings = 2131427390;
        public static int dialog_police_confirm = 2131427391;
        public static int dialog_toast = 2131427392;
        public static int item_chat_message = 2131427396;
        public static int item_order_detail_card = 2131427397;
        public static int item_passenger = 2131427398;
        public static int layout_custom_loading = 2131427399;
        public static int marker_waypoint = 2131427407;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int caricon = 2131558401;
        public static int close = 2131558402;
        public static int gps_goods = 2131558403;
        public static int ic_arrow_blue_foreground = 2131558404;
        public static int ic_arrow_red_foreground = 2131558405;
        public static int ic_arrow_yellow_foreground = 2131558406;
        public static int ic_call_foreground = 2131558407;
        public static int ic_call_police_foreground = 2131558408;
        public static int ic_chat_foreground = 2131558409;
        public static int ic_location_foreground = 2131558411;
        public static int ic_over_view_foreground = 2131558412;
        public static int ic_police_icon_foreground = 2131558413;
        public static int ic_tip_notice_foreground = 2131558414;
        public static int ic_traffic_light = 2131558415;
        public static int icon_car = 2131558416;
        public static int setting = 2131558417;

        private mipmap() {
        }
    }

    public static final class string {
        public static int always_allow = 2131755102;
        public static int bg_location_go_to_settings = 2131755106;
        public static int bg_location_not_now = 2131755107;
        public static int bg_location_rationale_message = 2131755108;
        public static int bg_location_rationale_title = 2131755109;
        public static int confirm_fee_loading = 2131755144;
        public static int navi_avoid_congestion = 2131755287;
        public static int navi_avoid_highway = 2131755288;
        public static int navi_less_charge = 2131755289;
        public static int navi_prioritise_highway = 2131755290;
        public static int navi_road_priority = 2131755291;
        public static int navi_route_recommend = 2131755292;
        public static int navi_route_recommend_badge = 2131755293;
        public static int navi_route_recommend_desc = 2131755294;
        public static int navi_route_settings_cancel = 2131755295;
        public static int navi_route_settings_confirm = 2131755296;
        public static int navi_route_settings_hint = 2131755297;
        public static int navi_route_settings_title = 2131755298;
        public static int navi_route_special_hint = 2131755299;
        public static int navi_route_special_title = 2131755300;
        public static int navi_speed_first = 2131755301;
        public static int push_chat_notification_default_title = 2131755310;

        private string() {
        }
    }

    public static final class style {
        public static int CenterEditText = 2131820844;
        public static int CustomDialogStyle = 2131820845;
        public static int GreenCursorTheme = 2131820847;
        public static int TranslucentTheme = 2131821378;
        public static int Widget_AmapNaviRouteChip = 2131821379;

        private style() {
        }
    }

    public static final class xml {
        public static int network_security_config = 2131951624;

        private xml() {
        }
    }
}
