package com.milanix.app.union;

/**
 * Resource ids for views and view tags, one int constant per name, all in one consecutive run.
 * Every field is a compile-time constant, so Java copies the number into each class that reads it.
 * A caller compiled earlier keeps the old number even after a value here changes. The ids only
 * work if they match the resource table packaged with the app. If a layout has no view with a
 * given id, findViewById returns null and the caller must handle that.
 */
public final class R$id {
  /**
   * Worked number: 2131298892 is 0x7F090A4C in hex. Android reads that as package byte 0x7F, type
   * byte 0x09 and entry 0x0A4C. Every id in this class keeps the same upper half, 0x7F09, so only
   * the entry part changes from field to field.
   */
  public static final int store_up_iv = 2131298892;

  /**
   * Each value is exactly one more than the value before it. No two names share a number, which is
   * what lets a view lookup tell them apart.
   */
  public static final int stretch = 2131298893;

  public static final int submenuarrow = 2131298894;

  public static final int submit = 2131298895;

  public static final int submit_area = 2131298896;

  public static final int success_ref_btn = 2131298897;

  public static final int success_refres_img = 2131298898;

  public static final int success_refres_pro = 2131298899;

  public static final int summary = 2131298900;

  public static final int sun = 2131298901;

  public static final int suozaidiqu = 2131298902;

  public static final int sv_history_default = 2131298903;

  public static final int swipe_listview_cate = 2131298904;

  public static final int swipe_menu_list_view = 2131298905;

  public static final int swipe_refresh = 2131298906;

  public static final int tab1 = 2131298907;

  public static final int tab2 = 2131298908;

  public static final int tab3 = 2131298909;

  public static final int tabLayout = 2131298910;

  public static final int tabMode = 2131298911;

  public static final int tab_radiogroup = 2131298912;

  public static final int tab_wx_friend = 2131298913;

  public static final int tab_wx_mdm = 2131298914;

  public static final int tab_wx_pyq = 2131298915;

  public static final int tab_wx_qq = 2131298916;

  /**
   * View.setTag(int, Object) accepts only keys that are resource ids like these, and it rejects a
   * key whose top byte is zero. Ids here can serve as such keys, and two features storing tags on
   * the same view need different ids to avoid overwriting each other.
   */
  public static final int tag_accessibility_actions = 2131298917;

  public static final int tag_accessibility_clickable_spans = 2131298918;

  public static final int tag_accessibility_heading = 2131298919;

  public static final int tag_accessibility_pane_title = 2131298920;

  /**
   * This is a separate id from tag_first, tag_second and tag_three. Code that reads a tag must use
   * the same constant that was used to write it.
   */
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
   * The names are in code-point order, so "tag_" sorts before "tagadd" because '_' (0x5F) comes
   * before 'a' (0x61). The numbers follow that order: 2131298929 is followed by 2131298930.
   */
  public static final int tagadd_bg = 2131298930;

  public static final int tagadd_linear = 2131298931;

  public static final int tagadd_list = 2131298932;

  public static final int tagadd_ok = 2131298933;

  public static final int tagadd_popup_rb = 2131298934;

  public static final int tagflowlayout = 2131298935;

  public static final int tagmanager_item_text = 2131298936;

  public static final int tagmanager_list = 2131298937;

  public static final int talent_choose2_bg = 2131298938;

  public static final int talent_choose3_bg = 2131298939;

  public static final int talent_choose4_bg = 2131298940;

  public static final int talent_choose_new_bg = 2131298941;

  public static final int task = 2131298942;

  public static final int taskBottom = 2131298943;

  public static final int task_cancl_btn = 2131298944;

  public static final int task_change_btn = 2131298945;

  public static final int task_checkView = 2131298946;

  public static final int task_choice1_bg = 2131298947;

  public static final int task_choice2_bg = 2131298948;

  public static final int task_choice3_bg = 2131298949;

  public static final int task_choice4_bg = 2131298950;

  public static final int task_choiceView = 2131298951;

  public static final int task_choose_type = 2131298952;

  public static final int task_classify_tv = 2131298953;

  public static final int task_content_edit = 2131298954;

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

  public static final int task_yc_tishi = 2131298999;

  public static final int taskdetail_feedbackBtn = 2131299000;

  public static final int taskdetail_gotop = 2131299001;

  public static final int taskdetail_head = 2131299002;

  public static final int taskdetail_list = 2131299003;

  public static final int taskdetail_liuyanBtn = 2131299004;

  public static final int taskdetail_lybar = 2131299005;

  public static final int taskdetail_operaterBtn = 2131299006;

  public static final int taskdetail_supplyDesc = 2131299007;

  public static final int taskdetail_taskBtn = 2131299008;

  public static final int taskid = 2131299009;

  public static final int taskserviceview = 2131299010;

  public static final int test = 2131299011;

  /**
   * text, textPassword, textVisiblePassword and textWebPassword are separate ids with their own
   * numbers, 2131299012, 2131299014, 2131299021 and 2131299022. Looking up one of them never finds
   * a view declared under another.
   */
  public static final int text = 2131299012;

  public static final int text2 = 2131299013;

  public static final int textPassword = 2131299014;

