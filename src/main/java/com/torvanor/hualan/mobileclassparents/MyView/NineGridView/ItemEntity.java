/*
 * Carries one picture-wall post as a plain value: the constructor stores every field once and the
 * getters hand each one back unchanged.
 */
package com.torvanor.hualan.mobileclassparents.MyView.NineGridView;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/** One post of a picture wall: who wrote it, its title, text and time, and its pictures' addresses. */
public class ItemEntity {

    private final Drawable avatar;
    private final String username;
    private final String title;
    private final String content;
    private final CharSequence time;
    /**
     * The list passed in is kept and returned as the same object, with no copy, so a change made
     * through it by any holder shows up for every reader of this entity.
     */
    private final ArrayList<String> imageUrls;

    public ItemEntity(Drawable avatar, String username, String title, String content, CharSequence time,
                      ArrayList<String> imageUrls) {
        this.avatar = avatar;
        this.username = username;
        this.title = title;
        this.content = content;
        this.time = time;
        this.imageUrls = imageUrls;
    }

    public Drawable getAvatar() {
        return avatar;
    }

    public String getUsername() {
        return username;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public CharSequence getTime() {
        return time;
    }

    public ArrayList<String> getImageUrls() {
        return imageUrls;
    }
}
