/*
 * Prints the launcher as it appears on screen. Three demo apps are installed before start, and the
 * test waits until the adapter holds all three. It then writes each toolbar button's text in
 * brackets, followed by the tile labels.
 */
package com.jm.ay;

import static com.jm.ay.Launcher.*;

import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The README's start command: the launcher with a few installed apps, printed as the screen shows it. */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void show() {
		install("org.demo.video", "Video");
		install("org.demo.music", "Music");
		install("org.demo.settings", "Settings");
		var activity = start();
		await(() -> activity.appAdapter.count() == 3);
		var toolbar = new StringBuilder();
		for (var button : activity.binding.toolbar) {
			toolbar.append('[').append(((Button) button).getText()).append("] ");
		}
		System.out.println("toolbar: " + toolbar + "\ntiles: " + labels(activity.appAdapter));
	}
}
