/*
 * Lists news stories using the platform's two-line list item, with the header in text1 and the
 * subheading in text2. Rows read the caller's list by position at bind time, so any change to that
 * list needs an adapter notify before the next layout.
 */
package news;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/** The dashboard's news list: one plain row a story, its header over its subheading. */
public final class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.NewsItemViewHolder> {
    public ArrayList<NewsItem> items;

    public NewsAdapter(ArrayList<NewsItem> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public NewsItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent for its layout params but not attached, because
        // RecyclerView attaches rows itself.
        return new NewsItemViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(NewsItemViewHolder holder, int position) {
        holder.header.setText(items.get(position).header);
        holder.subheading.setText(items.get(position).subheading);
    }

    public static final class NewsItemViewHolder extends RecyclerView.ViewHolder {
        public TextView header;
        public TextView subheading;

        public NewsItemViewHolder(View itemView) {
            super(itemView);
            header = itemView.findViewById(android.R.id.text1);
            subheading = itemView.findViewById(android.R.id.text2);
        }
    }
}
