/*
 * Carries the details of one task as a plain data holder. It holds flat ints, strings, doubles and
 * one long, plus a nested contact and lists of requirement, file, image, evaluation and status
 * records, all filled through setters and read through getters. Parcelable lets an instance move
 * between Android components: writeToParcel emits a fixed sequence of fields, and the protected
 * Parcel constructor (reached through CREATOR) and readFromParcel both consume that sequence in
 * the same order. The sequence covers the fields declared through ext_desc, except button_arr;
 * every field declared after ext_desc lives only in the in-memory object. The model id can be set
 * from an int, or from a string that is converted, where a failed conversion leaves -1.
 */
package com.milanix.epwk_lib.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.milanix.epwk_lib.util.TypeConversionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The Parcelable contract here rests on position alone: nothing in the parcel names a field, so
 * the Nth value written must be the Nth value read. Any change to the field sequence has to be
 * made identically in writeToParcel, the Parcel constructor and readFromParcel.
 */
public class TaskDetailData implements Parcelable {
    /**
     * First value in the parcel sequence. It is filled either by setModel_id(int) as given, or by
     * setModel_id(String), which stores -1 when the conversion throws NumberFormatException.
     */
    private int model_id;
    private int task_type;
    private int task_cash_coverage;
    private int task_status;
    private String uid;
    private String shop_name;
    /**
     * The money fields (money, money_pay, and later show_pay_price, part_cash, total_cash,
     * final_cash, quote) are stored as the strings supplied. No parsing or arithmetic happens in
     * this class. By contrast, task_cash, cost_fee and single_cash are doubles and are not
     * parceled.
     */
    private String money;
    private String money_pay;
    private String title;
    private String head1;
    private String rewardContent;
    private String head2;
    private String head3;
    private String head4;
    private String taskID;
    private String content;
    private String pay_item;
    private String taskUser;
    private String taskTime;
    private String task_condition_msg;
    /**
     * A nested Parcelable. It is written with writeParcelable, which records its class along with
     * its contents, so the reader can rebuild it with ContactData's class loader.
     */
    private ContactData contact;
    private String reg_time_tip;
    private int buttonvalue;
    private String buttonname;
    private int buttonvalue_two;
    private int is_participation;
    private String opp_feedback_msg;
    private String buttonname_two;
    /**
     * Not part of the parcel sequence, although it sits among parceled fields. A copy rebuilt from
     * a parcel has this list as null, whatever the sender held.
     */
    private ArrayList<KeyValueData> button_arr;
    private String indus_id;
    private String indus_id_name;
    private String my_task_status_name;
    private String indus_pid;
    private String indus_pid_name;//行业名字
    private String g_id;
    private String indus_gid_name;//服务子行业名字
    /**
     * These four typed lists travel with writeTypedList and come back through each element type's
     * own CREATOR. Each element class must keep its own read and write order in step in the same
     * way.
     */
    private ArrayList<TaskDetailRequire> requires;
    private ArrayList<TaskDetailFile> fileDatas;
    private ArrayList<PhotoWallModel> imgDatas;
    private ArrayList<EvalusateData> evalusateDataArrayList;
    private int task_view;
    private String skill_status;
    private String my_skill_indus_id;
    private String show_pay_price;
    private String part_cash;
    private int now_status;
    /**
     * Also a typed list in the parcel, written right after now_status and read back at the same
     * position.
     */
    private ArrayList<TaskStatusData> statusDatas;
    private int task_progress_button;
    private String satisfaction;
    /**
     * Holds the only long in the parcel sequence, moved with writeLong and readLong. Swapping it
     * with a neighbouring int field would shift every later value by four bytes.
     */
    private long sub_time;
    private int comment_count;
    private int task_work_count;
    private int is_need_upload_file;// 0 不需要上传，1需要上传
    /**
     * Starts as null, but both parcel readers replace it with a new list before filling it. After
     * unparceling it is therefore never null, even when the sender's field was null.
     */
    private ArrayList<Integer> serverIcons = null;
    private int is_can_edit_skill;
    private String work_hand_bg_limit_msg;
    private int is_prom;
    private String prom_txt;
    private int task_detail_status;
    private String w_level;
    private String username;
    private String user_pic;
    private int is_allow_submit;
    private String tender_num_remain_desc;
    private int tender_show;
    private int is_match;
    private int push_type;
    private String task_type_name;//新的任务模式名称
    private String ext_desc;//延期描述文案
    /**
     * From here to the end of the field list, nothing is written to or read from the parcel. An
     * instance passed through an Intent or Bundle arrives with these as null, zero or 0.0. Values
     * needed on the other side must first be added to all three parcel methods.
     */
    private int is_show_invite;//是否展示邀请服务商按钮 0为不展示，1为展示
    private int is_show_contact;
    private int ext_status;//延期状态 0为未申请延期，1为正在申请延期，2为等待雇主处理，3为进入保护期，4为进入售后期，5为执行期，6为延期完成
    private ArrayList<TaskDetailFile> ext_fileDatas;//延期附件
    private ArrayList<PhotoWallModel> ext_imgDatas;//延期图片
    private String ext_checktime;//延期剩余时间
    private int is_delay;//是否可以延期操作
    private String quote_error;//不可提交的阻止性错误
    private ArrayList<String> delay_rule_tip;//延期说明
    private int delay_min_cash;//最低延期标准
    private int delay_min_count;//最低延期次数
    private int delay_day_count_fee;//每次加价比例
    private int delay_max_day;//最大延期天数
    private int delay_count;//已延期次数
    /**
     * Package-private, unlike its neighbours. Code in this package can reach it without the
     * getter. It is not parceled.
     */
    List<EvalusateData> bidList;//投标信息
    private String quote;//可以修改的报价
    private String total_cash;//实际托管金额
    private double task_cash;
    private double cost_fee;//服务商实际金额
    private String final_cash;//最终服务商最终金额
    private String cash_explain;//预算说明
    private double single_cash;//单次稿件预算
    private ArrayList<Integer> servicetag;
    private int work_count;//任务剩余工作数
    private String im_code;//任务对应的本地账号
    /**
     * A list of the same type, so a task can nest further task records. It is outside the parcel
     * sequence, so writeToParcel never descends into these children.
     */
    private List<TaskDetailData> task_desc_new;//新的任务需求描述
    private String is_read_sj;//该任务是否需要阅读随机，需要
    private String is_realname;
    private int is_hege;//是否合格
    /**
     * With invoice_need_confirm below, these are plain counters set by callers. This class never
     * derives or checks them.
     */
    private int invoice_no_process;//待处理发票数量
    private int invoice_need_confirm;//待确认发票数量

