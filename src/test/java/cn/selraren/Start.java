package cn.selraren;

import android.app.Activity;

import org.junit.Test;

/**
 * The start command (see README): launches SplashActivity as the launcher intent would, with the
 * backend replacement up, lets it hand over and prints the screen it reached.
 */
public class Start extends BaseTest {

	@Test
	public void launch() {
		// start() returns the screen the splash handed over to; that screen's title is printed.
		Activity home = BaseTest.start();
		System.out.println("Reached " + home.getClass().getName() + ": " + home.getTitle());
	}
}
