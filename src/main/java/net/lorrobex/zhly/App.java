/*
 * Keeps process-wide state that any screen reaches through getInstance(). onCreate sets the static
 * instance, starts the image loader and restores the saved user, so getCurrentUser is ready before
 * any screen opens. Requests all go through one Volley queue, created the first time it is needed.
 * Objects are kept in an in-memory map keyed by string, and they last only as long as the process.
 */
package net.lorrobex.zhly;

import android.app.Application;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import net.lorrobex.zhly.bean.User;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The application: the logged-in user, the Volley queue, objects kept by URL and the image loader.
 */
public class App extends Application {
    /**
     * Set in onCreate, so it is null until the Application object has been created.
     */
    private static App instance;
    /**
     * Null means nobody is logged in; LoginActivity replaces it through setUser after a successful
     * login.
     */
    private User user;
    private RequestQueue requestQueue;
    private final Map<String, Serializable> cacheObjects = new HashMap<String, Serializable>();

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // the user that the screens wrote to the "ZHLY" preferences (logging out leaves "" there)
        SharedPreferences sp = getSharedPreferences("ZHLY", MODE_PRIVATE);
        // isEmpty is true both for a missing key (null) and for "", so in either case user stays
        // null and the app starts logged out.
        if (!TextUtils.isEmpty(sp.getString("uid", null))) {
            user = new User();
            user.setUid(sp.getString("uid", null));
            user.setUsername(sp.getString("username", null));
            user.setEmail(sp.getString("email", null));
            user.setRegcode(sp.getString("regcode", null));
        }
    }

    public void setUser(User user) {
        this.user = user;
    }

    public User getCurrentUser() {
        return user;
    }

    public RequestQueue getRequestQueue() {
        // Created on the first call and reused after that, so every screen's requests share one
        // queue and one response cache.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        getRequestQueue().add(req);
    }

    /**
     * Only Volley's response cache is emptied; the objects in cacheObjects stay.
     */
    public void getCacheClear() {
        getRequestQueue().getCache().clear();
    }

    /**
     * Returns null for a key that was never set; values stay until the process ends, because
     * nothing here removes them.
     */
    public Object getCacheObject(String key) {
        return cacheObjects.get(key);
    }

    public void setCacheObject(String key, Serializable value) {
        cacheObjects.put(key, value);
    }
}