    public TaskDetailData() {
    }

    /**
     * Static accessor for the same CREATOR instance declared further down. It allows reading the
     * creator through a getter-style call rather than the field.
     */
    public static Creator<TaskDetailData> getCREATOR() {
        return CREATOR;
    }

    public List<EvalusateData> getBidList() {
        return bidList;
    }

    public ArrayList<KeyValueData> getButton_arr() {
        return button_arr;
    }

    public String getButtonname() {
        return buttonname;
    }

    public String getButtonname_two() {
        return buttonname_two;
    }

    public int getButtonvalue() {
        return buttonvalue;
    }

    public int getButtonvalue_two() {
        return buttonvalue_two;
    }

    public String getCash_explain() {
        return cash_explain;
    }

    public int getComment_count() {
        return comment_count;
    }

    public ContactData getContact() {
        return contact;
    }

    public String getContent() {
        return content;
    }

    public double getCost_fee() {
        return cost_fee;
    }

    public int getDelay_count() {
        return delay_count;
    }

    public int getDelay_day_count_fee() {
        return delay_day_count_fee;
    }

    public int getDelay_max_day() {
        return delay_max_day;
    }

    public int getDelay_min_cash() {
        return delay_min_cash;
    }

    public int getDelay_min_count() {
        return delay_min_count;
    }

    public ArrayList<String> getDelay_rule_tip() {
        return delay_rule_tip;
    }

    public ArrayList<EvalusateData> getEvalusateDataArrayList() {
        return evalusateDataArrayList;
    }

    public String getExt_checktime() {
        return ext_checktime;
    }

    public String getExt_desc() {
        return ext_desc;
    }

    public ArrayList<TaskDetailFile> getExt_fileDatas() {
        return ext_fileDatas;
    }