  public static final int textSpacerNoButtons = 2131299015;

  public static final int textSpacerNoTitle = 2131299016;

  public static final int textStart = 2131299017;

  public static final int textView = 2131299018;

  /**
   * textView10 and textView11 sort right after textView. Here the digits only extend the name, so
   * the ordering is by character, not by numeric value.
   */
  public static final int textView10 = 2131299019;

  public static final int textView11 = 2131299020;

  /**
   * In code-point order uppercase letters come before '_', which comes before lowercase letters.
   * That is why textWebPassword sits between textVisiblePassword and text_ad.
   */
  public static final int textVisiblePassword = 2131299021;

  public static final int textWebPassword = 2131299022;

  public static final int text_ad = 2131299023;

  public static final int text_content = 2131299024;

  public static final int text_desc = 2131299025;

  public static final int text_input_password_toggle = 2131299026;

  public static final int text_ok = 2131299027;

  public static final int text_title = 2131299028;

  public static final int textinput_counter = 2131299029;

  public static final int textinput_error = 2131299030;

  public static final int textinput_helper_text = 2131299031;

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

  public static final int time = 2131299042;

  public static final int time_tv = 2131299043;

  public static final int timepicker = 2131299044;

  public static final int tip_layout = 2131299045;

  public static final int tip_tv = 2131299046;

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

  public static final int top = 2131299071;

  public static final int topPanel = 2131299072;

  public static final int top_v = 2131299073;

  public static final int touch_input = 2131299074;

  public static final int touch_outside = 2131299075;

  public static final int tracks = 2131299076;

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
   * tv, tv1 to tv4, tv_ and tv_1 to tv_6 are all different ids. A lookup made with one of them
   * does not match a view declared under another, even when the names look alike.
   */
  public static final int tv = 2131299086;

  public static final int tv1 = 2131299087;

  public static final int tv2 = 2131299088;

  public static final int tv3 = 2131299089;

  public static final int tv4 = 2131299090;

  public static final int tvBidAvailableTime = 2131299091;

  public static final int tvBidPayment = 2131299092;

  public static final int tvCamera = 2131299093;

  /**
   * tvCancel (2131299094) and tv_cancel (2131299222) are unrelated ids. A screen whose layout
   * declares only one of them gets null from findViewById for the other.
   */
  public static final int tvCancel = 2131299094;

  public static final int tvCheck = 2131299095;

  public static final int tvCheckTask = 2131299096;

  public static final int tvChildItemServiceCheck = 2131299097;

  public static final int tvChildItemServiceDesc = 2131299098;

  public static final int tvChildItemServicePrice = 2131299099;

  public static final int tvClickZone = 2131299100;

  /**
   * tvComfirm, tv_comfirm and tv_confirm are three distinct ids: 2131299101, 2131299262 and
   * 2131299264. A screen has to use the spelling its layout declares, or the lookup finds nothing.
   */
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
   * tvWitkeyLocale (2131299142) is directly followed by tv_ (2131299143). Names in the camel-case
   * "tv" form sort before names in the "tv_" form because 'W' (0x57) comes before '_' (0x5F).
   */
  public static final int tvWitkeyCredit = 2131299140;

  public static final int tvWitkeyLevel = 2131299141;

  public static final int tvWitkeyLocale = 2131299142;

  /**
   * tv_ sorts before tv_1 because it is a prefix of it. Its value is one less: 2131299143 against
   * 2131299144.
   */
  public static final int tv_ = 2131299143;

  public static final int tv_1 = 2131299144;

  public static final int tv_1_business = 2131299145;

  public static final int tv_2 = 2131299146;

  public static final int tv_2_business = 2131299147;

  public static final int tv_3 = 2131299148;

  public static final int tv_3_business = 2131299149;

  public static final int tv_4 = 2131299150;

  public static final int tv_5 = 2131299151;

  public static final int tv_6 = 2131299152;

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

  /**
   * tv_btn_cxws (2131299201) and tv_cxws (2131299296) are different ids. Passing the wrong one
   * makes the lookup return another view or null.
   */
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

  public static final int tv_check_state_alipay = 2131299242;

  public static final int tv_check_state_balance = 2131299243;

  /**
   * The tv_check_state_* ids are distinct, consecutive values from 2131299242 to 2131299249. Code
   * that maps one id to one payment row needs a separate branch for each value. A switch over
   * these constants compiles because each is a compile-time constant.
   */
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

  /**
   * Like tvComfirm, this is its own id and is not the same as tv_confirm two entries later.
   */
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

  /**
   * tv_content_gd1 to tv_content_gd4 are consecutive: 2131299271 to 2131299274. Even so, callers
   * should name each constant rather than compute it from tv_content_gd1 plus an offset, because
   * the numbering is tied to the name ordering and not to any link between these views.
   */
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
   * This is the last id in the run. 2131299324 minus 2131298892 is 432, which gives 433
   * consecutive ids from store_up_iv to this field. In hex the value is 0x7F090BFC, so the whole
   * run stays inside entries 0x0A4C to 0x0BFC and never reaches the type byte.
   */
  public static final int tv_dlg_change_phone_confirm = 2131299324;
}
