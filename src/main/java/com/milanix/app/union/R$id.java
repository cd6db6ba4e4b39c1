/*
 * Gives each of a set of names a fixed int ID, held as public static final fields of one final
 * class with no methods and no instance state. Code elsewhere reads the fields directly. Every
 * initializer is a constant expression, so the Java compiler copies each value into every class
 * that references it instead of loading it at run time. Names are listed in character-code order,
 * and the values rise by one in that same order, from 2131298892 at the top to 0x7F090DB0
 * (2131299760) at the bottom. Partway down, the literals switch from decimal to hexadecimal
 * without breaking that run.
 */
package com.milanix.app.union;

/**
 * No constructor is declared, so Java supplies a public no-argument one. An instance would still
 * carry nothing, because every member is static, and each value is read as R$id.name without any
 * object. Being final, the class cannot be extended, so every entry under this type is one of the
 * fields listed here.
 */
public final class R$id {
  /**
   * 2131298892 is the smallest value in the class. It lies 16184755 below Integer.MAX_VALUE
   * (2147483647), so it is a positive int and needs no long suffix. Every later entry is larger,
   * so no value here is 0 or negative. A 0 or -1 used elsewhere to mean "no ID" therefore cannot
   * equal any of these fields.
   */
  public static final int store_up_iv = 2131298892;

  /**
   * stretch is one above store_up_iv (2131298892 + 1 = 2131298893), which matches the name order.
   * "sto" and "str" first differ at the third character, and 'o' (111) sorts before 'r' (114).
   * Name order and value order move together like this down the whole list, so an entry's position
   * follows from its name.
   */
  public static final int stretch = 2131298893;

  public static final int submenuarrow = 2131298894;

  /**
   * submit and submit_area differ only by a suffix, and the shorter name comes first with the
   * lower value: 2131298895, then 2131298896. Both are int constants one apart, so writing one in
   * place of the other still compiles and yields a valid-looking number. Only the spelling of the
   * name tells them apart.
   */
  public static final int submit = 2131298895;

  public static final int submit_area = 2131298896;

  /**
   * Each field is a constant expression, so it may serve as a case label in a switch. If two
   * fields held the same value, a switch naming both would fail to compile with a duplicate label.
   * Every value in this class is distinct, so any combination of these fields can share one
   * switch.
   */
  public static final int success_ref_btn = 2131298897;

  public static final int success_refres_img = 2131298898;

  public static final int success_refres_pro = 2131298899;

  /**
   * A change to a value here does not reach classes compiled earlier. The number was copied into
   * each referencing class when that class was compiled, so those classes keep the old number
   * until they are compiled again. Mixing old and new builds can therefore pair a name with the
   * wrong value.
   */
  public static final int summary = 2131298900;

  public static final int sun = 2131298901;

  public static final int suozaidiqu = 2131298902;

  public static final int sv_history_default = 2131298903;

  public static final int swipe_listview_cate = 2131298904;

  public static final int swipe_menu_list_view = 2131298905;

  public static final int swipe_refresh = 2131298906;

  /**
   * tab1, tab2 and tab3 hold 2131298907, 2131298908 and 2131298909. tab3 − tab1 = 2, one step for
   * each entry after the first.
   */
  public static final int tab1 = 2131298907;

  public static final int tab2 = 2131298908;

  public static final int tab3 = 2131298909;

  /**
   * These entries show how uppercase letters and the underscore sort. tabLayout ('L', 76) comes
   * before tabMode ('M', 77), and both come before tab_radiogroup ('_', 95). Every uppercase
   * letter has a lower code than the underscore, and the underscore is below every lowercase
   * letter. So tabLayout = 2131298910, tabMode = 2131298911 and tab_radiogroup = 2131298912.
   */
  public static final int tabLayout = 2131298910;

  public static final int tabMode = 2131298911;

  public static final int tab_radiogroup = 2131298912;

  /**
   * The four tab_wx_ entries run friend, mdm, pyq, qq by the first letter after the last
   * underscore ('f' < 'm' < 'p' < 'q'). They take 2131298913 through 2131298916, which is
   * 2131298916 − 2131298913 + 1 = 4 values, one per name.
   */
  public static final int tab_wx_friend = 2131298913;

  public static final int tab_wx_mdm = 2131298914;

  public static final int tab_wx_pyq = 2131298915;

  public static final int tab_wx_qq = 2131298916;

  /**
   * The tag_ names occupy 2131298917 through 2131298929, thirteen consecutive values. Ordering
   * inside them again follows character codes: tag_accessibility_actions, then
   * tag_accessibility_clickable_spans, then tag_accessibility_heading ('a' < 'c' < 'h').
   */
  public static final int tag_accessibility_actions = 2131298917;

  public static final int tag_accessibility_clickable_spans = 2131298918;

  public static final int tag_accessibility_heading = 2131298919;

  public static final int tag_accessibility_pane_title = 2131298920;

  public static final int tag_dismatch_task = 2131298921;

  public static final int tag_first = 2131298922;

  public static final int tag_flow_layout = 2131298923;

  public static final int tag_screen_reader_focusable = 2131298924;

  public static final int tag_second = 2131298925;

  public static final int tag_three = 2131298926;

  public static final int tag_transition_group = 2131298927;

  public static final int tag_unhandled_key_event_manager = 2131298928;

  public static final int tag_unhandled_key_listeners = 2131298929;

  /**
   * tagadd_bg follows every tag_ entry because, after the shared "tag", '_' (95) sorts below 'a'
   * (97). Its value, 2131298930, is one above tag_unhandled_key_listeners (2131298929). The
   * tagadd_, tagflowlayout and tagmanager_ names then continue in the order of their fourth
   * letter: 'a', 'f', 'm'.
   */
  public static final int tagadd_bg = 2131298930;

  public static final int tagadd_linear = 2131298931;

  public static final int tagadd_list = 2131298932;

  public static final int tagadd_ok = 2131298933;

  public static final int tagadd_popup_rb = 2131298934;

  public static final int tagflowlayout = 2131298935;

  public static final int tagmanager_item_text = 2131298936;

  public static final int tagmanager_list = 2131298937;

  /**
   * talent_choose2_bg, talent_choose3_bg and talent_choose4_bg come before talent_choose_new_bg
   * because each digit ('2' is 50) is below '_' (95). They hold 2131298938 through 2131298941.
   */
  public static final int talent_choose2_bg = 2131298938;

  public static final int talent_choose3_bg = 2131298939;

  public static final int talent_choose4_bg = 2131298940;

  public static final int talent_choose_new_bg = 2131298941;

  /**
   * task (2131298942) is the bare prefix of the many names that follow, so it comes first.
   * taskBottom is next because 'B' (66) is below '_' (95). The task_ entries follow, and the
   * taskdetail_ names come only after all of them, since '_' is below 'd'.
   */
  public static final int task = 2131298942;

  public static final int taskBottom = 2131298943;

  public static final int task_cancl_btn = 2131298944;

  public static final int task_change_btn = 2131298945;

  public static final int task_checkView = 2131298946;

  public static final int task_choice1_bg = 2131298947;

  public static final int task_choice2_bg = 2131298948;

  public static final int task_choice3_bg = 2131298949;

  public static final int task_choice4_bg = 2131298950;

