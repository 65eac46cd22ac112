/*
 * Callback that reports a chosen avatar's list position and its URL string.
 */
package com.quaberel.morechat.utils;

public interface InterfaceForAvatars{
    public void onAvatarClicked(int position, String avatarUrl);
}
