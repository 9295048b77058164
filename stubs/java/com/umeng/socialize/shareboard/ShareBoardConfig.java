// Stands in for Umeng share's com.umeng.socialize.shareboard.ShareBoardConfig: the look of the share board.
// The stand-in board is a plain list, so the shape is kept only.
package com.umeng.socialize.shareboard;

public class ShareBoardConfig {

    public static final int BG_SHAPE_CIRCULAR = 1;

    private int menuItemBackgroundShape;

    public ShareBoardConfig setMenuItemBackgroundShape(int shape) {
        menuItemBackgroundShape = shape;
        return this;
    }
}
