package com.quavivik.ralnotor.business.tgroup.reward.object;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

/**
 * A props a user can give the teacher, with its price.
 */
@DoNotStrip
public class PropsVo {

    private int propsId;
    private String img;
    private double price;
    private String name;

    public int getPropsId() {
        return propsId;
    }

    public String getImg() {
        return img;
    }

    public double getPrice() {
        return price;
    }

    public String getName() {
        return name;
    }
}
