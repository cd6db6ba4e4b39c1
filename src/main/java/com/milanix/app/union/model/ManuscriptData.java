/*
 * Holds one work's detail as plain fields: a parser fills them through the setters and the detail
 * screen reads them through the getters. No method checks, converts or derives any value. Every
 * field starts as null or 0, including the four lists, so a reader must null-check a list before
 * iterating it. Money-like values (money, work_cash, quote) are kept as text, and the caller
 * parses them when it needs a number.
 */
package com.milanix.app.union.model;

import com.milanix.epwk_lib.model.PhotoWallModel;
import com.milanix.epwk_lib.model.Pin_Rank;
import com.milanix.epwk_lib.model.PriceData;
import com.milanix.epwk_lib.model.TaskDetailAdData;
import com.milanix.epwk_lib.model.TaskDetailFile;
import java.util.ArrayList;

/**
 * One work (manuscript) handed in for a task, as the work detail shows it: the work, its author and
 * the author's shop and ratings, its pictures, files and prices, the navigation to the previous and
 * next work, the action buttons and the switches that hide parts of it.
 */
public class ManuscriptData {
    /**
     * Null until set, unlike ManuscriptListData, whose lists start empty.
     */
    private ArrayList<TaskDetailAdData> adDataArray;
    /**
     * The first action button pairs an int type with a text value. The other two buttons pair a
     * text label (button_edit, buttonname_two) with an int value, so each pair must be read with
     * its own types.
     */
    private int buttonType;
    private String buttonValue;
    private String button_edit;
    private int button_edit_value;
    private String buttonname_two;
    private int buttonvalue_two;
    private String content;
    /**
     * Two control_ ints sit beside a value of the same name: control_hide_work beside hide_work,
     * and control_work_cunnar beside work_cunnar. Nothing here ties a switch to its value, so the
     * screen that reads them must check both.
     */
    private int control_freerake_control;
    private int control_hide_work;
    private int control_work_cunnar;
    private String dq;
    private ArrayList<TaskDetailFile> fileArray;
    private String flag;
    private int hide_work;
    private String hp;
    /**
     * Pictures as PhotoWallModel entries; this is null, not empty, when none were set.
     */
    private ArrayList<PhotoWallModel> imgArray;
    private int isC;
    private int isS;
    private int is_close;
    /**
     * Held as text, while the neighbouring is_close and is_report are ints, so each flag must be
     * compared using its own type.
     */
    private String is_realname;
    private int is_report;
    private int looked;
    /**
     * Held as text rather than a number, whereas ManuscriptListData keeps its work_price as a
     * double.
     */
    private String money;
    /**
     * The ids of the neighbouring works are text, the same type as work_id, so either can be used
     * directly where a work id is expected.
     */
    private String nexWorkId;
    private String num;
    /**
     * The pin value is text and its ranking is a separate Pin_Rank object with its own setter, so
     * one can be present without the other.
     */
    private String pin;
    private Pin_Rank pin_rank;
    private ArrayList<PriceData> priceDatas;
    /**
     * The quote and the message in quote_error are separate fields; nothing here clears one when
     * the other is set.
     */
    private String quote;
    private String quote_error;
    private String sharePic;
    private String shareUrl;
    private String shopId;
    /**
     * The shop level is kept both as a number and as the address of its picture, and the two are
     * set independently.
     */
    private int shop_level;
    private String shop_level_imageurl;
    /**
     * Kept as text as received; no parsing or formatting happens here.
     */
    private String time;
    /**
     * Held as text here, while MessageInsideListData keeps uid as an int, so comparing the two
     * needs a conversion.
     */
    private String uid;
    private String upWorkId;
    private String userIcon;
    private String userName;
    private String vip;
    private String workTitle;
    private String work_cash;
    private int work_compositor;
    /**
     * work_cunnar and work_cunnar_status are two separate ints, and neither setter changes the
     * other.
     */
    private int work_cunnar;
    private int work_cunnar_status;
    private String work_hand_bg_limit_msg;
    /**
     * The same type as ManuscriptStatusData.work_id, so the id can be copied across unchanged.
     */
    private String work_id;
    /**
     * An int like ManuscriptStatusData.work_status, so a status reloaded here can be copied into
     * that Parcelable without conversion; it is 0 when unset.
     */
    private int work_status;
    private String xy;
    private String zq;

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through it changes
     * this object; the other list getters work the same way.
     */
    public ArrayList<TaskDetailAdData> getAdDataArray() {
        return adDataArray;
    }

    public void setAdDataArray(ArrayList<TaskDetailAdData> adDataArray) {
        this.adDataArray = adDataArray;
    }

    /**
     * Returns 0 when no button type was set.
     */
    public int getButtonType() {
        return buttonType;
    }

    public void setButtonType(int buttonType) {
        this.buttonType = buttonType;
    }

    public String getButtonValue() {
        return buttonValue;
    }

    public void setButtonValue(String buttonValue) {
        this.buttonValue = buttonValue;
    }

    public String getButton_edit() {
        return button_edit;
    }

    public void setButton_edit(String button_edit) {
        this.button_edit = button_edit;
    }

    public void setButton_edit_value(int button_edit_value) {
        this.button_edit_value = button_edit_value;
    }

