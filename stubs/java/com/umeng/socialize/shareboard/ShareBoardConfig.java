// Stands in for Umeng share's com.umeng.socialize.shareboard.ShareBoardConfig: the look of the share board.
// The stand-in board is a plain list, so the shape is not used.
package com.umeng.socialize.shareboard;

public class ShareBoardConfig {

    public static final int BG_SHAPE_CIRCULAR = 1;

    public ShareBoardConfig setMenuItemBackgroundShape(int shape) {
        return this;
    }
}
