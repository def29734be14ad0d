/*
 * Keeps every activity passed to addActivity so finishAll can finish them together. getInstance
 * returns the static instance, creating a new one if none is set.
 */
package app.payment;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;

public class PayApplication extends Application {
	public ArrayList<Activity> activities = new ArrayList< Activity >();  
	public static PayApplication instance;  
	 
	public static synchronized PayApplication getInstance() {  
	    if (instance == null) {  
	      instance = new PayApplication();  
	    }  
	    return instance;  
	}  
	  
	public void addActivity(Activity activity) {  
	    activities.add(activity);  
	}  
	  
	public void finishAll() {  
	    for (Activity activity : activities)   
	      activity.finish();  
	}  
}
