/*
 * Gives a list of DrawerItem rows its own type, adding no behavior.
 */
package com.solbetor.finder.drawer;

import java.util.ArrayList;

public class DrawerItemList extends ArrayList<DrawerItem> 
{
	private static final long serialVersionUID = -8847255380985649891L;
}