  /**
   * task_choiceView (2131298951) follows task_choice4_bg (2131298950) because 'V' (86) is above
   * '4' (52). task_choose_type comes next because "choi" sorts before "choo" ('i' < 'o').
   */
  public static final int task_choiceView = 2131298951;

  public static final int task_choose_type = 2131298952;

  public static final int task_classify_tv = 2131298953;

  public static final int task_content_edit = 2131298954;

  /**
   * task_cunnarCB (2131298955) comes before task_cunnar_layout (2131298956) because the uppercase
   * 'C' (67) sorts below '_' (95).
   */
  public static final int task_cunnarCB = 2131298955;

  public static final int task_cunnar_layout = 2131298956;

  public static final int task_delivery_edit = 2131298957;

  public static final int task_delivery_upload = 2131298958;

  public static final int task_detail_btn = 2131298959;

  public static final int task_distance = 2131298960;

  public static final int task_edit_num = 2131298961;

  public static final int task_free_rake = 2131298962;

  public static final int task_free_rakeCB = 2131298963;

  public static final int task_gjsm = 2131298964;

  public static final int task_guVip = 2131298965;

  public static final int task_gzyc_hint = 2131298966;

  public static final int task_gzzq = 2131298967;

  public static final int task_hideserviceCB = 2131298968;

  public static final int task_hideserviceRoot = 2131298969;

  /**
   * task_id (2131298970) and taskid (2131299009, declared further down) are separate fields 39
   * apart, not two spellings of one entry. A reference compiles against whichever field it names
   * exactly, and the two numbers are unrelated to each other.
   */
  public static final int task_id = 2131298970;

  public static final int task_item_join = 2131298971;

  public static final int task_item_money = 2131298972;

  public static final int task_item_send = 2131298973;

  public static final int task_item_taskservice = 2131298974;

  public static final int task_item_time = 2131298975;

  public static final int task_item_tip_content = 2131298976;

  public static final int task_item_tip_title = 2131298977;

  public static final int task_item_title = 2131298978;

  public static final int task_money = 2131298979;

  public static final int task_money_layout = 2131298980;

  public static final int task_money_tv = 2131298981;

  public static final int task_name = 2131298982;

  public static final int task_ok_btn = 2131298983;

  public static final int task_people = 2131298984;

  public static final int task_rwbj = 2131298985;

  public static final int task_scroll = 2131298986;

  public static final int task_service = 2131298987;

  public static final int task_service_tx = 2131298988;

  public static final int task_sfyc = 2131298989;

  public static final int task_sm_num = 2131298990;

  public static final int task_sort_indus_bg = 2131298991;

  public static final int task_sort_money_bg = 2131298992;

  public static final int task_szdq = 2131298993;

  public static final int task_tb = 2131298994;

  public static final int task_title = 2131298995;

  public static final int task_type = 2131298996;

  public static final int task_type_tv = 2131298997;

  public static final int task_type_view = 2131298998;

  /**
   * task_yc_tishi, at 2131298999, is the last task_ entry. taskdetail_feedbackBtn takes the very
   * next value, 2131299000, so the numbering has no gap between the two blocks.
   */
  public static final int task_yc_tishi = 2131298999;

  /**
   * The taskdetail_ names hold 2131299000 through 2131299008, nine values, sorted by the text
   * after the underscore. For example, liuyanBtn comes before lybar because 'i' (105) is below 'y'
   * (121).
   */
  public static final int taskdetail_feedbackBtn = 2131299000;

  public static final int taskdetail_gotop = 2131299001;

  public static final int taskdetail_head = 2131299002;

  public static final int taskdetail_list = 2131299003;

  public static final int taskdetail_liuyanBtn = 2131299004;

  public static final int taskdetail_lybar = 2131299005;

  public static final int taskdetail_operaterBtn = 2131299006;

  public static final int taskdetail_supplyDesc = 2131299007;

  public static final int taskdetail_taskBtn = 2131299008;

  /**
   * taskid (2131299009) sorts after every taskdetail_ name because 'i' (105) follows 'd' (100). It
   * comes before taskserviceview (2131299010) because 'i' precedes 's'.
   */
  public static final int taskid = 2131299009;

  public static final int taskserviceview = 2131299010;

  /**
   * test, text and text2 take 2131299011, 2131299012 and 2131299013. "tes" sorts before "tex"
   * because 's' < 'x'. text comes before text2 because a name that is a prefix of another sorts
   * first.
   */
  public static final int test = 2131299011;

  public static final int text = 2131299012;

  public static final int text2 = 2131299013;

  /**
   * textPassword through textWebPassword are ordered by the first capital after "text": 'P' < 'S'
   * < 'V' < 'W'. Digits sort as characters, not as numbers. So textView10 and textView11 come
   * right after textView, and before textVisiblePassword, whose 's' is above the 'e' of "View".
   */
  public static final int textPassword = 2131299014;

  public static final int textSpacerNoButtons = 2131299015;

  public static final int textSpacerNoTitle = 2131299016;

  public static final int textStart = 2131299017;

  public static final int textView = 2131299018;

  public static final int textView10 = 2131299019;

  public static final int textView11 = 2131299020;

  public static final int textVisiblePassword = 2131299021;

  public static final int textWebPassword = 2131299022;

  /**
   * The text_ names (2131299023 to 2131299028) come after every capitalised text entry because '_'
   * (95) is above all uppercase letters. They come before the textinput_ names (2131299029 onward)
   * because '_' is below 'i' (105).
   */
  public static final int text_ad = 2131299023;

  public static final int text_content = 2131299024;

  public static final int text_desc = 2131299025;

  public static final int text_input_password_toggle = 2131299026;

  public static final int text_ok = 2131299027;

  public static final int text_title = 2131299028;

  public static final int textinput_counter = 2131299029;

  public static final int textinput_error = 2131299030;

  public static final int textinput_helper_text = 2131299031;

  /**
   * textview_sv, at 2131299032, is a different field from textView at 2131299018. The lowercase
   * 'v' sorts after both the uppercase 'V' and the underscore, which is why the two sit 14 values
   * apart.
   */
  public static final int textview_sv = 2131299032;

  public static final int third_item_bg = 2131299033;

  public static final int third_item_del = 2131299034;

  public static final int third_item_main = 2131299035;

  public static final int third_item_name = 2131299036;

  public static final int three_go_btn = 2131299037;

  public static final int three_img = 2131299038;

  public static final int three_line = 2131299039;

  public static final int three_note = 2131299040;

  public static final int three_title = 2131299041;

  /**
   * time, time_tv and timepicker hold 2131299042, 2131299043 and 2131299044. The underscore name
   * falls between the bare name and timepicker because '_' (95) is below 'p' (112).
   */
  public static final int time = 2131299042;

  public static final int time_tv = 2131299043;

  public static final int timepicker = 2131299044;

  public static final int tip_layout = 2131299045;

  public static final int tip_tv = 2131299046;

  /**
   * title (2131299047) heads a run in this order: first the capitalised continuations
   * (titleDividerNoCustom, titleView), then the title_ names, then titlebar and titlebar_layout at
   * 2131299059 and 2131299060. titlebar comes after the title_ names because '_' < 'b'.
   */
  public static final int title = 2131299047;

  public static final int titleDividerNoCustom = 2131299048;

  public static final int titleView = 2131299049;

  public static final int title_bar_layout = 2131299050;

  public static final int title_content_fragment = 2131299051;

