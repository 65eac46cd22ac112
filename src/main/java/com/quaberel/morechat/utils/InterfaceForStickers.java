/*
 * Callback that receives the sticker bean the user selected.
 */
package com.quaberel.morechat.utils;

import com.quaberel.morechat.beans.ChatStickersListBean;

public interface InterfaceForStickers{
    public void onStickerClicked(ChatStickersListBean stickerBean);
}
