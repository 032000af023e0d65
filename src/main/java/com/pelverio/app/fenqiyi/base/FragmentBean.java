/*
 * Holds one tab entry: a fragment class plus title and image resource ids, stored as primitive
 * ints behind Integer accessors.
 */
package com.pelverio.app.fenqiyi.base;

public class FragmentBean {
    private int img;
    private int title;
    private Class fragment;

    /**
     * The Integer arguments are unboxed into int fields, so passing null throws
     * NullPointerException.
     */
    public FragmentBean(Class fragment, Integer title, Integer img) {
        this.img=img;
        this.title=title;
        this.fragment=fragment;
    }

    public FragmentBean() {
    }

    public Integer getImg() {
        return img;
    }

    public void setImg(Integer img) {
        this.img = img;
    }

    public Integer getTitle() {
        return title;
    }

    public void setTitle(Integer title) {
        this.title = title;
    }

    public Class getFragment() {
        return fragment;
    }

    public void setFragment(Class fragment) {
        this.fragment = fragment;
    }
}