  public static final int title_layout = 2131299052;

  public static final int title_line_v = 2131299053;

  public static final int title_linear = 2131299054;

  public static final int title_name_tv = 2131299055;

  public static final int title_template = 2131299056;

  public static final int title_tv = 2131299057;

  public static final int title_tv1 = 2131299058;

  public static final int titlebar = 2131299059;

  public static final int titlebar_layout = 2131299060;

  public static final int tixian_jine = 2131299061;

  public static final int tkksz_btn = 2131299062;

  public static final int to_set_area = 2131299063;

  public static final int to_set_mobile = 2131299064;

  public static final int to_set_realname = 2131299065;

  public static final int toggle = 2131299066;

  public static final int tool_bar_left = 2131299067;

  public static final int tool_bar_middle = 2131299068;

  public static final int tool_bar_middle_typing = 2131299069;

  public static final int tool_bar_right = 2131299070;

  /**
   * top, topPanel and top_v hold 2131299071, 2131299072 and 2131299073. The bare name comes first,
   * then 'P' (80) before '_' (95).
   */
  public static final int top = 2131299071;

  public static final int topPanel = 2131299072;

  public static final int top_v = 2131299073;

  public static final int touch_input = 2131299074;

  public static final int touch_outside = 2131299075;

  public static final int tracks = 2131299076;

  /**
   * transitionToEnd and transitionToStart (2131299077, 2131299078) sort by 'E' < 'S'. Both come
   * before the transition_ names because uppercase letters are below '_'.
   */
  public static final int transitionToEnd = 2131299077;

  public static final int transitionToStart = 2131299078;

  public static final int transition_current_scene = 2131299079;

  public static final int transition_layout_save = 2131299080;

  public static final int transition_position = 2131299081;

  public static final int transition_scene_layoutid_cache = 2131299082;

  public static final int transition_transform = 2131299083;

  public static final int triangle = 2131299084;

  public static final int triangle_view = 2131299085;

  /**
   * tv (2131299086) starts the largest prefix group, which fills every remaining value through
   * 0x7F090DB0. Inside it, names go digits first (tv1 to tv4), then uppercase (tvBidAvailableTime
   * onward), then underscore (tv_ onward), following the codes 48–57, 65–90 and 95.
   */
  public static final int tv = 2131299086;

  public static final int tv1 = 2131299087;

  public static final int tv2 = 2131299088;

  public static final int tv3 = 2131299089;

  public static final int tv4 = 2131299090;

  /**
   * tvBidAvailableTime is 2131299091 = 2131299090 + 1, right after tv4, because '4' (52) is below
   * 'B' (66).
   */
  public static final int tvBidAvailableTime = 2131299091;

  public static final int tvBidPayment = 2131299092;

  public static final int tvCamera = 2131299093;

  public static final int tvCancel = 2131299094;

  public static final int tvCheck = 2131299095;

  public static final int tvCheckTask = 2131299096;

  public static final int tvChildItemServiceCheck = 2131299097;

  public static final int tvChildItemServiceDesc = 2131299098;

  public static final int tvChildItemServicePrice = 2131299099;

  public static final int tvClickZone = 2131299100;

  public static final int tvComfirm = 2131299101;

  public static final int tvCoupon = 2131299102;

  public static final int tvCouponMoney = 2131299103;

  public static final int tvExtraServiceItem = 2131299104;

  public static final int tvExtraServicePrice = 2131299105;

  public static final int tvFastKindLabel = 2131299106;

  public static final int tvFirstTaskKind = 2131299107;

  public static final int tvGdje = 2131299108;

  public static final int tvHome = 2131299109;

  public static final int tvItemServiceCheck = 2131299110;

  public static final int tvItemServiceDesc = 2131299111;

  public static final int tvItemServiceFlag = 2131299112;

  public static final int tvItemServicePrice = 2131299113;

  public static final int tvItemSingleCheckTxt = 2131299114;

  public static final int tvNextTaskKind = 2131299115;

  public static final int tvNextTaskType = 2131299116;

  public static final int tvPaymentAmount = 2131299117;

  public static final int tvPaymentDetail = 2131299118;

  public static final int tvPaymentPopupPrice = 2131299119;

  public static final int tvPaymentPopupTip = 2131299120;

  public static final int tvPieceworkDays = 2131299121;

  public static final int tvPopupGuarantee = 2131299122;

  public static final int tvPopupGuaranteeConfirm = 2131299123;

  public static final int tvPopupGuaranteeSelectAll = 2131299124;

  public static final int tvPopupPaymentCoupon = 2131299125;

  public static final int tvPrizeItemAction = 2131299126;

  public static final int tvPrizeItemLabel = 2131299127;

  public static final int tvPublishRule = 2131299128;

  public static final int tvRewardAddItems = 2131299129;

  public static final int tvRewardRule = 2131299130;

  public static final int tvRewardTaskDeadline = 2131299131;

  public static final int tvRewardTaskEnrollCount = 2131299132;

  public static final int tvRichpushTitle = 2131299133;

  public static final int tvServiceConfirm = 2131299134;

  public static final int tvTaskKindChildTxt = 2131299135;

  public static final int tvTaskKindTxt = 2131299136;

  public static final int tvTaskNextExtraService = 2131299137;

  public static final int tvTaskPriceRange = 2131299138;

  public static final int tvTotalExtraServicePrice = 2131299139;

  /**
   * tvWitkeyCredit, tvWitkeyLevel and tvWitkeyLocale (2131299140 to 2131299142) show ordering
   * inside a shared stem. First 'C' < 'L', then "Le" comes before "Lo".
   */
  public static final int tvWitkeyCredit = 2131299140;

  public static final int tvWitkeyLevel = 2131299141;

  public static final int tvWitkeyLocale = 2131299142;

  /**
   * tv_ (2131299143) is the shortest name with that prefix, so it comes before tv_1. It follows
   * tvWitkeyLocale because '_' (95) is above 'W' (87). This name ends in the underscore itself and
   * is a separate field from tv, which holds 2131299086, 57 lower.
   */
  public static final int tv_ = 2131299143;

  public static final int tv_1 = 2131299144;

  /**
   * tv_1_business, at 2131299145, sits between tv_1 (2131299144) and tv_2 (2131299146). Names that
   * extend tv_1 sort right after it and before any name whose next character after "tv_" is '2'.
   */
  public static final int tv_1_business = 2131299145;

  public static final int tv_2 = 2131299146;

  public static final int tv_2_business = 2131299147;

  public static final int tv_3 = 2131299148;

  public static final int tv_3_business = 2131299149;

  public static final int tv_4 = 2131299150;

  public static final int tv_5 = 2131299151;

  public static final int tv_6 = 2131299152;

  /**
   * The tv_ names that start with a letter begin here. tv_aaaa is 2131299153, right after tv_6
   * (2131299152), because every digit is below 'a'.
   */
  public static final int tv_aaaa = 2131299153;

  public static final int tv_about_us_more = 2131299154;

  public static final int tv_ad_home = 2131299155;

  public static final int tv_add_case = 2131299156;

  public static final int tv_address = 2131299157;

  public static final int tv_address1 = 2131299158;

  public static final int tv_akey_login = 2131299159;

  public static final int tv_akey_login_ffxy = 2131299160;

  public static final int tv_album = 2131299161;

  public static final int tv_album_casenum = 2131299162;

