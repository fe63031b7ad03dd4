package unnamed;

//AppConstants class containing values used throughout the application

public class AppConstants {

	//Global enabled flag
	public static boolean enabled = true;
	
	//Play Store listing url of this app
	public static String appStoreUrl = "https://play.google.com/store/apps/details?id=com.samplestudio.trainlocation";
	
	//Play Store url that lists all apps from the developer
	public static String developerUrl = "https://play.google.com/store/apps/developer?id=Sample+Studio";
	
	//App name
	public static String appName = "IND Train Status";
}
