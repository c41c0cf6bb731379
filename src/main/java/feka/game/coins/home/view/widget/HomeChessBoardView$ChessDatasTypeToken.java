/*
 * Gson type token whose getType yields the ChessDatas type, used when parsing the saved board
 * JSON.
 */
package feka.game.coins.home.view.widget;

import com.google.gson.reflect.TypeToken;

import feka.game.coins.home.model.bean.ChessDatas;

public final class HomeChessBoardView$ChessDatasTypeToken
extends TypeToken<ChessDatas> {
    HomeChessBoardView$ChessDatasTypeToken() {
    }
}
