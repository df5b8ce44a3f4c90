/*
 * Keeps the favorite stations in a static list, loaded once from AppSettings on first use and
 * written back in full after every add or remove. Every public method calls loadFavorites first,
 * so the settings are read only once per process. A save can also start a FavoritesStoreQuery with
 * the current station ids, cancelling any earlier one. Every save posts EventBus events so
 * subscribers can refresh.
 */
package com.solbetor.finder.support;

import android.content.Context;

import com.solbetor.finder.AppSettings;
import com.solbetor.finder.entities.queries.requests.FavoritesStoreRequest;
import com.solbetor.finder.entities.stations.FavoriteStored;
import com.solbetor.finder.support2.Screen;
import com.solbetor.finder.holders.ContextHolder;
import com.solbetor.finder.holders.IdCollector;
import com.solbetor.finder.f.stores.FavoritesStoreQuery;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class FavoritesManager {

    /**
     * Stays null until the first load. After that the list is the source of truth, and AppSettings
     * is only written to, never read again.
     */
    private static List<FavoriteStored> favorites = null;
    /**
     * The last started server sync, kept so that the next sync can cancel it.
     */
    private static FavoritesStoreQuery storeTask = null;

    /**
     * Settings hold a length plus one id and one name per index, so indexes 0 to length-1 are read
     * in order; a stored length of 0 gives an empty list.
     */
    private static void loadFavorites(Context ctx) {
        if (favorites == null) {
            AppSettings settings = new AppSettings(ctx);

            int length = settings.getFavoritesLength();
            favorites = new ArrayList<>();
            for (int i = 0; i < length; i++) {
                FavoriteStored favItem = new FavoriteStored();
                favItem.setStaionId(settings.getFavorite(i));
                favItem.setName(settings.getFavoriteName(i));
                favorites.add(favItem);
            }
        }
    }

    public static List<Integer> getStationIds(Context ctx) {

        loadFavorites(ctx);

        if (favorites == null) {
            favorites = new ArrayList<>();
        }

        List<Integer> ids = new ArrayList<>();
        for (FavoriteStored fav : favorites) {
            ids.add(fav.getStaionId());
        }

        return ids;
    }

    public static int indexOf(int id, Context ctx) {

        loadFavorites(ctx);
        int index = 0;
        // Linear search that returns the first matching index, or -1 when there is no match.
        while (index < favorites.size()) {
            if (favorites.get(index).getStaionId() == id) {
                return index;
            }
            index++;
        }
        return -1;
    }

    public static boolean contains(int id, Context ctx) {
        return indexOf(id, ctx) > -1;
    }

    /**
     * Does nothing when the id is already present, so a repeated add neither duplicates the entry
     * nor saves. The driveType string is stored as the entry's name.
     */
    public static void add(int id, boolean sync, String driveType, Context ctx) {
        loadFavorites(ctx);

        int index = indexOf(id, ctx);
        if (index < 0) {
            FavoriteStored favItem = new FavoriteStored();
            favItem.setStaionId(id);
            favItem.setName(driveType);
            favorites.add(favItem);
            save(sync, ctx);
        }
    }

    public static void remove(int id, boolean sync, Context ctx) {
        loadFavorites(ctx);

        int index = indexOf(id, ctx);
        if (index > -1) {
            favorites.remove(index);
            save(sync, ctx);
        }
    }

    private static void save(boolean sync, Context ctx) {

        AppSettings settings = new AppSettings(ctx);
        // The length is written first and every index is rewritten. After a remove, the leftover
        // entry past the new length is therefore never read back.
        settings.setFavoritesLength(favorites.size());

        for (int i = 0; i < favorites.size(); i++) {
            FavoriteStored favItem = favorites.get(i);
            settings.setFavorite(i, favItem.getStaionId());
            settings.setFavoriteName(i, favItem.getName());
        }

        if (sync) {
            sync(ctx);
        }

        postFavoritesChanged();
        EventBus.getDefault().post(new ContextHolder(ctx));
    }

    public static void sync(Context ctx) {

        // The previous query is cancelled before the new one starts, so the most recently started
        // query always carries the current list.
        if (storeTask != null) {
            storeTask.cancel();
        }

        FavoritesStoreRequest request = new FavoritesStoreRequest();
        request.setStationIds(getStationIds(ctx));

        storeTask = new FavoritesStoreQuery(ctx, null, request);
        storeTask.start();
    }

    private static void postFavoritesChanged() {
        EventBus.getDefault().post((new IdCollector(Screen.Favorites)));
    }
}
