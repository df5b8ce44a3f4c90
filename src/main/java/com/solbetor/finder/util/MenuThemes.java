/*
 * Maps a menu resource id to its white-icon variant, depending on the action bar icon setting in
 * the feature config.
 */
package com.solbetor.finder.util;

import com.BillsSuperette.finder.R;
import com.solbetor.finder.application.GBApplication;

public class MenuThemes {

	public static int toWhiteMenu(int menuId) {
		// White variants are picked only when hasBlackActionbarIcons is false. When it is true,
		// every id comes back unchanged.
		boolean isWhite = GBApplication.getInstance().getFeatureConfig()
				.hasBlackActionbarIcons();
		if (!isWhite) {
			// Ids with no case here, including ones that are already white variants, are returned
			// unchanged, so a new menu needs its own case to get a white variant.
			switch (menuId) {
			case R.menu.about_menu:
				menuId = R.menu.about_menu_white;
				break;
			case R.menu.barcode_screen_menu:
				menuId = R.menu.barcode_screen_menu_white;
				break;
			case R.menu.codentry_menu:
				menuId = R.menu.codentry_menu_white;
				break;
			case R.menu.default_menu:
				menuId = R.menu.default_menu_white;
				break;
			case R.menu.list_menu:
				menuId = R.menu.list_menu_white;
				break;
			case R.menu.main_screen_menu:
				menuId = R.menu.main_screen_menu_white;
				break;
			case R.menu.map_screen_menu:
				menuId = R.menu.map_screen_menu_white;
				break;
			case R.menu.messages_menu:
				menuId = R.menu.messages_menu_white;
				break;
			case R.menu.mode_screen_menu:
				menuId = R.menu.mode_screen_menu_white;
				break;
			case R.menu.ncr_menu:
				menuId = R.menu.ncr_menu_white;
				break;
			case R.menu.qrscanner_menu:
				menuId = R.menu.qrscanner_menu_white;
				break;
			case R.menu.routing_menu:
				menuId = R.menu.routing_menu_white;
				break;
			case R.menu.webview_menu:
				menuId = R.menu.webview_menu_white;
				break;
			}
		}
		return menuId;
	}

}
