/*
 * Carries out the actions on one app or folder entry: the tasks behind its item menu, the confirm
 * step of the label editor, the choice of a category, and the sync of one package with the
 * installed app. Menu choices create a new instance with another kind and hand it to a dialog, so
 * onConfirm or assignCategory later runs on that instance. Database work leaves the main thread,
 * either on the shared executor or through RxJava chains that subscribe on the io scheduler and
 * observe on the main thread, where adapters and views are changed.
 */
package app.action;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.View;

import app.dialog.CategoryDialog;
import app.dialog.ConfirmListener;
import app.dialog.PositionDialog;
import app.dialog.LabelHolder;

import com.jm.ay.MainActivity;
import com.jm.ay.db.MyDb;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.Serializable;

import model.AppEntry;
import model.ListChange;

import util.AppGlobals;

public final class AppItemAction
implements ConfirmListener, ObservableOnSubscribe<Object>
{
    /**
     * Holds a package name String when the instance is an Observable source, and an AppEntry on
     * every other path; each method casts it to the type it expects.
     */
    public final Serializable payload;
	/**
	 * Selects the branch in onConfirm, assignCategory and onMenuChoice; for example, kind 6 leads
	 * to the main-list menu, and kind 7 or any other value leads to the folder menu.
	 */
	public final int kind;
	public final MainActivity activity;
	/**
	 * Index of the entry in the main list or the open folder; as a package sync source it holds a
	 * code instead: 1001 drops the package, and 1002 also drops it once it is disabled or has no
	 * launch intent.
	 */
	public final int position;
	
	public AppItemAction(MainActivity activity, int position, Serializable payload, int kind){
		this.kind = kind;
		this.activity = activity;
		this.position = position;
		this.payload = payload;
	}

    public AppItemAction(MainActivity activity, AppEntry entry, int position, int kind){
		this.kind = kind;
		this.activity = activity;
        this.payload = entry;
		this.position = position;
    }
    
    // Brings one package's entry in line with the installed app and reports the list change
    @Override
    public void subscribe(ObservableEmitter<Object> emitter){
        var packageName = (String)this.payload;
        if(this.position == 1001){
            this.activity.dropApp(packageName, emitter);
        } else{
            var env = AppGlobals.env;
            // Packages without a launch intent, and this app itself, only complete; a changed
            // package without one (a disabled app has none) is removed.
            if(env.packageManager.getLaunchIntentForPackage(packageName) != null && !packageName.equals(env.selfPackage)){
                ApplicationInfo applicationInfo;
                try{
                    // GET_UNINSTALLED_PACKAGES also returns packages that were removed but kept
                    // their data; if the lookup throws, the stream completes without emitting
                    // anything.
                    applicationInfo = env.context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
                } catch(Exception e){
                    emitter.onComplete();
                    return;
                }
                if(this.position == 1002 && !applicationInfo.enabled){
                    this.activity.dropApp(packageName, emitter);
                } else if(MyDb.instance.appDao().find(packageName) != null){
                    MyDb.instance.appDao().updateInfo(packageName, applicationInfo.enabled, applicationInfo.sourceDir, (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
                    var i = 0;
                    while(i < this.activity.appAdapter.count()){
                        if(this.activity.appAdapter.item(i).packageName.equals(packageName)){
                            emitter.onNext(new ListChange(0, i));
                            emitter.onComplete();
                            return;
                        }
                        i++;
                    }
                    emitter.onComplete();
                    return;
                } else{
                    MyDb.instance.appDao().insert(this.activity.toEntry(applicationInfo));
                    emitter.onNext(new ListChange(0, this.activity.toEntry(applicationInfo)));
                }
            } else if(this.position == 1002){
                this.activity.dropApp(packageName, emitter);
            }
        }
        emitter.onComplete();
    }

	@Override
	public void onConfirm()
	{
		// The label editor was given this same AppEntry. Kind 0 comes from the folder menu and
		// kind 2 from the main-list menu, so the matching adapter redraws the row before the label
		// is written on the shared executor.
		switch (this.kind)
		{
			case 0:
				confirmInFolder();
				break;
			case 2:
				confirmInMainList();
				break;
			default:
				confirmDefault();
		}
	}

	private void confirmInFolder()
	{
		var entry = (AppEntry)this.payload;
		this.activity.folderAdapter.changes.notifyChanged(this.position);
		AppGlobals.env.executor.submit(new DbWriteTask(2, entry));
	}

	private void confirmInMainList()
	{
		var entry = (AppEntry)this.payload;
		this.activity.appAdapter.changes.notifyChanged(this.position);
		AppGlobals.env.executor.submit(new DbWriteTask(1, entry));
	}

	private void confirmDefault()
	{
		var entry = (AppEntry)this.payload;
		this.activity.appAdapter.changes.notifyChanged(this.position);
		AppGlobals.env.executor.submit(new DbWriteTask(0, entry));
	}

	public void assignCategory(AppEntry category)
	{
		// Kind 1 comes from the folder menu's category choice; any other kind, such as 3 from the
		// main-list menu, moves a main-list entry.
		switch (this.kind)
		{
			case 1:
				assignFromFolder(category);
				break;
			default:
				assignFromMainList(category);
		}
	}

	// An empty key asks for a new category first
	private void assignFromFolder(AppEntry category)
	{
		if (category.packageName.isEmpty())
		{
		    var newCategory = new AppEntry();
		    newCategory.name = "";
		    var labelHolder = new LabelHolder(this.activity, this.activity);
			// The blank entry, the app being moved and its position all go to the callback; mode 1
			// marks the folder as the origin.
			labelHolder.showEditor("添加分类", newCategory, new NewCategoryCallback(this.activity, newCategory, (AppEntry)this.payload, this.position, 1));
		}
		else
		{
			// When the folder's last entry is about to leave, the open folder view is closed and
			// focus returns to the main list before the row is removed.
			if (this.activity.folderAdapter.count() == 1 && this.activity.binding.folderList.getVisibility() == View.VISIBLE) {
				this.activity.binding.appList.requestFocus();
				this.activity.binding.folderList.setVisibility(View.GONE);
				this.activity.binding.folderPanel.setVisibility(View.GONE);
			}
			// The row leaves the adapter at once. CategoryMoveSource then does the database move
			// on the io scheduler, and RefreshObserver kind 3 applies its results on the main
			// thread.
			this.activity.folderAdapter.remove(this.position);
			var moveSource = new CategoryMoveSource(this.activity, (AppEntry)this.payload, category, 0);
			Observable.create(moveSource)
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribeWith(new RefreshObserver(this.activity, 3));
		}
	}

	private void assignFromMainList(AppEntry category)
	{
		if (category.packageName.isEmpty())
		{
		    var newCategory = new AppEntry();
		    newCategory.name = "";
		    var labelHolder = new LabelHolder(this.activity, this.activity);
			labelHolder.showEditor("添加分类", newCategory, new NewCategoryCallback(this.activity, newCategory, (AppEntry)this.payload, this.position, 0));
		}
		else
		{
			// SwapTask kind 0 sets the entry's parent and renews the icons of the old and new
			// category; RefreshObserver kind 2 receives those category entries on the main thread.
			this.activity.appAdapter.remove(this.position);
			var swapTask = new SwapTask((AppEntry)this.payload, category, 0);
			Observable.create(swapTask)
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribeWith(new RefreshObserver(this.activity, 2));
		}
	}

	public void onMenuChoice(String choice){
		switch (this.kind){
			case 6:
				mainListChoice(choice);
				break;
			default:
				folderChoice(choice);
		}
	}
	
	private void folderChoice(String choice)
	{
		if (choice.equals("改名"))
		{
			var labelHolder = new LabelHolder(this.activity, this.activity);
			// The editor gets a new action of kind 0, so confirming it runs the folder branch of
			// onConfirm.
			labelHolder.showEditor(choice, (AppEntry)this.payload, new AppItemAction(this.activity, this.position, (AppEntry)this.payload, 0));
		}
		else if (choice.equals("换标"))
		{
			this.activity.folderAdapter.replace(this.position, MyDb.instance.appDao().find(((AppEntry)this.payload).packageName));
		}
		else if (choice.equals("移位"))
		{
			var positionDialog = new PositionDialog(this.activity, this.activity);
			// Passes the grid width, the folder size, the current index and whether display mode 5
			// is on; SheetStateListener kind 1 reorders the folder once a new index is chosen.
			positionDialog.show(this.activity.spanCount, this.activity.folderAdapter.count(), this.position, this.activity.displayMode == 5, new SheetStateListener(this.activity, this.position, 1));
		}
		else if (choice.equals("归类"))
		{
			var categoryDialog = new CategoryDialog(this.activity, this.activity, 2);
			// Shows the categories with the entry's current parent passed in; the callback has
			// kind 1, so the choice arrives at assignFromFolder.
			categoryDialog.showCategories(((AppEntry)this.payload).parentId, new AppItemAction(this.activity, this.position, (AppEntry)this.payload, 1));
		}
    }
	
	private void mainListChoice(String choice)
	{
		if (choice.equals("改名"))
		{
			var labelHolder = new LabelHolder(this.activity, this.activity);
			labelHolder.showEditor(choice, (AppEntry)this.payload, new AppItemAction(this.activity, this.position, (AppEntry)this.payload, 2));
		}
		else if (choice.equals("换标"))
		{
			this.activity.appAdapter.replace(this.position, MyDb.instance.appDao().find(((AppEntry)this.payload).packageName));
		}
		else if (choice.equals("移位"))
		{
			// Moving within the main list is handed to the activity, not to the position dialog
			// used inside folders.
			this.activity.startMove(this.position);
		}
		else if (choice.equals("归类"))
		{
			var categoryDialog = new CategoryDialog(this.activity, this.activity, 2);
			categoryDialog.showCategories(((AppEntry)this.payload).parentId, new AppItemAction(this.activity, this.position, (AppEntry)this.payload, 3));
		}
		else if (choice.equals("解散"))
		{
			// Only a folder's menu offers this: its entries go back to the main list.
			Observable.create(new DbLoadTask(0, (AppEntry)this.payload))
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribeWith(new FolderOpenObserver(this.activity, (AppEntry)this.payload, 1));
		}
	}
}
