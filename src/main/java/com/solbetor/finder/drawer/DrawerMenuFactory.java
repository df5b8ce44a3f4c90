/*
 * Turns a sidebar action code into a DrawerMenuEntry whose id is a drawable resource and whose
 * label is a fixed string. createEntry picks the pair with a switch, and buildEntry fills in only
 * the id and label, leaving title and name null and description empty. For example, code 18 yields
 * id R.drawable.sidebar_home with label "Main", and code 16 yields
 * R.drawable.sidebar_trucktirecare with "Tirecare".
 */
package com.solbetor.finder.drawer;

import com.BillsSuperette.finder.R;
import com.solbetor.finder.application.AppStyleConfig;

public abstract class DrawerMenuFactory
{
	// Maps a sidebar action code to its drawable and label; unknown codes give null
	public static DrawerMenuEntry createEntry(int code, final AppStyleConfig config)
	{
		DrawerMenuEntry entry = null;
		
		// Codes the switch skips, such as 10, 14 and 15, leave entry null, so callers must check
		// the result before using it.
		switch(code)
		{
			case 18:
				entry = buildEntry(R.drawable.sidebar_home, "Main");
				break;
				
			case 8:
				entry = buildEntry(R.drawable.sidebar_checkin, "Checkin");
				break;
				
			case 19:
				entry = buildEntry(R.drawable.sidebar_scanner, "Scanner");
				break;
				
			case 9:
				entry = buildEntry(R.drawable.sidebar_webviews, "Webview");
				break;
				
			case 4:
				entry = buildEntry(R.drawable.sidebar_games, "Games");
				break;
				
			case 13:
				entry = buildEntry(R.drawable.sidebar_routeplanner, "Routing");
				break;
				
			case 6:
				entry = buildEntry(R.drawable.sidebar_loyaltyprogram, "Loyalty");
				break;
				
			case 12:
				entry = buildEntry(R.drawable.sidebar_dealsandcoupons, "Globaldeals");
				break;
				
			case 5:
				entry = buildEntry(R.drawable.sidebar_dealsonly, "Deals");
				break;
				
			case 20:
				entry = buildEntry(R.drawable.sidebar_rate, "Rate");
				break;
				
			case 21:
				entry = buildEntry(R.drawable.sidebar_share, "Share");
				break;
				
			case 7:
				entry = buildEntry(R.drawable.sidebar_search, "Search");
				break;
				
			case 3:
				entry = buildEntry(R.drawable.sidebar_favorites, "Favorites");
				break;
				
			case 11:
				entry = buildEntry(R.drawable.sidebar_more, "More");
				break;
				
			case 22:
				entry = buildEntry(R.drawable.sidebar_ncr, "NCR");
				break;
				
			case 2:
				entry = buildEntry(R.drawable.sidebar_feedback, "Feedback");
				break;
				
			case 1:
				entry = buildEntry(R.drawable.sidebar_nearme, "Nearme");
				break;
				
			case 17:
				entry = buildEntry(R.drawable.sidebar_messages, "Messages");
				break;
				
			case 16:
				entry = buildEntry(R.drawable.sidebar_trucktirecare, "Tirecare");
				break;
		}
		
		return entry;
	}
	
	
	/**
	 * Each call builds a new DrawerMenuEntry, so separate calls never share an entry.
	 */
	private static DrawerMenuEntry buildEntry(int id, String label)
	{
		DrawerMenuEntry entry = new DrawerMenuEntry();
		
		entry.setId(id);
		entry.setLabel(label);
		
		return entry;
	}
}
