package feka.game.coins.common;

/** Events the game posts on its event bus. */
public enum CommonEventMsg {
    SIGN_IN,
    SIGN_OUT,
    DAILY_SIGN_SUCCESS,
    NORMAL_WEB_DESTROY,
    COIN_INFO_UPDATE,
    RICH_MAN_ROUND_FINISH,
    MATERIAL_SHOW_CLOSE,
    DICE_BALANCE_UPDATE,
    DIAMOND_BALANCE_UPDATE,
    REFRESH_HOUSE_INFO
}
