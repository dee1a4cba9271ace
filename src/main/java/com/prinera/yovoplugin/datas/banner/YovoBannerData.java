/*
 * Record of one ad, filled only by its constructor and read only through getters. getCompleteURL
 * is the one derived value: it turns the stored link into one that can be opened.
 */
package com.prinera.yovoplugin.datas.banner;

import android.net.Uri;

import com.prinera.yovoplugin.datas.BaseData;

public class YovoBannerData extends BaseData {
    private int uid;
    private String name;
    private String desc;
    private String url;
    private String image;
    private String icon;
    private int time;
    private boolean imageOnly;

    public YovoBannerData(int uid, String name, String desc, String url, String image, String icon, int time, boolean imageOnly) {
        this.uid = uid;
        this.name = name;
        this.desc = desc;
        this.url = url;
        this.image = image;
        this.icon = icon;
        this.time = time;
        this.imageOnly = imageOnly;
    }

    public int getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getUrl() {
        return url;
    }

    /** The link to open: the url, with https:// put in front where it has no scheme. */
    public String getCompleteURL() {
        return Uri.parse(url).getScheme() == null ? "https://" + url : url;
    }

    public String getImage() {
        return image;
    }

    public String getIcon() {
        return icon;
    }

    public int getTime() {
        return time;
    }

    public boolean isImageOnly() {
        return imageOnly;
    }
}