  public static final int tv_album_name = 2131299163;

  public static final int tv_all = 2131299164;

  public static final int tv_all1 = 2131299165;

  /**
   * tv_allSelect (2131299166) comes before tv_all_two (2131299167) because 'S' (83) is below '_'
   * (95). tv_all1 (2131299165) precedes both because '1' (49) is lower still.
   */
  public static final int tv_allSelect = 2131299166;

  public static final int tv_all_two = 2131299167;

  public static final int tv_all_two1 = 2131299168;

  public static final int tv_alterPhone = 2131299169;

  public static final int tv_amount = 2131299170;

  public static final int tv_auth_email = 2131299171;

  public static final int tv_auth_state = 2131299172;

  public static final int tv_auth_tips = 2131299173;

  public static final int tv_balance = 2131299174;

  public static final int tv_balance_no = 2131299175;

  public static final int tv_balance_no_hint = 2131299176;

  public static final int tv_balance_no_hint2 = 2131299177;

  public static final int tv_bank_address = 2131299178;

  public static final int tv_bank_name = 2131299179;

  public static final int tv_bank_num = 2131299180;

  public static final int tv_bank_type = 2131299181;

  public static final int tv_bank_xieyi = 2131299182;

  public static final int tv_bao = 2131299183;

  public static final int tv_baozhenjin = 2131299184;

  public static final int tv_bbbb = 2131299185;

  public static final int tv_bg = 2131299186;

  public static final int tv_bind = 2131299187;

  public static final int tv_bind_qq = 2131299188;

  public static final int tv_bind_weibo = 2131299189;

  public static final int tv_bind_weixin = 2131299190;

  public static final int tv_bj = 2131299191;

  public static final int tv_bj_hint = 2131299192;

  public static final int tv_bj_qh = 2131299193;

  public static final int tv_blhlb = 2131299194;

  public static final int tv_bm = 2131299195;

  public static final int tv_btn = 2131299196;

  public static final int tv_btn1 = 2131299197;

  public static final int tv_btn2 = 2131299198;

  public static final int tv_btn3 = 2131299199;

  public static final int tv_btn_buy_record = 2131299200;

  public static final int tv_btn_cxws = 2131299201;

  public static final int tv_btn_dialog_show = 2131299202;

  public static final int tv_btn_left1 = 2131299203;

  public static final int tv_btn_left2 = 2131299204;

  public static final int tv_btn_left3 = 2131299205;

  public static final int tv_btn_more_fast_task = 2131299206;

  public static final int tv_btn_pay = 2131299207;

  public static final int tv_btn_rwdt = 2131299208;

  public static final int tv_btn_submit = 2131299209;

  public static final int tv_btn_vkyx = 2131299210;

  public static final int tv_bug = 2131299211;

  public static final int tv_business_message = 2131299212;

  public static final int tv_business_message_num = 2131299213;

  public static final int tv_buy = 2131299214;

  public static final int tv_buy_num = 2131299215;

  public static final int tv_bzj = 2131299216;

  public static final int tv_bzj1 = 2131299217;

  public static final int tv_bzsh = 2131299218;

  public static final int tv_bzwc = 2131299219;

  public static final int tv_bzyc = 2131299220;

  public static final int tv_call = 2131299221;

  public static final int tv_cancel = 2131299222;

  public static final int tv_card_name = 2131299223;

  public static final int tv_case = 2131299224;

  public static final int tv_case1 = 2131299225;

  public static final int tv_case2 = 2131299226;

  public static final int tv_case3 = 2131299227;

  public static final int tv_case_explain = 2131299228;

  public static final int tv_casenum = 2131299229;

  public static final int tv_cash_sum = 2131299230;

  public static final int tv_cata_check_state = 2131299231;

  public static final int tv_cata_desc = 2131299232;

  public static final int tv_cata_name = 2131299233;

  public static final int tv_cate_count = 2131299234;

  public static final int tv_cate_name = 2131299235;

  public static final int tv_cer_desc = 2131299236;

  public static final int tv_cer_name = 2131299237;

  public static final int tv_cer_time = 2131299238;

  public static final int tv_cgal = 2131299239;

  public static final int tv_change_phone = 2131299240;

  public static final int tv_check_phone = 2131299241;

  /**
   * The tv_check_state_ names run alipay, balance, fztQuick, un_pay_chuxu, un_pay_xinyong, wxpay,
   * wypay, ysfpay. They hold eight consecutive values, 2131299242 to 2131299249. wxpay comes
   * before wypay because 'x' < 'y'.
   */
  public static final int tv_check_state_alipay = 2131299242;

  public static final int tv_check_state_balance = 2131299243;

  public static final int tv_check_state_fztQuick = 2131299244;

  public static final int tv_check_state_un_pay_chuxu = 2131299245;

  public static final int tv_check_state_un_pay_xinyong = 2131299246;

  public static final int tv_check_state_wxpay = 2131299247;

  public static final int tv_check_state_wypay = 2131299248;

  public static final int tv_check_state_ysfpay = 2131299249;

  public static final int tv_child = 2131299250;

  public static final int tv_city = 2131299251;

  public static final int tv_ckgd = 2131299252;

  public static final int tv_ckkj = 2131299253;

  public static final int tv_classify = 2131299254;

  public static final int tv_classify1 = 2131299255;

  public static final int tv_classify2 = 2131299256;

  public static final int tv_clear_msg = 2131299257;

  public static final int tv_close = 2131299258;

  public static final int tv_cmp_name = 2131299259;

  public static final int tv_code = 2131299260;

  public static final int tv_collect = 2131299261;

  public static final int tv_comfirm = 2131299262;

  public static final int tv_comment_report = 2131299263;

  public static final int tv_confirm = 2131299264;

  public static final int tv_contact_service = 2131299265;

  public static final int tv_content = 2131299266;

  public static final int tv_content_1 = 2131299267;

  public static final int tv_content_2 = 2131299268;

  public static final int tv_content_fwxx = 2131299269;

  public static final int tv_content_gd = 2131299270;

  public static final int tv_content_gd1 = 2131299271;

  public static final int tv_content_gd2 = 2131299272;

  public static final int tv_content_gd3 = 2131299273;

  public static final int tv_content_gd4 = 2131299274;

  public static final int tv_content_imxx = 2131299275;

  public static final int tv_content_js = 2131299276;

  public static final int tv_content_new = 2131299277;

  public static final int tv_content_num = 2131299278;

  public static final int tv_content_spxx = 2131299279;

  public static final int tv_content_xtxx = 2131299280;

  public static final int tv_copy_email = 2131299281;

  public static final int tv_copy_qq = 2131299282;

  public static final int tv_copy_wechat = 2131299283;

  public static final int tv_count_fwxx = 2131299284;

  public static final int tv_count_imxx = 2131299285;

  public static final int tv_count_spxx = 2131299286;

  public static final int tv_count_xtxx = 2131299287;

  public static final int tv_cover = 2131299288;

  public static final int tv_credit = 2131299289;

  public static final int tv_credit_point = 2131299290;

  public static final int tv_credit_score = 2131299291;

  public static final int tv_csnum = 2131299292;

  public static final int tv_cunnar_note = 2131299293;

  public static final int tv_cunnar_note_View = 2131299294;

  public static final int tv_cwmx = 2131299295;

  public static final int tv_cxws = 2131299296;

