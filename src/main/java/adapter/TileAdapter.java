/*
 * Backs both the main grid and the open folder's grid with AppEntry tiles inflated from item_tile.
 * The owning activity supplies icons through iconOf, which caches them, and the listener, whose
 * mode differs per grid, gets both taps and long presses by adapter position. Every mutator
 * changes the list first and then sends the matching fine-grained notification, so the list and
 * the RecyclerView stay in step.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.action.AppListListener;

import com.jm.ay.MainActivity;
import com.jm.ay.R;

import java.util.ArrayList;
import java.util.List;

import model.AppEntry;

/**
 * The tiles of the main list or of the open folder: label and icon; a click goes to the listener,
 * a long press opens the item menu.
 */
public final class TileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	public final MainActivity activity;
	public final AppListListener listener;
	public final Changes changes = new Changes();
	private final List<AppEntry> items = new ArrayList<>();

	public TileAdapter(MainActivity activity, AppListListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	/**
	 * Lets other classes ask for one row to be rebound, as MainActivity does after a PackageEvent
	 * and RefreshObserver does for a list change without an entry.
	 */
	public final class Changes {
		public void notifyChanged(int position) {
			notifyItemChanged(position);
		}
	}

	public int count() {
		return items.size();
	}

	public AppEntry item(int position) {
		return items.get(position);
	}

	// The row of the entry with this package, or -1
	public int indexOf(String packageName) {
		// Linear scan by package name; when two rows share a package name the first one is
		// returned.
		for (var i = 0; i < items.size(); i++) {
			if (items.get(i).packageName.equals(packageName)) {
				return i;
			}
		}
		return -1;
	}

	public void setItems(List<AppEntry> entries) {
		items.clear();
		items.addAll(entries);
		notifyDataSetChanged();
	}

	public void add(AppEntry entry) {
		items.add(entry);
		notifyItemInserted(items.size() - 1);
	}

	public void remove(int position) {
		items.remove(position);
		notifyItemRemoved(position);
	}

	public void replace(int position, AppEntry entry) {
		items.set(position, entry);
		notifyItemChanged(position);
	}

	public void move(int from, int to) {
		// Removes, then reinserts, so to is an index in the shortened list; moving from 0 to 2 in
		// [A, B, C, D] gives [B, C, A, D].
		items.add(to, items.remove(from));
		notifyItemMoved(from, to);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		var holder = new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_tile, parent, false)) {};
		holder.itemView.setOnClickListener(v -> {
			if (holder.getAdapterPosition() >= 0) {
				listener.onItemClick(v, holder.getAdapterPosition());
			}
		});
		holder.itemView.setOnLongClickListener(v -> {
			if (holder.getAdapterPosition() >= 0) {
				listener.showItemMenu(holder.getAdapterPosition());
			}
			// Returning true consumes the long press, so no ordinary click follows it.
			return true;
		});
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		var entry = items.get(position);
		((TextView) holder.itemView.findViewById(R.id.tile_label)).setText(entry.label);
		((ImageView) holder.itemView.findViewById(R.id.tile_icon)).setImageDrawable(activity.iconOf(entry));
	}
}
