/*
 * A Serializable record for one sub-item, holding a name, an int id, a description and an int
 * parent id. Only setters are shown, and the serialVersionUID is fixed at 1.
 */
package com.ralrevan.emas;

import java.io.Serializable;

/** One <itemSub> of an item's <item_subs>. */
public class XMLPARSER_ItemSub implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private int id;
	private String description;
	private int parentID;

	public void setName(String name) { this.name = name; }
	public void setID(int id) { this.id = id; }
	public void setDescription(String description) { this.description = description; }
	public void setParentID(int parentID) { this.parentID = parentID; }
}