  public static final int tv_cydrw = 2131299297;

  public static final int tv_cydrw_num = 2131299298;

  public static final int tv_cygj = 2131299299;

  public static final int tv_cygn = 2131299300;

  public static final int tv_cyxy_more = 2131299301;

  public static final int tv_date = 2131299302;

  public static final int tv_date_site_receive = 2131299303;

  public static final int tv_date_site_send = 2131299304;

  public static final int tv_day = 2131299305;

  public static final int tv_ddbh = 2131299306;

  public static final int tv_deal_content = 2131299307;

  public static final int tv_dealwith = 2131299308;

  public static final int tv_dekive_balance = 2131299309;

  public static final int tv_delete = 2131299310;

  public static final int tv_delivery_money = 2131299311;

  public static final int tv_delivery_payMode = 2131299312;

  public static final int tv_des = 2131299313;

  public static final int tv_desc = 2131299314;

  public static final int tv_descNum = 2131299315;

  public static final int tv_df = 2131299316;

  public static final int tv_diqu = 2131299317;

  public static final int tv_dispute_num = 2131299318;

  public static final int tv_divider_message = 2131299319;

  public static final int tv_djq = 2131299320;

  public static final int tv_djye_hint = 2131299321;

  public static final int tv_dlck = 2131299322;

  public static final int tv_dlg_change_phone_cancel = 2131299323;

  /**
   * tv_dlg_change_phone_confirm, 2131299324, is the last value written in decimal. 2131299324 −
   * 2131296256 = 3068 = 0xBFC, and 2131296256 is 0x7F090000. So this value is 0x7F090BFC, one
   * below the hexadecimal literal that follows.
   */
  public static final int tv_dlg_change_phone_confirm = 2131299324;