    public ArrayList<PhotoWallModel> getExt_imgDatas() {
        return ext_imgDatas;
    }

    public int getExt_status() {
        return ext_status;
    }

    public ArrayList<TaskDetailFile> getFileDatas() {
        return fileDatas;
    }

    public String getFinal_cash() {
        return final_cash;
    }

    public String getG_id() {
        return g_id;
    }

    public String getHead1() {
        return head1;
    }

    public String getHead2() {
        return head2;
    }

    public String getHead3() {
        return head3;
    }

    public String getHead4() {
        return head4;
    }

    public String getIm_code() {
        return im_code;
    }

    public ArrayList<PhotoWallModel> getImgDatas() {
        return imgDatas;
    }

    public String getIndus_gid_name() {
        return indus_gid_name;
    }

    public String getIndus_id() {
        return indus_id;
    }

    public String getIndus_id_name() {
        return indus_id_name;
    }

    public String getIndus_pid() {
        return indus_pid;
    }

    public String getIndus_pid_name() {
        return indus_pid_name;
    }

    public int getInvoice_need_confirm() {
        return invoice_need_confirm;
    }

    public int getInvoice_no_process() {
        return invoice_no_process;
    }

    public int getIs_allow_submit() {
        return is_allow_submit;
    }

    public int getIs_can_edit_skill() {
        return is_can_edit_skill;
    }

    public int getIs_delay() {
        return is_delay;
    }

    public int getIs_hege() {
        return is_hege;
    }

    public int getIs_match() {
        return is_match;
    }

    public int getIs_need_upload_file() {
        return is_need_upload_file;
    }

    public int getIs_participation() {
        return is_participation;
    }

    public int getIs_prom() {
        return is_prom;
    }

    public String getIs_read_sj() {
        return is_read_sj;
    }

    public String getIs_realname() {
        return is_realname;
    }

    public int getIs_show_contact() {
        return is_show_contact;
    }

    public int getIs_show_invite() {
        return is_show_invite;
    }

    public int getModel_id() {
        return model_id;
    }

    public String getMoney() {
        return money;
    }

    public String getMoney_pay() {
        return money_pay;
    }

    public String getMy_skill_indus_id() {
        return my_skill_indus_id;
    }

    public String getMy_task_status_name() {
        return my_task_status_name;
    }

    public int getNow_status() {
        return now_status;
    }

    public String getOpp_feedback_msg() {
        return opp_feedback_msg;
    }

    public String getPart_cash() {
        return part_cash;
    }

    public String getPay_item() {
        return pay_item;
    }

    public String getProm_txt() {
        return prom_txt;
    }

    public int getPush_type() {
        return push_type;
    }

    public String getQuote() {
        return quote;
    }

    public String getQuote_error() {
        return quote_error;
    }

    public String getReg_time_tip() {
        return reg_time_tip;
    }

    public ArrayList<TaskDetailRequire> getRequires() {
        return requires;
    }

    public String getRewardContent() {
        return rewardContent;
    }

    public String getSatisfaction() {
        return satisfaction;
    }

    public ArrayList<Integer> getServerIcons() {
        return serverIcons;
    }

    public ArrayList<Integer> getServicetag() {
        return servicetag;
    }

    public String getShop_name() {
        return shop_name;
    }

    public String getShow_pay_price() {
        return show_pay_price;
    }

    public double getSingle_cash() {
        return single_cash;
    }

    public String getSkill_status() {
        return skill_status;
    }

    public ArrayList<TaskStatusData> getStatusDatas() {
        return statusDatas;
    }

    public long getSub_time() {
        return sub_time;
    }

    public String getTaskID() {
        return taskID;
    }

    public String getTaskTime() {
        return taskTime;
    }

    public String getTaskUser() {
        return taskUser;
    }

    public double getTask_cash() {
        return task_cash;
    }

    public int getTask_cash_coverage() {
        return task_cash_coverage;
    }

    public String getTask_condition_msg() {
        return task_condition_msg;
    }

    public List<TaskDetailData> getTask_desc_new() {
        return task_desc_new;
    }

    public int getTask_detail_status() {
        return task_detail_status;
    }

    public int getTask_progress_button() {
        return task_progress_button;
    }

    public int getTask_status() {
        return task_status;
    }

    public int getTask_type() {
        return task_type;
    }

