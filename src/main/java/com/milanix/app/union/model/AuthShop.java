/*
 * Extends RealName with shop details, company and leader identity fields and one nested AuthShop
 * in shop_info, and sends all of it through an Android Parcel. writeToParcel lets RealName write
 * its part first and then appends this class's fields in declaration order; the Parcel constructor
 * calls super(in) and reads the same sequence back, so the two methods must change together. The
 * nested shop_info is written with writeParcelable, so a whole chain of AuthShop objects travels
 * in one parcel.
 */
package com.milanix.app.union.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AuthShop extends RealName {

    /**
     * The only int field of this class; it is parcelled with writeInt/readInt and is 0 when never
     * set, while the String and AuthShop fields default to null.
     */
    private int upstatus;
    private String shopName;
    private String shopDesc;
    private String shop_type;
    private String tab_order;
    private String background;
    private String is_close_txt;
    /**
     * A second AuthShop nested inside this one; it may be null, and when present it carries its
     * own RealName data and its own shop_info in turn.
     */
    private AuthShop shop_info;
    private String company_name;
    private String company_leader;
    private String company_card_id;
    private String company_card_pic;
    private String company_leader_card;
    private String company_leader_pic;
    private String company_leader_pic_back;
    private String company_leader_pic_hand;
    /**
     * The id_ and leader_ groups each have address, type and start-time fields, all kept as
     * unparsed Strings.
     */
    private String id_address;
    private String id_type;
    private String id_starttime;
    private String leader_address;
    private String leader_type;
    private String leader_starttime;
    /**
     * Also kept as a plain String; nothing here parses or checks it.
     */
    private String license_end_time;

    public int getUpstatus() {
        return upstatus;
    }

    public String getShopName() {
        return shopName;
    }

    public String getShopDesc() {
        return shopDesc;
    }

    public String getShop_type() {
        return shop_type;
    }

    public String getTab_order() {
        return tab_order;
    }

    public String getBackground() {
        return background;
    }

    public String getIs_close_txt() {
        return is_close_txt;
    }

    /**
     * Returns the nested object itself, so changes made through the result change this shop's
     * shop_info too.
     */
    public AuthShop getShop_info() {
        return shop_info;
    }

    public String getCompany_name() {
        return company_name;
    }


    public String getCompany_leader() {
        return company_leader;
    }



    public String getCompany_card_id() {
        return company_card_id;
    }



    public String getCompany_card_pic() {
        return company_card_pic;
    }

    public String getCompany_leader_card() {
        return company_leader_card;
    }

    public String getCompany_leader_pic() {
        return company_leader_pic;
    }


    public String getCompany_leader_pic_back() {
        return company_leader_pic_back;
    }



    public String getCompany_leader_pic_hand() {
        return company_leader_pic_hand;
    }


    public String getId_address() {
        return id_address;
    }



    public String getId_type() {
        return id_type;
    }


    public String getId_starttime() {
        return id_starttime;
    }


    public String getLeader_address() {
        return leader_address;
    }


    public String getLeader_type() {
        return leader_type;
    }

    public String getLeader_starttime() {
        return leader_starttime;
    }

    public String getLicense_end_time() {
        return license_end_time;
    }

    public void setUpstatus(int upstatus) {
        this.upstatus = upstatus;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setShopDesc(String shopDesc) {
        this.shopDesc = shopDesc;
    }

    public void setShop_type(String shop_type) {
        this.shop_type = shop_type;
    }

    public void setTab_order(String tab_order) {
        this.tab_order = tab_order;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public void setIs_close_txt(String is_close_txt) {
        this.is_close_txt = is_close_txt;
    }

    /**
     * Stores the reference as given; writeToParcel recurses into it, so setting an object as its
     * own shop_info, or any loop of them, would recurse until the stack overflows.
     */
    public void setShop_info(AuthShop shop_info) {
        this.shop_info = shop_info;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public void setCompany_leader(String company_leader) {
        this.company_leader = company_leader;
    }

    public void setCompany_card_id(String company_card_id) {
        this.company_card_id = company_card_id;
    }

    public void setCompany_card_pic(String company_card_pic) {
        this.company_card_pic = company_card_pic;
    }

    public void setCompany_leader_card(String company_leader_card) {
        this.company_leader_card = company_leader_card;
    }

    public void setCompany_leader_pic(String company_leader_pic) {
        this.company_leader_pic = company_leader_pic;
    }

    public void setCompany_leader_pic_back(String company_leader_pic_back) {
        this.company_leader_pic_back = company_leader_pic_back;
    }

    public void setCompany_leader_pic_hand(String company_leader_pic_hand) {
        this.company_leader_pic_hand = company_leader_pic_hand;
    }

    public void setId_address(String id_address) {
        this.id_address = id_address;
    }

    public void setId_type(String id_type) {
        this.id_type = id_type;
    }

    public void setId_starttime(String id_starttime) {
        this.id_starttime = id_starttime;
    }

    public void setLeader_address(String leader_address) {
        this.leader_address = leader_address;
    }

    public void setLeader_type(String leader_type) {
        this.leader_type = leader_type;
    }

    public void setLeader_starttime(String leader_starttime) {
        this.leader_starttime = leader_starttime;
    }

    public void setLicense_end_time(String license_end_time) {
        this.license_end_time = license_end_time;
    }

    /**
     * Returns 0, reporting no special contents such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // RealName's fields go first; the Parcel constructor's super(in) reads them first, which
        // keeps every later read aligned with its write.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.upstatus);
        dest.writeString(this.shopName);
        dest.writeString(this.shopDesc);
        dest.writeString(this.shop_type);
        dest.writeString(this.tab_order);
        dest.writeString(this.background);
        dest.writeString(this.is_close_txt);
        // writeParcelable records the class name before the object, or a null marker, so a null
        // shop_info survives and readParcelable knows which CREATOR to use.
        dest.writeParcelable(this.shop_info, flags);
        dest.writeString(this.company_name);
        dest.writeString(this.company_leader);
        dest.writeString(this.company_card_id);
        dest.writeString(this.company_card_pic);
        dest.writeString(this.company_leader_card);
        dest.writeString(this.company_leader_pic);
        dest.writeString(this.company_leader_pic_back);
        dest.writeString(this.company_leader_pic_hand);
        dest.writeString(this.id_address);
        dest.writeString(this.id_type);
        dest.writeString(this.id_starttime);
        dest.writeString(this.leader_address);
        dest.writeString(this.leader_type);
        dest.writeString(this.leader_starttime);
        dest.writeString(this.license_end_time);
    }

    /**
     * Leaves upstatus at 0 and this class's reference fields null until the setters fill them.
     */
    public AuthShop() {
    }

    protected AuthShop(Parcel in) {
        // Must stay first: it consumes exactly what super.writeToParcel wrote, so the reads below
        // begin at upstatus.
        super(in);
        this.upstatus = in.readInt();
        this.shopName = in.readString();
        this.shopDesc = in.readString();
        this.shop_type = in.readString();
        this.tab_order = in.readString();
        this.background = in.readString();
        this.is_close_txt = in.readString();
        // The class loader lets readParcelable resolve the class name stored in the parcel; a null
        // marker yields a null shop_info.
        this.shop_info = in.readParcelable(AuthShop.class.getClassLoader());
        this.company_name = in.readString();
        this.company_leader = in.readString();
        this.company_card_id = in.readString();
        this.company_card_pic = in.readString();
        this.company_leader_card = in.readString();
        this.company_leader_pic = in.readString();
        this.company_leader_pic_back = in.readString();
        this.company_leader_pic_hand = in.readString();
        this.id_address = in.readString();
        this.id_type = in.readString();
        this.id_starttime = in.readString();
        this.leader_address = in.readString();
        this.leader_type = in.readString();
        this.leader_starttime = in.readString();
        this.license_end_time = in.readString();
    }

    /**
     * Declaring CREATOR here means an object recorded as AuthShop is unparcelled through
     * AuthShop's own Parcel constructor, so its extra fields are read.
     */
    public static final Parcelable.Creator<AuthShop> CREATOR = new Parcelable.Creator<AuthShop>() {
        @Override
        public AuthShop createFromParcel(Parcel source) {
            return new AuthShop(source);
        }

        @Override
        public AuthShop[] newArray(int size) {
            return new AuthShop[size];
        }
    };
}
