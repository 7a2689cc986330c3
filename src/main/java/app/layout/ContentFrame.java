/*
 * RecyclerView holder whose item view is a FrameLayout that fills its parent and is prepared by
 * ViewSetup. The static block sets DEFAULT_KIND to 0 and constructs a ViewSetup once, when the
 * class loads.
 */
package app.layout;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import contract.HolderContract;

import setup.ViewSetup;

public final class ContentFrame extends RecyclerView.ViewHolder implements HolderContract
{
	public static final int DEFAULT_KIND;
	public final FrameLayout frame;
	
	static {
		DEFAULT_KIND = 0;
		new ViewSetup();
	}
    
	public ContentFrame(ViewGroup parent){
		// The layout is built first, so the private constructor can hand the same FrameLayout both
		// to the superclass and to frame.
		this(createLayout(parent));
	}
    
	private ContentFrame(FrameLayout layout){
		super(layout);
		this.frame = layout;
	}
    
	// Full-size container that becomes the holder's item view
	private static FrameLayout createLayout(ViewGroup parent){
		var layout = new FrameLayout(parent.getContext());
		layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		ViewSetup.prepare(layout);
		return layout;
	}
}
