/*
 * Binds a list of FeedItem rows to the three buttons in each listrow item: the no count, the yes
 * count and the city name, each passed through Html.fromHtml. The adapter keeps the caller's list
 * reference without copying it, so later changes to that list show only after the adapter is
 * notified. A null list shows zero rows.
 */
package ralrenix.neelaganda.com.ralrenix;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class allcityViewAdapter extends RecyclerView.Adapter<allcityViewAdapter.CustomViewHolder> {

    private Context mContext;
    private List<FeedItem> feedItemList;


    public allcityViewAdapter(Context context, List<FeedItem> feedItemList) {
        this.feedItemList = feedItemList;
        this.mContext = context;

    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // With no parent passed, the root layout params in listrow are dropped at inflation, and
        // RecyclerView supplies its own default params for the row.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.listrow, null);
        CustomViewHolder viewHolder = new CustomViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, int i) {
        FeedItem feedItem = feedItemList.get(i);

        //Setting button texts

        customViewHolder.yellowidno.setText(Html.fromHtml(feedItem.getTotalNoCity()));
        customViewHolder.yellowidyes.setText(Html.fromHtml(feedItem.getTotalYesCity()));
        customViewHolder.blueidCityName.setText(Html.fromHtml(feedItem.getCityName()));
    }

    @Override
    public int getItemCount() {
        return (null != feedItemList ? feedItemList.size() : 0);
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {
        protected Button yellowidno,yellowidyes,blueidCityName;
        public CustomViewHolder(View view) {
            super(view);
            this.yellowidno = view.findViewById(R.id.yellowidno);
            this.yellowidyes = view.findViewById(R.id.yellowidyes);
            this.blueidCityName = view.findViewById(R.id.blueidCityName);
        }
    }
}
