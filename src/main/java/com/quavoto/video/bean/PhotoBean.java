package com.quavoto.video.bean;

/**
 * The templates list answers in the same shape as the collect list, so PhotoBean.DataBean is
 * CollectBean.DataBean.
 */
public class PhotoBean extends CollectBean {
}
