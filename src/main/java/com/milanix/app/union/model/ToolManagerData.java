/*
 * Holds one purchasable item's display text, its per-period prices with separate VIP prices, its
 * purchase limits and its order details, and carries them between Android components as a
 * Parcelable. Values are set through plain getters and setters. writeToParcel flattens the fields
 * into a Parcel in a fixed sequence, and CREATOR rebuilds an object through the protected Parcel
 * constructor, which reads that sequence back. The two methods share no code, so their matching
 * order is the only contract between them. That order is not the order in which the fields are
 * declared.
 */
package com.milanix.app.union.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ToolManagerData implements Parcelable {

    /**
     * type is an int code, and type_str below holds a separate string; nothing in this class
     * derives one from the other.
     */
    private int type;
    private String content;
    private String month_description;
    private String year_description;
    private String show_desc;
    /**
     * is_vip and is_select are ints rather than booleans; the class puts no range on them and
     * parcels them with writeInt.
     */
    private int is_vip;
    private double times_price;
    /**
     * Pricing is spread over parallel fields: times, month, season, half-year and year each have a
     * price, with VIP variants beside them. Prices are doubles, so an amount such as 9.9 is held
     * as the nearest binary fraction and is not exact for money arithmetic.
     */
    private double month_price;
    private double year_price;
    private double times_price_vip;
    private double month_price_vip;
    private double year_price_vip;
    /**
     * month_desc and season_desc are separate from month_description and season_description; the
     * two pairs are set and parceled independently.
     */
    private String month_desc;
    private String season_desc;
    private String card_name;
    private String card_desc;
    private int card_type;
    private String card_value;
    /**
     * price is a single amount kept beside the per-period prices, and nothing here computes one
     * from the others.
     */
    private double price;
    private String buyer;
    private String order_detail;
    private String order_no;
    private int buy_num;
    private int buy_limit;
    private String tip;
    private String type_str;
    private String title;
    private String pic;
    private String pic_small;
    private String description;
    private String desc;
    /**
     * Package-private, unlike the other fields, so classes in this package can reach it without
     * going through the accessor.
     */
    List<String> item_standard;
    private String product_id;
    private int season_limit;
    private int half_year_limit;
    private String season_description;
    private String half_year_description;
    private double season_price;
    private double season_price_vip;
    private double half_year_price;
    /**
     * The limit fields are plain ints that default to 0, and nothing here stops them from being
     * negative.
     */
    private int month_limit;
    private int year_limit;
    private int times_limit;
    private int is_select;

    public String getMonth_desc() {
        return month_desc;
    }

    public void setMonth_desc(String month_desc) {
        this.month_desc = month_desc;
    }

    public String getHalf_year_description() {
        return half_year_description;
    }

    public void setHalf_year_description(String half_year_description) {
        this.half_year_description = half_year_description;
    }

    public double getHalf_year_price() {
        return half_year_price;
    }

    public void setHalf_year_price(double half_year_price) {
        this.half_year_price = half_year_price;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMonth_description() {
        return month_description;
    }

    public void setMonth_description(String month_description) {
        this.month_description = month_description;
    }

    public String getYear_description() {
        return year_description;
    }

    public void setYear_description(String year_description) {
        this.year_description = year_description;
    }

    public String getShow_desc() {
        return show_desc;
    }

    public void setShow_desc(String show_desc) {
        this.show_desc = show_desc;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public double getTimes_price() {
        return times_price;
    }

    public void setTimes_price(double times_price) {
        this.times_price = times_price;
    }

    public double getMonth_price() {
        return month_price;
    }

    public void setMonth_price(double month_price) {
        this.month_price = month_price;
    }

    public double getYear_price() {
        return year_price;
    }

    public void setYear_price(double year_price) {
        this.year_price = year_price;
    }

    public double getTimes_price_vip() {
        return times_price_vip;
    }

    public void setTimes_price_vip(double times_price_vip) {
        this.times_price_vip = times_price_vip;
    }

    public double getMonth_price_vip() {
        return month_price_vip;
    }

    public void setMonth_price_vip(double month_price_vip) {
        this.month_price_vip = month_price_vip;
    }

    public double getYear_price_vip() {
        return year_price_vip;
    }

    public void setYear_price_vip(double year_price_vip) {
        this.year_price_vip = year_price_vip;
    }

    public String getSeason_desc() {
        return season_desc;
    }

    public void setSeason_desc(String season_desc) {
        this.season_desc = season_desc;
    }

    public String getCard_name() {
        return card_name;
    }

    public void setCard_name(String card_name) {
        this.card_name = card_name;
    }

    public String getCard_desc() {
        return card_desc;
    }

    public void setCard_desc(String card_desc) {
        this.card_desc = card_desc;
    }

    public int getCard_type() {
        return card_type;
    }

    public void setCard_type(int card_type) {
        this.card_type = card_type;
    }

    public String getCard_value() {
        return card_value;
    }

    public void setCard_value(String card_value) {
        this.card_value = card_value;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getBuyer() {
        return buyer;
    }

    public void setBuyer(String buyer) {
        this.buyer = buyer;
    }

    public String getOrder_detail() {
        return order_detail;
    }

    public void setOrder_detail(String order_detail) {
        this.order_detail = order_detail;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public int getBuy_num() {
        return buy_num;
    }

    public void setBuy_num(int buy_num) {
        this.buy_num = buy_num;
    }

    public int getBuy_limit() {
        return buy_limit;
    }

    public void setBuy_limit(int buy_limit) {
        this.buy_limit = buy_limit;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getType_str() {
        return type_str;
    }

    public void setType_str(String type_str) {
        this.type_str = type_str;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getPic_small() {
        return pic_small;
    }

    public void setPic_small(String pic_small) {
        this.pic_small = pic_small;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Returns the stored list itself, so a caller that adds or removes items changes this object's
     * contents.
     */
    public List<String> getItem_standard() {
        return item_standard;
    }

    /**
     * Keeps the caller's list reference rather than a copy. A null list is allowed, and
     * writeStringList and createStringArrayList carry it through parceling as null.
     */
    public void setItem_standard(List<String> item_standard) {
        this.item_standard = item_standard;
    }

    public int getSeason_limit() {
        return season_limit;
    }

    public void setSeason_limit(int season_limit) {
        this.season_limit = season_limit;
    }

    public int getHalf_year_limit() {
        return half_year_limit;
    }

    public void setHalf_year_limit(int half_year_limit) {
        this.half_year_limit = half_year_limit;
    }

    public String getSeason_description() {
        return season_description;
    }

    public void setSeason_description(String season_description) {
        this.season_description = season_description;
    }

    public double getSeason_price() {
        return season_price;
    }

    public void setSeason_price(double season_price) {
        this.season_price = season_price;
    }

    public double getSeason_price_vip() {
        return season_price_vip;
    }

    public void setSeason_price_vip(double season_price_vip) {
        this.season_price_vip = season_price_vip;
    }

    public int getMonth_limit() {
        return month_limit;
    }

    public void setMonth_limit(int month_limit) {
        this.month_limit = month_limit;
    }

    public int getYear_limit() {
        return year_limit;
    }

    public void setYear_limit(int year_limit) {
        this.year_limit = year_limit;
    }

    public int getTimes_limit() {
        return times_limit;
    }

    public void setTimes_limit(int times_limit) {
        this.times_limit = times_limit;
    }

    public int getIs_select() {
        return is_select;
    }

    public void setIs_select(int is_select) {
        this.is_select = is_select;
    }

    /**
     * Android finds this static field by name when unparceling, so it must stay public, static and
     * named CREATOR.
     */
    public static final Creator<ToolManagerData> CREATOR = new Creator<ToolManagerData>() {
        @Override
        public ToolManagerData createFromParcel(Parcel source) {
            // Delegates all reading to the protected constructor, so the read sequence lives in
            // one place.
            return new ToolManagerData(source);
        }

        @Override
        public ToolManagerData[] newArray(int size) {
            // Returns an array of the requested size with every slot null.
            return new ToolManagerData[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no file descriptors, which holds here because only
        // ints, doubles, strings and a string list are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Values are written in a fixed sequence, and the Parcel constructor must read it back
        // with the same types in the same order. For example, swapping season_description and
        // year_description here alone would make the reader put the year text into
        // season_description and the season text into year_description.
        dest.writeInt(this.type);
        dest.writeString(this.content);
        dest.writeString(this.month_description);
        dest.writeString(this.season_description);
        dest.writeString(this.half_year_description);
        dest.writeString(this.year_description);
        dest.writeString(this.show_desc);
        dest.writeInt(this.is_vip);
        dest.writeDouble(this.times_price);
        dest.writeDouble(this.month_price);
        dest.writeDouble(this.season_price);
        dest.writeDouble(this.half_year_price);
        dest.writeDouble(this.year_price);
        dest.writeDouble(this.times_price_vip);
        dest.writeDouble(this.month_price_vip);
        dest.writeDouble(this.season_price_vip);
        dest.writeDouble(this.year_price_vip);
        dest.writeString(this.month_desc);
        dest.writeString(this.season_desc);
        // is_select is written between the description strings and the card fields, although it is
        // declared last; the reader mirrors this position.
        dest.writeInt(this.is_select);
        dest.writeString(this.card_name);
        dest.writeString(this.card_desc);
        dest.writeInt(this.card_type);
        dest.writeString(this.card_value);
        dest.writeDouble(this.price);
        dest.writeString(this.buyer);
        dest.writeString(this.order_detail);
        dest.writeString(this.order_no);
        dest.writeInt(this.buy_num);
        dest.writeInt(this.buy_limit);
        dest.writeString(this.tip);
        dest.writeString(this.type_str);
        dest.writeString(this.title);
        dest.writeString(this.pic);
        dest.writeString(this.pic_small);
        dest.writeString(this.description);
        dest.writeString(this.desc);
        // writeStringList records the list size, or a marker for null, followed by each string,
        // which is the layout createStringArrayList expects.
        dest.writeStringList(this.item_standard);
        // The limit fields go last, in this order: times, season, half-year, month, year.
        dest.writeInt(this.times_limit);
        dest.writeInt(this.season_limit);
        dest.writeInt(this.half_year_limit);
        dest.writeInt(this.month_limit);
        dest.writeInt(this.year_limit);
    }

    /**
     * Leaves every field at its Java default: 0, 0.0 or null.
     */
    public ToolManagerData() {
    }

    /**
     * Reached through CREATOR. Each read must match the type and position of the corresponding
     * write, because a Parcel carries no field names and one wrong step shifts every later value.
     */
    protected ToolManagerData(Parcel in) {
        this.type = in.readInt();
        this.content = in.readString();
        this.month_description = in.readString();
        this.season_description = in.readString();
        this.half_year_description = in.readString();
        this.year_description = in.readString();
        this.show_desc = in.readString();
        this.is_vip = in.readInt();
        this.times_price = in.readDouble();
        this.month_price = in.readDouble();
        this.season_price = in.readDouble();
        this.half_year_price = in.readDouble();
        this.year_price = in.readDouble();
        this.times_price_vip = in.readDouble();
        this.month_price_vip = in.readDouble();
        this.season_price_vip = in.readDouble();
        this.year_price_vip = in.readDouble();
        this.month_desc = in.readString();
        this.season_desc = in.readString();
        this.is_select = in.readInt();
        this.card_name = in.readString();
        this.card_desc = in.readString();
        this.card_type = in.readInt();
        this.card_value = in.readString();
        this.price = in.readDouble();
        this.buyer = in.readString();
        this.order_detail = in.readString();
        this.order_no = in.readString();
        this.buy_num = in.readInt();
        this.buy_limit = in.readInt();
        this.tip = in.readString();
        this.type_str = in.readString();
        this.title = in.readString();
        this.pic = in.readString();
        this.pic_small = in.readString();
        this.description = in.readString();
        this.desc = in.readString();
        // createStringArrayList builds a new ArrayList, so the rebuilt object does not share its
        // list with the sender.
        this.item_standard = in.createStringArrayList();
        this.times_limit = in.readInt();
        this.season_limit = in.readInt();
        this.half_year_limit = in.readInt();
        this.month_limit = in.readInt();
        this.year_limit = in.readInt();
    }
}
