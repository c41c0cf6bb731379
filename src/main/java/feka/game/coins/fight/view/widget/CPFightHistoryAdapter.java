/*
 * Binds a list of FightRecord entries into RecyclerView rows showing the opponent, date, win or
 * loss status and prize. RecyclerView calls onCreateViewHolder and onBindViewHolder, which forward
 * to createHolder and bindHolder. bindHolder reads rows through getItem, which returns null for
 * any position outside the list. The list may be null, which counts as empty. setItems only
 * replaces the reference, so a refresh must be requested separately for the change to show.
 */
package feka.game.coins.fight.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import feka.game.coins.R;

import java.util.List;

import to.jp.df.download.Checks;
import to.jp.df.download.FightRecord;
import to.jp.df.download.StringDecoder;
import to.jp.df.download.TimeFormatter;

public final class CPFightHistoryAdapter extends RecyclerView.Adapter {
    private Context context;

    private List<FightRecord> items;

    public CPFightHistoryAdapter(Context context, List<FightRecord> items) {
        super();
        Checks.checkNotNullParameter(context, StringDecoder.decode(""));
        this.context = context;
        this.items = items;
    }

    public final void setItems(List<FightRecord> items) {
        this.items = items;
    }

    public MyViewHolder createHolder(ViewGroup parent, int viewType) {
        Checks.checkNotNullParameter(parent, StringDecoder.decode(""));
        // Inflated with attachToRoot false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_fight_history_item, parent, false);
        Checks.checkNotNullExpressionValue(view, StringDecoder.decode(""));
        return new MyViewHolder(view);
    }

    public void bindHolder(MyViewHolder holder, int position) {
        Checks.checkNotNullParameter(holder, StringDecoder.decode(""));
        FightRecord item = getItem(position);
        // getItem returns null only for out-of-range positions; such a row keeps whatever it was
        // last bound to.
        if (item != null) {
            holder.getUserIdText().setText((CharSequence) context.getString(R.string.fight_vs_user, item.getMaskedFighterUid()));
            holder.getDateText().setText((CharSequence) TimeFormatter.formatMillis(item.getTimestampMillis()));
            // Result 1 marks a win: the prize text and coin icon are shown (0 is VISIBLE). Any
            // other value hides them (8 is GONE), though the prize text below is still filled in.
            if (item.getResult() == 1) {
                holder.getStatusText().setText((CharSequence) context.getString(R.string.fight_success));
                holder.getAccountText().setVisibility(0);
                holder.getCoinImage().setVisibility(0);
            } else {
                holder.getStatusText().setText((CharSequence) context.getString(R.string.fight_fail));
                holder.getAccountText().setVisibility(8);
                holder.getCoinImage().setVisibility(8);
            }
            // The prize type picks the format. When it equals the decoded constant, the value is
            // cut to an int and shown with the diamond icon, so 12.7 shows as 12. Otherwise the
            // value is shown as is, with the fight coin icon.
            if (TextUtils.equals((CharSequence) item.getPrizeType(), (CharSequence) StringDecoder.decode(""))) {
                holder.getAccountText().setText((CharSequence) context.getString(R.string.fight_pop_success_coin, String.valueOf((int) item.getPrizeValue())));
                holder.getCoinImage().setImageResource(R.drawable.img_house_diamond);
            } else {
                holder.getAccountText().setText((CharSequence) context.getString(R.string.fight_pop_success_pcoin, String.valueOf(item.getPrizeValue())));
                holder.getCoinImage().setImageResource(R.drawable.img_fight_coin);
            }
            // The divider is hidden on the last row only; with 5 items, that is position 4.
            if (position == getItemCount() - 1) {
                holder.getLineView().setVisibility(8);
            } else {
                holder.getLineView().setVisibility(0);
            }
        }
    }

    @Override
    public int getItemCount() {
        int data0;
        // A null list counts as zero rows.
        if (this.items == null) {
            data0 = 0;
        } else {
            List<FightRecord> data = this.items;
            if (data == null) {
                Checks.throwNpe();
            }
            data0 = data.size();
        }
        return data0;
    }

    private final FightRecord getItem(int position) {
        FightRecord data0 = null;
        // Negative or past-the-end positions yield null instead of throwing.
        if (this.items != null && position >= 0) {
            List<FightRecord> data = this.items;
            if (data == null) {
                Checks.throwNpe();
            }
            if (position < data.size()) {
                List<FightRecord> data2 = this.items;
                if (data2 == null) {
                    Checks.throwNpe();
                }
                data0 = data2.get(position);
            }
        }
        return data0;
    }

    /**
     * Looks up the six row views once, when the holder is created, so binding a recycled row does
     * no view-tree search.
     */
    public static final class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView userIdText;
        private final TextView dateText;
        private final TextView statusText;
        private final TextView accountText;
        private final ImageView coinImage;
        private final View lineView;

        public MyViewHolder(View itemView) {
            super(itemView);
            Checks.checkNotNullParameter(itemView, StringDecoder.decode(""));

            View view = itemView.findViewById(R.id.tv_fight_user_id);
            Checks.checkNotNullExpressionValue(view, StringDecoder.decode(""));
            this.userIdText = (TextView) view;

            View view2 = itemView.findViewById(R.id.tv_fight_date);
            Checks.checkNotNullExpressionValue(view2, StringDecoder.decode(""));
            this.dateText = (TextView) view2;

            View view3 = itemView.findViewById(R.id.tv_fight_status);
            Checks.checkNotNullExpressionValue(view3, StringDecoder.decode(""));
            this.statusText = (TextView) view3;

            View view4 = itemView.findViewById(R.id.tv_fight_account);
            Checks.checkNotNullExpressionValue(view4, StringDecoder.decode(""));
            this.accountText = (TextView) view4;

            View view5 = itemView.findViewById(R.id.imgv_fight_coin);
            Checks.checkNotNullExpressionValue(view5, StringDecoder.decode(""));
            this.coinImage = (ImageView) view5;

            View view6 = itemView.findViewById(R.id.view_fight_line);
            Checks.checkNotNullExpressionValue(view6, StringDecoder.decode(""));
            this.lineView = view6;
        }

        public final TextView getUserIdText() {
            return userIdText;
        }

        public final TextView getDateText() {
            return dateText;
        }

        public final TextView getStatusText() {
            return statusText;
        }

        public final TextView getAccountText() {
            return accountText;
        }

        public final ImageView getCoinImage() {
            return coinImage;
        }

        public final View getLineView() {
            return lineView;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder here comes from createHolder, so the cast to MyViewHolder holds.
        bindHolder((MyViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
