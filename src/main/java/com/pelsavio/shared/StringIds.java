/*
 * Declares 1792 named int constants and nothing else, with no methods, instance state or running
 * code. Declarations follow character-code order of the names, with digits and uppercase before
 * lowercase. The values fill 2131296256 to 2131298047 with one distinct value per field. That
 * range is split into five runs, each rising in name order, which interleave through the listing.
 * Each field is a static final int with a literal initializer, so Java treats it as a constant,
 * and code compiled against it keeps the number rather than a link to the field.
 */
package com.pelsavio.shared;

/**
 * The class is final and declares no constructor, so Java supplies a public no-argument one:
 * nothing can extend the class, yet it can still be instantiated, which gains nothing since every
 * member is static. Reads name the class, as in StringIds.app_name, which yields 2131296380.
 * Callers hold the literal, so editing a value here does not reach already compiled callers until
 * they are rebuilt. No two fields share a value, so any of them can stand together as case labels
 * in one switch.
 */
public final class StringIds {
    /**
     * Add_URL opens the longest run at 2131296286. Each later field of that run, in listing order,
     * is one higher, skipping fields that belong to other runs, up to yes_sure at 2131297754, 1469
     * fields in all. Edit_URL (2131296287) and Invalid_URL (2131296288) follow directly because
     * capitalized names sort first, and about_activation_key continues at 2131296289. The run
     * starts one above common_open_on_phone (2131296285), the top of the lowest run.
     */
    public static final int Add_URL = 2131296286;
    public static final int Edit_URL = 2131296287;
    /**
     * FunID (2131297796) and Target (2131297797, below) are the last two values of the short run
     * that holds the paired _left and _top fields. Their capital letters put them near the top of
     * the listing, while their values sit right after usage_access_top (2131297795). Where a field
     * appears in the file therefore says nothing about where its value falls, and finding a
     * field's neighbours by value means looking across the whole class.
     */
    public static final int FunID = 2131297796;
    public static final int Invalid_URL = 2131296288;
    public static final int Target = 2131297797;
    public static final int about_activation_key = 2131296289;
    /**
     * The ten abs__ fields, names kept with their double underscore, open the late run at
     * 2131297798 to 2131297807. That run continues at accept (2131297808) and account_exists
     * (2131297809), then takes one value per field in name order through wrs_block_page at
     * 2131298047, 250 fields in all. A late-run field and its alphabetical neighbour in the main
     * run can lie more than a thousand apart: about_activation_key, declared just above, is
     * 2131296289.
     */
    public static final int abs__action_bar_home_description = 2131297798;
    public static final int abs__action_bar_up_description = 2131297799;
    public static final int abs__action_menu_overflow_description = 2131297800;
    public static final int abs__action_mode_done = 2131297801;
    public static final int abs__activity_chooser_view_dialog_title_default = 2131297802;
    public static final int abs__activity_chooser_view_see_all = 2131297803;
    public static final int abs__activitychooserview_choose_application = 2131297804;
    public static final int abs__share_action_provider_share_with = 2131297805;
    public static final int abs__shareactionprovider_share_with = 2131297806;
    public static final int abs__shareactionprovider_share_with_application = 2131297807;
    /**
     * ac_expired_code (2131296290) precedes accept because the underscore's character code is
     * below the letter c. accept sits in the late run at 2131297808, so in value ac_expired_code
     * is followed directly by accept_eula_link (2131296291), even though accept is declared
     * between them.
     */
    public static final int ac_expired_code = 2131296290;
    public static final int accept = 2131297808;
    public static final int accept_eula_link = 2131296291;
    /**
     * accept_eula_link4JP (2131296292) comes before accept_eula_link4cessp (2131296293) because
     * uppercase J sorts below lowercase c. Both sit right after accept_eula_link (2131296291)
     * because the digit 4 sorts below every letter and the underscore, so here the 4-suffixed
     * names take the values just above their base name.
     */
    public static final int accept_eula_link4JP = 2131296292;
    public static final int accept_eula_link4cessp = 2131296293;
    public static final int accept_license_desc = 2131296294;
    public static final int access_google_account = 2131296295;
    /**
     * The four accessibility_ _left and _top fields begin the fourth run, 2131297780 to
     * 2131297797: accessibility_enable_left is 2131297780, its _top 2131297781,
     * accessibility_info_left 2131297782 and its _top 2131297783. That run holds a _left then a
     * _top for each of eight stems (accessibility_enable, accessibility_info, app_info,
     * app_per_on, draw_over_off, draw_over_on, usage_access_enable, usage_access), sixteen fields,
     * then FunID and Target. accessibility_name, declared after them, returns to the main run at
     * 2131296296.
     */
    public static final int accessibility_enable_left = 2131297780;
    public static final int accessibility_enable_top = 2131297781;
    public static final int accessibility_info_left = 2131297782;
    public static final int accessibility_info_top = 2131297783;
    public static final int accessibility_name = 2131296296;
    public static final int accessibility_service_description = 2131296297;
    public static final int account_exists = 2131297809;
    public static final int account_required = 2131296298;
    public static final int action = 2131296299;
    public static final int activate = 2131296300;
    /**
     * activate_desc1 through activate_desc3_for_cessp take 2131296301 to 2131296306 in name order.
     * The suffixed _for_bby, _for_jp and _for_ti variants therefore fall between desc1 and desc3
     * at 2131296302, 2131296303 and 2131296304. Code choosing among these variants must name each
     * field; no fixed offset leads from one variant to another.
     */
    public static final int activate_desc1 = 2131296301;
    public static final int activate_desc2_for_bby = 2131296302;
    public static final int activate_desc2_for_jp = 2131296303;
    public static final int activate_desc2_for_ti = 2131296304;
    public static final int activate_desc3 = 2131296305;
    public static final int activate_desc3_for_cessp = 2131296306;
    public static final int activate_later = 2131296307;
    public static final int activate_mbr_desc = 2131296308;
    public static final int activate_now = 2131296309;
    public static final int activate_premium_subs = 2131296310;
    public static final int activate_premium_subs4cessp = 2131296311;
    public static final int activate_skip = 2131296312;
    public static final int activated = 2131296313;
    public static final int active_admin_note = 2131296314;
    /**
     * ad_init_id_virus_status and the four ad_unit_id_ fields belong to the late run (2131297810
     * to 2131297814). They are declared between active_admin_note (2131296314) and add
     * (2131296315), whose values are adjacent.
     */
    public static final int ad_init_id_virus_status = 2131297810;
    public static final int ad_unit_id_interstitial_optimize_finish = 2131297811;
    public static final int ad_unit_id_optimizer_main_battery = 2131297812;
    public static final int ad_unit_id_optimizer_main_history = 2131297813;
    public static final int ad_unit_id_optimizer_main_memory = 2131297814;
    public static final int add = 2131296315;
    public static final int add_all = 2131296316;
    public static final int add_contact = 2131296317;
    public static final int add_email = 2131296318;
    public static final int add_exception_failed = 2131296319;
    public static final int add_message = 2131296320;
    public static final int add_numbers_black_list = 2131296321;
    public static final int add_numbers_white_list = 2131296322;
    public static final int add_to_black_list = 2131296323;
    public static final int address_or_password_wrong = 2131296324;
    public static final int advance_security_scan_title = 2131296325;
    public static final int adware = 2131296326;
    public static final int adware_link = 2131296327;
    /**
     * adware_link_url is 2131297815, not the 2131296328 that its place after adware_link
     * (2131296327) would suggest. A name that extends another can fall in a different run, so a
     * suffix such as _url implies no fixed offset from the base name. agree resumes the main run
     * at 2131296328.
     */
    public static final int adware_link_url = 2131297815;
    public static final int agree = 2131296328;
    public static final int agree_button = 2131296329;
    public static final int agree_check_desc_1 = 2131296330;
    public static final int agree_check_desc_2 = 2131296331;
    public static final int all_history_delete = 2131296332;
    public static final int allow_null_number = 2131296333;
    public static final int allow_permission = 2131296334;
    public static final int allow_storage_permission_tip = 2131296335;
    public static final int already_optimized = 2131296336;
    public static final int annoy_call_note = 2131296337;
    public static final int annoy_number_list = 2131296338;
    public static final int annoy_protection = 2131296339;
    public static final int annoy_sms_protection = 2131296340;
    public static final int annoying_text_message_note = 2131296341;
    public static final int anti_mal = 2131296342;
    public static final int antimalware = 2131296343;
    public static final int antimalware_desc_scan_alert = 2131296344;
    public static final int antimalware_desc_unprotected_byscan = 2131296345;
    public static final int antimalware_entry = 2131296346;
    /**
     * The eight antitheft_ fields, from antitheft_edit_msg to antitheft_title, form one unbroken
     * stretch of the main run, 2131296347 to 2131296354. The three _tab_ fields take 2131296351 to
     * 2131296353 in the order protection, remotelock, remotewipe, which is spelling order.
     */
    public static final int antitheft_edit_msg = 2131296347;
    public static final int antitheft_status_content = 2131296348;
    public static final int antitheft_status_protect = 2131296349;
    public static final int antitheft_status_set = 2131296350;
    public static final int antitheft_tab_protection = 2131296351;
    public static final int antitheft_tab_remotelock = 2131296352;
    public static final int antitheft_tab_remotewipe = 2131296353;
    public static final int antitheft_title = 2131296354;
    public static final int apk_broken = 2131296355;
    public static final int apk_desc = 2131296356;
    public static final int apk_desc_new = 2131296357;
    public static final int apk_desc_old = 2131296358;
    public static final int apk_files = 2131296359;
    public static final int apk_info_path = 2131296360;
    public static final int apks_occupied_desc = 2131296361;
    /**
     * Of the six app_info_ fields, _date, _impact, _size and _ver take 2131296362, 2131296363,
     * 2131296364 and 2131296365. app_info_left and app_info_top, declared among them, take
     * 2131297784 and 2131297785 from the _left/_top run.
     */
    public static final int app_info_date = 2131296362;
    public static final int app_info_impact = 2131296363;
    public static final int app_info_left = 2131297784;
    public static final int app_info_size = 2131296364;
    public static final int app_info_top = 2131297785;
    public static final int app_info_ver = 2131296365;
    public static final int app_man_access_usage_desc = 2131296366;
    /**
     * The four step fields run 2131296367 to 2131296370 in step order. With single-digit suffixes,
     * name order and numeric order agree, so step_n is 2131296367 plus n minus 1; for example,
     * step_4 is 2131296367 + 3. This agreement breaks once two-digit suffixes appear, as the
     * block_type_name_ fields show.
     */
    public static final int app_man_access_usage_step_1 = 2131296367;
    public static final int app_man_access_usage_step_2 = 2131296368;
    public static final int app_man_access_usage_step_3 = 2131296369;
    public static final int app_man_access_usage_step_4 = 2131296370;
    public static final int app_man_failed_access_usage = 2131296371;
    public static final int app_man_no_app_usage_1 = 2131296372;
    public static final int app_man_no_app_usage_2 = 2131296373;
    public static final int app_man_scannig = 2131296374;
    public static final int app_man_sort_menu = 2131296375;
    public static final int app_man_tip_desc = 2131296376;
    public static final int app_man_tip_sort = 2131296377;
    public static final int app_manager = 2131296378;
    public static final int app_manager_description = 2131296379;
    public static final int app_name = 2131296380;
    public static final int app_per_on_left = 2131297786;
    public static final int app_per_on_top = 2131297787;
    public static final int application_name = 2131296381;
    public static final int apps = 2131296382;
    public static final int apps_occupied_desc = 2131296383;
    public static final int ask_for_sign_in_gaccount = 2131296384;
    public static final int at_risk = 2131296385;
    public static final int attention = 2131296386;
    /**
     * au_address (2131297816) and the two auth_ fields after it (2131297817, 2131297818) come from
     * the late run. authkey_expired_block_title then returns to the main run at 2131296387, one
     * past attention at 2131296386.
     */
    public static final int au_address = 2131297816;
    public static final int auth_google_play_services_client_facebook_display_name = 2131297817;
    public static final int auth_google_play_services_client_google_display_name = 2131297818;
    public static final int authkey_expired_block_title = 2131296387;
    public static final int authkey_expired_invalid_desc = 2131296388;
    public static final int auto_reply_sms = 2131296389;
    public static final int auto_saver_close_wifi_time_by_wifi_inactive_title = 2131296390;
    public static final int auto_saver_resume_time_by_screen_off_title = 2131296391;
    public static final int auto_saver_resume_wifi_time_by_wifi_inactive_title = 2131296392;
    /**
     * The autoactivat_ suffixes are ordered as text, not as numbers: _10 is 2131296393, _20
     * 2131296394, _30 2131296395, _40 2131296396, _5 2131296397 and _50 2131296398, with _tip at
     * 2131296399. Sorting these fields by value gives 10, 20, 30, 40, 5, 50. Code that maps a
     * number to one of them must list each pairing explicitly rather than rely on value order.
     */
    public static final int autoactivat_10 = 2131296393;
    public static final int autoactivat_20 = 2131296394;
    public static final int autoactivat_30 = 2131296395;
    public static final int autoactivat_40 = 2131296396;
    public static final int autoactivat_5 = 2131296397;
    public static final int autoactivat_50 = 2131296398;
    public static final int autoactivat_tip = 2131296399;
    /**
     * autoreplycontent0, 1 and 2 are 2131296400 to 2131296402, so autoreplycontentN equals
     * 2131296400 plus N. The suffixes are single digits, so name order and numeric order coincide.
     */
    public static final int autoreplycontent0 = 2131296400;
    public static final int autoreplycontent1 = 2131296401;
    public static final int autoreplycontent2 = 2131296402;
    public static final int autoscan_text = 2131296403;
    public static final int available_license_popup_content = 2131296404;
    public static final int available_license_popup_title = 2131296405;
    public static final int backup_desc = 2131296406;
    public static final int battery_charging_info = 2131296407;
    public static final int battery_full_charged_info = 2131296408;
    public static final int battery_gained = 2131296409;
    public static final int battery_low_battery_info = 2131296410;
    public static final int battery_memory_release = 2131296411;
    public static final int battery_not_charging_info = 2131296412;
    public static final int battery_optimized = 2131296413;
    public static final int billing_alert_expired_des_1 = 2131296414;
    public static final int billing_alert_expired_des_2 = 2131296415;
    public static final int billing_alert_expired_title = 2131296416;
    public static final int billing_alert_netunsafe_basestation_suggestion = 2131296417;
    public static final int billing_alert_netunsafe_des = 2131296418;
    public static final int billing_alert_netunsafe_wifi_btn_continue = 2131296419;
    public static final int billing_alert_netunsafe_wifi_btn_setting = 2131296420;
    public static final int billing_alert_netunsafe_wifi_suggestion = 2131296421;
    public static final int billing_alert_netunsafe_wireless_name = 2131296422;
    public static final int billing_footer_expired_des = 2131296423;
    public static final int billing_good_to_go = 2131296424;
    /**
     * The eleven bk_rs_ fields take 2131296425 through 2131296435 in name order, from
     * bk_rs_activate to bk_rs_video. As a result, bk_rs_update (2131296433) sits between
     * bk_rs_text_history and bk_rs_used_available rather than at either end.
     */
    public static final int bk_rs_activate = 2131296425;
    public static final int bk_rs_calendar = 2131296426;
    public static final int bk_rs_call_history = 2131296427;
    public static final int bk_rs_contacts = 2131296428;
    public static final int bk_rs_lastbackup = 2131296429;
    public static final int bk_rs_music = 2131296430;
    public static final int bk_rs_photo = 2131296431;
    public static final int bk_rs_text_history = 2131296432;
    public static final int bk_rs_update = 2131296433;
    public static final int bk_rs_used_available = 2131296434;
    public static final int bk_rs_video = 2131296435;
    public static final int black_list = 2131296436;
    public static final int black_list_number = 2131296437;
    public static final int block_approve_list = 2131296438;
    public static final int block_keyword_setting = 2131296439;
    public static final int block_message_list = 2131296440;
    /**
     * block_type_name_0 to block_type_name_90 are 91 fields with values 2131296441 to 2131296531.
     * Those values follow the suffix's text order, not its number: _0 is 2131296441, _1
     * 2131296442, _10 2131296443, through _19 at 2131296452. Taking 2131296441 plus n reaches
     * block_type_name_n only for n equal to 0, 1 and 90. block_type_name_45, for instance, is
     * 2131296481, base plus 40. Indexing these fields by number therefore needs an explicit table.
     */
    public static final int block_type_name_0 = 2131296441;
    public static final int block_type_name_1 = 2131296442;
    public static final int block_type_name_10 = 2131296443;
    public static final int block_type_name_11 = 2131296444;
    public static final int block_type_name_12 = 2131296445;
    public static final int block_type_name_13 = 2131296446;
    public static final int block_type_name_14 = 2131296447;
    public static final int block_type_name_15 = 2131296448;
    public static final int block_type_name_16 = 2131296449;
    public static final int block_type_name_17 = 2131296450;
    public static final int block_type_name_18 = 2131296451;
    public static final int block_type_name_19 = 2131296452;
    /**
     * _2 comes after the ten two-digit names beginning with 1, at 2131296453, twelve above _0.
     * Each later single digit lands after its own decade in the same way: _3 is 2131296464, and _9
     * is 2131296530, one below _90 at 2131296531.
     */
    public static final int block_type_name_2 = 2131296453;
    public static final int block_type_name_20 = 2131296454;
    public static final int block_type_name_21 = 2131296455;
    public static final int block_type_name_22 = 2131296456;
    public static final int block_type_name_23 = 2131296457;
    public static final int block_type_name_24 = 2131296458;
    public static final int block_type_name_25 = 2131296459;
    public static final int block_type_name_26 = 2131296460;
    public static final int block_type_name_27 = 2131296461;
    public static final int block_type_name_28 = 2131296462;
    public static final int block_type_name_29 = 2131296463;
    public static final int block_type_name_3 = 2131296464;
    public static final int block_type_name_30 = 2131296465;
    public static final int block_type_name_31 = 2131296466;
    public static final int block_type_name_32 = 2131296467;
    public static final int block_type_name_33 = 2131296468;
    public static final int block_type_name_34 = 2131296469;
    public static final int block_type_name_35 = 2131296470;
    public static final int block_type_name_36 = 2131296471;
    public static final int block_type_name_37 = 2131296472;
    public static final int block_type_name_38 = 2131296473;
    public static final int block_type_name_39 = 2131296474;
    public static final int block_type_name_4 = 2131296475;
    public static final int block_type_name_40 = 2131296476;
    public static final int block_type_name_41 = 2131296477;
    public static final int block_type_name_42 = 2131296478;
    public static final int block_type_name_43 = 2131296479;
    public static final int block_type_name_44 = 2131296480;
    public static final int block_type_name_45 = 2131296481;
    public static final int block_type_name_46 = 2131296482;
    public static final int block_type_name_47 = 2131296483;
    public static final int block_type_name_48 = 2131296484;
    public static final int block_type_name_49 = 2131296485;
    public static final int block_type_name_5 = 2131296486;
    public static final int block_type_name_50 = 2131296487;
    public static final int block_type_name_51 = 2131296488;
    public static final int block_type_name_52 = 2131296489;
    public static final int block_type_name_53 = 2131296490;
    public static final int block_type_name_54 = 2131296491;
    public static final int block_type_name_55 = 2131296492;
    public static final int block_type_name_56 = 2131296493;
    public static final int block_type_name_57 = 2131296494;
    public static final int block_type_name_58 = 2131296495;
    public static final int block_type_name_59 = 2131296496;
    public static final int block_type_name_6 = 2131296497;
    public static final int block_type_name_60 = 2131296498;
    public static final int block_type_name_61 = 2131296499;
    public static final int block_type_name_62 = 2131296500;
    public static final int block_type_name_63 = 2131296501;
    public static final int block_type_name_64 = 2131296502;
    public static final int block_type_name_65 = 2131296503;
    public static final int block_type_name_66 = 2131296504;
    public static final int block_type_name_67 = 2131296505;
    public static final int block_type_name_68 = 2131296506;
    public static final int block_type_name_69 = 2131296507;
    public static final int block_type_name_7 = 2131296508;
    public static final int block_type_name_70 = 2131296509;
    public static final int block_type_name_71 = 2131296510;
    public static final int block_type_name_72 = 2131296511;
    public static final int block_type_name_73 = 2131296512;
    public static final int block_type_name_74 = 2131296513;
    public static final int block_type_name_75 = 2131296514;
    public static final int block_type_name_76 = 2131296515;
    public static final int block_type_name_77 = 2131296516;
    public static final int block_type_name_78 = 2131296517;
    public static final int block_type_name_79 = 2131296518;
    public static final int block_type_name_8 = 2131296519;
    public static final int block_type_name_80 = 2131296520;
    public static final int block_type_name_81 = 2131296521;
    public static final int block_type_name_82 = 2131296522;
    public static final int block_type_name_83 = 2131296523;
    public static final int block_type_name_84 = 2131296524;
    public static final int block_type_name_85 = 2131296525;
    public static final int block_type_name_86 = 2131296526;
    public static final int block_type_name_87 = 2131296527;
    public static final int block_type_name_88 = 2131296528;
    public static final int block_type_name_89 = 2131296529;
    public static final int block_type_name_9 = 2131296530;
    public static final int block_type_name_90 = 2131296531;
    public static final int block_url = 2131296532;
    public static final int buy_activate_wording = 2131296533;
    public static final int buy_activate_wording_ac_only = 2131296534;
    public static final int buy_activite = 2131296535;
    public static final int buy_now = 2131296536;
    public static final int buy_now_l = 2131296537;
    /**
     * bytes (2131296538), kikobyte (2131296835), megabyte (2131296989) and gigabyte (2131296741)
     * are spread through the main run by spelling. Their values do not rise with unit size, so
     * going from a unit to its field needs an explicit mapping.
     */
    public static final int bytes = 2131296538;
    public static final int call_blocked_history = 2131296539;
    public static final int call_blocked_nums = 2131296540;
    public static final int call_filter = 2131296541;
    public static final int call_filter_list = 2131296542;
    public static final int call_filter_list_blacklist = 2131296543;
    public static final int call_filter_list_whitelist = 2131296544;
    public static final int call_filter_list_whitelist_allow_null = 2131296545;
    public static final int call_history = 2131296546;
    public static final int call_tab = 2131296547;
    public static final int callblock_contacts_permission_des = 2131296548;
    public static final int callblock_marker_phone_permission_des = 2131296549;
    public static final int callblock_phone_permission_des = 2131296550;
    public static final int callblock_sms_permission_des = 2131296551;
    public static final int calltext_import_approved = 2131296552;
    public static final int calltext_import_blocked = 2131296553;
    public static final int can_not_get_guid = 2131296554;
    public static final int can_not_login = 2131296555;
    public static final int cancel = 2131296556;
    public static final int cancel_button = 2131296557;
    public static final int cannot_update_subscription = 2131296558;
    public static final int category = 2131296559;
    public static final int cessp_expired = 2131296560;
    public static final int check_autoscan = 2131296561;
    public static final int checkupdate = 2131296562;
    public static final int choose_location_cancel = 2131297819;
    public static final int choose_location_ok = 2131297820;
    public static final int clean = 2131296563;
    /**
     * The 23 clean_tool_ fields take 2131296564 to 2131296586 without a gap, directly after clean
     * at 2131296563. clear_data_warning follows at 2131296587, so this whole prefix group is one
     * stretch of the main run.
     */
    public static final int clean_tool_detail_fragment_alert_need_deactive_dpm = 2131296564;
    public static final int clean_tool_detail_fragment_alert_need_root = 2131296565;
    public static final int clean_tool_detail_fragment_app_name = 2131296566;
    public static final int clean_tool_detail_fragment_power_uninstall_major_title = 2131296567;
    public static final int clean_tool_detail_fragment_power_uninstall_minor_title = 2131296568;
    public static final int clean_tool_detail_fragment_premium_expire = 2131296569;
    public static final int clean_tool_detail_fragment_standard_uninstall_major_title = 2131296570;
    public static final int clean_tool_detail_fragment_threat_name = 2131296571;
    public static final int clean_tool_detail_fragment_tip = 2131296572;
    public static final int clean_tool_detail_fragment_title = 2131296573;
    public static final int clean_tool_download_module_fragment_button_cancel = 2131296574;
    public static final int clean_tool_download_module_fragment_downloading_message = 2131296575;
    public static final int clean_tool_download_module_fragment_title = 2131296576;
    public static final int clean_tool_download_module_fragment_toast_error = 2131296577;
    public static final int clean_tool_needed_label = 2131296578;
    public static final int clean_tool_needed_realtime_alert = 2131296579;
    public static final int clean_tool_result_fragment_button_close = 2131296580;
    public static final int clean_tool_result_fragment_result_ok = 2131296581;
    public static final int clean_tool_result_fragment_result_risk = 2131296582;
    public static final int clean_tool_result_fragment_see_risk = 2131296583;
    public static final int clean_tool_result_fragment_tip = 2131296584;
    public static final int clean_tool_result_fragment_title = 2131296585;
    public static final int clean_tool_toast_clean_fail = 2131296586;
    public static final int clear_data_warning = 2131296587;
    public static final int close = 2131296588;
    /**
     * The 25 com_facebook_ fields form their own run, 2131297755 to 2131297779. It sits between
     * the end of the main run (yes_sure, 2131297754) and the start of the _left/_top run
     * (accessibility_enable_left, 2131297780). Within it, values follow name order from
     * com_facebook_choose_friends to com_facebook_usersettingsfragment_not_logged_in.
     */
    public static final int com_facebook_choose_friends = 2131297755;
    public static final int com_facebook_dialogloginactivity_ok_button = 2131297756;
    public static final int com_facebook_internet_permission_error_message = 2131297757;
    public static final int com_facebook_internet_permission_error_title = 2131297758;
    public static final int com_facebook_loading = 2131297759;
    public static final int com_facebook_loginview_cancel_action = 2131297760;
    public static final int com_facebook_loginview_log_in_button = 2131297761;
    public static final int com_facebook_loginview_log_out_action = 2131297762;
    public static final int com_facebook_loginview_log_out_button = 2131297763;
    public static final int com_facebook_loginview_logged_in_as = 2131297764;
    public static final int com_facebook_loginview_logged_in_using_facebook = 2131297765;
    public static final int com_facebook_logo_content_description = 2131297766;
    public static final int com_facebook_nearby = 2131297767;
    public static final int com_facebook_picker_done_button_text = 2131297768;
    public static final int com_facebook_placepicker_subtitle_catetory_only_format = 2131297769;
    public static final int com_facebook_placepicker_subtitle_format = 2131297770;
    public static final int com_facebook_placepicker_subtitle_were_here_only_format = 2131297771;
    public static final int com_facebook_requesterror_password_changed = 2131297772;
    public static final int com_facebook_requesterror_permissions = 2131297773;
    public static final int com_facebook_requesterror_reconnect = 2131297774;
    public static final int com_facebook_requesterror_relogin = 2131297775;
    public static final int com_facebook_requesterror_web_login = 2131297776;
    public static final int com_facebook_usersettingsfragment_log_in_button = 2131297777;
    public static final int com_facebook_usersettingsfragment_logged_in = 2131297778;
    public static final int com_facebook_usersettingsfragment_not_logged_in = 2131297779;
    /**
     * coming_soon (2131296589) picks up the main run right after close (2131296588), although 25
     * com_facebook_ declarations separate the two in the listing.
     */
    public static final int coming_soon = 2131296589;
    /**
     * The 30 common_ fields hold the lowest values in the class, 2131296256 to 2131296285, one per
     * field in name order. The main run starts at 2131296286, so these sit just below it, not
     * after close and coming_soon where their names place them in the listing.
     */
    public static final int common_android_wear_notification_needs_update_text = 2131296256;
    public static final int common_android_wear_update_text = 2131296257;
    public static final int common_android_wear_update_title = 2131296258;
    public static final int common_google_play_services_api_unavailable_text = 2131296259;
    public static final int common_google_play_services_enable_button = 2131296260;
    public static final int common_google_play_services_enable_text = 2131296261;
    public static final int common_google_play_services_enable_title = 2131296262;
    public static final int common_google_play_services_error_notification_requested_by_msg = 2131296263;
    public static final int common_google_play_services_install_button = 2131296264;
    public static final int common_google_play_services_install_text_phone = 2131296265;
    public static final int common_google_play_services_install_text_tablet = 2131296266;
    public static final int common_google_play_services_install_title = 2131296267;
    public static final int common_google_play_services_invalid_account_text = 2131296268;
    public static final int common_google_play_services_invalid_account_title = 2131296269;
    public static final int common_google_play_services_needs_enabling_title = 2131296270;
    public static final int common_google_play_services_network_error_text = 2131296271;
    public static final int common_google_play_services_network_error_title = 2131296272;
    public static final int common_google_play_services_notification_needs_update_title = 2131296273;
    public static final int common_google_play_services_notification_ticker = 2131296274;
    public static final int common_google_play_services_sign_in_failed_text = 2131296275;
    public static final int common_google_play_services_sign_in_failed_title = 2131296276;
    public static final int common_google_play_services_unknown_issue = 2131296277;
    public static final int common_google_play_services_unsupported_text = 2131296278;
    public static final int common_google_play_services_unsupported_title = 2131296279;
    public static final int common_google_play_services_update_button = 2131296280;
    public static final int common_google_play_services_update_text = 2131296281;
    public static final int common_google_play_services_update_title = 2131296282;
    public static final int common_google_play_services_updating_text = 2131296283;
    public static final int common_google_play_services_updating_title = 2131296284;
    public static final int common_open_on_phone = 2131296285;
    public static final int confirm = 2131296590;
    public static final int confirm_delete_all_contacts = 2131296591;
    public static final int confirm_delete_apk = 2131296592;
    public static final int confirm_delete_apks = 2131296593;
    public static final int confirm_switch_dialog_des = 2131296594;
    public static final int confirm_transfer_popup_content = 2131296595;
    public static final int confirm_transfer_popup_title = 2131296596;
    public static final int conflict_with_manuscan = 2131296597;
    public static final int conflict_with_manuupdate = 2131296598;
    public static final int conflict_with_realtimescan = 2131296599;
    public static final int conflict_with_update = 2131296600;
    public static final int connect_google_problem = 2131296601;
    public static final int contact_your_service_provider = 2131296602;
    public static final int contacts_deleted = 2131296603;
    public static final int continue_scan = 2131296604;
    public static final int copyright_text = 2131296605;
    public static final int could_not_sign_in_account = 2131296606;
    public static final int could_not_use_ak = 2131296607;
    /**
     * The create_account_ fields split across two runs. create_account (2131296608),
     * create_account_link (2131296609) and create_account_server_unreachable (2131296610) are
     * consecutive in the main run. The other fifteen, from create_account_choose_location
     * (2131297821) to create_account_title (2131297835), are consecutive in the late run, and the
     * two sets interleave in the listing. create_an_account continues the late run at 2131297836.
     */
    public static final int create_account = 2131296608;
    public static final int create_account_choose_location = 2131297821;
    public static final int create_account_desc1 = 2131297822;
    public static final int create_account_desc2 = 2131297823;
    public static final int create_account_done_btn = 2131297824;
    public static final int create_account_email_hint = 2131297825;
    public static final int create_account_invalid_pwd = 2131297826;
    public static final int create_account_link = 2131296609;
    public static final int create_account_name1_hint = 2131297827;
    public static final int create_account_name2_hint = 2131297828;
    public static final int create_account_next_btn = 2131297829;
    public static final int create_account_phone_hint = 2131297830;
    public static final int create_account_pwd = 2131297831;
    public static final int create_account_pwd_not_match = 2131297832;
    public static final int create_account_receive_msg_desc = 2131297833;
    public static final int create_account_repwd = 2131297834;
    public static final int create_account_server_unreachable = 2131296610;
    public static final int create_account_title = 2131297835;
    public static final int create_an_account = 2131297836;
    public static final int create_calendar_message = 2131297837;
    public static final int create_calendar_title = 2131297838;
    public static final int cross_sell_url = 2131297839;
    public static final int ctis_pod_host_name = 2131297840;
    public static final int ctis_pod_namespace = 2131297841;
    public static final int ctis_pod_soap_action_prefix = 2131297842;
    public static final int ctis_pod_ws_server_url = 2131297843;
    public static final int ctis_wsdl_path = 2131297844;
    public static final int date_time = 2131296611;
    /**
     * Time-unit variants are ordered by name. For day, the four values are _plural 2131296612,
     * _prompt 2131296613, _simple 2131296614 and _singular 2131296615. hour (2131296788 to
     * 2131296790) and minute (2131296999 to 2131297001) have no _prompt, and month has only
     * _plural and _singular (2131297005, 2131297006). The step from _plural to _singular is
     * therefore 3 for day, 2 for hour and minute, and 1 for month.
     */
    public static final int day_plural = 2131296612;
    public static final int day_prompt = 2131296613;
    public static final int day_simple = 2131296614;
    public static final int day_singular = 2131296615;
    public static final int deactivate_admin_warning = 2131296616;
    public static final int deactivate_admin_warning_no_gms = 2131296617;
    public static final int decetive_malware = 2131296618;
    public static final int decline = 2131296619;
    public static final int decline_sms = 2131296620;
    public static final int decline_sms_and_reply = 2131296621;
    public static final int decline_sms_no_log = 2131296622;
    /**
     * default_country (2131297845) and default_country_id (2131297846) are late-run.
     * decline_sms_no_log (2131296622) and del_need_select_apks (2131296623), declared on either
     * side of them, are adjacent in value.
     */
    public static final int default_country = 2131297845;
    public static final int default_country_id = 2131297846;
    public static final int del_need_select_apks = 2131296623;
    public static final int delete = 2131296624;
    public static final int delete_all = 2131296625;
    public static final int delete_apks_successfully = 2131296626;
    public static final int deleted = 2131296627;
    public static final int deleted_item = 2131296628;
    public static final int desc4uninstall_deactived = 2131296629;
    public static final int details = 2131296630;
    public static final int detect_leakage = 2131296631;
    public static final int detect_leakage_title = 2131296632;
    public static final int device_admin_desc_deactived = 2131296633;
    public static final int device_name = 2131296634;
    public static final int device_name_cannot_null = 2131296635;
    public static final int device_scan_results = 2131296636;
    public static final int dialog_button_uninstall = 2131296637;
    public static final int dialog_jaf_schedule_wifi_reminder_description = 2131296638;
    public static final int dialog_jaf_schedule_wifi_reminder_description_no_phone = 2131296639;
    public static final int dialog_later = 2131296640;
    public static final int disable = 2131296641;
    public static final int disable_pre_installed = 2131296642;
    public static final int disabled = 2131296643;
    public static final int disabled_apps = 2131296644;
    public static final int done = 2131296645;
    public static final int download_failure_toast = 2131296646;
    public static final int download_jpmbr_prompt = 2131296647;
    public static final int download_mbr_desc = 2131296648;
    /**
     * draw_over_off_left and _top (2131297788, 2131297789) and draw_over_on_left and _top
     * (2131297790, 2131297791) fill the middle of the _left/_top run. That run starts at an even
     * value and holds only pairs until usage_access_top, so each _left there is even and its _top
     * is the next odd number.
     */
    public static final int draw_over_off_left = 2131297788;
    public static final int draw_over_off_top = 2131297789;
    public static final int draw_over_on_left = 2131297790;
    public static final int draw_over_on_top = 2131297791;
    public static final int drboost_dialog_desc_1 = 2131297847;
    public static final int drboost_dialog_desc_2 = 2131297848;
    public static final int drboost_prom_desc = 2131297849;
    public static final int duplicated_phone_number = 2131296649;
    public static final int edit = 2131296650;
    public static final int edit_contact = 2131296651;
    public static final int edit_device_des = 2131296652;
    public static final int edit_device_name = 2131296653;
    public static final int edit_email = 2131296654;
    public static final int edit_message = 2131296655;
    public static final int email_already_exists = 2131296656;
    public static final int email_changed_error_desc = 2131296657;
    public static final int email_number_overflow = 2131296658;
    public static final int email_style_wrong = 2131296659;
    public static final int empty_phone_number = 2131296660;
    public static final int enable = 2131296661;
    public static final int enable_accessibility_title = 2131296662;
    public static final int enable_background_data_sync_content = 2131296663;
    public static final int enable_background_data_sync_title = 2131296664;
    public static final int enable_location_content = 2131296665;
    public static final int enable_location_title = 2131296666;
    public static final int enable_permission_title = 2131296667;
    public static final int enable_uninstall_proc_note = 2131296668;
    public static final int enable_usage_access_title = 2131296669;
    public static final int enabled = 2131296670;
    public static final int enabled_apps = 2131296671;
    public static final int enter_ak_agreement_lint = 2131296672;
    public static final int enter_ak_agreement_lint4cessp = 2131296673;
    public static final int enter_ak_desc = 2131296674;
    public static final int enter_ak_desc4bby = 2131296675;
    public static final int enter_ak_desc4cessp = 2131296676;
    public static final int enter_ak_desc4global = 2131296677;
    public static final int enter_ak_desc_title = 2131296678;
    public static final int enter_ak_desc_title4global = 2131296679;
    public static final int enter_ak_err_msg_empty = 2131296680;
    public static final int enter_ak_err_msg_geoip_fencing = 2131296681;
    public static final int enter_ak_err_msg_incorrect_code = 2131296682;
    public static final int enter_ak_err_msg_invalid_version = 2131296683;
    public static final int enter_ak_err_msg_provide_another = 2131296684;
    public static final int enter_ak_err_msg_something_wrong = 2131296685;
    public static final int enter_ak_err_msg_used = 2131296686;
    public static final int enter_ak_err_msg_wrong = 2131296687;
    public static final int enter_ak_page_title = 2131296688;
    public static final int errorMsgDialogMsg = 2131296689;
    public static final int errorMsgDialogTitle = 2131296690;
    public static final int eula_accept = 2131296691;
    public static final int eula_close = 2131296692;
    public static final int eula_fb_desc1 = 2131296693;
    public static final int eula_fb_desc2 = 2131296694;
    public static final int eula_fb_join = 2131296695;
    public static final int eula_fb_skip = 2131296696;
    public static final int eula_fb_title = 2131296697;
    public static final int eula_free_trial = 2131296698;
    public static final int eula_title = 2131296699;
    public static final int eula_title_sub = 2131296700;
    public static final int exit_site = 2131296701;
    public static final int expire_date = 2131296702;
    public static final int expire_date_in = 2131296703;
    public static final int expire_page_content = 2131296704;
    public static final int expired_date = 2131296705;
    public static final int facebook_id = 2131297850;
    public static final int failed_delete_apk = 2131296706;
    public static final int failed_delete_apks = 2131296707;
    public static final int fake_app_found = 2131296708;
    public static final int fake_app_name = 2131296709;
    public static final int fake_app_title = 2131296710;
    public static final int fake_app_uninstall_suggestion = 2131296711;
    public static final int fake_app_uninstalled = 2131296712;
    public static final int fb_account = 2131296713;
    public static final int fb_activate_title = 2131296714;
    /**
     * fb_au_address (2131297851) and the two fb_scanner_ fields (2131297852, 2131297853) are
     * late-run fields placed among main-run fb_ fields. fb_download_desc resumes the main run at
     * 2131296715, one past fb_activate_title at 2131296714.
     */
    public static final int fb_au_address = 2131297851;
    public static final int fb_download_desc = 2131296715;
    public static final int fb_download_title = 2131296716;
    public static final int fb_result = 2131296717;
    public static final int fb_scan = 2131296718;
    public static final int fb_scanner_name_must_part = 2131297852;
    public static final int fb_scanner_packagename = 2131297853;
    public static final int fb_security_error = 2131296719;
    public static final int fb_setup = 2131296720;
    public static final int feature_backup_restore = 2131296721;
    public static final int feature_call_text = 2131296722;
    public static final int feature_call_text_kitkat = 2131296723;
    /**
     * feature_control_domain is late-run (2131297854). feature_call_text_kitkat (2131296723) and
     * feature_fpsa (2131296724), declared on either side of it, are therefore adjacent in value.
     */
    public static final int feature_control_domain = 2131297854;
    public static final int feature_fpsa = 2131296724;
    public static final int feature_fpsa_des = 2131296725;
    public static final int feature_wtp = 2131296726;
    /**
     * features_list_ has nine fields, 2131297855 to 2131297863, one per stem from app_manager to
     * threat_scan in name order. The license_ _feature_status_ groups further down list the same
     * stems plus optimizer_just_a_phone and optimizer_smart_power_saver, so they have eleven. A
     * given stem does not sit at the same offset in both: threat_scan is ninth here but eleventh
     * there.
     */
    public static final int features_list_app_manager = 2131297855;
    public static final int features_list_backup_restore = 2131297856;
    public static final int features_list_call_text_security = 2131297857;
    public static final int features_list_fpsa = 2131297858;
    public static final int features_list_lost_device_protection = 2131297859;
    public static final int features_list_optimizer = 2131297860;
    public static final int features_list_privacy_scan = 2131297861;
    public static final int features_list_surf_security = 2131297862;
    public static final int features_list_threat_scan = 2131297863;
    public static final int fiksu_sdk_integrate = 2131297864;
    public static final int files_checked = 2131296727;
    public static final int findnumber = 2131296728;
    public static final int first_scan_alert_text = 2131296729;
    public static final int fix_concern_message = 2131296730;
    public static final int forget_password = 2131296731;
    public static final int forget_password_hint = 2131296732;
    public static final int forget_password_url = 2131297865;
    public static final int forgot_password = 2131296733;
    public static final int free_download = 2131296734;
    public static final int full_wipe_hint = 2131296735;
    public static final int gaAccountId = 2131297866;
    public static final int get_ac_intro = 2131296736;
    public static final int get_ac_step1 = 2131296737;
    public static final int get_ac_step2 = 2131296738;
    public static final int get_ac_step3 = 2131296739;
    public static final int get_activation_code = 2131296740;
    public static final int gigabyte = 2131296741;
    public static final int go_to_app_info = 2131296742;
    public static final int go_to_setting = 2131296743;
    public static final int google_account_error = 2131296744;
    public static final int goto_accessibility = 2131296745;
    public static final int goto_usage_access = 2131296746;
    /**
     * The 33 gp_blocker_ fields take 2131296747 to 2131296779 without a gap, between
     * goto_usage_access (2131296746) and hang_up_call (2131296780). Within the group, names such
     * as _vpn_error_dialog_secondary_1_mu fall in pure spelling order, at 2131296776 between
     * _secondary_1 and _secondary_2.
     */
    public static final int gp_blocker_alert_abort = 2131296747;
    public static final int gp_blocker_alert_message = 2131296748;
    public static final int gp_blocker_alert_proceed = 2131296749;
    public static final int gp_blocker_alert_trust = 2131296750;
    public static final int gp_blocker_prompt_btn_not_ask_again = 2131296751;
    public static final int gp_blocker_prompt_btn_not_now = 2131296752;
    public static final int gp_blocker_prompt_btn_yes = 2131296753;
    public static final int gp_blocker_prompt_primary = 2131296754;
    public static final int gp_blocker_prompt_secondary = 2131296755;
    public static final int gp_blocker_scanning = 2131296756;
    public static final int gp_blocker_setting_primary = 2131296757;
    public static final int gp_blocker_start_vpn_activity_disabled_desc_primary = 2131296758;
    public static final int gp_blocker_start_vpn_activity_disabled_desc_secondary = 2131296759;
    public static final int gp_blocker_start_vpn_activity_enabled_desc = 2131296760;
    public static final int gp_blocker_start_vpn_activity_storage = 2131296761;
    public static final int gp_blocker_start_vpn_activity_storage_enable = 2131296762;
    public static final int gp_blocker_start_vpn_activity_switch_title = 2131296763;
    public static final int gp_blocker_start_vpn_activity_title = 2131296764;
    public static final int gp_blocker_storage_banner = 2131296765;
    public static final int gp_blocker_vpn_disconnect_dialog_btn_reconnect = 2131296766;
    public static final int gp_blocker_vpn_disconnect_dialog_btn_remind_later = 2131296767;
    public static final int gp_blocker_vpn_disconnect_dialog_primary = 2131296768;
    public static final int gp_blocker_vpn_disconnect_dialog_secondary = 2131296769;
    public static final int gp_blocker_vpn_disconnect_dialog_secondary_mu = 2131296770;
    public static final int gp_blocker_vpn_error_dialog_btn_close = 2131296771;
    public static final int gp_blocker_vpn_error_dialog_incompatible = 2131296772;
    public static final int gp_blocker_vpn_error_dialog_incompatible_title = 2131296773;
    public static final int gp_blocker_vpn_error_dialog_primary = 2131296774;
    public static final int gp_blocker_vpn_error_dialog_secondary_1 = 2131296775;
    public static final int gp_blocker_vpn_error_dialog_secondary_1_mu = 2131296776;
    public static final int gp_blocker_vpn_error_dialog_secondary_2 = 2131296777;
    public static final int gp_blocker_vpn_incompatible_des = 2131296778;
    public static final int gp_blocker_vpn_reboot_device = 2131296779;
    public static final int hang_up_call = 2131296780;
    public static final int hang_up_call_and_sms = 2131296781;
    public static final int hello_blank_fragment = 2131296782;
    public static final int help = 2131296783;
    public static final int help_center = 2131296784;
    public static final int help_url = 2131297867;
    public static final int hint_desc_1 = 2131296785;
    public static final int hint_desc_2 = 2131296786;
    public static final int hint_thank = 2131296787;
    public static final int hour_plural = 2131296788;
    public static final int hour_simple = 2131296789;
    public static final int hour_singular = 2131296790;
    public static final int how_to_get_ac = 2131296791;
    public static final int how_to_get_activation_key = 2131296792;
    public static final int how_to_turn_on = 2131296793;
    public static final int iap_hint_notify_msg = 2131297868;
    public static final int iap_not_support_des = 2131296794;
    public static final int impact_autostart = 2131296795;
    public static final int impact_widget = 2131296796;
    public static final int impact_widget_autostart = 2131296797;
    public static final int import_all = 2131296798;
    public static final int import_summary = 2131296799;
    public static final int in_app_billing_noservice_msg = 2131296800;
    public static final int in_app_billing_service_unreach_msg = 2131296801;
    public static final int in_app_billing_unsupport_msg = 2131296802;
    public static final int in_app_billing_unsupport_title = 2131296803;
    public static final int incorrect = 2131296804;
    public static final int incorrect_password = 2131296805;
    public static final int input_empty = 2131297869;
    public static final int input_password = 2131296806;
    public static final int install = 2131296807;
    public static final int install_now = 2131296808;
    public static final int installed = 2131296809;
    public static final int installed_app_list = 2131296810;
    public static final int installed_app_title = 2131296811;
    public static final int interval_1 = 2131296812;
    public static final int interval_2 = 2131296813;
    public static final int interval_3 = 2131296814;
    public static final int introCheckRisk = 2131296815;
    public static final int introRemoveRisk = 2131296816;
    /**
     * invalid_account (2131296817) and invalid_password (2131296818) are main-run, while
     * invalid_phone and invalid_username, declared after them, are late-run (2131297870,
     * 2131297871). The four share a prefix but not a run.
     */
    public static final int invalid_account = 2131296817;
    public static final int invalid_password = 2131296818;
    public static final int invalid_phone = 2131297870;
    public static final int invalid_username = 2131297871;
    public static final int ja_accept_license_agreement_link = 2131296819;
    public static final int ja_accept_privacy_policy_link = 2131296820;
    public static final int jaf_no_set_tip = 2131296821;
    public static final int jaf_no_set_tip_no_phone = 2131296822;
    public static final int jaf_schedule_conflict_tip = 2131296823;
    public static final int keep_setting = 2131296824;
    public static final int key_allow_app_info = 2131296825;
    public static final int key_app_info = 2131296826;
    public static final int key_app_permission_setting = 2131296827;
    public static final int key_the_accessibility = 2131296828;
    public static final int key_the_accessibility_setting = 2131296829;
    public static final int key_the_permission = 2131296830;
    public static final int key_the_usage_access = 2131296831;
    public static final int key_the_usage_access_setting = 2131296832;
    public static final int key_turn_on_permission = 2131296833;
    public static final int keywords_hint = 2131296834;
    public static final int kikobyte = 2131296835;
    public static final int kochava_app_id = 2131297872;
    public static final int kochava_debug = 2131297873;
    public static final int kochava_sdk_integrate = 2131297874;
    public static final int language_set = 2131297875;
    public static final int last_day = 2131296836;
    public static final int last_month = 2131296837;
    public static final int last_scan_status = 2131296838;
    public static final int later_ul = 2131297876;
    public static final int latest_update = 2131296839;
    public static final int latestversion = 2131296840;
    public static final int ldp_and_pc_enabled = 2131296841;
    public static final int ldp_locate_dialog_text = 2131296842;
    public static final int ldp_locate_dialog_titile = 2131296843;
    public static final int ldp_location_disable_alert = 2131296844;
    public static final int ldp_need_more_permissions = 2131296845;
    public static final int ldp_premium_purchased_tip = 2131296846;
    public static final int ldp_setup_google_account_btn = 2131296847;
    public static final int ldp_setup_google_account_desc1 = 2131296848;
    public static final int ldp_setup_google_account_desc2 = 2131296849;
    public static final int ldp_setup_google_account_desc3 = 2131296850;
    public static final int ldp_setup_google_account_title = 2131296851;
    public static final int ldp_signin_desc1 = 2131296852;
    public static final int ldp_signin_desc2 = 2131296853;
    public static final int ldp_signin_desc3 = 2131296854;
    public static final int ldp_signin_desc4 = 2131296855;
    public static final int ldp_signin_title = 2131296856;
    public static final int leakage_desc = 2131296857;
    public static final int learn_more = 2131296858;
    public static final int learn_more_premium_ldp = 2131296859;
    /**
     * level_0, level_1 and level_2 take 2131296860 to 2131296862 in numeric order. pc_level_0 to
     * pc_level_2 (2131297115 to 2131297117) and interval_1 to interval_3 (2131296812 to
     * 2131296814) do the same. With single-digit suffixes, level_n is level_0 plus n, and
     * interval_n is interval_1 plus n minus 1.
     */
    public static final int level_0 = 2131296860;
    public static final int level_1 = 2131296861;
    public static final int level_2 = 2131296862;
    public static final int license_action = 2131296863;
    public static final int license_action4cessp = 2131296864;
    public static final int license_action_full_expired = 2131296865;
    public static final int license_action_full_not_expired = 2131296866;
    public static final int license_action_trial_not_expired = 2131296867;
    public static final int license_agreement = 2131296868;
    /**
     * The four license_ _feature_status_ groups (basic, full, local_full, none) each hold the same
     * eleven stems in the same order, in consecutive blocks of the late run. basic takes
     * 2131297877 to 2131297887, full 2131297888 to 2131297898, local_full 2131297899 to
     * 2131297909, and none 2131297910 to 2131297920. The same stem in the next group is thus
     * exactly 11 higher, e.g. license_basic_feature_status_fpsa 2131297880 and
     * license_full_feature_status_fpsa 2131297891. That spacing comes from equal group sizes and
     * name order, not from anything the class enforces.
     */
    public static final int license_basic_feature_status_app_manager = 2131297877;
    public static final int license_basic_feature_status_backup_restore = 2131297878;
    public static final int license_basic_feature_status_call_text_security = 2131297879;
    public static final int license_basic_feature_status_fpsa = 2131297880;
    public static final int license_basic_feature_status_lost_device_protection = 2131297881;
    public static final int license_basic_feature_status_optimizer = 2131297882;
    public static final int license_basic_feature_status_optimizer_just_a_phone = 2131297883;
    public static final int license_basic_feature_status_optimizer_smart_power_saver = 2131297884;
    public static final int license_basic_feature_status_privacy_scan = 2131297885;
    public static final int license_basic_feature_status_surf_security = 2131297886;
    public static final int license_basic_feature_status_threat_scan = 2131297887;
    /**
     * license_expired (2131296869) and license_expired4cessp (2131296870) are main-run and are
     * declared between the basic and full groups. The late run is unbroken across them in value,
     * since basic ends at 2131297887 and full begins at 2131297888.
     */
    public static final int license_expired = 2131296869;
    public static final int license_expired4cessp = 2131296870;
    public static final int license_full_feature_status_app_manager = 2131297888;
    public static final int license_full_feature_status_backup_restore = 2131297889;
    public static final int license_full_feature_status_call_text_security = 2131297890;
    public static final int license_full_feature_status_fpsa = 2131297891;
    public static final int license_full_feature_status_lost_device_protection = 2131297892;
    public static final int license_full_feature_status_optimizer = 2131297893;
    public static final int license_full_feature_status_optimizer_just_a_phone = 2131297894;
    public static final int license_full_feature_status_optimizer_smart_power_saver = 2131297895;
    public static final int license_full_feature_status_privacy_scan = 2131297896;
    public static final int license_full_feature_status_surf_security = 2131297897;
    public static final int license_full_feature_status_threat_scan = 2131297898;
    /**
     * local_full lands between full and none because l sorts after f and before n. Its first
     * field, 2131297899, is exactly 11 above license_full_feature_status_app_manager (2131297888).
     */
    public static final int license_local_full_feature_status_app_manager = 2131297899;
    public static final int license_local_full_feature_status_backup_restore = 2131297900;
    public static final int license_local_full_feature_status_call_text_security = 2131297901;
    public static final int license_local_full_feature_status_fpsa = 2131297902;
    public static final int license_local_full_feature_status_lost_device_protection = 2131297903;
    public static final int license_local_full_feature_status_optimizer = 2131297904;
    public static final int license_local_full_feature_status_optimizer_just_a_phone = 2131297905;
    public static final int license_local_full_feature_status_optimizer_smart_power_saver = 2131297906;
    public static final int license_local_full_feature_status_privacy_scan = 2131297907;
    public static final int license_local_full_feature_status_surf_security = 2131297908;
    public static final int license_local_full_feature_status_threat_scan = 2131297909;
    public static final int license_none_feature_status_app_manager = 2131297910;
    public static final int license_none_feature_status_backup_restore = 2131297911;
    public static final int license_none_feature_status_call_text_security = 2131297912;
    public static final int license_none_feature_status_fpsa = 2131297913;
    public static final int license_none_feature_status_lost_device_protection = 2131297914;
    public static final int license_none_feature_status_optimizer = 2131297915;
    public static final int license_none_feature_status_optimizer_just_a_phone = 2131297916;
    public static final int license_none_feature_status_optimizer_smart_power_saver = 2131297917;
    public static final int license_none_feature_status_privacy_scan = 2131297918;
    public static final int license_none_feature_status_surf_security = 2131297919;
    public static final int license_none_feature_status_threat_scan = 2131297920;
    public static final int locale = 2131296871;
    public static final int locate_device = 2131296872;
    public static final int locate_device_hint = 2131296873;
    public static final int lock_title = 2131296874;
    public static final int log = 2131296875;
    public static final int log_history_activity_title = 2131296876;
    public static final int log_history_token_message = 2131296877;
    public static final int log_sep = 2131296878;
    public static final int login_fetching_settings = 2131296879;
    public static final int login_privacy_now = 2131296880;
    public static final int login_user_name = 2131296881;
    public static final int lost_device_link_2 = 2131297921;
    public static final int low_battery_alert_title = 2131296882;
    public static final int main_action_accessibility = 2131296883;
    public static final int main_action_enable_accessibility = 2131296884;
    public static final int main_action_enable_permissions = 2131296885;
    public static final int main_action_enable_privacy_rtscan = 2131296886;
    public static final int main_action_enable_threat_rtscan = 2131296887;
    public static final int main_action_enable_usage_access = 2131296888;
    public static final int main_action_remove_privacy = 2131296889;
    public static final int main_action_remove_threat = 2131296890;
    public static final int main_backup_first = 2131296891;
    public static final int main_backup_title = 2131296892;
    /**
     * The main_calltext_ groups come in plural, singular, zero triples. Each triple is three
     * consecutive values in that order, because the suffixes sort as p, s, z: blocked_callonly is
     * 2131296893 to 2131296895, blocked 2131296896 to 2131296898, checked_callonly 2131296899 to
     * 2131296901, and checked 2131296902 to 2131296904. A _callonly triple precedes its plain
     * counterpart since c sorts before p and s. main_calltext_disabled follows at 2131296905.
     */
    public static final int main_calltext_blocked_callonly_plural = 2131296893;
    public static final int main_calltext_blocked_callonly_singular = 2131296894;
    public static final int main_calltext_blocked_callonly_zero = 2131296895;
    public static final int main_calltext_blocked_plural = 2131296896;
    public static final int main_calltext_blocked_singular = 2131296897;
    public static final int main_calltext_blocked_zero = 2131296898;
    public static final int main_calltext_checked_callonly_plural = 2131296899;
    public static final int main_calltext_checked_callonly_singular = 2131296900;
    public static final int main_calltext_checked_callonly_zero = 2131296901;
    public static final int main_calltext_checked_plural = 2131296902;
    public static final int main_calltext_checked_singular = 2131296903;
    public static final int main_calltext_checked_zero = 2131296904;
    public static final int main_calltext_disabled = 2131296905;
    /**
     * main_fpsa_ follows the same plural, singular, zero order: fixed is 2131296906 to 2131296908
     * and found 2131296909 to 2131296911. main_fpsa_noconcern and main_fpsa_notsignin follow at
     * 2131296912 and 2131296913. main_mbr_backedup_ (2131296922 to 2131296924) and
     * main_systemtuner_history_ (2131296954 to 2131296956) are laid out the same way.
     */
    public static final int main_fpsa_fixed_plural = 2131296906;
    public static final int main_fpsa_fixed_singular = 2131296907;
    public static final int main_fpsa_fixed_zero = 2131296908;
    public static final int main_fpsa_found_plural = 2131296909;
    public static final int main_fpsa_found_singular = 2131296910;
    public static final int main_fpsa_found_zero = 2131296911;
    public static final int main_fpsa_noconcern = 2131296912;
    public static final int main_fpsa_notsignin = 2131296913;
    public static final int main_ldp_disabled = 2131296914;
    public static final int main_ldp_first = 2131296915;
    public static final int main_ldp_last_use_date = 2131296916;
    public static final int main_ldp_located = 2131296917;
    public static final int main_ldp_no_account = 2131296918;
    public static final int main_ldp_nogcm = 2131296919;
    public static final int main_ldp_notlocated = 2131296920;
    public static final int main_ldp_notsignin = 2131296921;
    public static final int main_mbr_backedup_plural = 2131296922;
    public static final int main_mbr_backedup_singular = 2131296923;
    public static final int main_mbr_backedup_zero = 2131296924;
    public static final int main_mbr_nobackup = 2131296925;
    public static final int main_mbr_notinstalled = 2131296926;
    public static final int main_mbr_notsignin = 2131296927;
    public static final int main_more_tool = 2131296928;
    public static final int main_privacy_first = 2131296929;
    public static final int main_privacy_fixed_plural = 2131296930;
    public static final int main_privacy_fixed_singular = 2131296931;
    public static final int main_privacy_fixed_zero = 2131296932;
    /**
     * Here the triple is broken, because main_privacy_found_title (2131296935) sorts between
     * _singular and _zero. found_plural is 2131296933, _singular 2131296934 and _zero 2131296936,
     * two above _singular. scanned behaves the same way, with _plural at 2131296938, _title at
     * 2131296940 and _zero at 2131296941. The fixed triple, 2131296930 to 2131296932, has no
     * _title and stays unbroken.
     */
    public static final int main_privacy_found_plural = 2131296933;
    public static final int main_privacy_found_singular = 2131296934;
    public static final int main_privacy_found_title = 2131296935;
    public static final int main_privacy_found_zero = 2131296936;
    public static final int main_privacy_rts_disabled = 2131296937;
    public static final int main_privacy_scanned_plural = 2131296938;
    public static final int main_privacy_scanned_singular = 2131296939;
    public static final int main_privacy_scanned_title = 2131296940;
    public static final int main_privacy_scanned_zero = 2131296941;
    public static final int main_privacy_scanning = 2131296942;
    public static final int main_safefurfing_des = 2131296943;
    /**
     * main_safesurfing_blocked_ (2131296944 to 2131296946) and main_safesurfing_filtered_
     * (2131296948 to 2131296950) are each unbroken triples. main_safesurfing_disabled sorts
     * between them at 2131296947, so the filtered triple starts four above the blocked one rather
     * than three.
     */
    public static final int main_safesurfing_blocked_plural = 2131296944;
    public static final int main_safesurfing_blocked_singular = 2131296945;
    public static final int main_safesurfing_blocked_zero = 2131296946;
    public static final int main_safesurfing_disabled = 2131296947;
    public static final int main_safesurfing_filtered_plural = 2131296948;
    public static final int main_safesurfing_filtered_singular = 2131296949;
    public static final int main_safesurfing_filtered_zero = 2131296950;
    public static final int main_systemtuner_battery = 2131296951;
    public static final int main_systemtuner_chargedbattery = 2131296952;
    public static final int main_systemtuner_chargingbattery = 2131296953;
    public static final int main_systemtuner_history_plural = 2131296954;
    public static final int main_systemtuner_history_singular = 2131296955;
    public static final int main_systemtuner_history_zero = 2131296956;
    public static final int main_systemtuner_jaf_enabled = 2131296957;
    public static final int main_systemtuner_littlememory = 2131296958;
    public static final int main_systemtuner_lowbattery = 2131296959;
    public static final int main_systemtuner_memory = 2131296960;
    public static final int main_systemtuner_ps_enabled = 2131296961;
    public static final int main_threat_first = 2131296962;
    public static final int main_threat_fixed_plural = 2131296963;
    public static final int main_threat_fixed_singular = 2131296964;
    public static final int main_threat_fixed_zero = 2131296965;
    /**
     * main_threat_ repeats the main_privacy_ layout. found runs _plural 2131296966, _singular
     * 2131296967, _title 2131296968, _zero 2131296969, and scanned runs 2131296971 to 2131296974
     * in the same order. main_threat_rts_disabled (2131296970) separates the two groups, and the
     * fixed triple is 2131296963 to 2131296965.
     */
    public static final int main_threat_found_plural = 2131296966;
    public static final int main_threat_found_singular = 2131296967;
    public static final int main_threat_found_title = 2131296968;
    public static final int main_threat_found_zero = 2131296969;
    public static final int main_threat_rts_disabled = 2131296970;
    public static final int main_threat_scanned_plural = 2131296971;
    public static final int main_threat_scanned_singular = 2131296972;
    public static final int main_threat_scanned_title = 2131296973;
    public static final int main_threat_scanned_zero = 2131296974;
    public static final int main_threat_scanning = 2131296975;
    public static final int main_ui_tip = 2131296976;
    public static final int main_ui_tip_hard_key = 2131296977;
    public static final int malware = 2131296978;
    public static final int malware_application_name = 2131296979;
    public static final int malware_log_name = 2131296980;
    public static final int malware_log_path = 2131296981;
    public static final int malware_path = 2131296982;
    public static final int manualscanlog = 2131296983;
    public static final int manualupdate = 2131296984;
    public static final int mark_all_as_read = 2131296985;
    public static final int marketia_sdk_integrate = 2131297922;
    public static final int mars_server_pwd = 2131297923;
    public static final int mars_server_url = 2131297924;
    public static final int mars_server_username = 2131297925;
    public static final int max_sms_count_notice = 2131296986;
    public static final int mbr_jptm_url = 2131297926;
    public static final int mbr_packagename = 2131297927;
    /**
     * mbr_jptm_url and mbr_packagename, declared just above, are late-run (2131297926,
     * 2131297927). max_sms_count_notice (2131296986) and mbr_security_error (2131296987) are
     * therefore adjacent in value.
     */
    public static final int mbr_security_error = 2131296987;
    public static final int mbr_status_error = 2131296988;
    public static final int mdotm_sdk_integrate = 2131297928;
    public static final int megabyte = 2131296989;
    public static final int memory_already_optimized = 2131296990;
    public static final int memory_in_use = 2131296991;
    public static final int memory_meter_info = 2131296992;
    public static final int memory_optimized_result = 2131296993;
    public static final int memory_released = 2131296994;
    public static final int menu_fbaccount = 2131296995;
    public static final int menu_rate = 2131296996;
    public static final int menu_settings = 2131296997;
    public static final int merchant_type = 2131297929;
    public static final int min_sms_count_notice = 2131296998;
    public static final int minute_plural = 2131296999;
    public static final int minute_simple = 2131297000;
    public static final int minute_singular = 2131297001;
    public static final int mobilesecurity_sms_filter_title = 2131297002;
    public static final int mobilesecurity_status_set = 2131297003;
    public static final int mobilesecurity_status_set_kitkat = 2131297004;
    public static final int month_plural = 2131297005;
    public static final int month_singular = 2131297006;
    public static final int movable = 2131297007;
    public static final int move = 2131297008;
    public static final int move_need_select_apps = 2131297009;
    public static final int mu_authkey_error_ikb_content = 2131297010;
    public static final int mu_common_error_content = 2131297011;
    /**
     * The mup_ groups mirror the unprefixed ones with a mup_ prefix. mup_features_list_ has the
     * same nine stems at 2131297930 to 2131297938, and mup_launcher_pkgname follows at 2131297939.
     * mup_license_basic_, _full_ and _local_full_feature_status_ hold eleven fields each, starting
     * at 2131297940, 2131297951 and 2131297962, again 11 apart. There are three mup_license_
     * groups here against four unprefixed ones, so the 11-step pattern covers three blocks.
     */
    public static final int mup_features_list_app_manager = 2131297930;
    public static final int mup_features_list_backup_restore = 2131297931;
    public static final int mup_features_list_call_text_security = 2131297932;
    public static final int mup_features_list_fpsa = 2131297933;
    public static final int mup_features_list_lost_device_protection = 2131297934;
    public static final int mup_features_list_optimizer = 2131297935;
    public static final int mup_features_list_privacy_scan = 2131297936;
    public static final int mup_features_list_surf_security = 2131297937;
    public static final int mup_features_list_threat_scan = 2131297938;
    public static final int mup_launcher_pkgname = 2131297939;
    public static final int mup_license_basic_feature_status_app_manager = 2131297940;
    public static final int mup_license_basic_feature_status_backup_restore = 2131297941;
    public static final int mup_license_basic_feature_status_call_text_security = 2131297942;
    public static final int mup_license_basic_feature_status_fpsa = 2131297943;
    public static final int mup_license_basic_feature_status_lost_device_protection = 2131297944;
    public static final int mup_license_basic_feature_status_optimizer = 2131297945;
    public static final int mup_license_basic_feature_status_optimizer_just_a_phone = 2131297946;
    public static final int mup_license_basic_feature_status_optimizer_smart_power_saver = 2131297947;
    public static final int mup_license_basic_feature_status_privacy_scan = 2131297948;
    public static final int mup_license_basic_feature_status_surf_security = 2131297949;
    public static final int mup_license_basic_feature_status_threat_scan = 2131297950;
    public static final int mup_license_full_feature_status_app_manager = 2131297951;
    public static final int mup_license_full_feature_status_backup_restore = 2131297952;
    public static final int mup_license_full_feature_status_call_text_security = 2131297953;
    public static final int mup_license_full_feature_status_fpsa = 2131297954;
    public static final int mup_license_full_feature_status_lost_device_protection = 2131297955;
    public static final int mup_license_full_feature_status_optimizer = 2131297956;
    public static final int mup_license_full_feature_status_optimizer_just_a_phone = 2131297957;
    public static final int mup_license_full_feature_status_optimizer_smart_power_saver = 2131297958;
    public static final int mup_license_full_feature_status_privacy_scan = 2131297959;
    public static final int mup_license_full_feature_status_surf_security = 2131297960;
    public static final int mup_license_full_feature_status_threat_scan = 2131297961;
    public static final int mup_license_local_full_feature_status_app_manager = 2131297962;
    public static final int mup_license_local_full_feature_status_backup_restore = 2131297963;
    public static final int mup_license_local_full_feature_status_call_text_security = 2131297964;
    public static final int mup_license_local_full_feature_status_fpsa = 2131297965;
    public static final int mup_license_local_full_feature_status_lost_device_protection = 2131297966;
    public static final int mup_license_local_full_feature_status_optimizer = 2131297967;
    public static final int mup_license_local_full_feature_status_optimizer_just_a_phone = 2131297968;
    public static final int mup_license_local_full_feature_status_optimizer_smart_power_saver = 2131297969;
    public static final int mup_license_local_full_feature_status_privacy_scan = 2131297970;
    public static final int mup_license_local_full_feature_status_surf_security = 2131297971;
    public static final int mup_license_local_full_feature_status_threat_scan = 2131297972;
    public static final int mup_tmpn_url = 2131297973;
    public static final int myaccount_link = 2131297974;
    /**
     * name (2131297012) follows mu_common_error_content (2131297011) directly in value. The 44
     * mup_ fields and myaccount_link, all late-run, are declared between the two.
     */
    public static final int name = 2131297012;
    public static final int need_clean_tool_dialog_fragment_body_1 = 2131297013;
    public static final int need_clean_tool_dialog_fragment_body_2 = 2131297014;
    public static final int need_clean_tool_dialog_fragment_button_ok = 2131297015;
    public static final int need_clean_tool_dialog_fragment_cb_not_show_again = 2131297016;
    public static final int need_help = 2131297017;
    public static final int need_permission = 2131297018;
    public static final int network_error = 2131297019;
    public static final int network_error_send_super_key = 2131297020;
    public static final int network_unavailable = 2131297021;
    public static final int new_iap_sign_desc = 2131297975;
    public static final int next = 2131297022;
    public static final int no_account_10_day = 2131297023;
    public static final int no_backups_yet = 2131297024;
    public static final int no_content_msg = 2131297025;
    public static final int no_data = 2131297026;
    public static final int no_google_account_at_boot = 2131297027;
    public static final int no_internet_desc = 2131297028;
    public static final int no_keyword_block_log = 2131297029;
    public static final int no_log = 2131297030;
    public static final int no_log_mms_subject = 2131297031;
    public static final int no_log_text_annoy_title = 2131297032;
    public static final int no_log_text_content = 2131297033;
    public static final int no_log_text_title = 2131297034;
    public static final int no_network_button = 2131297035;
    public static final int no_network_content = 2131297036;
    public static final int no_network_title = 2131297037;
    public static final int no_record = 2131297038;
    public static final int no_thanks = 2131297039;
    public static final int nomalsdcard = 2131297040;
    public static final int normal_error = 2131297041;
    public static final int not_activated = 2131297042;
    public static final int not_installed = 2131297043;
    public static final int not_now = 2131297044;
    public static final int not_supported = 2131297045;
    public static final int not_sure = 2131297046;
    public static final int note = 2131297047;
    /**
     * notification4call, notification4sms and notification4update (2131297048 to 2131297050) come
     * before notification_buy (2131297051) because the digit 4 sorts below the underscore.
     */
    public static final int notification4call = 2131297048;
    public static final int notification4sms = 2131297049;
    public static final int notification4update = 2131297050;
    public static final int notification_buy = 2131297051;
    public static final int notification_content = 2131297052;
    public static final int notification_license_expire_desc = 2131297053;
    public static final int notification_license_trial_premium_soon_desc_activate = 2131297054;
    public static final int notification_license_trial_premium_soon_desc_buy = 2131297055;
    public static final int notification_license_trial_premium_soon_desc_renew = 2131297056;
    public static final int notification_low_battery_alert = 2131297057;
    public static final int notification_low_memory = 2131297058;
    public static final int notification_ongoing = 2131297059;
    public static final int notification_ongoing_desc = 2131297060;
    public static final int notification_ongoing_license = 2131297061;
    public static final int notification_privacy_risk_found_postfix = 2131297062;
    public static final int notification_privacy_risk_scanning = 2131297063;
    public static final int notification_renew = 2131297064;
    public static final int notification_title = 2131297065;
    public static final int notupdate = 2131297066;
    public static final int occupied = 2131297067;
    public static final int off = 2131297068;
    public static final int ok = 2131297069;
    public static final int on_black_list = 2131297070;
    public static final int only_cloud_scan_desc = 2131297071;
    public static final int only_wifi = 2131297072;
    public static final int only_wifi_desc = 2131297073;
    public static final int open_ssl = 2131297074;
    public static final int optimize = 2131297075;
    public static final int optimize_history_type_no_phone = 2131297076;
    public static final int optimize_history_type_phone_only = 2131297077;
    public static final int optimizer_battery = 2131297078;
    public static final int optimizer_history_all_clean = 2131297079;
    public static final int optimizer_history_all_clean_result = 2131297080;
    public static final int optimizer_history_br = 2131297081;
    public static final int optimizer_history_cd = 2131297082;
    public static final int optimizer_history_clean_up = 2131297083;
    public static final int optimizer_history_clean_uping = 2131297084;
    public static final int optimizer_history_cleaner = 2131297085;
    public static final int optimizer_history_gp = 2131297086;
    public static final int optimizer_history_items = 2131297087;
    public static final int optimizer_history_items_cleaned = 2131297088;
    public static final int optimizer_history_result_all_clean = 2131297089;
    public static final int optimizer_history_this_time_clean = 2131297090;
    public static final int optimizer_memory = 2131297091;
    public static final int optimizer_perecnt = 2131297092;
    public static final int optimizer_rescan = 2131297093;
    public static final int optimizer_scanning = 2131297094;
    public static final int optimizer_title = 2131297095;
    public static final int optimizing = 2131297096;
    public static final int original_app_download = 2131297097;
    public static final int other_email_added = 2131297098;
    public static final int over_seat_content = 2131297099;
    public static final int over_seat_content4cessp = 2131297100;
    public static final int over_seat_left = 2131297101;
    public static final int over_seat_right = 2131297102;
    public static final int over_seat_right_cessp = 2131297103;
    public static final int over_seat_title = 2131297104;
    public static final int parent_control_title = 2131297105;
    public static final int partial_wipe_hint = 2131297106;
    public static final int password = 2131297107;
    public static final int password_enter_password = 2131297108;
    public static final int password_enter_password_unlink = 2131297109;
    public static final int password_enter_password_unlink4cessp = 2131297110;
    public static final int password_uninstall = 2131297111;
    /**
     * The _high, _low, _middle triples sort in spelling order, so the middle level holds the
     * largest value of the three. pc_info_ is 2131297112, 2131297113 and 2131297114, and wtp_info_
     * further down is 2131297743 to 2131297745 in the same order. privacy_rating_high, _low and
     * _medium (2131297302 to 2131297304) follow the same pattern, so value order cannot stand in
     * for level order.
     */
    public static final int pc_info_high = 2131297112;
    public static final int pc_info_low = 2131297113;
    public static final int pc_info_middle = 2131297114;
    public static final int pc_level_0 = 2131297115;
    public static final int pc_level_1 = 2131297116;
    public static final int pc_level_2 = 2131297117;
    public static final int pc_log = 2131297118;
    public static final int pc_log_title = 2131297119;
    public static final int pc_signin_desc1 = 2131297120;
    public static final int pc_signin_desc2 = 2131297121;
    public static final int pc_signin_title = 2131297122;
    public static final int perm_alert_almost_finish = 2131297123;
    public static final int perm_alert_btn_ac = 2131297124;
    public static final int perm_alert_btn_aw = 2131297125;
    public static final int perm_alert_btn_ua = 2131297126;
    public static final int perm_alert_desc_1 = 2131297127;
    public static final int perm_alert_desc_2_ldp = 2131297128;
    public static final int perm_alert_desc_2_ss = 2131297129;
    public static final int perm_alert_msg_ldp = 2131297130;
    public static final int phone_lock_display_set = 2131297131;
    public static final int phone_lock_hint = 2131297132;
    public static final int phone_lock_message = 2131297133;
    public static final int phone_number = 2131297134;
    public static final int phone_only_mode = 2131297135;
    public static final int phone_only_mode_no_phone = 2131297136;
    /**
     * pmac_CID, pmac_uniservice and pmac_url take 2131297976 to 2131297978, with pmac_CID first
     * because uppercase C sorts below lowercase u. phone_only_mode_no_phone (2131297136) and
     * popup_license_expire_later (2131297137), declared around them, are adjacent in value.
     */
    public static final int pmac_CID = 2131297976;
    public static final int pmac_uniservice = 2131297977;
    public static final int pmac_url = 2131297978;
    public static final int popup_license_expire_later = 2131297137;
    /**
     * A base name and its cessp variant take consecutive values here: content_1 is 2131297138 and
     * content_1_for_cessp 2131297139; content_2 is 2131297140 and content_2_for_cessp 2131297141.
     * preference_license_transfer and its _cessp (2131297170, 2131297171) and premium_expired and
     * its 4cessp (2131297196, 2131297197) pair up the same way. Callers still name each field,
     * since the suffix spelling varies between _for_cessp, _cessp and 4cessp.
     */
    public static final int popup_license_expire_today_content_1 = 2131297138;
    public static final int popup_license_expire_today_content_1_for_cessp = 2131297139;
    public static final int popup_license_expire_today_content_2 = 2131297140;
    public static final int popup_license_expire_today_content_2_for_cessp = 2131297141;
    public static final int popup_license_expire_today_title = 2131297142;
    public static final int powered_by = 2131297143;
    public static final int pre_installed_active = 2131297144;
    public static final int pre_installed_apps = 2131297145;
    public static final int pre_installed_apps_desc = 2131297146;
    public static final int pre_installed_inactive = 2131297147;
    public static final int pre_installed_updated = 2131297148;
    public static final int pre_installed_use = 2131297149;
    /**
     * preference_3rd_party_license_title (2131297150) and preference_Uninstall (2131297151) lead
     * the preference_ group because a digit and an uppercase letter both sort below lowercase;
     * preference_about_title follows at 2131297152. The same rule puts
     * preference_category_Application and preference_category_Help (2131297156, 2131297157) ahead
     * of preference_category_account (2131297158).
     */
    public static final int preference_3rd_party_license_title = 2131297150;
    public static final int preference_Uninstall = 2131297151;
    public static final int preference_about_title = 2131297152;
    public static final int preference_account_title = 2131297153;
    public static final int preference_ak_titanium_title = 2131297154;
    public static final int preference_ak_title = 2131297155;
    public static final int preference_category_Application = 2131297156;
    public static final int preference_category_Help = 2131297157;
    public static final int preference_category_account = 2131297158;
    public static final int preference_category_account_subscription = 2131297159;
    public static final int preference_category_fbscanner = 2131297160;
    public static final int preference_diagnostic_log_history = 2131297161;
    public static final int preference_diagnostic_log_history_discription = 2131297162;
    public static final int preference_expire_title = 2131297163;
    public static final int preference_expired = 2131297164;
    public static final int preference_extend_protection_discription = 2131297165;
    public static final int preference_extend_protection_discription4cessp = 2131297166;
    public static final int preference_fbaccount_title = 2131297167;
    public static final int preference_help_improve_discription = 2131297168;
    public static final int preference_help_improve_title = 2131297169;
    public static final int preference_license_transfer = 2131297170;
    public static final int preference_license_transfer_cessp = 2131297171;
    public static final int preference_manage_account = 2131297172;
    public static final int preference_monthly_subscription = 2131297173;
    public static final int preference_myaccount_title = 2131297174;
    public static final int preference_myacount_portal_discription = 2131297175;
    public static final int preference_next_payment_discription = 2131297176;
    public static final int preference_next_payment_title = 2131297177;
    public static final int preference_paid_expired = 2131297178;
    public static final int preference_paid_expires = 2131297179;
    public static final int preference_premium_expired = 2131297180;
    public static final int preference_send_log = 2131297181;
    public static final int preference_send_log_discription = 2131297182;
    public static final int preference_set_trusted_address = 2131297183;
    public static final int preference_signout_description = 2131297184;
    public static final int preference_signout_title = 2131297185;
    public static final int preference_trail_expired = 2131297186;
    public static final int preference_trail_expires = 2131297187;
    public static final int preference_transfer_licence_discription = 2131297188;
    public static final int preference_transfer_licence_discription_cessp = 2131297189;
    public static final int preference_trayicon_title = 2131297190;
    public static final int preference_yearly_subscription = 2131297191;
    public static final int prefill_email = 2131297192;
    public static final int prefill_email_dialog_content = 2131297193;
    public static final int premium_assist = 2131297194;
    public static final int premium_assist_desc = 2131297195;
    public static final int premium_expired = 2131297196;
    public static final int premium_expired4cessp = 2131297197;
    public static final int premium_features_expired = 2131297198;
    public static final int premium_features_expired4cessp = 2131297199;
    public static final int premium_features_expired_dashboard = 2131297200;
    public static final int premium_intro_content = 2131297201;
    public static final int premium_intro_title = 2131297202;
    public static final int premium_ldp_desc = 2131297203;
    public static final int premium_phone = 2131297204;
    public static final int premium_phone_desc = 2131297205;
    public static final int premium_phone_desc_kitkat = 2131297206;
    public static final int premium_phone_kitkat = 2131297207;
    public static final int premium_privacy_scanner = 2131297208;
    public static final int premium_privacy_scanner_desc = 2131297209;
    public static final int premium_sys_tuner = 2131297210;
    public static final int premium_sys_tuner_desc = 2131297211;
    public static final int premium_virus_scanner = 2131297212;
    public static final int premium_virus_scanner_desc = 2131297213;
    public static final int premium_wtp = 2131297214;
    public static final int premium_wtp_desc = 2131297215;
    public static final int privace_result = 2131297216;
    /**
     * Many privacy_ names come as a pair, the bare name and then its _desc, on consecutive values.
     * Examples run from privacy_access_malicious_urls (2131297217) with _desc 2131297218 to
     * privacy_variant_detection (2131297347) with _desc 2131297348. In each pair declared here,
     * nothing sorts between the base and its _desc, so the _desc value is the base plus one. Names
     * without a partner, such as privacy_approve (2131297227), keep the run unbroken in value.
     */
    public static final int privacy_access_malicious_urls = 2131297217;
    public static final int privacy_access_malicious_urls_desc = 2131297218;
    public static final int privacy_access_phone_num = 2131297219;
    public static final int privacy_access_phone_num_desc = 2131297220;
    public static final int privacy_add_ads_link = 2131297221;
    public static final int privacy_add_ads_link_desc = 2131297222;
    public static final int privacy_add_all_history = 2131297223;
    public static final int privacy_add_all_installed = 2131297224;
    public static final int privacy_add_to_approved = 2131297225;
    public static final int privacy_approval_add_from = 2131297226;
    public static final int privacy_approve = 2131297227;
    public static final int privacy_approve_added = 2131297228;
    public static final int privacy_approve_all_added = 2131297229;
    public static final int privacy_approve_app = 2131297230;
    public static final int privacy_approve_remove = 2131297231;
    public static final int privacy_approve_removed = 2131297232;
    public static final int privacy_button_remove = 2131297233;
    public static final int privacy_button_uninstall = 2131297234;
    public static final int privacy_collect_bookmarker = 2131297235;
    public static final int privacy_collect_bookmarker_desc = 2131297236;
    public static final int privacy_collect_call_log = 2131297237;
    public static final int privacy_collect_call_log_desc = 2131297238;
    public static final int privacy_collect_contact = 2131297239;
    public static final int privacy_collect_contact_desc = 2131297240;
    public static final int privacy_collect_imei = 2131297241;
    public static final int privacy_collect_imei_desc = 2131297242;
    public static final int privacy_collect_imsi = 2131297243;
    public static final int privacy_collect_imsi_desc = 2131297244;
    public static final int privacy_collect_location = 2131297245;
    public static final int privacy_collect_location_desc = 2131297246;
    public static final int privacy_collect_media_data = 2131297247;
    public static final int privacy_collect_media_data_desc = 2131297248;
    public static final int privacy_collect_smsmms = 2131297249;
    public static final int privacy_collect_smsmms_desc = 2131297250;
    public static final int privacy_create_ads_shortcut = 2131297251;
    public static final int privacy_create_ads_shortcut_desc = 2131297252;
    public static final int privacy_delete_smsmms = 2131297253;
    public static final int privacy_delete_smsmms_desc = 2131297254;
    public static final int privacy_desc = 2131297255;
    public static final int privacy_details_empty = 2131297256;
    public static final int privacy_details_intro = 2131297257;
    public static final int privacy_embed_malicious_urls = 2131297258;
    public static final int privacy_embed_malicious_urls_desc = 2131297259;
    public static final int privacy_error_stop = 2131297260;
    public static final int privacy_found_num = 2131297261;
    public static final int privacy_group_filter_default_name = 2131297262;
    public static final int privacy_group_filter_risk_message = 2131297263;
    public static final int privacy_high_risk_found = 2131297264;
    public static final int privacy_history_count = 2131297265;
    public static final int privacy_install_package = 2131297266;
    public static final int privacy_install_package_desc = 2131297267;
    public static final int privacy_leak_info_account = 2131297268;
    public static final int privacy_leak_info_account_desc = 2131297269;
    public static final int privacy_leak_info_camera = 2131297270;
    public static final int privacy_leak_info_camera_desc = 2131297271;
    public static final int privacy_leak_info_contacts = 2131297272;
    public static final int privacy_leak_info_contacts_desc = 2131297273;
    public static final int privacy_leak_info_history = 2131297274;
    public static final int privacy_leak_info_history_desc = 2131297275;
    public static final int privacy_leak_info_iccid = 2131297276;
    public static final int privacy_leak_info_iccid_desc = 2131297277;
    public static final int privacy_leak_info_imei = 2131297278;
    public static final int privacy_leak_info_imei_desc = 2131297279;
    public static final int privacy_leak_info_imsi = 2131297280;
    public static final int privacy_leak_info_imsi_desc = 2131297281;
    public static final int privacy_leak_info_location = 2131297282;
    public static final int privacy_leak_info_location_desc = 2131297283;
    public static final int privacy_leak_info_media = 2131297284;
    public static final int privacy_leak_info_media_desc = 2131297285;
    public static final int privacy_leak_info_mic = 2131297286;
    public static final int privacy_leak_info_mic_desc = 2131297287;
    public static final int privacy_leak_info_phone_number = 2131297288;
    public static final int privacy_leak_info_phone_number_desc = 2131297289;
    public static final int privacy_leak_info_sms = 2131297290;
    public static final int privacy_leak_info_sms_desc = 2131297291;
    public static final int privacy_leak_info_user_input = 2131297292;
    public static final int privacy_leak_info_user_input_desc = 2131297293;
    public static final int privacy_license_agreement = 2131297294;
    public static final int privacy_listview_header_risk = 2131297295;
    public static final int privacy_low_risk_found = 2131297296;
    public static final int privacy_mid_risk_found = 2131297297;
    public static final int privacy_push_ads_noti = 2131297298;
    public static final int privacy_push_ads_noti_desc = 2131297299;
    public static final int privacy_push_unremove_ads_noti = 2131297300;
    public static final int privacy_push_unremove_ads_noti_desc = 2131297301;
    public static final int privacy_rating_high = 2131297302;
    public static final int privacy_rating_low = 2131297303;
    public static final int privacy_rating_medium = 2131297304;
    public static final int privacy_record_by_mic = 2131297305;
    public static final int privacy_record_by_mic_desc = 2131297306;
    public static final int privacy_repack_detection = 2131297307;
    public static final int privacy_repack_detection_desc = 2131297308;
    public static final int privacy_rescan_button = 2131297309;
    public static final int privacy_rescan_dialog_title = 2131297310;
    public static final int privacy_risk = 2131297311;
    public static final int privacy_risk_found = 2131297312;
    public static final int privacy_risk_found_desc = 2131297313;
    public static final int privacy_risk_found_operation_desc = 2131297314;
    public static final int privacy_rt_scan_enabled_desc = 2131297315;
    public static final int privacy_rt_scan_result = 2131297316;
    public static final int privacy_scan_history = 2131297317;
    public static final int privacy_scan_history_list = 2131297318;
    public static final int privacy_scanner_desc = 2131297319;
    public static final int privacy_sdcard_switch_text = 2131297320;
    public static final int privacy_send_sms_manually = 2131297321;
    public static final int privacy_send_sms_manually_desc = 2131297322;
    public static final int privacy_send_smsmms = 2131297323;
    public static final int privacy_send_smsmms_desc = 2131297324;
    public static final int privacy_static_abort_sms = 2131297325;
    public static final int privacy_static_abort_sms_desc = 2131297326;
    public static final int privacy_static_send_mms = 2131297327;
    public static final int privacy_static_send_mms_desc = 2131297328;
    public static final int privacy_static_send_sms = 2131297329;
    public static final int privacy_static_send_sms_desc = 2131297330;
    /**
     * privacy_status_default_number is late-run (2131297979). privacy_static_send_sms_desc
     * (2131297330) and privacy_status_label1 (2131297331), declared on either side of it, are
     * consecutive in value.
     */
    public static final int privacy_status_default_number = 2131297979;
    public static final int privacy_status_label1 = 2131297331;
    public static final int privacy_status_label_odd = 2131297332;
    public static final int privacy_su_operation = 2131297333;
    public static final int privacy_su_operation_desc = 2131297334;
    public static final int privacy_suspicious_device_admin = 2131297335;
    public static final int privacy_suspicious_device_admin_desc = 2131297336;
    public static final int privacy_suspicious_file_type = 2131297337;
    public static final int privacy_suspicious_file_type_desc = 2131297338;
    public static final int privacy_take_phone_call = 2131297339;
    public static final int privacy_take_phone_call_desc = 2131297340;
    public static final int privacy_take_picture = 2131297341;
    public static final int privacy_take_picture_desc = 2131297342;
    public static final int privacy_title = 2131297343;
    public static final int privacy_trusted_app = 2131297344;
    public static final int privacy_trusted_found = 2131297345;
    public static final int privacy_unable_to_add_approve = 2131297346;
    public static final int privacy_variant_detection = 2131297347;
    public static final int privacy_variant_detection_desc = 2131297348;
    public static final int privacyscan_desc = 2131297349;
    public static final int privacyscan_enty = 2131297350;
    public static final int privacyscan_more_info = 2131297351;
    public static final int product_install_conflict_with_scan = 2131297352;
    public static final int product_install_conflict_with_update = 2131297353;
    /**
     * product_type is late-run (2131297980). product_install_conflict_with_update (2131297353)
     * above it and product_update_failed (2131297354) below it are consecutive in value.
     */
    public static final int product_type = 2131297980;
    public static final int product_update_failed = 2131297354;
    public static final int product_update_file_damaged = 2131297355;
    public static final int product_update_limited_space = 2131297356;
    public static final int product_update_msg = 2131297357;
    public static final int product_update_network_problem = 2131297358;
    public static final int product_update_no_update_needed = 2131297359;
    public static final int product_update_product_install_msg = 2131297360;
    public static final int product_update_product_install_title = 2131297361;
    public static final int product_update_result_title = 2131297362;
    public static final int product_update_title = 2131297363;
    public static final int product_update_use_cancel = 2131297364;
    public static final int product_updating_msg = 2131297365;
    public static final int product_updating_title = 2131297366;
    public static final int product_version = 2131297367;
    public static final int progressDialogMsg = 2131297368;
    public static final int progressDialogUpdatedMsg = 2131297369;
    public static final int promise_dialog_btn_ok = 2131297370;
    public static final int promise_dialog_desc = 2131297371;
    public static final int promise_dialog_title = 2131297372;
    public static final int prompt_activate_mup_desc = 2131297373;
    public static final int prompt_install_mup_desc = 2131297374;
    public static final int prompt_to_reset = 2131297375;
    public static final int protection_level_info_title = 2131297376;
    public static final int provide_feedback_content = 2131297377;
    public static final int provide_feedback_title = 2131297378;
    public static final int purchase = 2131297379;
    public static final int pwd_changed_error_desc = 2131297380;
    public static final int pwd_email_change_title = 2131297381;
    /**
     * rate_1 to rate_4 take 2131297382 to 2131297385, so rate_n is 2131297381 plus n.
     * rate_dialog_title follows at 2131297386 because the digits sort below the letter d.
     */
    public static final int rate_1 = 2131297382;
    public static final int rate_2 = 2131297383;
    public static final int rate_3 = 2131297384;
    public static final int rate_4 = 2131297385;
    public static final int rate_dialog_title = 2131297386;
    public static final int realtime_adware_suggest = 2131297387;
    public static final int realtime_adware_suggest1 = 2131297388;
    public static final int realtime_more_info = 2131297389;
    public static final int realtime_scan = 2131297390;
    public static final int realtime_scan_found_risk = 2131297391;
    public static final int realtime_scan_result = 2131297392;
    public static final int realtime_scan_result_safe = 2131297393;
    public static final int realtime_suggest = 2131297394;
    public static final int realtime_suggest1 = 2131297395;
    public static final int realtimescan = 2131297396;
    public static final int realtimescanlog = 2131297397;
    public static final int recommend_rate_content = 2131297398;
    public static final int recommend_rate_title = 2131297399;
    public static final int remote_wipe_popup_desc = 2131297400;
    public static final int remote_wipe_popup_title = 2131297401;
    public static final int renew_activite = 2131297402;
    public static final int renew_now = 2131297403;
    public static final int renew_now_l = 2131297404;
    public static final int renew_titanium_page_general_title = 2131297405;
    public static final int repeat = 2131297406;
    public static final int replystring = 2131297407;
    public static final int report_a_problem = 2131297408;
    public static final int restore_to_inbox = 2131297409;
    public static final int retry = 2131297410;
    public static final int risk_level = 2131297411;
    /**
     * Unlike block_type_name_, these four single-digit names keep number and value in step:
     * risk_type_name_n is 2131297412 plus n for n from 0 to 3. risk_type_on_blocked_list follows
     * at 2131297416, since digits sort below the letter o.
     */
    public static final int risk_type_name_0 = 2131297412;
    public static final int risk_type_name_1 = 2131297413;
    public static final int risk_type_name_2 = 2131297414;
    public static final int risk_type_name_3 = 2131297415;
    public static final int risk_type_on_blocked_list = 2131297416;
    public static final int save = 2131297417;
    public static final int scan_4privacy = 2131297418;
    public static final int scan_again = 2131297419;
    public static final int scan_app_in_cloud = 2131297420;
    public static final int scan_app_in_cloud_eula = 2131297421;
    public static final int scan_conflict_with_privacy = 2131297422;
    public static final int scan_conflict_with_scan = 2131297423;
    public static final int scan_device_action = 2131297424;
    public static final int scan_device_button = 2131297425;
    public static final int scan_everything_ok = 2131297426;
    public static final int scan_initializing = 2131297427;
    public static final int scan_notification_ongoing_content = 2131297428;
    public static final int scan_notification_ongoing_title = 2131297429;
    public static final int scan_notification_result_postfix = 2131297430;
    public static final int scan_notification_result_title = 2131297431;
    public static final int scan_now = 2131297432;
    public static final int scan_percent = 2131297433;
    public static final int scan_remove = 2131297434;
    public static final int scan_result = 2131297435;
    public static final int scan_result_incomplete = 2131297436;
    public static final int scan_result_interrupted = 2131297437;
    public static final int scan_result_ok = 2131297438;
    public static final int scan_result_privacy_ok = 2131297439;
    public static final int scan_result_safe = 2131297440;
    public static final int scan_result_trail_info = 2131297441;
    public static final int scan_summary_detail_privacy_num = 2131297442;
    public static final int scan_summary_detail_scanned_num = 2131297443;
    public static final int scan_summary_detail_threat_num = 2131297444;
    public static final int scan_summary_info = 2131297445;
    public static final int scan_summary_title = 2131297446;
    public static final int scanlog = 2131297447;
    public static final int scanlog_title = 2131297448;
    public static final int scanning = 2131297449;
    public static final int scanning_back_dialog = 2131297450;
    public static final int scanning_back_dialog_no = 2131297451;
    public static final int scanning_back_dialog_yes = 2131297452;
    public static final int scanning_disable_delete = 2131297453;
    public static final int scanning_title = 2131297454;
    public static final int scannow = 2131297455;
    public static final int scannumber = 2131297456;
    public static final int scansversion = 2131297457;
    public static final int scantime = 2131297458;
    public static final int scantype = 2131297459;
    public static final int schedule_update_text = 2131297460;
    public static final int screen_autoschedule_tip = 2131297461;
    /**
     * screen_brightness_ repeats the autoactivat_ ordering: _10 is 2131297462, _20 2131297463, _30
     * 2131297464, _40 2131297465, _5 2131297466, _50 2131297467 and _tip 2131297468. The one-digit
     * suffix _5 lands between _40 and _50, because text comparison stops at the first differing
     * character.
     */
    public static final int screen_brightness_10 = 2131297462;
    public static final int screen_brightness_20 = 2131297463;
    public static final int screen_brightness_30 = 2131297464;
    public static final int screen_brightness_40 = 2131297465;
    public static final int screen_brightness_5 = 2131297466;
    public static final int screen_brightness_50 = 2131297467;
    public static final int screen_brightness_tip = 2131297468;
    /**
     * screen_standby_ sorts its durations as text: 120s is 2131297469, 15s 2131297470, 30s
     * 2131297471, 600s 2131297472 and 60s 2131297473. Ascending value thus gives 120, 15, 30, 600,
     * 60 seconds, so any list of these built by value is out of numeric order. The three _tip
     * fields follow at 2131297474 to 2131297476.
     */
    public static final int screen_standby_120s = 2131297469;
    public static final int screen_standby_15s = 2131297470;
    public static final int screen_standby_30s = 2131297471;
    public static final int screen_standby_600s = 2131297472;
    public static final int screen_standby_60s = 2131297473;
    public static final int screen_standby_minute_tip = 2131297474;
    public static final int screen_standby_one_minute_tip = 2131297475;
    public static final int screen_standby_second_tip = 2131297476;
    /**
     * sdcardSwitch (2131297477) and sdcardSwitch_4privacy (2131297478) come before sdcard_all_scan
     * (2131297479) because uppercase S sorts below the underscore.
     */
    public static final int sdcardSwitch = 2131297477;
    public static final int sdcardSwitch_4privacy = 2131297478;
    public static final int sdcard_all_scan = 2131297479;
    public static final int sdcard_apk_scan = 2131297480;
    public static final int sdcard_option = 2131297481;
    public static final int sdcard_switch_off_desc_text = 2131297482;
    public static final int sdcard_switch_on_desc_text = 2131297483;
    public static final int secheduletimeupdate = 2131297484;
    public static final int secondary_email_list_description = 2131297485;
    public static final int secondary_email_list_fake_email = 2131297486;
    public static final int secondary_email_list_optional = 2131297487;
    public static final int secondary_email_list_title = 2131297488;
    public static final int secondary_email_setup = 2131297489;
    public static final int security_key_desc = 2131297490;
    public static final int selected = 2131297491;
    public static final int send_crash_log_msg = 2131297492;
    public static final int send_crash_log_title = 2131297493;
    public static final int send_debug_log_alert_dialog_message = 2131297494;
    public static final int send_debug_log_alert_dialog_title = 2131297495;
    public static final int send_super_key_button = 2131297496;
    public static final int send_super_key_dialog_content = 2131297497;
    public static final int send_super_key_dialog_title = 2131297498;
    public static final int send_super_key_success = 2131297499;
    public static final int send_super_key_too_frequent = 2131297500;
    public static final int sender_id = 2131297981;
    public static final int sending_alert_button_message = 2131297501;
    public static final int sending_log_title = 2131297502;
    public static final int server_eol_desc = 2131297503;
    public static final int server_eol_title = 2131297504;
    public static final int server_maintenance_content = 2131297505;
    public static final int server_maintenance_title = 2131297506;
    public static final int server_protocol = 2131297982;
    public static final int server_unavailable = 2131297507;
    public static final int server_unavailable_msg = 2131297508;
    public static final int server_unavailable_title = 2131297509;
    public static final int serverdriveupdate = 2131297510;
    public static final int settings_save = 2131297511;
    /**
     * setup_account (2131297512) and setup_account_desc (2131297513) are consecutive in the main
     * run. The eight other setup_account_ fields, interleaved with them, take 2131297983 to
     * 2131297990 in the late run. setup_account_desc is therefore one above setup_account although
     * three late-run fields are declared between them.
     */
    public static final int setup_account = 2131297512;
    public static final int setup_account_complete_purchase = 2131297983;
    public static final int setup_account_create_an_account_first = 2131297984;
    public static final int setup_account_create_an_account_second = 2131297985;
    public static final int setup_account_desc = 2131297513;
    public static final int setup_account_dialog_setup_desc = 2131297986;
    public static final int setup_account_setup_desc = 2131297987;
    public static final int setup_account_sign_in_first = 2131297988;
    public static final int setup_account_sign_in_second = 2131297989;
    public static final int setup_account_title = 2131297990;
    public static final int setup_now = 2131297514;
    public static final int sftp_account = 2131297991;
    public static final int sftp_default_folder = 2131297992;
    public static final int sftp_ip = 2131297993;
    public static final int sftp_password = 2131297994;
    public static final int sftp_port = 2131297995;
    /**
     * The share_ fields alternate between runs. share, share_content, share_facebook_name,
     * share_on_facebook and share_subject are 2131297515 to 2131297519 in order. The three _url
     * fields declared among them are 2131297996 to 2131297998.
     */
    public static final int share = 2131297515;
    public static final int share_content = 2131297516;
    public static final int share_content_url = 2131297996;
    public static final int share_facebook_image_url = 2131297997;
    public static final int share_facebook_name = 2131297517;
    public static final int share_facebook_package_url = 2131297998;
    public static final int share_on_facebook = 2131297518;
    public static final int share_subject = 2131297519;
    public static final int short_hour = 2131297520;
    public static final int short_hours = 2131297521;
    public static final int short_min = 2131297522;
    public static final int short_mins = 2131297523;
    public static final int short_secs = 2131297524;
    public static final int show_gp_blocker_beta = 2131297999;
    public static final int show_noti_for_privacy_rtscan = 2131298000;
    public static final int sign_in = 2131297525;
    public static final int sign_in_donnt_account = 2131297526;
    public static final int sign_in_fb = 2131297527;
    public static final int sign_in_fb_sub = 2131297528;
    public static final int sign_in_google_account = 2131297529;
    public static final int sign_in_hint = 2131298001;
    public static final int sign_in_link1 = 2131297530;
    public static final int sign_in_link2 = 2131297531;
    public static final int sign_in_prompt4bby = 2131297532;
    public static final int sign_in_prompt4blobal = 2131297533;
    public static final int sign_in_prompt4cessp = 2131297534;
    public static final int sign_in_slogan = 2131297535;
    public static final int sign_in_slogon_discription = 2131297536;
    public static final int sign_in_tip_des = 2131297537;
    public static final int sign_out = 2131297538;
    public static final int signing_out = 2131297539;
    public static final int sim_monitor_hint = 2131297540;
    public static final int sim_watch_hint = 2131297541;
    public static final int smart_power_saver = 2131297542;
    public static final int sms_filter_list = 2131297543;
    public static final int sms_filter_list_blacklist = 2131297544;
    public static final int sms_filter_list_whitelist = 2131297545;
    public static final int sms_null_notice = 2131297546;
    public static final int sort_by_app_size = 2131297547;
    public static final int sort_by_date = 2131297548;
    public static final int sort_by_freq = 2131297549;
    public static final int sort_by_name = 2131297550;
    public static final int sound_off = 2131297551;
    /**
     * Here suffixes of equal length keep numeric order: _close_time_1 and _2 are 2131297552 and
     * 2131297553, and _resume_time_10, _15 and _20 are 2131297555 to 2131297557. _never_close sits
     * at 2131297554 because digits sort below letters. The problems with autoactivat_ and
     * screen_brightness_ come from mixing one- and two-digit suffixes, which this group does not
     * do.
     */
    public static final int standby_saver_close_time_1 = 2131297552;
    public static final int standby_saver_close_time_2 = 2131297553;
    public static final int standby_saver_close_time_never_close = 2131297554;
    public static final int standby_saver_resume_time_10 = 2131297555;
    public static final int standby_saver_resume_time_15 = 2131297556;
    public static final int standby_saver_resume_time_20 = 2131297557;
    public static final int start = 2131297558;
    public static final int start_collect_debug_log_prompt = 2131297559;
    public static final int start_collect_log = 2131297560;
    public static final int start_now = 2131298002;
    public static final int start_phone_only_dialog = 2131297561;
    public static final int start_phone_only_dialog_no_phone = 2131297562;
    public static final int start_scan = 2131297563;
    public static final int status_action_ok = 2131297564;
    public static final int status_action_ready = 2131297565;
    public static final int status_action_required = 2131297566;
    public static final int status_msg_no_location = 2131297567;
    public static final int status_msg_no_perm = 2131297568;
    public static final int status_msg_no_wipe = 2131297569;
    public static final int status_protected = 2131297570;
    public static final int status_risk = 2131297571;
    public static final int stop = 2131297572;
    public static final int stop_and_upload_log = 2131297573;
    public static final int stop_phone_only_dialog = 2131297574;
    public static final int stop_phone_only_dialog_no_phone = 2131297575;
    public static final int stop_scream = 2131297576;
    /**
     * store_picture_message, store_picture_title and store_type (2131298003 to 2131298005) are
     * late-run. storage_access (2131297577) and str_auto_jaf (2131297578) are therefore adjacent
     * in value.
     */
    public static final int storage_access = 2131297577;
    public static final int store_picture_message = 2131298003;
    public static final int store_picture_title = 2131298004;
    public static final int store_type = 2131298005;
    public static final int str_auto_jaf = 2131297578;
    public static final int str_auto_jaf_no_phone = 2131297579;
    public static final int str_auto_saver_smart_standby_section_divider = 2131297580;
    public static final int str_auto_saver_smart_wifi_section_divider = 2131297581;
    public static final int str_communication_delay_dialog_desc = 2131297582;
    public static final int str_dlg_autoactivate_schedule_time = 2131297583;
    public static final int str_dlg_autoactivate_threshold = 2131297584;
    public static final int str_jaf_options = 2131297585;
    public static final int str_jaf_options_no_phone = 2131297586;
    public static final int str_setting_auto_saver_description = 2131297587;
    public static final int str_setting_auto_saver_keep_mobile_data_connection_active = 2131297588;
    public static final int str_setting_auto_saver_keep_mobile_data_connection_active_desc = 2131297589;
    public static final int str_setting_auto_saver_ss_disable_wireless_connection = 2131297590;
    public static final int str_setting_auto_saver_ss_disable_wireless_connection_desc = 2131297591;
    public static final int str_setting_auto_saver_ss_disable_wireless_connection_mins_desc = 2131297592;
    public static final int str_setting_auto_saver_ss_disable_wireless_connection_never_close_desc = 2131297593;
    public static final int str_setting_auto_saver_ss_resume_wireless_connection = 2131297594;
    public static final int str_setting_auto_saver_ss_resume_wireless_connection_desc = 2131297595;
    public static final int str_setting_auto_saver_sw_disable_wifi = 2131297596;
    public static final int str_setting_auto_saver_sw_disable_wifi_desc = 2131297597;
    public static final int str_setting_auto_saver_sw_disable_wifi_mins_desc = 2131297598;
    public static final int str_setting_auto_saver_sw_disable_wifi_never_close_desc = 2131297599;
    public static final int str_setting_auto_saver_sw_resume_wifi = 2131297600;
    public static final int str_setting_auto_saver_sw_resume_wifi_desc = 2131297601;
    public static final int str_setting_enable_auto_saver = 2131297602;
    /**
     * str_setting_enable_auto_saver (2131297602) is the last str_setting_ field and
     * str_settings_3g (2131297603) the first str_settings_ one. The underscore sorts below s, so
     * the singular str_setting_ names all come first. The 37 str_ fields together take 2131297578
     * to 2131297614 without a gap.
     */
    public static final int str_settings_3g = 2131297603;
    public static final int str_settings_adjust_screen_brightness = 2131297604;
    public static final int str_settings_adjust_standby_time = 2131297605;
    public static final int str_settings_autoactivate_end = 2131297606;
    public static final int str_settings_autoactivate_schedule = 2131297607;
    public static final int str_settings_autoactivate_start = 2131297608;
    public static final int str_settings_autoactivate_threshold = 2131297609;
    public static final int str_settings_enable_autoactivate_schedule = 2131297610;
    public static final int str_settings_enable_autoactivate_threshold = 2131297611;
    public static final int str_settings_stop_apps = 2131297612;
    public static final int str_settings_turn_off_bluetooth = 2131297613;
    public static final int str_settings_turn_off_wifi = 2131297614;
    public static final int subscription_updated = 2131297615;
    /**
     * The summary_version variants are plain 2131297616, _beta 2131297617, _mup 2131297618 and
     * _mup_beta 2131297619. beta sorts before mup, so the two beta forms are not adjacent.
     */
    public static final int summary_version = 2131297616;
    public static final int summary_version_beta = 2131297617;
    public static final int summary_version_mup = 2131297618;
    public static final int summary_version_mup_beta = 2131297619;
    public static final int switch_account_des = 2131297620;
    public static final int switch_account_title = 2131297621;
    public static final int system_contacts = 2131297622;
    public static final int take_me_to_backup = 2131297623;
    public static final int text_blocked_history = 2131297624;
    public static final int text_blocked_nums = 2131297625;
    public static final int text_history = 2131297626;
    public static final int text_required = 2131297627;
    public static final int text_tab = 2131297628;
    public static final int threat_found_desc = 2131297629;
    public static final int threat_found_num = 2131297630;
    public static final int threat_privacy_found_num = 2131297631;
    public static final int threat_scan_history_app_name = 2131297632;
    public static final int threat_scan_history_file_location = 2131297633;
    public static final int threat_scan_history_status = 2131297634;
    public static final int threat_scan_history_threat = 2131297635;
    public static final int threat_scan_result = 2131297636;
    public static final int threats = 2131297637;
    public static final int tips_done = 2131297638;
    public static final int tips_main_desc = 2131297639;
    public static final int tips_menu_assist = 2131297640;
    public static final int tips_welcome = 2131297641;
    public static final int title_activity_app_usage_access = 2131297642;
    public static final int title_activity_main = 2131297643;
    public static final int title_protectlevel = 2131297644;
    /**
     * tmms_domain, tmms_market_url and tmms_path (2131298006 to 2131298008) are late-run, as are
     * tmpn_domain and tmpn_path (2131298009, 2131298010) after tmp_error, and all five are
     * consecutive in value. tmp_error, declared between them, is main-run at 2131297645, one past
     * title_protectlevel (2131297644).
     */
    public static final int tmms_domain = 2131298006;
    public static final int tmms_market_url = 2131298007;
    public static final int tmms_path = 2131298008;
    public static final int tmp_error = 2131297645;
    public static final int tmpn_domain = 2131298009;
    public static final int tmpn_path = 2131298010;
    public static final int today = 2131297646;
    public static final int token_alert_dialog_message = 2131297647;
    public static final int token_alert_dialog_title = 2131297648;
    public static final int token_alert_dialog_token_msg = 2131297649;
    public static final int token_alert_msg = 2131297650;
    public static final int too_many_apks = 2131297651;
    public static final int too_many_google_account_used = 2131297652;
    /**
     * trail_days (2131298011) is late-run and picks up from tmpn_path (2131298010).
     * too_many_google_account_used (2131297652) and transfer_license_popup_content (2131297653),
     * declared around it, are adjacent in value.
     */
    public static final int trail_days = 2131298011;
    public static final int transfer_license_popup_content = 2131297653;
    public static final int transfer_license_popup_title = 2131297654;
    public static final int transfer_titles = 2131297655;
    public static final int transfer_to_mup_desc = 2131297656;
    public static final int trend_apps = 2131297657;
    public static final int trend_micro_password = 2131297658;
    public static final int trend_promise = 2131297659;
    public static final int try_again = 2131297660;
    public static final int turn_on_jaf_alert_ignore = 2131297661;
    /**
     * Each _no_phone field is one above its base here: turn_on_jaf_alert_message 2131297662 and
     * _no_phone 2131297663, _title 2131297664 and _no_phone 2131297665. The same holds for
     * jaf_no_set_tip (2131296821, 2131296822), phone_only_mode (2131297135, 2131297136),
     * str_auto_jaf (2131297578, 2131297579) and str_jaf_options (2131297585, 2131297586). The
     * pairing follows from name order alone.
     */
    public static final int turn_on_jaf_alert_message = 2131297662;
    public static final int turn_on_jaf_alert_message_no_phone = 2131297663;
    public static final int turn_on_jaf_alert_title = 2131297664;
    public static final int turn_on_jaf_alert_title_no_phone = 2131297665;
    public static final int turn_on_now = 2131297666;
    public static final int tx_activate = 2131297667;
    public static final int unable_connect_internet = 2131297668;
    public static final int unable_contact_tm = 2131297669;
    public static final int unable_do_cloud_privacy_scan_content = 2131297670;
    public static final int unable_do_cloud_privacy_scan_title = 2131297671;
    public static final int unable_do_cloud_scan = 2131297672;
    public static final int unable_do_cloud_scan_desc = 2131297673;
    public static final int unable_do_privacy_scan = 2131297674;
    public static final int unable_do_privacy_scan_desc = 2131297675;
    public static final int unable_to_continue = 2131297676;
    public static final int unable_to_continue_desc1 = 2131297677;
    public static final int unable_to_sign_in = 2131297678;
    public static final int uninstall = 2131297679;
    public static final int uninstall_for_all_desc = 2131297680;
    public static final int uninstall_for_all_toast = 2131297681;
    public static final int uninstall_message = 2131297682;
    public static final int uninstall_need_select_apps = 2131297683;
    public static final int uninstall_protection = 2131297684;
    public static final int uninstall_title = 2131297685;
    public static final int uninstall_updates = 2131297686;
    public static final int uniservice_domain = 2131298012;
    public static final int uniservice_path = 2131298013;
    public static final int unknow_contact = 2131297687;
    public static final int unknow_number = 2131297688;
    public static final int unlock = 2131297689;
    public static final int unread_phonerecord = 2131297690;
    public static final int unread_smsrecord = 2131297691;
    public static final int unsupport_dialog_desc = 2131297692;
    public static final int unsupport_dialog_title = 2131297693;
    public static final int update = 2131297694;
    public static final int update_cancel = 2131297695;
    public static final int update_desc_text = 2131297696;
    public static final int update_failed = 2131297697;
    public static final int update_history_desc = 2131297698;
    public static final int update_limited_storage = 2131297699;
    public static final int update_network_error = 2131297700;
    public static final int update_no_need = 2131297701;
    public static final int update_result = 2131297702;
    public static final int update_success = 2131297703;
    public static final int updatelog = 2131297704;
    public static final int updatelog_title = 2131297705;
    public static final int updatetype = 2131297706;
    public static final int upgrade_needed = 2131297707;
    public static final int upgrade_needed_desc = 2131297708;
    public static final int upgrade_needed_notification = 2131297709;
    /**
     * The 31 url_ fields take 2131298014 to 2131298044 with no gap. Among the url_parameter_
     * fields, a key name is followed by its _value partner wherever one is declared, e.g.
     * url_parameter_PID 2131298029 and url_parameter_PID_value 2131298030. url_parameter_FLAG
     * (2131298023) is followed by two partners, _value and _value4Transfer (2131298024,
     * 2131298025).
     */
    public static final int url_feedback = 2131298014;
    public static final int url_host_enterAK = 2131298015;
    public static final int url_host_enterAK_renew = 2131298016;
    public static final int url_ikb = 2131298017;
    public static final int url_myaccount = 2131298018;
    public static final int url_parameter_APPVER = 2131298019;
    public static final int url_parameter_AUTHKEY = 2131298020;
    public static final int url_parameter_CID = 2131298021;
    public static final int url_parameter_CID_INAPP_value = 2131298022;
    public static final int url_parameter_FLAG = 2131298023;
    public static final int url_parameter_FLAG_value = 2131298024;
    public static final int url_parameter_FLAG_value4Transfer = 2131298025;
    public static final int url_parameter_GK = 2131298026;
    public static final int url_parameter_LOCALE = 2131298027;
    public static final int url_parameter_MODEL = 2131298028;
    public static final int url_parameter_PID = 2131298029;
    public static final int url_parameter_PID_value = 2131298030;
    public static final int url_parameter_SERVICE_PROVIDER = 2131298031;
    public static final int url_parameter_SN = 2131298032;
    public static final int url_parameter_SN_value = 2131298033;
    public static final int url_parameter_SRC = 2131298034;
    public static final int url_parameter_SRC_value = 2131298035;
    public static final int url_parameter_UID = 2131298036;
    public static final int url_parameter_VID = 2131298037;
    public static final int url_parameter_VID_value = 2131298038;
    /**
     * url_parameter_devicecountID (2131298039) and url_parameter_prefill_Google (2131298040)
     * follow url_parameter_VID_value (2131298038) because their lowercase first letters sort after
     * every uppercase key.
     */
    public static final int url_parameter_devicecountID = 2131298039;
    public static final int url_parameter_prefill_Google = 2131298040;
    public static final int url_path_create_account = 2131298041;
    public static final int url_path_enterAK_ak = 2131298042;
    public static final int url_path_enterAK_renew = 2131298043;
    public static final int url_protocol_https = 2131298044;
    /**
     * usage_access (2131297710) is main-run. The four usage_access_ _left/_top fields after it
     * close the pair run at 2131297792 to 2131297795, just before FunID (2131297796).
     * use_activate_code resumes the main run at 2131297711.
     */
    public static final int usage_access = 2131297710;
    public static final int usage_access_enable_left = 2131297792;
    public static final int usage_access_enable_top = 2131297793;
    public static final int usage_access_left = 2131297794;
    public static final int usage_access_top = 2131297795;
    public static final int use_activate_code = 2131297711;
    /**
     * The use_freq_ values follow spelling, not frequency: never is 2131297712, often 2131297713,
     * rarely 2131297714 and sometimes 2131297715. Value order therefore does not run from least to
     * most frequent.
     */
    public static final int use_freq_never = 2131297712;
    public static final int use_freq_often = 2131297713;
    public static final int use_freq_rarely = 2131297714;
    public static final int use_freq_sometimes = 2131297715;
    public static final int user_name = 2131297716;
    public static final int vid_fpsa_referrer = 2131298045;
    public static final int vid_mbr_referrer = 2131298046;
    public static final int view_moved_apps = 2131297717;
    public static final int wait = 2131297718;
    public static final int wait_adding = 2131297719;
    public static final int wait_deleting = 2131297720;
    public static final int wait_deleting_histories = 2131297721;
    public static final int wait_importing = 2131297722;
    public static final int warn_empty_keyword = 2131297723;
    public static final int websites_blocked = 2131297724;
    public static final int welldone_rate = 2131297725;
    public static final int what_you_will_get = 2131297726;
    public static final int white_list = 2131297727;
    public static final int white_list_number = 2131297728;
    /**
     * wifi_saver_close_time_1, _3 and _5 are 2131297729 to 2131297731, and _never_close is
     * 2131297732. The _resume_time_10, _15 and _20 fields take 2131297733 to 2131297735; equal
     * suffix lengths keep each group in numeric order.
     */
    public static final int wifi_saver_close_time_1 = 2131297729;
    public static final int wifi_saver_close_time_3 = 2131297730;
    public static final int wifi_saver_close_time_5 = 2131297731;
    public static final int wifi_saver_close_time_never_close = 2131297732;
    public static final int wifi_saver_resume_time_10 = 2131297733;
    public static final int wifi_saver_resume_time_15 = 2131297734;
    public static final int wifi_saver_resume_time_20 = 2131297735;
    public static final int wipe_description_actived = 2131297736;
    /**
     * wrs_block_page holds 2131298047, the highest value in the class and the end of the late run.
     * wrs_url, declared next, is main-run at 2131297737.
     */
    public static final int wrs_block_page = 2131298047;
    public static final int wrs_url = 2131297737;
    public static final int wtp_approved_list_count = 2131297738;
    public static final int wtp_black_list_desc = 2131297739;
    public static final int wtp_block_count = 2131297740;
    public static final int wtp_block_list_count = 2131297741;
    public static final int wtp_confirm_delete_all = 2131297742;
    public static final int wtp_info_high = 2131297743;
    public static final int wtp_info_low = 2131297744;
    public static final int wtp_info_middle = 2131297745;
    public static final int wtp_log = 2131297746;
    public static final int wtp_log_title = 2131297747;
    public static final int wtp_not_work = 2131297748;
    public static final int wtp_url_approved_added = 2131297749;
    public static final int wtp_url_blocked_added = 2131297750;
    public static final int wtp_url_edited = 2131297751;
    public static final int wtp_white_list_desc = 2131297752;
    public static final int wv_loading = 2131297753;
    /**
     * yes_sure (2131297754) is the last field of the main run. The next value, 2131297755, belongs
     * to com_facebook_choose_friends near the middle of the listing.
     */
    public static final int yes_sure = 2131297754;
}
