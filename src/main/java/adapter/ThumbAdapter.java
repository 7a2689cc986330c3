/*
 * Fills a grid with item_tile views for one directory's entries, which setItems replaces all at
 * once. Folders get a fixed folder drawable, image files are decoded from their path each time
 * they are bound, and clicks reach the listener by adapter position.
 */
package adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jm.ay.R;

import entity.DirItem;

import java.util.ArrayList;
import java.util.List;

import listener.ItemClickListener;

/**
 * The picker's grid: folders and images of one directory, each with its thumbnail and name.
 */
public final class ThumbAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	public final Context context;
	public ItemClickListener listener;
	/**
	 * Public so the click listener can read the clicked DirItem by position; setItems copies into
	 * it, so the caller's list is not kept.
	 */
	public final List<DirItem> items = new ArrayList<>();

	public ThumbAdapter(Context context) {
		this.context = context;
	}

	public void setItems(List<DirItem> items) {
		this.items.clear();
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		var holder = new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_tile, parent, false)) {};
		holder.itemView.setOnClickListener(v -> {
			if (listener != null && holder.getAdapterPosition() >= 0) {
				listener.onItemClick(v, holder.getAdapterPosition());
			}
		});
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		var item = items.get(position);
		((TextView) holder.itemView.findViewById(R.id.tile_label)).setText(item.name);
		var icon = (ImageView) holder.itemView.findViewById(R.id.tile_icon);
		if (item.isDir) {
			icon.setImageResource(R.drawable.ic_folder);
		} else {
			var options = new BitmapFactory.Options();
			// Decodes at a quarter of each side, a sixteenth of the pixels; a 4000x3000 photo
			// becomes 1000x750.
			options.inSampleSize = 4;
			icon.setImageBitmap(BitmapFactory.decodeFile(item.path, options));
		}
	}
}
