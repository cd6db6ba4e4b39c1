package com.milanix.app.union;

/**
 * Constant IDs for views, one per name. Each value packs three parts: the top byte 0x7F is the
 * package, the next byte 0x09 is the type and is shared by every entry here, and the low 16 bits
 * are the entry index. The fields are static final ints with constant initialisers, so Java treats
 * them as compile-time constants. Any class that reads one gets the number copied into its own
 * bytecode, so changing a value here does nothing for callers that are not recompiled. For the
 * same reason they can be used as case labels in a switch over a view ID. Each value has to match
 * the compiled resource table exactly. A number that differs makes findViewById return null or a
 * different view.
 */
public final class R$id {
    /**
     * Worked example: 0x7F090BFD splits into package 0x7F, type 0x09 and entry 0x0BFD, which is
     * 3069. From here each line adds exactly one, in name order, up to 0x7F090DB0 (entry 3504).
     * 3504 - 3069 + 1 = 436, which equals the number of constants, so the run has no gaps. Because
     * numbers follow sorted position, adding or removing a name renumbers every name after it.
     * Store or send the name, never the number.
     */
    public static final int tv_dlg_change_phone_title = 0x7F090BFD;
    public static final int tv_download = 0x7F090BFE;
    public static final int tv_dq = 0x7F090BFF;
    /**
     * 0x7F090BFF + 1 = 0x7F090C00. The carry moves into the high byte of the entry index, and the
     * package and type bytes stay unchanged.
     */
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
     * tv_forget_password, tv_forget_psd and tv_forget_pwd each get their own number (0x...C18,
     * 0x...C19, 0x...C1A). Lookups must use the same constant the view was tagged with.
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
     * The ordering compares character codes, not case-folded letters. 'G' (0x47) sorts before '_'
     * (0x5F), so tv_isGif comes before tv_is_tgy. The names are case-sensitive, and a reference in
     * the other case resolves to no constant.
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
    /**
     * tv_nodata (0x7F090C95) and tv_no_data (0x7F090C92) are distinct values. The underscore
     * changes the sort position as well as the number.
     */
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
    /**
     * Sorting is case-sensitive here too. 'd' in tv_sendCode sorts below 'r' in tv_service, so
     * tv_sendCode takes the lower number, 0x7F090CF4.
     */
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
     * This is the second carry in the run: 0x7F090CFF + 1 = 0x7F090D00. tv_shopName sorts before
     * tv_shop_desc because 'N' (0x4E) is below '_'.
     */
    public static final int tv_shopName = 0x7F090D00;
    public static final int tv_shop_desc = 0x7F090D01;
    public static final int tv_shop_desc_expand = 0x7F090D02;
    public static final int tv_shop_name = 0x7F090D03;
    public static final int tv_shop_type = 0x7F090D04;
    /**
     * tv_shopName, tv_shop_name and tv_shopname are three separate IDs. tv_shopname lands after
     * tv_shop_type because '_' (0x5F) is below 'n' (0x6E). A view tagged with one of them is not
     * found by looking up either of the others.
     */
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
    public static final int tv_state = 0x7F090D1B;
    public static final int tv_status = 0x7F090D1C;
    public static final int tv_status_hint = 0x7F090D1D;
    /**
     * tv_stauts and tv_stauts2 are separate constants from tv_status (0x7F090D1C) and are not
     * interchangeable with it.
     */
    public static final int tv_stauts = 0x7F090D1E;
    public static final int tv_stauts2 = 0x7F090D1F;
    public static final int tv_sub_desc = 0x7F090D20;
    public static final int tv_submit = 0x7F090D21;
    /**
     * tv_summit (0x7F090D22) and tv_submit (0x7F090D21) are separate constants and refer to
     * different views.
     */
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
     * tv_time1 (0x7F090D44) sorts before tv_time_1 (0x7F090D45) because '1' (0x31) is below '_'
     * (0x5F). The two are different IDs.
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
    /**
     * A name that is a prefix of another sorts first. tv_yc_note gets 0x7F090DA9, and
     * tv_yc_note_View follows it with the next number.
     */
    public static final int tv_yc_note_View = 0x7F090DAA;
    public static final int tv_ycfs = 0x7F090DAB;
    public static final int tv_yd_num = 0x7F090DAC;
    public static final int tv_year = 0x7F090DAD;
    public static final int tv_year_month = 0x7F090DAE;
    public static final int tv_yes = 0x7F090DAF;
    /**
     * This is the highest value in the run: 0x7F090DB0, entry index 3504. The 16-bit entry field
     * tops out at 0xFFFF, so this value is far below the limit.
     */
    public static final int tv_yes1 = 0x7F090DB0;
}
