/*
 * Parcelable set of seven strings: natsaddr, nats_server_addr, domain, board_rw_domain, ws_url,
 * dmz_ng_domain and im_ws. writeToParcel and the Parcel constructor are two matching lists of
 * writeString and readString calls in the same field order. Every slot has the same type, so a
 * reordering would not raise an error; it would swap values between fields instead.
 */
package com.huawei.chaspark.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MediahubConfigInfo implements Parcelable {
    private String natsaddr;

    private String nats_server_addr;

    private String domain;

    private String board_rw_domain;

    private String ws_url;

    private String dmz_ng_domain;

    private String im_ws;

    /**
     * Delegates to the Parcel constructor, the only constructor in this class; newArray returns an
     * array of nulls of the requested size.
     */
    public static final Creator<MediahubConfigInfo> CREATOR = new Creator<MediahubConfigInfo>() {
        @Override
        public MediahubConfigInfo createFromParcel(Parcel in) {
            return new MediahubConfigInfo(in);
        }

        @Override
        public MediahubConfigInfo[] newArray(int size) {
            return new MediahubConfigInfo[size];
        }
    };

    /**
     * Must read in exactly the order writeToParcel writes; CREATOR's createFromParcel is the usual
     * entry point.
     */
    public MediahubConfigInfo(Parcel parcel) {
        natsaddr = parcel.readString();
        nats_server_addr = parcel.readString();
        domain = parcel.readString();
        board_rw_domain = parcel.readString();
        ws_url = parcel.readString();
        dmz_ng_domain = parcel.readString();
        im_ws = parcel.readString();
    }

    public String getNatsaddr() {
        return natsaddr;
    }

    public String getNats_server_addr() {
        return nats_server_addr;
    }

    public String getDomain() {
        return domain;
    }

    public String getBoard_rw_domain() {
        return board_rw_domain;
    }

    public String getWs_url() {
        return ws_url;
    }

    public String getDmz_ng_domain() {
        return dmz_ng_domain;
    }

    public String getIm_ws() {
        return im_ws;
    }

    public void setNatsaddr(String natsaddr) {
        this.natsaddr = natsaddr;
    }

    public void setNats_server_addr(String nats_server_addr) {
        this.nats_server_addr = nats_server_addr;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setBoard_rw_domain(String board_rw_domain) {
        this.board_rw_domain = board_rw_domain;
    }

    public void setWs_url(String ws_url) {
        this.ws_url = ws_url;
    }

    public void setDmz_ng_domain(String dmz_ng_domain) {
        this.dmz_ng_domain = dmz_ng_domain;
    }

    public void setIm_ws(String im_ws) {
        this.im_ws = im_ws;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Null strings round-trip as null, since writeString records null and readString returns it.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(natsaddr);
        parcel.writeString(nats_server_addr);
        parcel.writeString(domain);
        parcel.writeString(board_rw_domain);
        parcel.writeString(ws_url);
        parcel.writeString(dmz_ng_domain);
        parcel.writeString(im_ws);
    }
}
