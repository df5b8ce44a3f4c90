/*
 * Plain holder for one menu entry: an int id, a title, a label, a name and a description, each
 * with a getter and setter. Only description gets a default; the constructor sets it to an empty
 * string, so the other strings start null.
 */
package com.solbetor.finder.drawer;

public class DrawerMenuEntry
{
	private int id;
	private String title;
	private String label;
	private String name;
	private String description;
	
	public DrawerMenuEntry()
	{
		this.description = "";
	}
	
	public String getName()
	{
		return name;
	}
	
	public void setName(String name)
	{
		this.name = name;
	}
	
	public String getTitle()
	{
		return title;
	}
	
	public void setTitle(String title)
	{
		this.title = title;
	}

	public int getId()
	{
		return id;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public String getLabel()
	{
		return label;
	}

	public void setLabel(String label)
	{
		this.label = label;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}
}
