/*
 * Carries a set of URLs, flags, counts and id lists, parsed from JSON by Gson and cached as a Room
 * row in table request_cloud. Each field maps one JSON key to one column, and the three list
 * fields are flattened into single columns by IntegerListConverter. Several flags start true in
 * their initializers, and a parsed object keeps those values when the JSON omits the key.
 */
package com.bytedance.ttgame.sdk.module.account.pojo;

import androidx.annotation.Keep;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.google.gson.annotations.SerializedName;

import db.main.IntegerListConverter;

import java.util.List;

@Entity(tableName = "request_cloud")
@Keep
public class RequestCloudData {
    @PrimaryKey
    public int id;
    @SerializedName("logo_url")
    @ColumnInfo(name = "logo_url")
    public String logoUrl;
    /**
     * The JSON key is protocol_url but the column is named protocol, so SQL written against this
     * table must use the column name.
     */
    @SerializedName("protocol_url")
    @ColumnInfo(name = "protocol")
    public String protocolUrl;
    @SerializedName("policy_url")
    @ColumnInfo(name = "policy_url")
    public String policyUrl;
    @SerializedName("protocol_check")
    @ColumnInfo(name = "protocol_check")
    public boolean protocolCheck;
    @SerializedName("identity_type")
    @ColumnInfo(name = "identity_type")
    public int identityType;
    @SerializedName("little_helper")
    @ColumnInfo(name = "little_helper")
    public String little_helper;
    /**
     * Gson builds this class through its implicit no-argument constructor, so field initializers
     * run first; if the JSON lacks display_visitor the value stays true, while absent ints stay 0
     * and absent booleans without an initializer stay false.
     */
    @SerializedName("display_visitor")
    @ColumnInfo(name = "display_visitor")
    public boolean display_visitor = true;
    /**
     * Stored as one column through IntegerListConverter; a missing JSON key leaves the list null
     * rather than empty.
     */
    @SerializedName("hide_login_way")
    @ColumnInfo(name = "hide_login_way")
    @TypeConverters(IntegerListConverter.class)
    public List<Integer> hide_login_way;
    @SerializedName("login_list")
    @ColumnInfo(name = "login_list")
    @TypeConverters(IntegerListConverter.class)
    public List<Integer> loginList;
    @SerializedName("one_key_conf")
    @ColumnInfo(name = "one_key_conf")
    public String oneKeyConf;
    @SerializedName("unlimited_visitor_status")
    @ColumnInfo(name = "unlimited_visitor_status")
    public boolean unlimited_visitor_status = false;
    @SerializedName("multi_bind_status")
    @ColumnInfo(name = "multi_bind_status")
    public boolean multi_bind_status = false;
    @SerializedName("to_resolve_domains")
    @ColumnInfo(name = "to_resolve_domains")
    @TypeConverters(IntegerListConverter.class)
    public List<String> to_resolve_domains;
    @SerializedName("game_net_quality_report")
    @ColumnInfo(name = "game_net_quality_report")
    public boolean game_net_quality_report = false;
    @SerializedName("zb_protocol_url")
    @ColumnInfo(name = "zb_protocol_url")
    public String zbProtocolUrl;
    @SerializedName("pass_emulator")
    @ColumnInfo(name = "pass_emulator")
    public boolean pass_emulator = true;

    @SerializedName("is_can_unbind")
    @ColumnInfo(name = "is_can_unbind")
    public boolean isCanUnbind = true;
    /**
     * Plain ints, so a missing key gives 0 for bindLimit, gateType and ageLimit, and 0 cannot be
     * told apart from an absent value.
     */
    @SerializedName("bind_limit")
    @ColumnInfo(name = "bind_limit")
    public int bindLimit;
    @SerializedName("gate_type")
    @ColumnInfo(name = "gate_type")
    public int gateType;
    @SerializedName("age_limit")
    @ColumnInfo(name = "age_limit")
    public int ageLimit;
    @SerializedName("display_visitor_conf")
    @ColumnInfo(name = "display_visitor_conf")
    public boolean display_visitor_conf = true;

    /**
     * Lists every field, in an order that differs from the declarations, with the String fields
     * quoted.
     */
    @Override
    public String toString() {
        return "RequestCloudData{" +
                "id=" + id +
                ", logoUrl='" + logoUrl + '\'' +
                ", protocolUrl='" + protocolUrl + '\'' +
                ", policyUrl='" + policyUrl + '\'' +
                ", protocolCheck=" + protocolCheck +
                ", identityType=" + identityType +
                ", little_helper='" + little_helper + '\'' +
                ", display_visitor=" + display_visitor +
                ", hide_login_way=" + hide_login_way +
                ", loginList=" + loginList +
                ", oneKeyConf='" + oneKeyConf + '\'' +
                ", unlimited_visitor_status=" + unlimited_visitor_status +
                ", multi_bind_status=" + multi_bind_status +
                ", to_resolve_domains=" + to_resolve_domains +
                ", game_net_quality_report=" + game_net_quality_report +
                ", zbProtocolUrl='" + zbProtocolUrl + '\'' +
                ", pass_emulator=" + pass_emulator +
                ", display_visitor_conf=" + display_visitor_conf +
                ", isCanUnbind=" + isCanUnbind +
                ", bindLimit=" + bindLimit +
                ", gateType=" + gateType +
                ", ageLimit=" + ageLimit +
                '}';
    }
}