    public String getButtonname_two() {
        return buttonname_two;
    }

    public void setButtonname_two(String buttonname_two) {
        this.buttonname_two = buttonname_two;
    }

    public void setButtonvalue_two(int buttonvalue_two) {
        this.buttonvalue_two = buttonvalue_two;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getControl_freerake_control() {
        return control_freerake_control;
    }

    public void setControl_freerake_control(int control_freerake_control) {
        this.control_freerake_control = control_freerake_control;
    }

    public int getControl_hide_work() {
        return control_hide_work;
    }

    public void setControl_hide_work(int control_hide_work) {
        this.control_hide_work = control_hide_work;
    }

    public int getControl_work_cunnar() {
        return control_work_cunnar;
    }

    public void setControl_work_cunnar(int control_work_cunnar) {
        this.control_work_cunnar = control_work_cunnar;
    }

    public String getDq() {
        return dq;
    }

    public void setDq(String dq) {
        this.dq = dq;
    }

    public ArrayList<TaskDetailFile> getFileArray() {
        return fileArray;
    }

    public void setFileArray(ArrayList<TaskDetailFile> fileArray) {
        this.fileArray = fileArray;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public int getHide_work() {
        return hide_work;
    }

    public void setHide_work(int hide_work) {
        this.hide_work = hide_work;
    }

    public String getHp() {
        return hp;
    }

    public void setHp(String hp) {
        this.hp = hp;
    }

    public ArrayList<PhotoWallModel> getImgArray() {
        return imgArray;
    }

    public void setImgArray(ArrayList<PhotoWallModel> imgArray) {
        this.imgArray = imgArray;
    }

    public int getIsC() {
        return isC;
    }

    public void setIsC(int isC) {
        this.isC = isC;
    }

    public void setIsS(int isS) {
        this.isS = isS;
    }

    public int getIs_close() {
        return is_close;
    }

    public void setIs_close(int is_close) {
        this.is_close = is_close;
    }

    public String getIs_realname() {
        return is_realname;
    }

    public int getIs_report() {
        return is_report;
    }

    public void setIs_report(int is_report) {
        this.is_report = is_report;
    }

    public void setLooked(int looked) {
        this.looked = looked;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getNexWorkId() {
        return nexWorkId;
    }

    public void setNexWorkId(String nexWorkId) {
        this.nexWorkId = nexWorkId;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setPin_rank(Pin_Rank pin_rank) {
        this.pin_rank = pin_rank;
    }

    public ArrayList<PriceData> getPriceDatas() {
        return priceDatas;
    }

    /**
     * Stores the given list as is, so later changes the caller makes to it show here too; passing
     * null returns the field to its unset state.
     */
    public void setPriceDatas(ArrayList<PriceData> priceDatas) {
        this.priceDatas = priceDatas;
    }

    public String getQuote() {
        return quote;
    }

    public void setQuote(String quote) {
        this.quote = quote;
    }

    public String getQuote_error() {
        return quote_error;
    }

    public void setQuote_error(String quote_error) {
        this.quote_error = quote_error;
    }

    public String getSharePic() {
        return sharePic;
    }

    public void setSharePic(String sharePic) {
        this.sharePic = sharePic;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public int getShop_level() {
        return shop_level;
    }

    public void setShop_level(int shop_level) {
        this.shop_level = shop_level;
    }

    public String getShop_level_imageurl() {
        return shop_level_imageurl;
    }

    public void setShop_level_imageurl(String shop_level_imageurl) {
        this.shop_level_imageurl = shop_level_imageurl;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUpWorkId() {
        return upWorkId;
    }

    public void setUpWorkId(String upWorkId) {
        this.upWorkId = upWorkId;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setWorkTitle(String workTitle) {
        this.workTitle = workTitle;
    }

    public String getWork_cash() {
        return work_cash;
    }

    public void setWork_cash(String work_cash) {
        this.work_cash = work_cash;
    }

    public void setWork_compositor(int work_compositor) {
        this.work_compositor = work_compositor;
    }

    public int getWork_cunnar() {
        return work_cunnar;
    }

    public void setWork_cunnar(int work_cunnar) {
        this.work_cunnar = work_cunnar;
    }

    public int getWork_cunnar_status() {
        return work_cunnar_status;
    }

    public void setWork_cunnar_status(int work_cunnar_status) {
        this.work_cunnar_status = work_cunnar_status;
    }

    public String getWork_hand_bg_limit_msg() {
        return work_hand_bg_limit_msg;
    }

    public void setWork_hand_bg_limit_msg(String work_hand_bg_limit_msg) {
        this.work_hand_bg_limit_msg = work_hand_bg_limit_msg;
    }

    public String getWork_id() {
        return work_id;
    }

    public void setWork_id(String work_id) {
        this.work_id = work_id;
    }

    public int getWork_status() {
        return work_status;
    }

    public void setWork_status(int work_status) {
        this.work_status = work_status;
    }

    public String getXy() {
        return xy;
    }

    public void setXy(String xy) {
        this.xy = xy;
    }

    public String getZq() {
        return zq;
    }

    public void setZq(String zq) {
        this.zq = zq;
    }
}
