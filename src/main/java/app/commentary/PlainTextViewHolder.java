/*
 * Holds the single text view of a plain commentary row; the adapter also creates one for type
 * codes it does not recognise.
 */
package app.commentary;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsavex.livescore.R;

public final class PlainTextViewHolder extends RecyclerView.ViewHolder {
	public TextView commentaryText;
	public PlainTextViewHolder(final View view) {
		super(view);
		this.commentaryText = view.findViewById(R.id.commentary_txt);
	}
}