    /**
     * The literals switch to hexadecimal here without breaking the run. 0x7F090BFD = 0x7F090000 +
     * 0xBFD = 2131296256 + 3069 = 2131299325, exactly one above the previous field. Both forms are
     * plain int literals, and 0x7F090BFD is below 0x80000000, so it stays positive.
     */
    public static final int tv_dlg_change_phone_title = 0x7F090BFD;
    public static final int tv_download = 0x7F090BFE;
    /**
     * tv_dq (0x7F090BFF) and tv_dq_hint (0x7F090C00) cross a hexadecimal carry, yet in decimal
     * they are 2131299327 and 2131299328, still one apart. Comparing only the last two hex digits
     * here would wrongly put tv_dq_hint first.
     */
    public static final int tv_dq = 0x7F090BFF;
    public static final int tv_dq_hint = 0x7F090C00;
    public static final int tv_dt1 = 0x7F090C01;
    public static final int tv_dt2 = 0x7F090C02;
    public static final int tv_dtb_lx = 0x7F090C03;
    public static final int tv_duration = 0x7F090C04;
    public static final int tv_dw = 0x7F090C05;
    public static final int tv_edit = 0x7F090C06;
    public static final int tv_email = 0x7F090C07;
    public static final int tv_empty = 0x7F090C08;
    public static final int tv_end = 0x7F090C09;
    public static final int tv_end_date = 0x7F090C0A;
    public static final int tv_evaluation_praise = 0x7F090C0B;
    public static final int tv_f = 0x7F090C0C;
    public static final int tv_fana_num = 0x7F090C0D;
    public static final int tv_fankui = 0x7F090C0E;
    public static final int tv_feature = 0x7F090C0F;
    public static final int tv_feedback = 0x7F090C10;
    public static final int tv_ffxy = 0x7F090C11;
    public static final int tv_filter = 0x7F090C12;
    public static final int tv_filter1 = 0x7F090C13;
    public static final int tv_filter2 = 0x7F090C14;
    public static final int tv_first = 0x7F090C15;
    public static final int tv_folder_name = 0x7F090C16;
    public static final int tv_footer_tip = 0x7F090C17;
    /**
     * tv_forget_password, tv_forget_psd and tv_forget_pwd (0x7F090C18 to 0x7F090C1A) are three
     * separate fields. They are ordered by the character after "p": 'a' < 's' < 'w'.
     */
    public static final int tv_forget_password = 0x7F090C18;
    public static final int tv_forget_psd = 0x7F090C19;
    public static final int tv_forget_pwd = 0x7F090C1A;
    public static final int tv_forth = 0x7F090C1B;
    public static final int tv_free_rake_desc = 0x7F090C1C;
    public static final int tv_fw_dq = 0x7F090C1D;
    public static final int tv_fws = 0x7F090C1E;
    public static final int tv_fwsal_more = 0x7F090C1F;
    public static final int tv_fwsyq = 0x7F090C20;
    public static final int tv_fwszx = 0x7F090C21;
    public static final int tv_fwtg = 0x7F090C22;
    public static final int tv_fwxx = 0x7F090C23;
    public static final int tv_fzrq = 0x7F090C24;
    public static final int tv_gdtj = 0x7F090C25;
    public static final int tv_get_integl = 0x7F090C26;
    public static final int tv_gj = 0x7F090C27;
    public static final int tv_gj_num = 0x7F090C28;
    public static final int tv_gjbh = 0x7F090C29;
    public static final int tv_gjsc = 0x7F090C2A;
    public static final int tv_gmfw = 0x7F090C2B;
    public static final int tv_go_task = 0x7F090C2C;
    public static final int tv_gongzuo = 0x7F090C2D;
    public static final int tv_gq = 0x7F090C2E;
    public static final int tv_gq_hint = 0x7F090C2F;
    public static final int tv_gscw = 0x7F090C30;
    public static final int tv_gsz = 0x7F090C31;
    public static final int tv_gwtj = 0x7F090C32;
    public static final int tv_gy = 0x7F090C33;
    public static final int tv_gz = 0x7F090C34;
    public static final int tv_gz_bj = 0x7F090C35;
    public static final int tv_gz_hint = 0x7F090C36;
    public static final int tv_gz_num = 0x7F090C37;
    public static final int tv_gznl_more = 0x7F090C38;
    public static final int tv_gzym = 0x7F090C39;
    public static final int tv_header_lasttime = 0x7F090C3A;
    public static final int tv_header_tip = 0x7F090C3B;
    public static final int tv_hint = 0x7F090C3C;
    public static final int tv_hint1 = 0x7F090C3D;
    public static final int tv_hint2 = 0x7F090C3E;
    public static final int tv_hint3 = 0x7F090C3F;
    public static final int tv_hint_jiner = 0x7F090C40;
    public static final int tv_hint_type = 0x7F090C41;
    public static final int tv_hire = 0x7F090C42;
    public static final int tv_hm = 0x7F090C43;
    public static final int tv_html = 0x7F090C44;
    public static final int tv_im = 0x7F090C45;
    public static final int tv_imxx = 0x7F090C46;
    public static final int tv_indus_title = 0x7F090C47;
    public static final int tv_integrity_guard_more = 0x7F090C48;
    public static final int tv_integrity_guard_not_owned_more = 0x7F090C49;
    public static final int tv_integrity_guard_price = 0x7F090C4A;
    public static final int tv_integrity_guard_shou_price = 0x7F090C4B;
    public static final int tv_integrity_guard_wan_price = 0x7F090C4C;
    public static final int tv_integrity_guard_yuan_price = 0x7F090C4D;
    /**
     * tv_isGif (0x7F090C4E) comes before tv_is_tgy (0x7F090C4F) because 'G' (71) is below '_'
     * (95). A capital inside a name moves it ahead of underscore-separated neighbours that share
     * its stem.
     */
    public static final int tv_isGif = 0x7F090C4E;
    public static final int tv_is_tgy = 0x7F090C4F;
    public static final int tv_item = 0x7F090C50;
    public static final int tv_jg1 = 0x7F090C51;
    public static final int tv_jgbm = 0x7F090C52;
    public static final int tv_jgnum_hint = 0x7F090C53;
    public static final int tv_jiage = 0x7F090C54;
    public static final int tv_jiner = 0x7F090C55;
    public static final int tv_jiner1 = 0x7F090C56;
    public static final int tv_jiner_num = 0x7F090C57;
    public static final int tv_jjcj = 0x7F090C58;
    public static final int tv_jnbq = 0x7F090C59;
    public static final int tv_join = 0x7F090C5A;
    public static final int tv_join1 = 0x7F090C5B;
    public static final int tv_join_hint = 0x7F090C5C;
    public static final int tv_join_vip = 0x7F090C5D;
    public static final int tv_jrvip = 0x7F090C5E;
    public static final int tv_jsfwf = 0x7F090C5F;
    public static final int tv_jsfwf_hint = 0x7F090C60;
    public static final int tv_jxrw = 0x7F090C61;
    public static final int tv_jxz = 0x7F090C62;
    public static final int tv_know = 0x7F090C63;
    public static final int tv_kyye = 0x7F090C64;
    public static final int tv_kyye_hint = 0x7F090C65;
    public static final int tv_kyye_num = 0x7F090C66;
    public static final int tv_lable_1 = 0x7F090C67;
    public static final int tv_lable_2 = 0x7F090C68;
    public static final int tv_lable_order_info = 0x7F090C69;
    public static final int tv_lable_order_num = 0x7F090C6A;
    public static final int tv_lhyg = 0x7F090C6B;
    public static final int tv_lishi_msg = 0x7F090C6C;
    public static final int tv_list_cate = 0x7F090C6D;
    public static final int tv_list_date = 0x7F090C6E;
    public static final int tv_list_name = 0x7F090C6F;
    public static final int tv_liulan = 0x7F090C70;
    public static final int tv_ljgt = 0x7F090C71;
    public static final int tv_loading = 0x7F090C72;
    public static final int tv_login = 0x7F090C73;
    public static final int tv_long_chart = 0x7F090C74;
    public static final int tv_look = 0x7F090C75;
    public static final int tv_lunar = 0x7F090C76;
    public static final int tv_lx = 0x7F090C77;
    public static final int tv_lxgz = 0x7F090C78;
    public static final int tv_lxt = 0x7F090C79;
    public static final int tv_m = 0x7F090C7A;
    public static final int tv_manyi = 0x7F090C7B;
    public static final int tv_manyi_top = 0x7F090C7C;
    public static final int tv_model = 0x7F090C7D;
    public static final int tv_money = 0x7F090C7E;
    public static final int tv_money_pay = 0x7F090C7F;
    public static final int tv_month_day = 0x7F090C80;
    public static final int tv_move = 0x7F090C81;
    public static final int tv_mr = 0x7F090C82;
    public static final int tv_msg = 0x7F090C83;
    public static final int tv_msg_count = 0x7F090C84;
    public static final int tv_msg_num = 0x7F090C85;
    public static final int tv_msg_site_receive = 0x7F090C86;
    public static final int tv_msg_site_send = 0x7F090C87;
    public static final int tv_mx = 0x7F090C88;
    public static final int tv_name = 0x7F090C89;
    public static final int tv_net_error = 0x7F090C8A;
    public static final int tv_net_error_retry = 0x7F090C8B;
    public static final int tv_next = 0x7F090C8C;
    public static final int tv_nlpj = 0x7F090C8D;
    public static final int tv_no = 0x7F090C8E;
    public static final int tv_no1 = 0x7F090C8F;
    public static final int tv_no_balance = 0x7F090C90;
    public static final int tv_no_bind = 0x7F090C91;
    public static final int tv_no_data = 0x7F090C92;
    public static final int tv_no_hint = 0x7F090C93;
    public static final int tv_no_hint2 = 0x7F090C94;
    public static final int tv_nodata = 0x7F090C95;
    public static final int tv_notice = 0x7F090C96;
    public static final int tv_num = 0x7F090C97;
    public static final int tv_number = 0x7F090C98;
    public static final int tv_ok = 0x7F090C99;
    public static final int tv_online_contact = 0x7F090C9A;
    public static final int tv_operator = 0x7F090C9B;
    public static final int tv_order = 0x7F090C9C;
    public static final int tv_order_body_name = 0x7F090C9D;
    public static final int tv_order_body_price = 0x7F090C9E;
    public static final int tv_order_content = 0x7F090C9F;
    public static final int tv_order_no = 0x7F090CA0;
    public static final int tv_order_num = 0x7F090CA1;
    public static final int tv_order_state = 0x7F090CA2;
    public static final int tv_order_time = 0x7F090CA3;
    public static final int tv_other_pay = 0x7F090CA4;
    public static final int tv_other_task_require = 0x7F090CA5;
    public static final int tv_parent = 0x7F090CA6;
    public static final int tv_pay = 0x7F090CA7;
    public static final int tv_pay_1 = 0x7F090CA8;
    public static final int tv_pay_2 = 0x7F090CA9;
    public static final int tv_pay_3 = 0x7F090CAA;
    public static final int tv_pay_4 = 0x7F090CAB;
    public static final int tv_pay_5 = 0x7F090CAC;
    public static final int tv_pay_6 = 0x7F090CAD;
    public static final int tv_pay_money = 0x7F090CAE;
    public static final int tv_pay_type = 0x7F090CAF;
    public static final int tv_perfect_info_one = 0x7F090CB0;
    public static final int tv_perfect_info_two = 0x7F090CB1;
    public static final int tv_phone = 0x7F090CB2;
    public static final int tv_phone_call = 0x7F090CB3;
    public static final int tv_phone_hint = 0x7F090CB4;
    public static final int tv_phone_login = 0x7F090CB5;
    public static final int tv_phone_pay = 0x7F090CB6;
    public static final int tv_phone_withdraw = 0x7F090CB7;
    public static final int tv_pinji = 0x7F090CB8;
    public static final int tv_pj = 0x7F090CB9;
    public static final int tv_post = 0x7F090CBA;
    public static final int tv_praise = 0x7F090CBB;
    public static final int tv_praise_rate = 0x7F090CBC;
    public static final int tv_previous = 0x7F090CBD;
    public static final int tv_price = 0x7F090CBE;
    public static final int tv_progress = 0x7F090CBF;
    public static final int tv_prompt = 0x7F090CC0;
    public static final int tv_province = 0x7F090CC1;
    public static final int tv_push_type = 0x7F090CC2;
    public static final int tv_pz = 0x7F090CC3;
    public static final int tv_qd = 0x7F090CC4;
    public static final int tv_qfdd = 0x7F090CC5;
    public static final int tv_qtdp = 0x7F090CC6;
    public static final int tv_qtsp = 0x7F090CC7;
    public static final int tv_qwrcdt = 0x7F090CC8;
    public static final int tv_qx = 0x7F090CC9;
    public static final int tv_qxsc = 0x7F090CCA;
    public static final int tv_qyfw = 0x7F090CCB;
    public static final int tv_rank = 0x7F090CCC;
    public static final int tv_rate_num = 0x7F090CCD;
    public static final int tv_rc = 0x7F090CCE;
    public static final int tv_rc_hint = 0x7F090CCF;
    public static final int tv_reason = 0x7F090CD0;
    public static final int tv_receiver_fire = 0x7F090CD1;
    public static final int tv_red_envolpe = 0x7F090CD2;
    public static final int tv_regist_code = 0x7F090CD3;
    public static final int tv_regist_success_aides = 0x7F090CD4;
    public static final int tv_regist_success_rwdt = 0x7F090CD5;
    public static final int tv_relative_task = 0x7F090CD6;
    public static final int tv_renwu = 0x7F090CD7;
    public static final int tv_reply = 0x7F090CD8;
    public static final int tv_report_manu = 0x7F090CD9;
    public static final int tv_reset = 0x7F090CDA;
    public static final int tv_result_msg = 0x7F090CDB;
    public static final int tv_rmrz = 0x7F090CDC;
    public static final int tv_rule = 0x7F090CDD;
    public static final int tv_rw_id = 0x7F090CDE;
    public static final int tv_rw_status = 0x7F090CDF;
    public static final int tv_rwdt = 0x7F090CE0;
    public static final int tv_rwfk = 0x7F090CE1;
    public static final int tv_rwgj = 0x7F090CE2;
    public static final int tv_rwsj = 0x7F090CE3;
    public static final int tv_rwsp = 0x7F090CE4;
    public static final int tv_rwtg = 0x7F090CE5;
    public static final int tv_rwtj = 0x7F090CE6;
    public static final int tv_rwtj_gd = 0x7F090CE7;
    public static final int tv_rzrk = 0x7F090CE8;
    public static final int tv_s = 0x7F090CE9;
    public static final int tv_sale_num = 0x7F090CEA;
    public static final int tv_saoyisao = 0x7F090CEB;
    public static final int tv_save = 0x7F090CEC;
    public static final int tv_scdrw_num = 0x7F090CED;
    public static final int tv_score = 0x7F090CEE;
    public static final int tv_search = 0x7F090CEF;
    public static final int tv_search_hint = 0x7F090CF0;
    public static final int tv_second = 0x7F090CF1;
    public static final int tv_select_value = 0x7F090CF2;
    public static final int tv_selectnum = 0x7F090CF3;
    public static final int tv_sendCode = 0x7F090CF4;
    public static final int tv_service = 0x7F090CF5;
    public static final int tv_service_home = 0x7F090CF6;
    public static final int tv_service_name = 0x7F090CF7;
    public static final int tv_service_num = 0x7F090CF8;
    public static final int tv_service_originel_un = 0x7F090CF9;
    public static final int tv_service_title = 0x7F090CFA;
    public static final int tv_set_pay_pwd = 0x7F090CFB;
    public static final int tv_sf = 0x7F090CFC;
    public static final int tv_sh_content = 0x7F090CFD;
    public static final int tv_sh_status = 0x7F090CFE;
    public static final int tv_shang = 0x7F090CFF;
    /**
     * tv_shopName (0x7F090D00) comes before tv_shop_desc, tv_shop_desc_expand, tv_shop_name and
     * tv_shop_type. tv_shopname (0x7F090D05) comes only after them, because 'N' (78) < '_' (95) <
     * 'n' (110). tv_shopName, tv_shop_name and tv_shopname are three distinct fields spanning five
     * values end to end.
     */
    public static final int tv_shopName = 0x7F090D00;
    public static final int tv_shop_desc = 0x7F090D01;
    public static final int tv_shop_desc_expand = 0x7F090D02;
    public static final int tv_shop_name = 0x7F090D03;
    public static final int tv_shop_type = 0x7F090D04;
    public static final int tv_shopname = 0x7F090D05;
    public static final int tv_sight = 0x7F090D06;
    public static final int tv_sign = 0x7F090D07;
    public static final int tv_sjfp = 0x7F090D08;
    public static final int tv_sjqyfw = 0x7F090D09;
    public static final int tv_skill = 0x7F090D0A;
    public static final int tv_sm = 0x7F090D0B;
    public static final int tv_sort = 0x7F090D0C;
    public static final int tv_sort1 = 0x7F090D0D;
    public static final int tv_sort2 = 0x7F090D0E;
    public static final int tv_sort_money_btn = 0x7F090D0F;
    public static final int tv_sou = 0x7F090D10;
    public static final int tv_sp_msg_num = 0x7F090D11;
    public static final int tv_spal = 0x7F090D12;
    public static final int tv_spdrw_num = 0x7F090D13;
    public static final int tv_spfw = 0x7F090D14;
    public static final int tv_spfw1 = 0x7F090D15;
    public static final int tv_spsz = 0x7F090D16;
    public static final int tv_spxx = 0x7F090D17;
    public static final int tv_spzl = 0x7F090D18;
    public static final int tv_spzx = 0x7F090D19;
    public static final int tv_sql = 0x7F090D1A;
    /**
     * tv_state, tv_status and tv_status_hint run from 0x7F090D1B to 0x7F090D1D. tv_stauts and
     * tv_stauts2 follow at 0x7F090D1E and 0x7F090D1F because "stat" sorts before "stau" ('t' <
     * 'u').
     */
    public static final int tv_state = 0x7F090D1B;
    public static final int tv_status = 0x7F090D1C;
    public static final int tv_status_hint = 0x7F090D1D;
    public static final int tv_stauts = 0x7F090D1E;
    public static final int tv_stauts2 = 0x7F090D1F;
    public static final int tv_sub_desc = 0x7F090D20;
    public static final int tv_submit = 0x7F090D21;
    public static final int tv_summit = 0x7F090D22;
    public static final int tv_sure = 0x7F090D23;
    public static final int tv_sw_bx = 0x7F090D24;
    public static final int tv_swrw = 0x7F090D25;
    public static final int tv_swtt = 0x7F090D26;
    public static final int tv_swzb = 0x7F090D27;
    public static final int tv_syrw = 0x7F090D28;
    public static final int tv_system_message = 0x7F090D29;
    public static final int tv_system_message_num = 0x7F090D2A;
    public static final int tv_tab_title = 0x7F090D2B;
    public static final int tv_task_cash = 0x7F090D2C;
    public static final int tv_task_created_time = 0x7F090D2D;
    public static final int tv_task_desc = 0x7F090D2E;
    public static final int tv_task_detail_status = 0x7F090D2F;
    public static final int tv_task_id = 0x7F090D30;
    public static final int tv_task_message = 0x7F090D31;
    public static final int tv_task_message_num = 0x7F090D32;
    public static final int tv_task_name = 0x7F090D33;
    public static final int tv_task_num = 0x7F090D34;
    public static final int tv_task_number = 0x7F090D35;
    public static final int tv_task_owner_name = 0x7F090D36;
    public static final int tv_task_status = 0x7F090D37;
    public static final int tv_task_title = 0x7F090D38;
    public static final int tv_task_type = 0x7F090D39;
    public static final int tv_tdsp = 0x7F090D3A;
    public static final int tv_tender = 0x7F090D3B;
    public static final int tv_text = 0x7F090D3C;
    public static final int tv_text_result = 0x7F090D3D;
    public static final int tv_tgy = 0x7F090D3E;
    public static final int tv_tgy_hint = 0x7F090D3F;
    public static final int tv_tgzj = 0x7F090D40;
    public static final int tv_third = 0x7F090D41;
    public static final int tv_tian = 0x7F090D42;
    public static final int tv_time = 0x7F090D43;
    public static final int tv_time1 = 0x7F090D44;
    /**
     * tv_time1 (0x7F090D44) comes before tv_time_1 (0x7F090D45) because '1' (49) is below '_'
     * (95). The two names differ only by the underscore and their values are one apart. Writing
     * one for the other still compiles and points at the neighbouring entry.
     */
    public static final int tv_time_1 = 0x7F090D45;
    public static final int tv_time_2 = 0x7F090D46;
    public static final int tv_time_3 = 0x7F090D47;
    public static final int tv_time_4 = 0x7F090D48;
    public static final int tv_time_5 = 0x7F090D49;
    public static final int tv_time_6 = 0x7F090D4A;
    public static final int tv_time_fwxx = 0x7F090D4B;
    public static final int tv_time_imxx = 0x7F090D4C;
    public static final int tv_time_spxx = 0x7F090D4D;
    public static final int tv_time_xtxx = 0x7F090D4E;
    public static final int tv_tip = 0x7F090D4F;
    public static final int tv_tips = 0x7F090D50;
    public static final int tv_title = 0x7F090D51;
    public static final int tv_title_1 = 0x7F090D52;
    public static final int tv_title_2 = 0x7F090D53;
    public static final int tv_title_js = 0x7F090D54;
    public static final int tv_title_new = 0x7F090D55;
    public static final int tv_tj = 0x7F090D56;
    public static final int tv_top_spread = 0x7F090D57;
    public static final int tv_tp = 0x7F090D58;
    public static final int tv_track_type = 0x7F090D59;
    public static final int tv_trade_cash = 0x7F090D5A;
    public static final int tv_trade_cash_num = 0x7F090D5B;
    public static final int tv_trade_times = 0x7F090D5C;
    public static final int tv_transactions_number = 0x7F090D5D;
    public static final int tv_tx = 0x7F090D5E;
    public static final int tv_tx_yjsr = 0x7F090D5F;
    public static final int tv_tx_zxye = 0x7F090D60;
    public static final int tv_tykh = 0x7F090D61;
    public static final int tv_type = 0x7F090D62;
    public static final int tv_type2 = 0x7F090D63;
    public static final int tv_type3 = 0x7F090D64;
    public static final int tv_type_item_name = 0x7F090D65;
    public static final int tv_type_jiner1 = 0x7F090D66;
    public static final int tv_type_jiner2 = 0x7F090D67;
    public static final int tv_type_jiner3 = 0x7F090D68;
    public static final int tv_type_name = 0x7F090D69;
    public static final int tv_type_report = 0x7F090D6A;
    public static final int tv_un_check = 0x7F090D6B;
    public static final int tv_un_pay = 0x7F090D6C;
    public static final int tv_unit = 0x7F090D6D;
    public static final int tv_unit_content = 0x7F090D6E;
    public static final int tv_unread = 0x7F090D6F;
    public static final int tv_update = 0x7F090D70;
    public static final int tv_use_times_title = 0x7F090D71;
    public static final int tv_user = 0x7F090D72;
    public static final int tv_username = 0x7F090D73;
    public static final int tv_username_login = 0x7F090D74;
    public static final int tv_v = 0x7F090D75;
    public static final int tv_value = 0x7F090D76;
    public static final int tv_ver_desc = 0x7F090D77;
    public static final int tv_verify_pay = 0x7F090D78;
    public static final int tv_vip_time = 0x7F090D79;
    public static final int tv_vkyx = 0x7F090D7A;
    public static final int tv_warn = 0x7F090D7B;
    public static final int tv_wcydrw = 0x7F090D7C;
    public static final int tv_wd_name = 0x7F090D7D;
    public static final int tv_wdgj = 0x7F090D7E;
    public static final int tv_wdjf = 0x7F090D7F;
    public static final int tv_wdjf_num = 0x7F090D80;
    public static final int tv_wdl = 0x7F090D81;
    public static final int tv_wdrw = 0x7F090D82;
    public static final int tv_wdsc = 0x7F090D83;
    public static final int tv_wdsc_num = 0x7F090D84;
    public static final int tv_wdsp = 0x7F090D85;
    public static final int tv_wdxx = 0x7F090D86;
    public static final int tv_wdyhq = 0x7F090D87;
    public static final int tv_wdzc = 0x7F090D88;
    public static final int tv_wekit_level = 0x7F090D89;
    public static final int tv_white_content = 0x7F090D8A;
    public static final int tv_white_status = 0x7F090D8B;
    public static final int tv_white_task_id = 0x7F090D8C;
    public static final int tv_white_type = 0x7F090D8D;
    public static final int tv_winbid = 0x7F090D8E;
    public static final int tv_withdraw = 0x7F090D8F;
    public static final int tv_wk_num = 0x7F090D90;
    public static final int tv_wkload_reload = 0x7F090D91;
    public static final int tv_wkyx = 0x7F090D92;
    public static final int tv_wmail = 0x7F090D93;
    public static final int tv_wx_num = 0x7F090D94;
    public static final int tv_wyjg = 0x7F090D95;
    public static final int tv_wyrzjd = 0x7F090D96;
    public static final int tv_wzb = 0x7F090D97;
    public static final int tv_xgbq = 0x7F090D98;
    public static final int tv_xgms = 0x7F090D99;
    public static final int tv_xgrc = 0x7F090D9A;
    public static final int tv_xgrw = 0x7F090D9B;
    public static final int tv_xgzn = 0x7F090D9C;
    public static final int tv_xgzr = 0x7F090D9D;
    public static final int tv_xia = 0x7F090D9E;
    public static final int tv_xiaoxi = 0x7F090D9F;
    public static final int tv_xieyi = 0x7F090DA0;
    public static final int tv_xiugai = 0x7F090DA1;
    public static final int tv_xj = 0x7F090DA2;
    public static final int tv_xq = 0x7F090DA3;
    public static final int tv_xqms_hint = 0x7F090DA4;
    public static final int tv_xqxq = 0x7F090DA5;
    public static final int tv_xtxx = 0x7F090DA6;
    public static final int tv_xyf = 0x7F090DA7;
    public static final int tv_ybj = 0x7F090DA8;
    public static final int tv_yc_note = 0x7F090DA9;
    public static final int tv_yc_note_View = 0x7F090DAA;
    public static final int tv_ycfs = 0x7F090DAB;
    public static final int tv_yd_num = 0x7F090DAC;
    public static final int tv_year = 0x7F090DAD;
    public static final int tv_year_month = 0x7F090DAE;
    public static final int tv_yes = 0x7F090DAF;
    /**
     * tv_yes1 = 0x7F090DB0 = 2131296256 + 3504 = 2131299760, the largest value in the class.
     * Counting from store_up_iv gives 2131299760 − 2131298892 + 1 = 869. That equals the number of
     * fields, 433 written in decimal and 436 in hexadecimal, so the run has no gaps and no
     * repeats.
     */
    public static final int tv_yes1 = 0x7F090DB0;
}
