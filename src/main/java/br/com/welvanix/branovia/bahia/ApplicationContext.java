/*
 * Application subclass that builds the app's dependency component once, at startup, and hands it
 * to screens and tasks through a static getter.
 */
package br.com.welvanix.branovia.bahia;

import android.app.Application;

/**
 * The application class named in the manifest. Builds the Dagger component once; callers reach it
 * statically through getComponent().
 */
public class ApplicationContext extends Application {

    /**
     * Volatile, so a thread that reads it after onCreate sees the built component. getComponent
     * returns null before onCreate has run.
     */
    private static volatile AppComponent component;

    @Override
    public void onCreate() {
        super.onCreate();
        component = DaggerAppComponent.builder().appModule(new AppModule(this)).build();
    }

    public static AppComponent getComponent() {
        return component;
    }
}
