/*
 * Backs a list of plain TextView rows over an untyped list of objects, and the mode fixed at
 * construction decides how onBindViewHolder casts and renders each one. Callers append with add,
 * swap with replace or trim with clearAfter, and each call sends the matching RecyclerView
 * notification so the list redraws. Clicks reach the listener with the row's adapter position.
 */
package adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import entity.ActionItem;
import entity.DirItem;

import java.util.ArrayList;
import java.util.List;

import listener.ItemClickListener;

import model.AppEntry;

/**
 * Text rows. Mode 0: the item menu's ActionItems, 1: the picker's directory bar of DirItems,
 * 2: categories (AppEntry labels) and any other value as text.
 */
public final class EntryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	public final int mode;
	public ItemClickListener listener;
	/**
	 * Untyped so one adapter serves every mode; an object of the wrong type for the mode fails its
	 * cast in onBindViewHolder.
	 */
	private final List<Object> items = new ArrayList<>();

	public EntryAdapter(int mode) {
		this.mode = mode;
	}

	public void add(Object item) {
		items.add(item);
		notifyItemInserted(items.size() - 1);
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public void replace(int position, Object item) {
		items.set(position, item);
		notifyItemChanged(position);
	}

	// Keeps the rows up to position
	public void clearAfter(int position) {
		// With five rows and position 1, subList(2, 5) is cleared, leaving rows 0 and 1; position
		// -1 clears everything, and a position at or past size makes subList throw.
		items.subList(position + 1, items.size()).clear();
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		var view = new TextView(parent.getContext());
		view.setPadding(24, 16, 24, 16);
		view.setTextSize(18);
		view.setFocusable(true);
		view.setCompoundDrawablePadding(12);
		var holder = new RecyclerView.ViewHolder(view) {};
		view.setOnClickListener(v -> {
			// A negative adapter position means the row is being removed or is not laid out yet,
			// so the click is dropped, as it is when no listener is set.
			if (listener != null && holder.getAdapterPosition() >= 0) {
				listener.onItemClick(v, holder.getAdapterPosition());
			}
		});
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		var view = (TextView) holder.itemView;
		var item = items.get(position);
		switch (mode) {
			case 0:
				view.setText(((ActionItem) item).title);
				view.setCompoundDrawablesWithIntrinsicBounds(((ActionItem) item).icon, 0, 0, 0);
				break;
			case 1:
				view.setText(((DirItem) item).name + " >");
				break;
			default:
				view.setText(item instanceof AppEntry ? ((AppEntry) item).label : String.valueOf(item));
		}
	}
}
