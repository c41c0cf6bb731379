/*
 * Holds one reward cell in a RecyclerView and fills its icon and label from a BoxInfo. bind
 * chooses one of three reward displays by prize type. A type that matches none of them clears both
 * views, and a null BoxInfo leaves the cell as it was.
 */
package feka.game.coins.house.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import feka.game.coins.R;
import feka.game.coins.house.model.bean.BoxInfo;

import to.jp.df.download.Checks;
import to.jp.df.download.StringDecoder;

public final class VH extends RecyclerView.ViewHolder {

    public VH(View view) {
        super(view);
        Checks.checkParameterNotNull(view, StringDecoder.decode(""));
    }

    /**
     * Found with findViewById on each call and not cached, so every bind searches the item view
     * again.
     */
    private final TextView getTitleView() {
        View view = itemView.findViewById(R.id.tv);
        Checks.checkExpressionNotNull(view, StringDecoder.decode(""));
        return (TextView) view;
    }

    private final ImageView getIconView() {
        View view = itemView.findViewById(R.id.iv);
        Checks.checkExpressionNotNull(view, StringDecoder.decode(""));
        return (ImageView) view;
    }

    public final void bind(BoxInfo boxInfo) {
        if (boxInfo != null) {
            String prizeType = boxInfo.getPrizeType();
            // Prize type is matched by hash code first, then by name
            int hashCode = prizeType.hashCode();
            // Each hash code guards one name check; if the hash matches but equals fails, control
            // falls through to the reset at the end.
            if (hashCode != 3059345) {
                if (hashCode != 3083175) {
                    if (hashCode == 106493697 && prizeType.equals(StringDecoder.decode(""))) {
                        getIconView().setImageResource(R.drawable.img_reward_coin);
                        // The value is appended as-is after a dollar sign, so it keeps any
                        // fractional part; the other two branches cast to int first.
                        getTitleView().setText("$" + boxInfo.getPrizeValue());
                        return;
                    }
                } else if (prizeType.equals(StringDecoder.decode(""))) {
                    getIconView().setImageResource(R.drawable.img_reward_dice);
                    // If getPrizeValue is fractional, the cast truncates toward zero, so 2.9 is
                    // shown as 2.
                    getTitleView().setText("" + (int) boxInfo.getPrizeValue());
                    return;
                }
            } else if (prizeType.equals(StringDecoder.decode(""))) {
                getIconView().setImageResource(R.drawable.img_reward_diamond);
                getTitleView().setText(String.valueOf((int) boxInfo.getPrizeValue()));
                return;
            }
            // Clearing both views keeps a recycled cell from still showing the previous item's
            // reward.
            getTitleView().setText("");
            getIconView().setImageDrawable(null);
        }
    }
}
