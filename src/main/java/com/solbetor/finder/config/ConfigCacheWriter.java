/*
 * Writes server configuration into the session SettingsCache. applyConfigurations first stores
 * every setting of each category inside one bulk insert, and StyledView values are merged into the
 * ones already cached. It then raises each category's cached version to the highest version
 * received, inside a version bulk. Finally it records the brand id. writeStyles does the same two
 * passes for slide styles alone. getCacheVersions reads back the versions for the categories
 * reported to the server.
 */
package com.solbetor.finder.config;

import com.solbetor.finder.AppSettings;
import com.solbetor.finder.application.AppStyleConfig;
import com.solbetor.finder.application.GBApplication;
import com.solbetor.finder.entities.configuration.AppConfigCacheVersions;
import com.solbetor.finder.entities.styledviewdata.Data;
import com.solbetor.finder.entities.styledviewdata.MobileAppConfiguration;
import com.solbetor.finder.entities.styledviewdata.MobileAppConfigurations;
import com.solbetor.finder.entities.styledviewdata.StyledView;
import com.solbetor.finder.util.ListUtils2;
import com.solbetor.finder.settings.cache.SettingsCache;

import java.util.List;

public class ConfigCacheWriter {
	
	private SettingsCache cache;
	private GBApplication app;
	
	public ConfigCacheWriter() {
		app = GBApplication.getInstance();
		cache = app.getSessionStore();
	}

	/**
	 * Resets the style cache when the app version code differs from the session's conf number,
	 * then opens the store if it is empty.
	 */
	public void refreshForSession(final AppSettings session) {
		clearIfUserChanged(session);
		commitCache();
	}
	
	/**
	 * Values are stored before versions, so a version is recorded only after its data is written.
	 */
	public void applyConfigurations(final MobileAppConfigurations configurations, final int brandId) {
		mergeConfigurations(configurations);
		replaceConfigurations(configurations);
		saveVersion(brandId);
	}
	
	public void updateVersion(final List<MobileAppConfiguration> config, final String dataType) {
		if (config != null) {
			final Integer existing = cache.getVersion(dataType);
			int max = 0;
			// Max starts at 0, so an empty list yields 0, and rows with versions of 0 or less
			// never raise it.
			for (int i=0;i<config.size();i++) {
				final MobileAppConfiguration row = config.get(i);
				if (row.getVersion() > max) {
					max = row.getVersion();
				}
			}
			// A cached version is never lowered. With rows 3, 7 and 5: no entry inserts 7, a
			// cached 6 becomes 7, and a cached 8 stays.
			if (existing == null) {
				cache.insertVersion(dataType, max);
			} else if (max > existing) {
				cache.updateVersion(dataType, max);
			}
		}
	}
	
	/**
	 * Iterate over the list of settings and save them into the local data store. Handles complex objects.
	 */
	public void storeValues(final List<MobileAppConfiguration> settings) {
		if (settings != null) {
			final int settingsSize = settings.size();
			for (int i=0;i<settingsSize;i++) {
				final MobileAppConfiguration row = settings.get(i);
	           	// Each row must carry a non-null data list, and every key must be a String because
	           	// of the cast below.
	           	final List<Data> data = row.getData();
	           	final int dataSize = data.size();
	           	for (int j=0;j<dataSize;j++) {
		           	final Data e = data.get(j);
		           	for (int c=0;c<e.getKeys().size();c++) {
			           	// One value is stored under every key of the entry, using the row's brand
			           	// id. A null value skips all of that entry's keys.
			           	Object obj = e.getValue();
			            if (obj != null) {
			            	final String key = (String) e.getKeys().get(c);
			             	final Object existing = cache.getSetting(key, row.getBrandId());
			             	if (existing == null) {
			             		cache.bulkInsertSetting(key, row.getBrandId(), obj);
			             	} else {
			             		// Only when both the old and new values are StyledView is the new
			             		// one merged into the cached one. Otherwise the new value replaces
			             		// it.
			             		if (isStyledView(obj) && isStyledView(existing)) {
			             			obj = ((StyledView) existing).merge((StyledView) obj);
			             		}
			             		cache.updateSettingChecked(key, row.getBrandId(), obj);
			             	}
			            }
		           	}
		           	
	           	}
	           	// The cache is cleared once per row that had any data, not once per value.
	           	if (dataSize > 0) {
	           		cache.clearCache();
	           	}
			}
		}
	}
	
	public AppConfigCacheVersions getCacheVersions() {
        final AppConfigCacheVersions cacheVersions = new AppConfigCacheVersions();
        // A category that was never stored gives null. ExternalSettings versions are written but
        // not reported here.
        cacheVersions.setSettings(cache.getVersion("Settings"));
        cacheVersions.setStrings(cache.getVersion("Strings"));
        cacheVersions.setStyles(cache.getVersion("Styles"));
        cacheVersions.setSlideStyles(cache.getVersion("SlideStyles"));
        cacheVersions.setIncludeSlides(true);
        cacheVersions.setIncludeConfigurations(true);
        return cacheVersions;
	}
	
	/**
	 * Stores slide styles, then records their version under "SlideStyles", each in its own bulk
	 * pass.
	 */
	public void writeStyles(final List<MobileAppConfiguration> styles) {
		cache.beginBulkInsert();
		storeValues(styles);
		cache.endBulkInsert();
		// The same endBulkInsert closes the version bulk, as in replaceConfigurations.
		cache.beginVersionBulk();
		updateVersion(styles, "SlideStyles");
		cache.endBulkInsert();
	}

	public void notifyIds(final int slideId, final List<Integer> ids, final AppSettings session) {
		// Null or empty id lists leave the session untouched.
		if (ListUtils2.isEmptyList(ids)) {
			return;
		}
		session.setStyleCacheVersions(ids, slideId);
	}
	
	private void replaceConfigurations(final MobileAppConfigurations configurations) {
		cache.beginVersionBulk();
		updateVersion(configurations.getStrings(), "Strings");
		updateVersion(configurations.getStyles(), "Styles");
		updateVersion(configurations.getSettings(), "Settings");
		updateVersion(configurations.getExternalSettings(), "ExternalSettings");
		updateVersion(configurations.getSlideStyles(), "SlideStyles");
		cache.endBulkInsert();
	}
	
	private void mergeConfigurations(final MobileAppConfigurations configurations) {
		cache.beginBulkInsert();
		storeValues(configurations.getStyles());
		storeValues(configurations.getStrings());
		storeValues(configurations.getSettings());
		storeValues(configurations.getFonts());
		storeValues(configurations.getExternalSettings());
		storeValues(configurations.getSlideStyles());
		cache.endBulkInsert();
	}
	
	private void clearIfUserChanged(final AppSettings session) {
		// Compares the app version code with the session's conf number. Any difference resets the
		// whole style cache.
		if (AppStyleConfig.getAppVersionCode() != session.getConfNumber()) {
			AppStyleConfig.resetCache();
		}
	}

	private void commitCache() {
		// Looks the store up from the application again rather than using the field.
		final SettingsCache store = GBApplication.getInstance().getSessionStore();
		if (store.isEmpty()) {
			store.open();
		}
	}
	
	private boolean isStyledView(final Object value) {
		return value instanceof StyledView;
	}
	
	private void saveVersion(final int version) {
		// Negative brand ids are ignored. Otherwise the brand id is stored both as the feature
		// config's style version and as the cache's default brand.
		if (version >= 0) {
			app.getFeatureConfig().setStyleVersion(version);
			cache.setDefaultBrandId(version);
		}
	}
}
