/*
 * Runnable whose kind picks one job: 0 does nothing and names itself EmptyRunnable in toString, 1
 * tidies the registered scheduled thread pools, and any other value loads EmojiCompat if it is
 * configured.
 */
package app.startup;

import androidx.core.os.TraceCompat;
import androidx.emoji2.text.EmojiCompat;

import java.util.ArrayList;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import pools.PoolRegistry;

public final class BackgroundTask implements Runnable
{
	public final int kind;
	
	public BackgroundTask(int kind){
		this.kind = kind;
	}
    
    private final void doNothing(){}

	@Override
	public void run(){
		switch (this.kind){
			case 0:
				kind0();
				break;
			case 1:
				purgeScheduledThreadPools();
				break;
			default:
				initializeEmojiCompat();
				break;
		}
	}
	
	private void kind0() {
	}
    
    // Drops pools that were shut down and purges cancelled tasks from the others
    private void purgeScheduledThreadPools(){
        // Iterating over a copy of the keys lets shut-down pools be removed from the registry
        // inside the loop.
        var executors = new ArrayList(PoolRegistry.executors.keySet());
        var iterator = executors.iterator();
        while(iterator.hasNext()){
            var executor = (ScheduledThreadPoolExecutor)iterator.next();
            if(executor.isShutdown()){
                PoolRegistry.executors.remove(executor);
            } else {
                executor.purge();
            }
        }
    }

	@Override
	public String toString(){
		switch (this.kind){
			case 0:
				return kind0Name();
			default:
				return super.toString();
		}
	}
	
	private String kind0Name(){
		return "EmptyRunnable";
	}
    
    private void initializeEmojiCompat(){
        try {
            TraceCompat.beginSection("EmojiCompat.EmojiCompatInitializer.run");
            // load runs only if EmojiCompat was configured earlier; the trace section is closed in
            // finally even if loading throws.
            if (EmojiCompat.isConfigured()) {
                EmojiCompat.get().load();
            }
        } finally {
            TraceCompat.endSection();
        }
    }
}
