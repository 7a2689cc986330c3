/*
 * Handles taps and item-menu requests on the main list and on the open folder, and also serves as
 * an Observable source that saves a reordered folder. A tap launches an app or opens a folder; a
 * failed launch shows a toast and queues a reload on the shared executor. The mode picks the list:
 * for taps, 1 means the folder and any other value the main list; for menus, 0 means the main list
 * and any other value the folder.
 */
package app.action;

import android.view.View;

import com.jm.ay.MainActivity;
import com.jm.ay.db.MyDb;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.schedulers.Schedulers;

import listener.ItemClickListener;

import model.ItemPlacement;

import util.AppGlobals;
import util.Toasts;

public final class AppListListener
implements ItemClickListener, ObservableOnSubscribe<Object>
{
	public final MainActivity activity;
	public final int mode;
	
	public AppListListener(MainActivity activity, int mode){
		this.mode = mode;
		this.activity = activity;
	}
    
    // Stores the order of the open folder's entries, renews the folder icon and reports its place in the main list
    @Override
    public void subscribe(ObservableEmitter<Object> emitter){
        // The folder id is read from the first entry, so the folder must hold at least one entry;
        // each entry's order is set to its current index.
        var i = 0;
        
        while(i < this.activity.folderAdapter.count()){
            MyDb.instance.appDao().setOrder(this.activity.folderAdapter.item(i).packageName, i);
            i++;
        }
        
        var folderId = "" + this.activity.folderAdapter.item(0).parentId;
        // Appending the time makes a new icon key, for example folder 12 at time 5000 gives
        // 125000, before the folder's icon is invalidated.
        MyDb.instance.appDao().setIconKey(folderId, folderId + System.currentTimeMillis());
        var folder = MyDb.instance.appDao().find(folderId);
        MainActivity.invalidateIcon(folder.packageName);
        
        i = 0;
        // Only the first main-list row with the folder's package name is reported; if there is
        // none, the stream completes without a value.
        while(i < this.activity.appAdapter.count()){
            if(this.activity.appAdapter.item(i).packageName.equals(folder.packageName)){
                emitter.onNext(new ItemPlacement(i, folder));
                break;
            }
            i++;
        }
		
		emitter.onComplete();
    }

	@Override
	public void onItemClick(View view, int position){
		switch (this.mode){
			case 1:
				launchFromFolder(position);
				break;
			default:
				openOrLaunch(position);
				break;
		}
	}
	
	private void launchFromFolder(int position){
		try{
			// Any exception from the launch closes the folder view, returns focus to the main list
			// and queues MainTask kind 1, which reloads the apps.
			this.activity.startActivity(AppGlobals.env.packageManager.getLaunchIntentForPackage(this.activity.folderAdapter.item(position).packageName));
		} catch(Exception e){
			Toasts.show("无法启动,刷新列表中");
			this.activity.binding.appList.requestFocus();
			this.activity.binding.folderPanel.setVisibility(View.GONE);
			this.activity.binding.folderList.setVisibility(View.GONE);
			AppGlobals.env.executor.submit(new MainTask(this.activity, 1));
		}
	}
	
	private void openOrLaunch(int position){
		var entry = this.activity.appAdapter.item(position);
		if(entry.isFolder){
			// DbLoadTask kind 1 emits the folder's entries as one list on the io scheduler, and
			// FolderOpenObserver shows them on the main thread.
			Observable.create(new DbLoadTask(1, entry))
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribeWith(new FolderOpenObserver(this.activity, entry, 0));
		} else{
			try{
				this.activity.startActivity(AppGlobals.env.packageManager.getLaunchIntentForPackage(entry.packageName));
			} catch(Exception e){
				Toasts.show("无法启动,刷新列表中");
				AppGlobals.env.executor.submit(new MainTask(this.activity, 2));
			}
		}
	}
	
	public void showItemMenu(int position){
		switch (this.mode){
			case 0:
				openMainItemMenu(position);
				break;
			default:
				openFolderItemMenu(position);
				break;
		}
	}
	
	private void openMainItemMenu(int position){
	    this.activity.openItemMenu(position);
	}
	
	private void openFolderItemMenu(int position){
	    var entry = this.activity.folderAdapter.item(position);
        // Kind 7 routes the chosen menu item to the folder branch of AppItemAction.onMenuChoice.
        this.activity.itemMenu.show(entry, new AppItemAction(this.activity, entry, position, 7));
	}
}
