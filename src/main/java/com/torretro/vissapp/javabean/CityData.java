package com.torretro.vissapp.javabean;

public class CityData {

	private String Id;
	private String Name;
	private boolean IsCurrent;
	/**
	 * Held as a single String, not a list of child cities.
	 */
	private String Children;
	private String[] SearchCodens;

	public CityData() {
		super();
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return Id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(String id) {
		Id = id;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return Name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		Name = name;
	}

	/**
	 * @return the isCurrent
	 */
	public boolean isIsCurrent() {
		// The getter name makes the bean property isCurrent, matching setIsCurrent.
		return IsCurrent;
	}

	/**
	 * @param isCurrent
	 *            the isCurrent to set
	 */
	public void setIsCurrent(boolean isCurrent) {
		IsCurrent = isCurrent;
	}

	/**
	 * @return the children
	 */
	public String getChildren() {
		return Children;
	}

	/**
	 * @param children
	 *            the children to set
	 */
	public void setChildren(String children) {
		Children = children;
	}

	/**
	 * @return the searchCodens
	 */
	public String[] getSearchCodens() {
		// Returns the stored array itself, which may be null. Writing into it changes this bean.
		return SearchCodens;
	}

	/**
	 * @param searchCodens
	 *            the searchCodens to set
	 */
	public void setSearchCodens(String[] searchCodens) {
		SearchCodens = searchCodens;
	}

}
