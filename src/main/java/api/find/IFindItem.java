package api.find;

/**
 * Search contract with two find entry points and the current search text.
 */
public interface IFindItem {
	/**
	 * @param text
	 */
	void doFind(String text);
	/**
	 * @param text to find
	 */
	void doFindFast(String text);	
	/**
	 * @return find text
	 */
	String getFindText();
}
