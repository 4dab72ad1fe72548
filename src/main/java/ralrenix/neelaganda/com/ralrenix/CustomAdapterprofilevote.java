/*
 * Fills a city Spinner from SpinnerModel items. For each position it reuses the recycled row or
 * inflates rowLayout, then writes the item's city name into it, or the prompt when that name is
 * empty. The closed spinner and its drop-down list use the same row.
 */
package ralrenix.neelaganda.com.ralrenix;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The city spinner's adapter: one row per SpinnerModel, showing its city name, or the prompt for
 * the blank entry.
 */
public class CustomAdapterprofilevote extends ArrayAdapter<SpinnerModel> {
    private final int rowLayout;
    private final String prompt;

    public CustomAdapterprofilevote(Context context, int rowLayout, ArrayList<SpinnerModel> data, Resources res, String prompt) {
        super(context, rowLayout, data);
        this.rowLayout = rowLayout;
        this.prompt = prompt;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The root of rowLayout must be a TextView, since both the recycled view and the freshly
        // inflated one are cast to it.
        TextView row = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(rowLayout, parent, false));
        String name = getItem(position).getCityName();
        row.setText(name.isEmpty() ? prompt : name);
        return row;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, parent);
    }
}
