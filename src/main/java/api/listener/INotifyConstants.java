/*
 * Integer codes passed as the typeChange argument of IListener.changeModel to say which kind of
 * model change happened.
 */
package api.listener;

public interface INotifyConstants {

	public static final int NONE = -1;
	/**
	 * DEFAULT is the code sent by the notifyListener overloads that take no type.
	 */
	public static final int DEFAULT = 0;
	public static final int ALL = 1;
	
	/**
	 * The model codes run from 100 to 119, each value used once.
	 */
	public static final int Model_Add_Organization = 100;
	public static final int Model_Update_Organization = 101;	
	public static final int Model_Remove_Organization = 102;
	public static final int Model_Update_Organizations = 103;
	
	public static final int Model_Add_Contact = 104;
	public static final int Model_Update_Contact = 105;	
	public static final int Model_Update_Contacts = 106;
	public static final int Model_Add_Visit = 107;
	public static final int Model_Update_Notes = 108;
	public static final int Model_Add_Note = 109;
	public static final int Model_Update_Note = 110;
	public static final int Model_Remove_Note = 111;
	public static final int Model_Update_Notification = 112;
	public static final int Model_Update_Notifications = 113;
	public static final int Model_Add_Notification = 114;
	public static final int Model_Remove_Notification = 115;
	public static final int Model_Add_Job = 116;
	public static final int Model_Remove_Visit = 117;
	public static final int Model_Add_Category = 118;
	public static final int Model_Update_Category = 119;	
}
