/*
 * Holds the data for one drawer row: title, description and subtitle text, an icon name and
 * drawable, a badge, a selection flag, a click listener, a free tag, a position, an int action
 * code, and corner and border styling. Each member is a plain field with a getter and setter,
 * except that setIconName adds a prefix before storing. The class does no checking or drawing
 * itself; callers fill it in and read it back.
 */
package com.solbetor.finder.drawer;

import android.graphics.drawable.StateListDrawable;
import android.view.View;

import com.solbetor.finder.entities.styledviewdata.Border;
import com.solbetor.finder.entities.styledviewdata.RoundedCorner;

public class DrawerItem
{

    private String title;
    /**
     * Description and subtitle start as empty strings and stay non-null until a setter stores
     * null; title, badge and icon name start null.
     */
    private String description = "";
    private String subtitle = "";
    /** The row's action code. */
    private int type;
    private int position;
    /**
     * Any caller object can go here; nothing in this class reads it.
     */
    private Object tag;
    private View.OnClickListener clickListener;
    private boolean selected;
    private String badge;
    private String iconName;
    private StateListDrawable icon;
    private RoundedCorner corner;
    private Border border;

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public int getPosition()
    {
        return position;
    }

    public void setPosition(int position)
    {
        this.position = position;
    }

    public Object getTag()
    {
        return tag;
    }

    public void setTag(Object tag)
    {
        this.tag = tag;
    }

    public String getIconName()
    {
        return iconName;
    }

    public void setIconName(String iconName)
    {
    	// The stored name always gets the "Drawer" prefix, so setIconName("Home") stores
    	// "DrawerHome", and passing null stores "Drawernull".
    	iconName = "Drawer"+iconName;
        this.iconName = iconName;
    }

    public boolean isSelected()
    {
        return this.selected;
    }

    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }

    public String getBadge()
    {
        return badge;
    }

    public void setBadge(String badge)
    {
        this.badge = badge;
    }

    public View.OnClickListener getClickListener()
    {
        return this.clickListener;
    }

    public void setClickListener(View.OnClickListener clickListener)
    {
        this.clickListener = clickListener;
    }

    /**
     * Returns the row's action code, set by setType.
     */
    public int getSubtitle()
    {
        return type;
    }
    public void setType(int type)
    {
        this.type = type;
    }
    /**
     * Returns the text stored by setSubtitle, an empty string unless it was changed.
     */
    public String getSubtitle2()
    {
        return subtitle;
    }

    public void setSubtitle(String subtitle)
    {
        this.subtitle = subtitle;
    }

    public StateListDrawable getIcon()
    {
        return icon;
    }

    public void setIcon(StateListDrawable icon)
    {
        this.icon = icon;
    }

    public RoundedCorner getCorner()
    {
        return corner;
    }

    public void setCorner(RoundedCorner corner)
    {
        this.corner = corner;
    }

    public Border getBorder()
    {
        return border;
    }

    public void setBorder(Border border)
    {
        this.border = border;
    }

}