    public String getTask_type_name() {
        return task_type_name;
    }

    public int getTask_view() {
        return task_view;
    }

    public int getTask_work_count() {
        return task_work_count;
    }

    public String getTender_num_remain_desc() {
        return tender_num_remain_desc;
    }

    public int getTender_show() {
        return tender_show;
    }

    public String getTitle() {
        return title;
    }

    public String getTotal_cash() {
        return total_cash;
    }

    public String getUid() {
        return uid;
    }

    public String getUser_pic() {
        return user_pic;
    }

    public String getUsername() {
        return username;
    }

    public String getW_level() {
        return w_level;
    }

    public int getWork_count() {
        return work_count;
    }

    public String getWork_hand_bg_limit_msg() {
        return work_hand_bg_limit_msg;
    }

    /**
     * Refills an existing instance from a parcel with the same reads, in the same order, as the
     * Parcel constructor. Fields outside the sequence are not touched, so they keep whatever the
     * instance already held. The parcel must be positioned at the start of data produced by
     * writeToParcel.
     */
    public void readFromParcel(Parcel p) {
        model_id = p.readInt();
        task_type = p.readInt();
        task_cash_coverage = p.readInt();
        task_status = p.readInt();
        uid = p.readString();
        shop_name = p.readString();
        money = p.readString();
        money_pay = p.readString();
        title = p.readString();
        head1 = p.readString();
        rewardContent = p.readString();
        head2 = p.readString();
        head3 = p.readString();
        head4 = p.readString();
        taskID = p.readString();
        content = p.readString();
        pay_item = p.readString();
        taskUser = p.readString();
        taskTime = p.readString();
        task_condition_msg = p.readString();
        // The ContactData class loader lets the parcel instantiate the written class. A contact
        // written as null comes back as null.
        contact = p.readParcelable(ContactData.class.getClassLoader());
        reg_time_tip = p.readString();
        buttonvalue = p.readInt();
        buttonname = p.readString();
        buttonvalue_two = p.readInt();
        is_participation = p.readInt();
        opp_feedback_msg = p.readString();
        buttonname_two = p.readString();
        indus_id = p.readString();
        indus_id_name = p.readString();
        my_task_status_name = p.readString();
        indus_pid = p.readString();
        indus_pid_name = p.readString();
        g_id = p.readString();
        indus_gid_name = p.readString();
        // createTypedArrayList builds a new ArrayList from the element CREATOR. A list written as
        // null by writeTypedList is read back as null, not as an empty list.
        requires = p.createTypedArrayList(TaskDetailRequire.CREATOR);
        fileDatas = p.createTypedArrayList(TaskDetailFile.CREATOR);
        imgDatas = p.createTypedArrayList(PhotoWallModel.CREATOR);
        evalusateDataArrayList = p.createTypedArrayList(EvalusateData.CREATOR);
        task_view = p.readInt();
        skill_status = p.readString();
        my_skill_indus_id = p.readString();
        show_pay_price = p.readString();
        part_cash = p.readString();
        now_status = p.readInt();
        statusDatas = p.createTypedArrayList(TaskStatusData.CREATOR);
        task_progress_button = p.readInt();
        satisfaction = p.readString();
        // The one readLong must sit between satisfaction and comment_count, matching writeToParcel
        // exactly.
        sub_time = p.readLong();
        comment_count = p.readInt();
        task_work_count = p.readInt();
        is_need_upload_file = p.readInt();
        // readList appends into a list it is given rather than allocating one, which is why a
        // fresh raw ArrayList is created first. The Integer class loader is enough to rebuild
        // boxed integers.
        serverIcons = new ArrayList();
        p.readList(serverIcons, Integer.class.getClassLoader());
        is_can_edit_skill = p.readInt();
        work_hand_bg_limit_msg = p.readString();
        is_prom = p.readInt();
        prom_txt = p.readString();
        task_detail_status = p.readInt();
        w_level = p.readString();
        username = p.readString();
        user_pic = p.readString();
        is_allow_submit = p.readInt();
        tender_num_remain_desc = p.readString();
        tender_show = p.readInt();
        is_match = p.readInt();
        push_type = p.readInt();
        task_type_name = p.readString();
        // The last value read. Reading past this point would consume data that does not belong to
        // this object.
        ext_desc = p.readString();
    }

    public void setBidList(List<EvalusateData> bidList) {
        this.bidList = bidList;
    }

    public void setButton_arr(ArrayList<KeyValueData> button_arr) {
        this.button_arr = button_arr;
    }

    public void setButtonname(String buttonname) {
        this.buttonname = buttonname;
    }

    public void setButtonname_two(String buttonname_two) {
        this.buttonname_two = buttonname_two;
    }

    public void setButtonvalue(int buttonvalue) {
        this.buttonvalue = buttonvalue;
    }

    public void setButtonvalue_two(int buttonvalue_two) {
        this.buttonvalue_two = buttonvalue_two;
    }

    public void setCash_explain(String cash_explain) {
        this.cash_explain = cash_explain;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public void setContact(ContactData contact) {
        this.contact = contact;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCost_fee(double cost_fee) {
        this.cost_fee = cost_fee;
    }

    public void setDelay_count(int delay_count) {
        this.delay_count = delay_count;
    }

    public void setDelay_day_count_fee(int delay_day_count_fee) {
        this.delay_day_count_fee = delay_day_count_fee;
    }

    public void setDelay_max_day(int delay_max_day) {
        this.delay_max_day = delay_max_day;
    }

    public void setDelay_min_cash(int delay_min_cash) {
        this.delay_min_cash = delay_min_cash;
    }

    public void setDelay_min_count(int delay_min_count) {
        this.delay_min_count = delay_min_count;
    }

    public void setDelay_rule_tip(ArrayList<String> delay_rule_tip) {
        this.delay_rule_tip = delay_rule_tip;
    }

    public void setEvalusateDataArrayList(ArrayList<EvalusateData> evalusateDataArrayList) {
        this.evalusateDataArrayList = evalusateDataArrayList;
    }

    public void setExt_checktime(String ext_checktime) {
        this.ext_checktime = ext_checktime;
    }

    public void setExt_desc(String ext_desc) {
        this.ext_desc = ext_desc;
    }

    public void setExt_fileDatas(ArrayList<TaskDetailFile> ext_fileDatas) {
        this.ext_fileDatas = ext_fileDatas;
    }

    public void setExt_imgDatas(ArrayList<PhotoWallModel> ext_imgDatas) {
        this.ext_imgDatas = ext_imgDatas;
    }

    public void setExt_status(int ext_status) {
        this.ext_status = ext_status;
    }

    public void setFileDatas(ArrayList<TaskDetailFile> fileDatas) {
        this.fileDatas = fileDatas;
    }

    public void setFinal_cash(String final_cash) {
        this.final_cash = final_cash;
    }

    public void setG_id(String g_id) {
        this.g_id = g_id;
    }

    public void setHead1(String head1) {
        this.head1 = head1;
    }

    public void setHead2(String head2) {
        this.head2 = head2;
    }

    public void setHead3(String head3) {
        this.head3 = head3;
    }

    public void setHead4(String head4) {
        this.head4 = head4;
    }

    public void setIm_code(String im_code) {
        this.im_code = im_code;
    }

    public void setImgDatas(ArrayList<PhotoWallModel> imgDatas) {
        this.imgDatas = imgDatas;
    }

    public void setIndus_gid_name(String indus_gid_name) {
        this.indus_gid_name = indus_gid_name;
    }

    public void setIndus_id(String indus_id) {
        this.indus_id = indus_id;
    }

    public void setIndus_id_name(String indus_id_name) {
        this.indus_id_name = indus_id_name;
    }

    public void setIndus_pid(String indus_pid) {
        this.indus_pid = indus_pid;
    }

    public void setIndus_pid_name(String indus_pid_name) {
        this.indus_pid_name = indus_pid_name;
    }

    public void setInvoice_need_confirm(int invoice_need_confirm) {
        this.invoice_need_confirm = invoice_need_confirm;
    }

    public void setInvoice_no_process(int invoice_no_process) {
        this.invoice_no_process = invoice_no_process;
    }

    public void setIs_allow_submit(int is_allow_submit) {
        this.is_allow_submit = is_allow_submit;
    }

    public void setIs_can_edit_skill(int is_can_edit_skill) {
        this.is_can_edit_skill = is_can_edit_skill;
    }

    public void setIs_delay(int is_delay) {
        this.is_delay = is_delay;
    }

    public void setIs_hege(int is_hege) {
        this.is_hege = is_hege;
    }

    public void setIs_match(int is_match) {
        this.is_match = is_match;
    }

    public void setIs_need_upload_file(int is_need_upload_file) {
        this.is_need_upload_file = is_need_upload_file;
    }

    public void setIs_participation(int is_participation) {
        this.is_participation = is_participation;
    }

    public void setIs_prom(int is_prom) {
        this.is_prom = is_prom;
    }

    public void setIs_read_sj(String is_read_sj) {
        this.is_read_sj = is_read_sj;
    }

    public void setIs_realname(String is_realname) {
        this.is_realname = is_realname;
    }

    public void setIs_show_contact(int is_show_contact) {
        this.is_show_contact = is_show_contact;
    }

    public void setIs_show_invite(int is_show_invite) {
        this.is_show_invite = is_show_invite;
    }

    /**
     * Converts the incoming string through TypeConversionUtil before storing it. The int overload
     * at the bottom of the class stores its argument directly.
     */
    public void setModel_id(String model_id) {
        try {
            this.model_id = TypeConversionUtil.stringToInteger(model_id);
        } catch (NumberFormatException e) {
            // The exception is printed and swallowed, so callers never see it. model_id becomes -1
            // rather than keeping its previous value; for example, an id of 7 followed by a
            // rejected string leaves -1.
            e.printStackTrace();
            this.model_id = -1;
        }
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setMoney_pay(String money_pay) {
        this.money_pay = money_pay;
    }

    public void setMy_skill_indus_id(String my_skill_indus_id) {
        this.my_skill_indus_id = my_skill_indus_id;
    }

    public void setMy_task_status_name(String my_task_status_name) {
        this.my_task_status_name = my_task_status_name;
    }

    public void setNow_status(int now_status) {
        this.now_status = now_status;
    }

    public void setOpp_feedback_msg(String opp_feedback_msg) {
        this.opp_feedback_msg = opp_feedback_msg;
    }

    public void setPart_cash(String part_cash) {
        this.part_cash = part_cash;
    }

    public void setPay_item(String pay_item) {
        this.pay_item = pay_item;
    }

    public void setProm_txt(String prom_txt) {
        this.prom_txt = prom_txt;
    }

    public void setPush_type(int push_type) {
        this.push_type = push_type;
    }

    public void setQuote(String quote) {
        this.quote = quote;
    }

    public void setQuote_error(String quote_error) {
        this.quote_error = quote_error;
    }

    public void setReg_time_tip(String reg_time_tip) {
        this.reg_time_tip = reg_time_tip;
    }

    public void setRequires(ArrayList<TaskDetailRequire> requires) {
        this.requires = requires;
    }

    public void setRewardContent(String rewardContent) {
        this.rewardContent = rewardContent;
    }

    public void setSatisfaction(String satisfaction) {
        this.satisfaction = satisfaction;
    }

    public void setServerIcons(ArrayList<Integer> serverIcons) {
        this.serverIcons = serverIcons;
    }

    public void setServicetag(ArrayList<Integer> servicetag) {
        this.servicetag = servicetag;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public void setShow_pay_price(String show_pay_price) {
        this.show_pay_price = show_pay_price;
    }

    public void setSingle_cash(double single_cash) {
        this.single_cash = single_cash;
    }

    public void setSkill_status(String skill_status) {
        this.skill_status = skill_status;
    }

    public void setStatusDatas(ArrayList<TaskStatusData> statusDatas) {
        this.statusDatas = statusDatas;
    }

    public void setSub_time(long sub_time) {
        this.sub_time = sub_time;
    }

    public void setTaskID(String taskID) {
        this.taskID = taskID;
    }

    public void setTaskTime(String taskTime) {
        this.taskTime = taskTime;
    }

    public void setTaskUser(String taskUser) {
        this.taskUser = taskUser;
    }

    public void setTask_cash(double task_cash) {
        this.task_cash = task_cash;
    }

    public void setTask_cash_coverage(int task_cash_coverage) {
        this.task_cash_coverage = task_cash_coverage;
    }

    public void setTask_condition_msg(String task_condition_msg) {
        this.task_condition_msg = task_condition_msg;
    }

    public void setTask_desc_new(List<TaskDetailData> task_desc_new) {
        this.task_desc_new = task_desc_new;
    }

    public void setTask_detail_status(int task_detail_status) {
        this.task_detail_status = task_detail_status;
    }

    public void setTask_progress_button(int task_progress_button) {
        this.task_progress_button = task_progress_button;
    }

    public void setTask_status(int task_status) {
        this.task_status = task_status;
    }

    public void setTask_type(int task_type) {
        this.task_type = task_type;
    }

    public void setTask_type_name(String task_type_name) {
        this.task_type_name = task_type_name;
    }

    public void setTask_view(int task_view) {
        this.task_view = task_view;
    }

    public void setTask_work_count(int task_work_count) {
        this.task_work_count = task_work_count;
    }

    public void setTender_num_remain_desc(String tender_num_remain_desc) {
        this.tender_num_remain_desc = tender_num_remain_desc;
    }

    public void setTender_show(int tender_show) {
        this.tender_show = tender_show;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotal_cash(String total_cash) {
        this.total_cash = total_cash;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUser_pic(String user_pic) {
        this.user_pic = user_pic;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setW_level(String w_level) {
        this.w_level = w_level;
    }

    public void setWork_count(int work_count) {
        this.work_count = work_count;
    }

    public void setWork_hand_bg_limit_msg(String work_hand_bg_limit_msg) {
        this.work_hand_bg_limit_msg = work_hand_bg_limit_msg;
    }

    /**
     * Emits the parcel sequence that both readers mirror, field by field. The flags argument is
     * passed on only to the nested contact; every other write ignores it.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(model_id);
        parcel.writeInt(task_type);
        parcel.writeInt(task_cash_coverage);
        parcel.writeInt(task_status);
        parcel.writeString(uid);
        parcel.writeString(shop_name);
        parcel.writeString(money);
        parcel.writeString(money_pay);
        parcel.writeString(title);
        parcel.writeString(head1);
        parcel.writeString(rewardContent);
        parcel.writeString(head2);
        parcel.writeString(head3);
        parcel.writeString(head4);
        parcel.writeString(taskID);
        parcel.writeString(content);
        parcel.writeString(pay_item);
        parcel.writeString(taskUser);
        parcel.writeString(taskTime);
        parcel.writeString(task_condition_msg);
        // The flags received by this method go to the contact's own writeToParcel.
        parcel.writeParcelable(contact, i);
        parcel.writeString(reg_time_tip);
        parcel.writeInt(buttonvalue);
        parcel.writeString(buttonname);
        parcel.writeInt(buttonvalue_two);
        parcel.writeInt(is_participation);
        parcel.writeString(opp_feedback_msg);
        parcel.writeString(buttonname_two);
        parcel.writeString(indus_id);
        parcel.writeString(indus_id_name);
        parcel.writeString(my_task_status_name);
        parcel.writeString(indus_pid);
        parcel.writeString(indus_pid_name);
        parcel.writeString(g_id);
        parcel.writeString(indus_gid_name);
        // Each list is written as a length, or -1 for null, followed by its elements. This is why
        // the readers use createTypedArrayList with the matching element creator.
        parcel.writeTypedList(requires);
        parcel.writeTypedList(fileDatas);
        parcel.writeTypedList(imgDatas);
        parcel.writeTypedList(evalusateDataArrayList);
        parcel.writeInt(task_view);
        parcel.writeString(skill_status);
        parcel.writeString(my_skill_indus_id);
        parcel.writeString(show_pay_price);
        parcel.writeString(part_cash);
        parcel.writeInt(now_status);
        parcel.writeTypedList(statusDatas);
        parcel.writeInt(task_progress_button);
        parcel.writeString(satisfaction);
        parcel.writeLong(sub_time);
        parcel.writeInt(comment_count);
        parcel.writeInt(task_work_count);
        parcel.writeInt(is_need_upload_file);
        // writeList tags each element with its type, so the untyped readList on the other side can
        // restore the Integer values without a creator.
        parcel.writeList(serverIcons);
        parcel.writeInt(is_can_edit_skill);
        parcel.writeString(work_hand_bg_limit_msg);
        parcel.writeInt(is_prom);
        parcel.writeString(prom_txt);
        parcel.writeInt(task_detail_status);
        parcel.writeString(w_level);
        parcel.writeString(username);
        parcel.writeString(user_pic);
        parcel.writeInt(is_allow_submit);
        parcel.writeString(tender_num_remain_desc);
        parcel.writeInt(tender_show);
        parcel.writeInt(is_match);
        parcel.writeInt(push_type);
        parcel.writeString(task_type_name);
        // Final write. Any new parceled field belongs after this line and after the last read in
        // both the constructor and readFromParcel. If one side is updated without the others,
        // every later value is misread.
        parcel.writeString(ext_desc);
    }


    /**
     * Returns 0, declaring that the parcel holds no file descriptors that would need special
     * handling.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by CREATOR to build a new instance from a parcel. It repeats readFromParcel's sequence
     * and must change in step with it and with writeToParcel.
     */
    protected TaskDetailData(Parcel p) {
        model_id = p.readInt();
        task_type = p.readInt();
        task_cash_coverage = p.readInt();
        task_status = p.readInt();
        uid = p.readString();
        shop_name = p.readString();
        money = p.readString();
        money_pay = p.readString();
        title = p.readString();
        head1 = p.readString();
        rewardContent = p.readString();
        head2 = p.readString();
        head3 = p.readString();
        head4 = p.readString();
        taskID = p.readString();
        content = p.readString();
        pay_item = p.readString();
        taskUser = p.readString();
        taskTime = p.readString();
        task_condition_msg = p.readString();
        contact = p.readParcelable(ContactData.class.getClassLoader());
        reg_time_tip = p.readString();
        buttonvalue = p.readInt();
        buttonname = p.readString();
        buttonvalue_two = p.readInt();
        is_participation = p.readInt();
        opp_feedback_msg = p.readString();
        buttonname_two = p.readString();
        indus_id = p.readString();
        indus_id_name = p.readString();
        my_task_status_name = p.readString();
        indus_pid = p.readString();
        indus_pid_name = p.readString();
        g_id = p.readString();
        indus_gid_name = p.readString();
        requires = p.createTypedArrayList(TaskDetailRequire.CREATOR);
        fileDatas = p.createTypedArrayList(TaskDetailFile.CREATOR);
        imgDatas = p.createTypedArrayList(PhotoWallModel.CREATOR);
        evalusateDataArrayList = p.createTypedArrayList(EvalusateData.CREATOR);
        task_view = p.readInt();
        skill_status = p.readString();
        my_skill_indus_id = p.readString();
        show_pay_price = p.readString();
        part_cash = p.readString();
        now_status = p.readInt();
        statusDatas = p.createTypedArrayList(TaskStatusData.CREATOR);
        task_progress_button = p.readInt();
        satisfaction = p.readString();
        sub_time = p.readLong();
        comment_count = p.readInt();
        task_work_count = p.readInt();
        is_need_upload_file = p.readInt();
        serverIcons = new ArrayList();
        p.readList(serverIcons, Integer.class.getClassLoader());
        is_can_edit_skill = p.readInt();
        work_hand_bg_limit_msg = p.readString();
        is_prom = p.readInt();
        prom_txt = p.readString();
        task_detail_status = p.readInt();
        w_level = p.readString();
        username = p.readString();
        user_pic = p.readString();
        is_allow_submit = p.readInt();
        tender_num_remain_desc = p.readString();
        tender_show = p.readInt();
        is_match = p.readInt();
        push_type = p.readInt();
        task_type_name = p.readString();
        ext_desc = p.readString();
    }

    /**
     * Required static creator that Android looks up to unparcel this type. Single instances go
     * through the Parcel constructor.
     */
    public static final Creator<TaskDetailData> CREATOR = new Creator<TaskDetailData>() {
        @Override
        public TaskDetailData createFromParcel(Parcel in) {
            return new TaskDetailData(in);
        }

        @Override
        public TaskDetailData[] newArray(int size) {
            return new TaskDetailData[size];
        }
    };

    /**
     * Stores the given int as is, with no -1 mapping. Java picks this overload for int arguments
     * and the converting one for String arguments, so the two setters never call each other.
     */
    public void setModel_id(int model_id) {
        this.model_id = model_id;
    }
}
